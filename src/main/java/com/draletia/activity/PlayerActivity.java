/*
 * Shows one video in a one-item list: onCreate builds a VideoModel from string extras and hands it
 * to RecyclerViewAdapter1, while onPause and the back key defer to the player library's shared
 * state.
 */
package com.draletia.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draletia.R;
import com.draletia.VideoPlayerActitvity.RecyclerViewAdapter1;
import com.draletia.model.VideoModel;

import java.util.ArrayList;

import cn.jzvd.Jzvd;

/**
 * Plays the one video named by the extras VideoID, ImageURL, VideoTitle and VideoURl.
 */
public class PlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        Intent intent = getIntent();
        ArrayList<VideoModel> videos = new ArrayList<>();
        // The ImageURL extra fills both the image and the thumbnail, and the extension is always
        // "mp4"; a missing extra gives a null field, not an error.
        videos.add(new VideoModel(intent.getStringExtra("VideoID"), intent.getStringExtra("VideoTitle"),
                intent.getStringExtra("VideoURl"), intent.getStringExtra("ImageURL"),
                intent.getStringExtra("ImageURL"), "mp4"));
        RecyclerView recyclerView = findViewById(R.id.recyclerview_player);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerViewAdapter1(this, videos));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every player the library holds, so sound does not go on once the screen leaves the
        // foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The library gets the key first, e.g. to leave fullscreen; only when it declines does the
        // activity handle it.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
