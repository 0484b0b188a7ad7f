/*
 * Shows the shared Config.HomeVideoList as a vertical feed that snaps to one item per fling,
 * starting at the position the caller passed. It releases players and defers the back key to the
 * library as PlayerActivity does.
 */
package com.draletia.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.draletia.R;
import com.draletia.adapter.RecyclerViewAdapter;
import com.draletia.utils.Config;

import cn.jzvd.Jzvd;

/**
 * Pages through Config.HomeVideoList one player a screen, opened at the "position" extra.
 */
public class PlayerActivity1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        RecyclerView recyclerView = findViewById(R.id.recyclerview_player);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Makes each fling end with exactly one item filling the list, which gives one player per
        // screen.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        // The adapter gets the static list itself, so whichever feed last stored its videos there
        // decides what is paged.
        recyclerView.setAdapter(new RecyclerViewAdapter(this, Config.HomeVideoList));
        // Without a position extra the feed opens at item 0.
        recyclerView.scrollToPosition(getIntent().getIntExtra("position", 0));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
