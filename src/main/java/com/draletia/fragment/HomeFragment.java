/*
 * Shows a two-column grid of videos for one language, with a horizontal strip of languages above
 * it, and loads more videos page by page as the grid is scrolled. On creation it requests the
 * language list, takes the first language's id as CategoryID, and fetches page 1 of that
 * language's videos. Tapping a language fetches page 1 for it and builds a new grid adapter. Every
 * fetch copies the returned items into the shared videoModelsses list, which Config.HomeVideoList
 * also points at. Tapping a video shows a dialog for 1.5 seconds, then opens PlayerActivity1 at
 * that position and calls the Ads helpers.
 */
package com.draletia.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draletia.R;
import com.draletia.activity.PlayerActivity1;
import com.draletia.adapter.HomeAdpater;
import com.draletia.adapter.LanguageAdapter;
import com.draletia.apiclient.ApiClient;
import com.draletia.apiclient.ApiInterface;
import com.draletia.model.CateGoryResponse;
import com.draletia.model.LanWiseVideoModel;
import com.draletia.model.VideoModelss;
import com.draletia.utils.Ads;
import com.draletia.utils.Config;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {
    ProgressBar progrss_home;
    RecyclerView recyclerview_home,recyclerview_lag;
    HomeAdpater homeAdpater;
    Context context;
    ProgressDialog dialog;
    /**
     * Language id sent with every video request. It is set from the first language on load and
     * replaced when a language is tapped, so later scroll pages follow the current language.
     */
    String CategoryID;
    /**
     * True while a next-page request is in flight. It stops the scroll listener from sending
     * another request until onResponse or onFailure clears it.
     */
    private boolean isLoading;
    /**
     * How close to the end the last visible position may come, in items, before the next page is
     * requested.
     */
    private final int visibleThreshold = 5;
    /**
     * cnt is the last page number requested. It starts at 1 because the first fetch asks for page
     * 1, and each scroll-triggered fetch increments it before sending.
     */
    private int lastVisibleItem, totalItemCount, cnt = 1;
    /**
     * One list instance is passed to every adapter and assigned to Config.HomeVideoList. Callbacks
     * clear it or append to it rather than replacing it, so those references keep seeing the
     * current contents.
     */
    ArrayList<VideoModelss> videoModelsses = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field because the network callbacks build adapters and the dialog with it long
        // after this method returns.
        context = getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerview_lag = view.findViewById(R.id.recyclerview_lag);
        recyclerview_home = view.findViewById(R.id.recyclerview_home);
        progrss_home = view.findViewById(R.id.progrss_home);
        recyclerview_home.setNestedScrollingEnabled(true);
        recyclerview_home.setHasFixedSize(true);
        // Shown during the 1.5-second wait between tapping a video and opening the player.
        dialog = new ProgressDialog(context);
        dialog.setMessage("Show Ads...");
        // GridLayoutManager extends LinearLayoutManager, which is why the cast before the scroll
        // listener succeeds.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerview_home.setLayoutManager(gridLayoutManager);
        recyclerview_lag.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // This single service instance is captured by every callback below, including the scroll
        // listener.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        String apikey = "abcdef123456";
        // Languages must arrive before any video request, because the video query needs a language
        // id.
        apiService.LanModel(apikey).enqueue(new Callback<CateGoryResponse>() {
            @Override
            public void onResponse(Call<CateGoryResponse> call, final Response<CateGoryResponse> response) {
                // Only a non-null body with getSuccess() == 1 counts as success. Otherwise the
                // spinner stays up and neither adapter is set.
                if (response.body() != null && response.body().getSuccess() == 1) {
                    // get(0) requires at least one language in the reply; with an empty list this
                    // call throws.
                    CategoryID = String.valueOf(response.body().getData().get(0).getLanguage_Id());
                    // Requests page 1 of videos for the default language.
                    apiService.LagWiseVideo(apikey, "7", CategoryID, "1").enqueue(new Callback<LanWiseVideoModel>() {
                        @Override
                        public void onResponse(Call<LanWiseVideoModel> call, Response<LanWiseVideoModel> response1) {
                            if (response1.body() != null && response1.body().getSuccess() == 1) {
                                // Clearing instead of reassigning keeps the same list object that
                                // Config.HomeVideoList and any earlier adapter refer to.
                                if(videoModelsses!=null){
                                    videoModelsses.clear();
                                }
                                // Copies each returned item field by field into a new
                                // VideoModelss, so the shared list holds VideoModelss objects
                                // whatever type the reply's items have.
                                for (int i = 0; i < response1.body().getData().size(); i++) {
                                    VideoModelss videoModelss= new VideoModelss();
                                    videoModelss.setCategory_Id(response1.body().getData().get(i).getCategory_Id());
                                    videoModelss.setCategory_logo(response1.body().getData().get(i).getCategory_logo());
                                    videoModelss.setCategory_name(response1.body().getData().get(i).getCategory_name());
                                    videoModelss.setLanguage(response1.body().getData().get(i).getLanguage());
                                    videoModelss.setLanguage_Id(response1.body().getData().get(i).getLanguage_Id());
                                    videoModelss.setVideo_download(response1.body().getData().get(i).getVideo_download());
                                    videoModelss.setVideo_Id(response1.body().getData().get(i).getVideo_Id());
                                    videoModelss.setVideo_like(response1.body().getData().get(i).getVideo_like());
                                    videoModelss.setVideo_thumb(response1.body().getData().get(i).getVideo_thumb());
                                    videoModelss.setVideo_title(response1.body().getData().get(i).getVideo_title());
                                    videoModelss.setVideo_url(response1.body().getData().get(i).getVideo_url());
                                    videoModelss.setVideo_view(response1.body().getData().get(i).getVideo_view());
                                    videoModelsses.add(videoModelss);
                                }
                                // The spinner is swapped for the grid only after the list has been
                                // filled.
                                progrss_home.setVisibility(View.GONE);
                                recyclerview_home.setVisibility(View.VISIBLE);
                                Config.HomeVideoList=videoModelsses;
                                // A new adapter is built for each page-1 load. Its click handler
                                // receives the tapped index i, which is an index into the shared
                                // list.
                                homeAdpater = new HomeAdpater(videoModelsses, context, new HomeAdpater.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(final int i) {
                                        dialog.show();
                                        // Waits 1500 ms before opening the player. The 1000 ms
                                        // tick interval has no effect because onTick does nothing.
                                        new CountDownTimer(1500L, 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                            }
                                            public void onFinish() {
                                                // The fragment can be detached during the wait.
                                                // Without this check getActivity() would be null and
                                                // startActivity would throw.
                                                if (!isAdded()) {
                                                    return;
                                                }
                                                dialog.dismiss();
                                                // Sets the shared field again just before launch, so
                                                // it refers to this list even if it was reassigned
                                                // meanwhile.
                                                Config.HomeVideoList=videoModelsses;
                                                Intent intent1 = new Intent(getActivity(), PlayerActivity1.class);
                                                // Only the position is passed to the player, not the
                                                // video itself.
                                                intent1.putExtra("position",i);
                                                startActivity(intent1);
                                                // The ad helpers run after the player has been
                                                // started, using this fragment's activity.
                                                Ads.ShowFB();
                                                Ads.FBInter(getActivity());
                                            }
                                        }.start();
                                    }
                                });
                            }
                            // Runs whether or not the reply succeeded. After a failure homeAdpater
                            // keeps its previous value, which is null before the first success.
                            recyclerview_home.setAdapter(homeAdpater);
                        }
                        @Override
                        public void onFailure(Call<LanWiseVideoModel> call, Throwable t) {
                        }
                    });
                    // The language strip is set up as soon as the first video request is sent,
                    // without waiting for its reply. Its click handler reads languages from the
                    // outer response it captured.
                    LanguageAdapter languageAdapter = new LanguageAdapter(context, response.body().getData(), new LanguageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(final int position) {
                            // Replaces the language id that later scroll-triggered pages will use.
                            CategoryID = String.valueOf(response.body().getData().get(position).getLanguage_Id());
                            // Resets paging, so the next scroll-triggered fetch asks for page 2 of
                            // the new language.
                            cnt = 1;
                            // Hides the grid behind the spinner until page 1 of the new language
                            // arrives.
                            progrss_home.setVisibility(View.VISIBLE);
                            recyclerview_home.setVisibility(View.GONE);
                            apiService.LagWiseVideo(apikey, "7", CategoryID, "1").enqueue(new Callback<LanWiseVideoModel>() {
                                @Override
                                public void onResponse(Call<LanWiseVideoModel> call, Response<LanWiseVideoModel> response) {
                                    // Handled the same way as the initial load: clear the list,
                                    // copy the items, swap the spinner for the grid, and build a
                                    // new adapter.
                                    if (response.body() != null && response.body().getSuccess() == 1) {
                                        if(videoModelsses!=null){
                                            videoModelsses.clear();
                                        }
                                        for (int i = 0; i < response.body().getData().size(); i++) {
                                            VideoModelss videoModelss= new VideoModelss();
                                            videoModelss.setCategory_Id(response.body().getData().get(i).getCategory_Id());
                                            videoModelss.setCategory_logo(response.body().getData().get(i).getCategory_logo());
                                            videoModelss.setCategory_name(response.body().getData().get(i).getCategory_name());
                                            videoModelss.setLanguage(response.body().getData().get(i).getLanguage());
                                            videoModelss.setLanguage_Id(response.body().getData().get(i).getLanguage_Id());
                                            videoModelss.setVideo_download(response.body().getData().get(i).getVideo_download());
                                            videoModelss.setVideo_Id(response.body().getData().get(i).getVideo_Id());
                                            videoModelss.setVideo_like(response.body().getData().get(i).getVideo_like());
                                            videoModelss.setVideo_thumb(response.body().getData().get(i).getVideo_thumb());
                                            videoModelss.setVideo_title(response.body().getData().get(i).getVideo_title());
                                            videoModelss.setVideo_url(response.body().getData().get(i).getVideo_url());
                                            videoModelss.setVideo_view(response.body().getData().get(i).getVideo_view());
                                            videoModelsses.add(videoModelss);
                                        }
                                        progrss_home.setVisibility(View.GONE);
                                        recyclerview_home.setVisibility(View.VISIBLE);
                                        // Config.HomeVideoList is not set on this path. It still
                                        // points at the same list, and the click handler sets it
                                        // again before launching.
                                        homeAdpater = new HomeAdpater(videoModelsses, context, new HomeAdpater.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(final int i) {
                                                dialog.show();
                                                new CountDownTimer(1500L, 1000) {
                                                    @Override
                                                    public void onTick(long millisUntilFinished) {
                                                    }
                                                    public void onFinish() {
                                                        if (!isAdded()) {
                                                            return;
                                                        }
                                                        dialog.dismiss();
                                                        Config.HomeVideoList=videoModelsses;
                                                        Intent intent1 = new Intent(getActivity(), PlayerActivity1.class);
                                                        intent1.putExtra("position",i);
                                                        startActivity(intent1);
                                                        Ads.ShowFB();
                                                        Ads.FBInter(getActivity());
                                                    }
                                                }.start();
                                            }
                                        });
                                    }
                                    // As in the initial load, this runs even for an unsuccessful
                                    // reply, leaving the previous adapter in place.
                                    recyclerview_home.setAdapter(homeAdpater);
                                }

                                @Override
                                public void onFailure(Call<LanWiseVideoModel> call, Throwable t) {

                                }
                            });
                        }
                    });
                    // The strip receives the raw language data from the reply, the same list the
                    // click handler indexes into.
                    recyclerview_lag.setAdapter(languageAdapter);
                }
            }


           // A failed language request leaves the spinner visible and both lists without adapters.
           @Override
            public void onFailure(Call<CateGoryResponse> call, Throwable t) {

            }
        });

        // Requests the next page once the list is scrolled near its end
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerview_home.getLayoutManager();
        // Reads CategoryID and cnt, which the language click handler may change between scrolls.
        recyclerview_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Counts are refreshed on every scroll event, even while a request is in flight.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (isLoading) {
                    return;
                }
                // Example: with 20 items and the last visible item at position 15, 20 <= 15 + 5
                // holds, so page cnt + 1 is requested. At position 14, 20 <= 19 fails and nothing
                // is sent.
                if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // Incremented before sending and not reverted on failure, so the next trigger
                    // asks for the page after the failed one.
                    cnt++;
                    isLoading = true;
                    apiService.LagWiseVideo(apikey, "7", CategoryID, String.valueOf(cnt)).enqueue(new Callback<LanWiseVideoModel>() {
                        @Override
                        public void onResponse(Call<LanWiseVideoModel> call, Response<LanWiseVideoModel> response) {
                            // Cleared before the success check, so paging resumes even when the
                            // reply is unsuccessful.
                            isLoading = false;
                            if (response.body() != null && response.body().getSuccess() == 1) {
                                // Appends without clearing, so pages build up after page 1 in the
                                // order they arrive.
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    VideoModelss videoModelss= new VideoModelss();
                                    videoModelss.setCategory_Id(response.body().getData().get(i).getCategory_Id());
                                    videoModelss.setCategory_logo(response.body().getData().get(i).getCategory_logo());
                                    videoModelss.setCategory_name(response.body().getData().get(i).getCategory_name());
                                    videoModelss.setLanguage(response.body().getData().get(i).getLanguage());
                                    videoModelss.setLanguage_Id(response.body().getData().get(i).getLanguage_Id());
                                    videoModelss.setVideo_download(response.body().getData().get(i).getVideo_download());
                                    videoModelss.setVideo_Id(response.body().getData().get(i).getVideo_Id());
                                    videoModelss.setVideo_like(response.body().getData().get(i).getVideo_like());
                                    videoModelss.setVideo_thumb(response.body().getData().get(i).getVideo_thumb());
                                    videoModelss.setVideo_title(response.body().getData().get(i).getVideo_title());
                                    videoModelss.setVideo_url(response.body().getData().get(i).getVideo_url());
                                    videoModelss.setVideo_view(response.body().getData().get(i).getVideo_view());
                                    videoModelsses.add(videoModelss);
                                }
                                // Keeps the shared field on the list that now holds the appended
                                // page.
                                Config.HomeVideoList=videoModelsses;
                                // Refreshes the existing adapter instead of building a new one.
                                // This works because the adapter holds the same list instance that
                                // the page was just added to.
                                homeAdpater.notifyDataSetChanged();
                            }
                        }
                        @Override
                        public void onFailure(Call<LanWiseVideoModel> call, Throwable t) {
                            // Clearing the flag lets a later scroll send the next request, with
                            // cnt already advanced.
                            isLoading = false;
                        }
                    });
                }
            }
        });
        // The views exist before any reply arrives, so the callbacks can update them later.
        return view;
    }

}
