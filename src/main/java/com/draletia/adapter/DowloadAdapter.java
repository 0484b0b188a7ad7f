/*
 * Shows a list of already-downloaded videos in a RecyclerView, one item_video row per
 * DownloadedVideo. Each bind loads the thumbnail from the stored image path with Glide, sets the
 * title, hides the row's download control, and wires a click on the whole row to the caller's
 * listener with that row's position. The caller owns the list and decides what a click does.
 */
package com.draletia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draletia.R;
import com.draletia.model.DownloadedVideo;

import java.util.ArrayList;

public class DowloadAdapter extends RecyclerView.Adapter<DowloadAdapter.ViewHolder> {

    /**
     * Held by reference as passed in, so item count and each bind read the caller's list directly.
     */
    private ArrayList<DownloadedVideo> data;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public DowloadAdapter(Context context, ArrayList<DownloadedVideo> data, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.data = data;
        this.onItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public DowloadAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);

        return new DowloadAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DowloadAdapter.ViewHolder holder, int position) {
        // Bind runs again whenever a row is recycled, so the click listener is replaced each time
        // and reports the position the row now shows.
        holder.bind(position, onItemClickListener);

        Glide.with(context)
                .load(data.get(position).getImagePath())
                .into(holder.img_video_thumb);

        // The download control is hidden on every bind. The share control stays visible but gets
        // no listener in this adapter.
        holder.lout_download.setVisibility(View.GONE);
        holder.txt_title.setText(data.get(position).getVideoTitle());


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_video_thumb;
        RelativeLayout lout_share1, lout_download;
        TextView txt_download, txt_title;

        ViewHolder(View itemView) {
            super(itemView);
            img_video_thumb = itemView.findViewById(R.id.img_video_thumb);
            lout_share1 = itemView.findViewById(R.id.lout_share1);
            lout_download = itemView.findViewById(R.id.lout_download);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_download = itemView.findViewById(R.id.txt_download);

        }

        void bind(final int position, final OnItemClickListener listener) {
            // The position is captured when the row is bound and handed unchanged to the listener
            // on click.
            itemView.setOnClickListener(v -> listener.onItemClick(position));
        }
    }
}
