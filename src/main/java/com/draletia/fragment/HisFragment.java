/*
 * Shows the downloaded videos stored in the local database as a vertical list, in the same way
 * FavFragment shows liked ones. onCreate creates the database helper, and onCreateView reads every
 * downloaded row once into the list shared by the adapter and the click callback. A tap shows a
 * "Show Ads..." dialog for 1.5 seconds, then opens PlayerActivity with the row's fields as extras,
 * dismisses the dialog and shows a StartApp ad.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.draletia.R;
import com.draletia.activity.PlayerActivity;
import com.draletia.adapter.DowloadAdapter;
import com.draletia.database_helper.database;
import com.draletia.model.DownloadedVideo;

import java.util.ArrayList;

public class HisFragment extends Fragment {

    Context context;
    ProgressDialog dialog;
    ArrayList<DownloadedVideo> downloadedVideos = new ArrayList<>();
    private database database;
    private RecyclerView recyclerview_download;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Created here because onCreateView, which runs after onCreate, reads from it.
        database = new database(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_his, container, false);
        recyclerview_download = v.findViewById(R.id.recyclerview_download);


        recyclerview_download.setNestedScrollingEnabled(true);
        recyclerview_download.setHasFixedSize(true);
        recyclerview_download.setLayoutManager(new LinearLayoutManager(context));

        dialog = new ProgressDialog(context);
        dialog.setMessage("Show Ads...");

        // A snapshot of the table; rows added after this are shown only when the view is created
        // again.
        downloadedVideos = database.onGetDownloadVideoData();

        DowloadAdapter downloadAdapter = new DowloadAdapter(context, downloadedVideos, position -> {
            dialog.show();
            // Only onFinish acts, so the player opens about 1500 ms after the tap while the dialog
            // is up.
            new CountDownTimer(1500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {

                    Intent intent = new Intent(context, PlayerActivity.class);

                    intent.putExtra("VideoID", downloadedVideos.get(position).getVideoID());
                    // The local image and video paths go out under the same "ImageURL" and
                    // "VideoURl" keys that FavFragment uses for URLs, so PlayerActivity receives
                    // one key set from both lists.
                    intent.putExtra("ImageURL", downloadedVideos.get(position).getImagePath());
                    intent.putExtra("VideoView", downloadedVideos.get(position).getVideoView());
                    intent.putExtra("VideoDownload", downloadedVideos.get(position).getVideoDownload());
                    intent.putExtra("VideoLiked", downloadedVideos.get(position).getVideoLiked());
                    intent.putExtra("VideoTitle", downloadedVideos.get(position).getVideoTitle());
                    intent.putExtra("VideoURl", downloadedVideos.get(position).getVideoPath());

                    context.startActivity(intent);

                    // The dialog closes after the player starts, and the ad is requested last.
                    dialog.dismiss();
                    StartAppAd.showAd(getActivity());
                }
            }.start();
        });

        recyclerview_download.setAdapter(downloadAdapter);
        return v;
    }
}
