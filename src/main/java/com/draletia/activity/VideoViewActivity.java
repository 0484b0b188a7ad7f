/*
 * Picks the preview widget by file suffix: a path ending ".mp4" goes to a looping VideoView, and
 * anything else is loaded as an image by Glide. Only the chosen widget is made visible.
 */
package com.draletia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.draletia.R;

/**
 * Previews a status file from the "video" extra: the picture of a .jpg, the playing video of an
 * .mp4.
 */
public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        String path = getIntent().getStringExtra("video");
        if (path.endsWith(".mp4")) {
            VideoView videoView = findViewById(R.id.video_preview);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(path);
            // VideoView has no looping switch of its own; looping is set on the prepared player
            // handed to this listener.
            videoView.setOnPreparedListener(player -> player.setLooping(true));
            videoView.start();
        } else {
            ImageView imageView = findViewById(R.id.img_preview);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(path).into(imageView);
        }
    }
}
