/*
 * Shows a list of videos, one looping player per row with a poster image and a round avatar, and
 * lets the user save a row's video and share it. Two share buttons set the adapter-wide download
 * flag and start a DownloadFileAsync task for that row's VideoModel. The task shows a progress
 * dialog, copies the video from its URL into Config.video_folder_path while reporting percentages,
 * then sends the saved file through a FileProvider URI to a share chooser. The mProgressDialog,
 * path and download fields are shared by every task this adapter starts.
 */
package com.draletia.VideoPlayerActitvity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.draletia.R;
import com.draletia.adapter.JzvdStdd;
import com.draletia.model.VideoModel;
import com.draletia.utils.Config;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class RecyclerViewAdapter1 extends RecyclerView.Adapter<RecyclerViewAdapter1.MyViewHolder> {

    public static final String TAG = "AdapterTikTokRecyclerView";
    /**
     * Holds only the dialog of the most recently started task, because each onPreExecute
     * overwrites it and onProgressUpdate and onPostExecute read it back.
     */
    public ProgressDialog mProgressDialog;

    public Context context;
    public ArrayList<VideoModel> videoList;
    public String path;
    /**
     * Selects the share target when a download ends: 1 means the intent is limited to one app
     * package, any other value means the plain chooser; it is read at completion, so it holds
     * whatever the last click set.
     */
    int download = 0;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

    public RecyclerViewAdapter1(Context context, ArrayList<VideoModel> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_listing, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Log.i(TAG, "onBindViewHolder [" + holder.jzvdStd.hashCode() + "] position=" + position);
        // The player streams from the model's video URL, with the title as its label; looping
        // makes it restart from the start when it reaches the end.
        JZDataSource jzDataSource = new JZDataSource(videoList.get(position).getVideo(), videoList.get(position).getTitle());
        jzDataSource.looping = true;
        holder.jzvdStd.setUp(jzDataSource, Jzvd.SCREEN_NORMAL);
        Glide.with(holder.jzvdStd.getContext()).load(videoList.get(position).getImage()).into(holder.jzvdStd.posterImageView);
        holder.jzvdStd.RotatePlayImg(holder.img_state_play);
        Glide.with(holder.jzvdStd.getContext()).load(videoList.get(position).getThumbnail()).circleCrop().into(holder.iv_avatar);
        // Each bind replaces both click listeners, so a recycled holder always acts on the item it
        // currently shows.
        holder.txt_share.setOnClickListener(v -> {
            download = 0;
            startDownload(videoList.get(position));
        });
        holder.img_whatsapp.setOnClickListener(view -> {
            download = 1;
            startDownload(videoList.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        JzvdStdd jzvdStd;
        ImageView iv_avatar;
        ImageView img_state_play;
        ImageView txt_share;
        ImageView img_whatsapp;

        public MyViewHolder(View itemView) {
            super(itemView);
            jzvdStd = itemView.findViewById(R.id.videoplayer);
            img_state_play = itemView.findViewById(R.id.img_state_play);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            txt_share = itemView.findViewById(R.id.txt_share);
            img_whatsapp = itemView.findViewById(R.id.img_whatsapp);
        }
    }

    public void startDownload(VideoModel videoModel) {

        new DownloadFileAsync(videoModel).execute(videoModel);
    }

    class DownloadFileAsync extends AsyncTask<VideoModel, String, String> {

        File file;

        /**
         * The model passed here is only logged; doInBackground works from the argument given to
         * execute.
         */
        DownloadFileAsync(VideoModel videoModel) {
            Log.v("geturiii","" + videoModel.getVideo());
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; the dialog cannot be cancelled, so it
            // stays until onPostExecute dismisses it.
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Downloading Video..");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }

        @Override
        public String doInBackground(VideoModel... aurl) {
            int count;
            try {
                VideoModel videoModel = aurl[0];
                URL url = new URL(videoModel.getVideo());
                // This connection is used only to read the content length; the bytes come from
                // url.openStream(), which opens a separate connection.
                URLConnection conexion = url.openConnection();
                conexion.connect();
                int lenghtOfFile = conexion.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream());

                // mkdir creates only the last path element, so the folder's parent must already
                // exist.
                File folder = new File(Config.video_folder_path);
                if (!folder.exists()) {
                    folder.mkdir();
                }

                // The name is id plus extension, for example id 42 with extension mp4 gives
                // 42.mp4; a file with that name is truncated and overwritten.
                file = new File(folder, videoModel.getId() + "." + videoModel.getExtension());
                path = Config.video_folder_path + "/" + videoModel.getId() + "." + videoModel.getExtension();

                try (input; FileOutputStream output = new FileOutputStream(file)) {

                    byte data[] = new byte[1024];

                    long total = 0;

                    // Copies in chunks of up to 1024 bytes, adding each chunk's size to total
                    // before the percentage is computed.
                    while ((count = input.read(data)) != -1) {

                        total += count;
                        // publishing the progress....

                        output.write(data, 0, count);
                        try {
                            // Percent done, computed with long arithmetic: 512000 of 1024000 bytes
                            // gives 50; an unknown length of -1 gives a negative number, and a
                            // length of 0 throws ArithmeticException, which this catch absorbs so
                            // the copy continues.
                            publishProgress("" + (int) (total * 100 / lenghtOfFile));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    output.flush();

                    output.close();
                    input.close();
                } catch (Exception exception) {
                    file = null;
                    exception.printStackTrace();
                }
            } catch (Exception exception2) {
                // A failure before the target file is chosen, or during the copy, clears file, so
                // null is returned.
                file = null;
                exception2.printStackTrace();
            }
            if (file != null) {
                return file.getAbsolutePath();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {

            // values[0] is the percentage string from publishProgress, parsed back to an int on
            // the UI thread.
            mProgressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        public void onPostExecute(String where) {

            // Uses the task's returned value and the adapter-wide download field.
            if (where != null) {
                if (download == 1) {
                    // The authority passed is the package name, so a FileProvider with that
                    // authority must be declared, or getUriForFile throws.
                    Uri videoUri = FileProvider.getUriForFile(context, context.getPackageName(), file);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.setPackage("com.whatsapp");
                    // Grants the receiving app read access to the content URI, which it needs to
                    // open the private file.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                    // Adds a text line linking to the app's store listing, built from the package
                    // name.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    context.startActivity(Intent.createChooser(shareIntent, "Share via"));
                } else {
                    Uri videoUri = FileProvider.getUriForFile(context, context.getPackageName(), file);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, videoUri);
                    share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    context.startActivity(Intent.createChooser(share, "Share via"));
                }
            } else {
                // Reached when doInBackground returned null, meaning the download or file setup
                // failed.
                Toast.makeText(context, "something wrong..", Toast.LENGTH_SHORT).show();
            }
            // Dismissed on both outcomes, after the chooser has been launched.
            mProgressDialog.dismiss();


        }
    }


}
