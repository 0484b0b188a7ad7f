/*
 * Lists the user's liked videos in a RecyclerView and lets each row be downloaded or shared. A
 * row's download control checks the storage permission, then the local download record and the
 * file on disk. If either is missing, it fetches the video with PRDownloader into a folder named
 * after the app while a modal progress dialog tracks the bytes. On completion it reports the
 * download to the server and records the video in the local database, and the share path then
 * opens a share chooser for the file. A click on the row itself goes to the caller's listener.
 */
package com.draletia.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.draletia.R;
import com.draletia.apiclient.ApiClient;
import com.draletia.apiclient.ApiInterface;
import com.draletia.database_helper.database;
import com.draletia.model.Increment;
import com.draletia.model.LikedVideo;
import com.draletia.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.ViewHolder> {

    /**
     * Held by reference as passed in. Every handler below looks the item up again by position at
     * the moment it runs.
     */
    ArrayList<LikedVideo> likedVideos;
    Context context;
    /**
     * Local database helper that records which video IDs have been downloaded. Both the skip
     * checks and the post-download insert go through it.
     */
    com.draletia.database_helper.database database;
    /**
     * Each download start replaces this with a new dialog. The completion and error callbacks
     * dismiss the dialog this field refers to when they run.
     */
    Dialog dialog;
    private OnItemClickListener onItemClickListener;


    public FavouriteAdapter(Context context, ArrayList<LikedVideo> data, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.likedVideos = data;
        this.onItemClickListener = onItemClickListener;
        // Built once here, so every row's handlers share the same helper.
        database = new database(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The click listener is reset on each bind, so a recycled row reports its new position to
        // the caller.
        holder.bind(position, onItemClickListener);

        Glide.with(context)
                .load(likedVideos.get(position).getImageURL())
                .into(holder.img_video_thumb);


        holder.txt_title.setText(likedVideos.get(position).getVideoTitle());
        // Download path: permission first, then the record and file checks, then the download.
        // When the permission is missing, only the request is made, and the user must tap again
        // after granting it.
        holder.lout_download.setOnClickListener(v -> {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The download record is keyed by video ID. If a record exists and its file is still
                // there, the download is skipped.
                if (!database.Checkdownload(likedVideos.get(position).getVideoID()) || !new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name), likedVideos.get(position).getVideoID() + "VID.mp4").exists()) {
                    PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                            .setDatabaseEnabled(true)
                            .build();
                    // Set up again on every tap before downloading. setDatabaseEnabled turns on
                    // the library's own stored record of downloads.
                    PRDownloader.initialize(context, config);

                    dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // The dialog cannot be cancelled by the user. It is closed in
                    // onDownloadComplete or onError.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.layout_dailoge);
                    TextView txt_percent = dialog.findViewById(R.id.txt_percent);
                    ProgressBar mProgressBar = dialog.findViewById(R.id.progressbarr);
                    dialog.show();

                    // Files land in the external storage root, in a folder named by app_name, as
                    // the video ID followed by VID.mp4. For video ID 42 that is 42VID.mp4. The
                    // existence checks and the share code rebuild this same path, so they must all
                    // change together.
                    String dirPath = Environment.getExternalStorageDirectory() + "/"
                            + context.getResources().getString(R.string.app_name);
                    String fileName = likedVideos.get(position).getVideoID() + "VID.mp4";
                    PRDownloader.download(likedVideos.get(position).getVideoURL(), dirPath, fileName)
                            .build()
                            .setOnProgressListener(progress -> {

                                // Percent of bytes received, computed in long before the cast. For
                                // example, 2,500,000 of 10,000,000 bytes gives 2,500,000 * 100 /
                                // 10,000,000 = 25.
                                long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                mProgressBar.setProgress((int) progressPercent);
                                txt_percent.setText(Utils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes));
                                // Each update sets the bar to determinate, so it shows the percent
                                // just set rather than an animation.
                                mProgressBar.setIndeterminate(false);
                            })
                            .start(new OnDownloadListener() {
                                @Override
                                public void onDownloadComplete() {

                                    // Reports the finished download to the server. Both callbacks
                                    // are empty, so a failed call is neither retried nor shown,
                                    // and the local record below is written either way.
                                    ApiClient.getClient().create(ApiInterface.class).DIncrement("abcdef123456", likedVideos.get(position).getVideoID()).enqueue(new Callback<Increment>() {
                                        @Override
                                        public void onResponse(Call<Increment> call, @NonNull Response<Increment> response) {

                                        }

                                        @Override
                                        public void onFailure(Call<Increment> call, Throwable t) {

                                        }
                                    });
                                    dialog.dismiss();
                                    Toast.makeText(context, "Download Complete", Toast.LENGTH_SHORT).show();
                                    // The row is recorded only after the download completes. An
                                    // interrupted download leaves no record, so the next tap
                                    // downloads again. A row kept from an earlier download stays
                                    // the only one.
                                    if (!database.Checkdownload(likedVideos.get(position).getVideoID())) {
                                        database.InsertDownloadVideo(likedVideos.get(position).getVideoID(),
                                                likedVideos.get(position).getVideoURL(),
                                                likedVideos.get(position).getImageURL(),
                                                likedVideos.get(position).getVideoView(),
                                                likedVideos.get(position).getVideoDownload(),
                                                likedVideos.get(position).getVideoLiked(),
                                                likedVideos.get(position).getVideoTitle());
                                    }
                                }

                                @Override
                                public void onError(com.downloader.Error error) {
                                    // On any download error the dialog closes and no record is
                                    // written, so the next tap starts the download over.
                                    dialog.dismiss();
                                    Toast.makeText(context, "something wrong..", Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    Toast.makeText(context, "Already Download", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Uses request code 1. The answer goes to the hosting Activity's
                // onRequestPermissionsResult. The context must be an Activity, or this cast throws
                // ClassCastException.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        });
        holder.lout_share1.setOnClickListener(v -> {
            // Share path. With no record or no file, the video is downloaded first and then
            // shared, once the write permission is granted. With both, the existing file is shared
            // directly.
            if (!(database.Checkdownload(likedVideos.get(position).getVideoID())) || !new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name), likedVideos.get(position).getVideoID() + "VID.mp4").exists()) {
                // The permission is checked only on this branch, because sharing a file already on
                // disk writes nothing. Without it, the request is made and the tap ends, so the
                // share waits for another tap.
                if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return;
                }
                // Same download setup as the download control. Only the completion step differs,
                // since it goes on to share the file.
                PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                        .setDatabaseEnabled(true)
                        .build();
                PRDownloader.initialize(context, config);

                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.layout_dailoge);
                TextView txt_percent = dialog.findViewById(R.id.txt_percent);
                ProgressBar mProgressBar = dialog.findViewById(R.id.progressbarr);
                dialog.show();


                String dirPath = Environment.getExternalStorageDirectory() + "/"
                        + context.getResources().getString(R.string.app_name);
                String fileName = likedVideos.get(position).getVideoID() + "VID.mp4";
                PRDownloader.download(likedVideos.get(position).getVideoURL(), dirPath, fileName)
                        .build()
                        .setOnProgressListener(progress -> {

                            // Same percent formula as the download control: 4,000,000 of 8,000,000
                            // bytes shows 50.
                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                            mProgressBar.setProgress((int) progressPercent);
                            txt_percent.setText(Utils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes));
                            mProgressBar.setIndeterminate(false);
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                // Same server report as the download path, with the response
                                // ignored.
                                ApiClient.getClient().create(ApiInterface.class).DIncrement("abcdef123456", likedVideos.get(position).getVideoID()).enqueue(new Callback<Increment>() {
                                    @Override
                                    public void onResponse(Call<Increment> call, @NonNull Response<Increment> response) {

                                    }

                                    @Override
                                    public void onFailure(Call<Increment> call, Throwable t) {

                                    }
                                });
                                dialog.dismiss();
                                Toast.makeText(context, "Download Complete", Toast.LENGTH_SHORT).show();
                                // Same record rule as the download path: a row is inserted only
                                // for a video ID not yet recorded, so a repeated download never
                                // adds a second row.
                                if (!database.Checkdownload(likedVideos.get(position).getVideoID())) {
                                    database.InsertDownloadVideo(likedVideos.get(position).getVideoID(),
                                            likedVideos.get(position).getVideoURL(),
                                            likedVideos.get(position).getImageURL(),
                                            likedVideos.get(position).getVideoView(),
                                            likedVideos.get(position).getVideoDownload(),
                                            likedVideos.get(position).getVideoLiked(),
                                            likedVideos.get(position).getVideoTitle());
                                }
                                // Rebuilt from the same folder and file name the download was
                                // given, so it points at the file just written.
                                File filePath = new File(Environment.getExternalStorageDirectory() + "/"
                                        + context.getResources().getString(R.string.app_name), likedVideos.get(position).getVideoID() + "VID.mp4");
                                // The FileProvider authority is the package name. The manifest's
                                // provider must declare that authority and a path covering this
                                // folder, or getUriForFile throws IllegalArgumentException.
                                Uri downloadedVideoUri = FileProvider.getUriForFile(context, context.getPackageName(), filePath);

                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("video/*");
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, downloadedVideoUri);
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                context.startActivity(Intent.createChooser(sharingIntent, "Share via"));

                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                dialog.dismiss();
                                Toast.makeText(context, "something wrong..", Toast.LENGTH_SHORT).show();
                            }
                        });


            } else {
                // Reached only when the record and the file both exist. The path string matches
                // the one the checks above built.
                String filePath = Environment.getExternalStorageDirectory() + "/"
                        + context.getResources().getString(R.string.app_name) + "/" + likedVideos.get(position).getVideoID() + "VID.mp4";
                File fileWithinMyDir = new File(filePath);

                // The check above found the file.
                if (fileWithinMyDir.exists()) {
                    Uri downloadedVideoUri = FileProvider.getUriForFile(context, context.getPackageName(), fileWithinMyDir);
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("video/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, downloadedVideoUri);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    context.startActivity(Intent.createChooser(sharingIntent, "Share via"));

                }
                // Sits outside the existence check, so this toast also appears right after the
                // chooser is launched.
                Toast.makeText(context, "Already Download", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return likedVideos.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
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
            // Position is captured when the row is bound. A click reports that value to the
            // caller's listener, which decides what opening a liked video means.
            itemView.setOnClickListener(v -> listener.onItemClick(position));
        }
    }
}
