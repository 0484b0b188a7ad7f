/*
 * Shows the liked videos stored in the local database as a vertical list. onCreate builds the
 * database helper that onCreateView then reads from. Tapping an item shows a "Show Ads..." dialog,
 * waits 1.5 seconds, opens PlayerActivity with that video's fields as extras, dismisses the dialog
 * and shows a StartApp ad. The list is read once each time the view is created.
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
import com.draletia.adapter.FavouriteAdapter;
import com.draletia.database_helper.database;
import com.draletia.model.LikedVideo;

import java.util.ArrayList;

public class FavFragment extends Fragment {
    Context context;
    ProgressDialog dialog;
    ArrayList<LikedVideo> likedVideos = new ArrayList<>();
    private database database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate because the fragment lifecycle runs it before onCreateView, which
        // queries this helper.
        database = new database(getActivity());

        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fav, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerview_fav);

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        dialog = new ProgressDialog(context);
        dialog.setMessage("Show Ads...");

        // The adapter and the click callback share this one list, so a clicked position indexes
        // the same row the adapter shows.
        likedVideos = database.onGetLikeVideoData();

        FavouriteAdapter videoAdapter = new FavouriteAdapter(context, likedVideos, position -> {
            dialog.show();
            // The total is 1500 ms and onTick does nothing, so only onFinish acts. A tap at t=0
            // shows the dialog and starts the player at about t=1.5 s.
            new CountDownTimer(1500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {

                    Intent intent = new Intent(context, PlayerActivity.class);

                    // These seven extras are the only data handed to PlayerActivity; the key
                    // strings, including "VideoURl", are sent exactly as written.
                    intent.putExtra("VideoID", likedVideos.get(position).getVideoID());
                    intent.putExtra("ImageURL", likedVideos.get(position).getImageURL());
                    intent.putExtra("VideoView", likedVideos.get(position).getVideoView());
                    intent.putExtra("VideoDownload", likedVideos.get(position).getVideoDownload());
                    intent.putExtra("VideoLiked", likedVideos.get(position).getVideoLiked());
                    intent.putExtra("VideoTitle", likedVideos.get(position).getVideoTitle());
                    intent.putExtra("VideoURl", likedVideos.get(position).getVideoURL());

                    context.startActivity(intent);

                    // The dialog is dismissed only after the player is started, and the ad is
                    // requested last.
                    dialog.dismiss();
                    StartAppAd.showAd(getActivity());
                }
            }.start();
        });

        recyclerView.setAdapter(videoAdapter);
        return v;
    }
}
