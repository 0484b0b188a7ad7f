/*
 * Declares the backend's video endpoints for Retrofit, each a form-encoded POST whose relative
 * path is resolved against the base URL of the Retrofit instance that builds it. Every call sends
 * a token field, the video list calls also send app_Id, and the paged ones take the page number as
 * a string. The two increment calls share the Increment response type and differ only in their
 * path.
 */
package com.draletia.apiclient;

import com.draletia.model.CateGoryResponse;
import com.draletia.model.CategoryModel;
import com.draletia.model.CatiseVideoModel;
import com.draletia.model.Increment;
import com.draletia.model.LanWiseVideoModel;
import com.draletia.model.TrendingModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("getLanguage")
    Call<CateGoryResponse> LanModel(@Field("token") String token);

    @FormUrlEncoded
    @POST("getCategory")
    Call<CategoryModel> CateModel(@Field("token") String token);

    @FormUrlEncoded
    @POST("getLanguageCategoryWise")
    Call<LanWiseVideoModel> LagWiseVideo(@Field("token") String token, @Field("app_Id") String app_Id, @Field("language_Id") String cat_Id, @Field("page") String page);

    @FormUrlEncoded
    @POST("categoryWiseVideo")
    Call<CatiseVideoModel> CatWiseVideo(@Field("token") String token, @Field("app_Id") String app_Id, @Field("category_Id") String cat_Id);

    @FormUrlEncoded
    @POST("VideoViewIncrement")
    Call<Increment> VIncrement(@Field("token") String token, @Field("video_Id") String video_Id);

    @FormUrlEncoded
    @POST("videoDownloadIncrement")
    Call<Increment> DIncrement(@Field("token") String token, @Field("video_Id") String video_Id);


    @FormUrlEncoded
    @POST("getTrandingVideosCategory")
    Call<TrendingModel> Trending(@Field("token") String token, @Field("app_Id") String app_Id, @Field("page") String page);

}
