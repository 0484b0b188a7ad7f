/*
 * Shows trending videos in a two-column grid. It fetches page 1 through Retrofit when the view is
 * created and appends further pages as the user scrolls near the end. Both response handlers copy
 * each returned item into one shared videoModelsses list, which the adapter displays and which is
 * handed to the player through Config.HomeVideoList. The scroll listener and its callbacks share
 * the isLoading flag and the cnt page counter, so only one scroll-triggered page request runs at a
 * time. Tapping an item shows a progress dialog for 1.5 seconds, then opens PlayerActivity1 with
 * the tapped position and calls the two Ads methods.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draletia.R;
import com.draletia.activity.PlayerActivity1;
import com.draletia.adapter.TrendingAdpater;
import com.draletia.apiclient.ApiClient;
import com.draletia.apiclient.ApiInterface;
import com.draletia.model.TrendingModel;
import com.draletia.model.VideoModelss;
import com.draletia.utils.Ads;
import com.draletia.utils.Config;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrdsFragment extends Fragment {
    /**
     * Set from getActivity() in onCreate, before onCreateView builds the dialog from it;
     * VideoFinishTimer also reads it to start its activity.
     */
    Context context;

    /**
     * Built in onCreateView, shown on item tap and dismissed when the delay timer finishes.
     */
    ProgressDialog dialog;


    /**
     * True from the moment a scroll-triggered request is enqueued until its response or failure
     * arrives; it blocks further page requests meanwhile.
     */
    private boolean isLoading;
    private int totalItemCount, lastVisibleItem;
    /**
     * Number of items that may remain below the last visible one when the next page is requested.
     */
    private final int visibleThreshold = 5;
    /**
     * Last page number requested; the first load asks for page 1, so the first scroll request asks
     * for page 2.
     */
    private int cnt = 1;
    ProgressBar progressbar_trending;
    RecyclerView recyclerview_trending;
    TrendingAdpater trendingAdpater;
    /**
     * Cleared and refilled by the first page, appended to by later pages, displayed by the adapter
     * and published to Config.HomeVideoList.
     */
    ArrayList<VideoModelss> videoModelsses = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View _view = inflater.inflate(R.layout.fragment_trds, container, false);
        dialog = new ProgressDialog(context);
        dialog.setMessage("Show Ads...");
        recyclerview_trending = _view.findViewById(R.id.recyclerview_trending);
        progressbar_trending = _view.findViewById(R.id.progressbar_trending);

        recyclerview_trending.setNestedScrollingEnabled(true);
        recyclerview_trending.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerview_trending.setLayoutManager(manager);
        final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The last argument is the page number, the same value cnt tracks for later requests.
        apiService.Trending("abcdef123456", "7", "1").enqueue(new Callback<TrendingModel>() {
            @Override
            public void onResponse(Call<TrendingModel> call, final Response<TrendingModel> response) {

                // A missing body or a success value other than 1 is ignored, which leaves the
                // progress bar visible and no adapter attached.
                if (response.body() != null && response.body().getSuccess() == 1) {
                    if (videoModelsses != null) {
                        // Clearing first keeps a repeated first-page response from duplicating
                        // items.
                        videoModelsses.clear();
                    }
                    // Each returned item is copied field by field into a fresh VideoModelss.
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        VideoModelss videoModels = new VideoModelss();
                        videoModels.setCategory_Id(response.body().getData().get(i).getCategory_Id());
                        videoModels.setCategory_logo(response.body().getData().get(i).getCategory_logo());
                        videoModels.setCategory_name(response.body().getData().get(i).getCategory_name());
                        videoModels.setLanguage(response.body().getData().get(i).getLanguage());
                        videoModels.setLanguage_Id(response.body().getData().get(i).getLanguage_Id());
                        videoModels.setVideo_download(response.body().getData().get(i).getVideo_download());
                        videoModels.setVideo_Id(response.body().getData().get(i).getVideo_Id());
                        videoModels.setVideo_like(response.body().getData().get(i).getVideo_like());
                        videoModels.setVideo_thumb(response.body().getData().get(i).getVideo_thumb());
                        videoModels.setVideo_title(response.body().getData().get(i).getVideo_title());
                        videoModels.setVideo_url(response.body().getData().get(i).getVideo_url());
                        videoModels.setVideo_view(response.body().getData().get(i).getVideo_view());
                        videoModelsses.add(videoModels);
                    }
                    progressbar_trending.setVisibility(View.GONE);
                    // The adapter gets the same list object, so items appended by later pages show
                    // up once notifyDataSetChanged is called.
                    trendingAdpater = new TrendingAdpater(context, videoModelsses, new TrendingAdpater.OnItemClickListener() {
                        @Override
                        public void onItemClick(final int position) {

                            dialog.show();
                            // Runs once: onFinish fires after 1500 ms, and the 1000 ms tick
                            // interval only drives the empty onTick.
                            new CountDownTimer(1500, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    // The fragment may be detached during the 1.5 s wait;
                                    // getActivity() would then return null and startActivity would
                                    // throw IllegalStateException.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    dialog.dismiss();
                                    Intent intent = new Intent(getActivity(), PlayerActivity1.class);
                                    // Only the tapped position is passed, not the video data
                                    // itself: the player reads it from Config.HomeVideoList.
                                    Config.HomeVideoList = videoModelsses;
                                    // Because the list object itself is assigned, pages appended
                                    // later also appear in Config.HomeVideoList while the player
                                    // is open.
                                    intent.putExtra("position", position);
                                    startActivity(intent);

                                    // The ad calls run after startActivity, and the check above
                                    // ensures the fragment is still attached.
                                    Ads.ShowFB();
                                    Ads.FBInter(getActivity());

                                }
                            }.start();

                        }
                    });
                    // The adapter is attached only here, after a successful first page.
                    recyclerview_trending.setAdapter(trendingAdpater);


                }
            }

            @Override
            public void onFailure(Call<TrendingModel> call, Throwable t) {

            }
        });


        // The cast succeeds because the grid manager set above extends LinearLayoutManager.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerview_trending.getLayoutManager();
        recyclerview_trending.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // With 20 items and item 15 last visible, 20 <= 15 + 5 holds, so the next page is
                // requested.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // Raised before the request so that the call below asks for the next page, for
                    // example 2 after the first load.
                    cnt++;
                    // Set before enqueue so that onScrolled calls during the request skip this
                    // block instead of asking for the same page again.
                    isLoading = true;
                    apiService.Trending("abcdef123456", "7", String.valueOf(cnt)).enqueue(new Callback<TrendingModel>() {
                        @Override
                        public void onResponse(@NonNull Call<TrendingModel> call, @NonNull Response<TrendingModel> response) {
                            // Cleared before the body check so that a non-success response still
                            // allows another request.
                            isLoading = false;

                            if (response.body() != null && response.body().getSuccess() == 1) {
                                // The new page is added after the items already shown.
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    VideoModelss videoModels = new VideoModelss();
                                    videoModels.setCategory_Id(response.body().getData().get(i).getCategory_Id());
                                    videoModels.setCategory_logo(response.body().getData().get(i).getCategory_logo());
                                    videoModels.setCategory_name(response.body().getData().get(i).getCategory_name());
                                    videoModels.setLanguage(response.body().getData().get(i).getLanguage());
                                    videoModels.setLanguage_Id(response.body().getData().get(i).getLanguage_Id());
                                    videoModels.setVideo_download(response.body().getData().get(i).getVideo_download());
                                    videoModels.setVideo_Id(response.body().getData().get(i).getVideo_Id());
                                    videoModels.setVideo_like(response.body().getData().get(i).getVideo_like());
                                    videoModels.setVideo_thumb(response.body().getData().get(i).getVideo_thumb());
                                    videoModels.setVideo_title(response.body().getData().get(i).getVideo_title());
                                    videoModels.setVideo_url(response.body().getData().get(i).getVideo_url());
                                    videoModels.setVideo_view(response.body().getData().get(i).getVideo_view());
                                    videoModelsses.add(videoModels);
                                }

                                // Rebinds every item; no position range is reported.
                                trendingAdpater.notifyDataSetChanged();


                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<TrendingModel> call, @NonNull Throwable t) {
                            // Clearing the flag lets a later scroll send a new request.
                            isLoading = false;

                        }
                    });


                }

            }
        });


        return _view;
    }

}
