/*
 * Declares two Retrofit GET calls that each return a page of videos as a list of VideoModel, with
 * the page number filling the first path segment; the two differ only in the created or downloads
 * segment.
 */
package com.draletia.apiclient;

import com.draletia.model.VideoModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface VideoApi {
    @GET("{pagenumber}/created/0/YOUR_API_KEY/no/")
    Call<List<VideoModel>> getRecentVideo(@Path("pagenumber") String pagenumber);

    @GET("{pagenumber}/downloads/0/YOUR_API_KEY/no/")
    Call<List<VideoModel>> getDownloadVideo(@Path("pagenumber") String pagenumber);


}
