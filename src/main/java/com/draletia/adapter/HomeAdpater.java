/*
 * Binds a list of VideoModelss to the Home grid cells, loading each thumbnail with Glide and
 * setting the title. Taps go back through OnItemClickListener as a position, and the caller looks
 * the video up in its own list. The list is held by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.draletia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draletia.R;
import com.draletia.model.VideoModelss;

import java.util.ArrayList;

/**
 * The Home grid: a thumbnail and a title per video; a tap reports the position.
 */
public class HomeAdpater extends RecyclerView.Adapter<HomeAdpater.ViewHolder> {

    private final ArrayList<VideoModelss> data;
    private final Context context;
    private final OnItemClickListener onItemClickListener;

    public HomeAdpater(ArrayList<VideoModelss> data, Context context, OnItemClickListener onItemClickListener) {
        this.data = data;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context).load(data.get(position).getVideo_thumb()).into(holder.img_video_thumb);
        holder.txt_title.setText(data.get(position).getVideo_title());
        // Reports the position this row was bound at; each rebind of a recycled holder replaces
        // the listener.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up its two views once per inflated cell, so binding does no view search.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_video_thumb;
        TextView txt_title;

        ViewHolder(View itemView) {
            super(itemView);
            img_video_thumb = itemView.findViewById(R.id.img_video_thumb);
            txt_title = itemView.findViewById(R.id.txt_title);
        }
    }
}
