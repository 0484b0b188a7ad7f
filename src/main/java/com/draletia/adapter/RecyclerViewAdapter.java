/*
 * Binds a list of video models to rows that each hold a looping player, a poster and round avatar
 * loaded from the thumbnail, a title, a like toggle and two share buttons. Likes are kept in the
 * local database, which both the toggle and every bind read. Either share button sets the
 * adapter-wide download flag and starts a background task that copies the video from its URL into
 * the configured folder while a horizontal progress dialog shows. When the task ends it opens a
 * send chooser for the saved file, limited to WhatsApp when the flag is 1, or shows an error
 * toast.
 */
package com.draletia.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.draletia.R;
import com.draletia.database_helper.database;
import com.draletia.model.VideoModelss;
import com.draletia.utils.Config;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    public Context context;
    ArrayList<VideoModelss> arrayList;
    /**
     * Local store queried on every bind and every like tap to decide which like icon to show.
     */
    database database;
    /**
     * Share mode set by the last button tapped, 0 for a general share and 1 for WhatsApp; only
     * onPostExecute reads it, so the value in force when a task finishes decides how that task
     * shares.
     */
    int download = 0;
    /**
     * Replaced in each task's onPreExecute and dismissed in onPostExecute, so it holds the dialog
     * of the most recently started task.
     */
    public ProgressDialog mProgressDialog;
    /**
     * Written by every task's doInBackground.
     */
    public String   path;
    /**
     * The list is kept as passed, not copied, so changes made to it show only after a notify call
     * on this adapter.
     */
    public RecyclerViewAdapter(Context context, ArrayList<VideoModelss> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        database = new database(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent so its layout params apply, but leaves attaching the view to the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_listing, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each bind builds a fresh data source from the item's URL and title and sets it up in
        // normal screen mode, replacing whatever a recycled row last held.
        JZDataSource jzDataSource = new JZDataSource(arrayList.get(position).getVideo_url(), arrayList.get(position).getVideo_title());
        jzDataSource.looping = true;
        holder.jzvdStd.setUp(jzDataSource, Jzvd.SCREEN_NORMAL);
        Glide.with(holder.jzvdStd.getContext()).load(arrayList.get(position).getVideo_thumb()).into(holder.jzvdStd.posterImageView);
        holder.jzvdStd.RotatePlayImg(holder.img_state_play);
        Glide.with(holder.jzvdStd.getContext())
                .load(arrayList.get(position).getVideo_thumb()).circleCrop()
                .into(holder.iv_avatar);
        // These listeners capture this bind's position; when the row is rebound for another item,
        // new listeners replace them.
        holder.txt_share.setOnClickListener(view -> {
            download = 0;
            startDownload(position);
        });
        holder.img_whatsapp.setOnClickListener(view -> {
            download = 1;
            startDownload(position);
        });
        // Toggles by the database state, not the current icon: a liked id is removed and shown
        // unliked, otherwise the item's fields are stored and shown liked.
        holder.img_like.setOnClickListener(view -> {
            if (database.CheckLikedVideo(arrayList.get(position).getVideo_Id())) {
                database.onRemoveFavourite(arrayList.get(position).getVideo_Id());
                holder.img_like.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_icon_unlike));
            } else {

                database.InserLikedVideo(arrayList.get(position).getVideo_Id(), arrayList.get(position).getVideo_url(), arrayList.get(position).getVideo_thumb(),
                        arrayList.get(position).getVideo_view(), arrayList.get(position).getVideo_download(), arrayList.get(position).getVideo_like(),
                        arrayList.get(position).getVideo_title());
                holder.img_like.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_icon_liked));
            }
        });
        // Sets the icon from the database on every bind, because a recycled row still carries the
        // icon of the item it showed before.
        if (database.CheckLikedVideo(arrayList.get(position).getVideo_Id())) {
            holder.img_like.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_icon_liked));

        } else {
            holder.img_like.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_icon_unlike));
        }
        holder.txt_title.setText(arrayList.get(position).getVideo_title());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The layout's videoplayer view must be a JzvdStdd, or the constructor throws
     * ClassCastException.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        JzvdStdd jzvdStd;
        ImageView iv_avatar, img_state_play, img_like, img_whatsapp, txt_share;
        TextView txt_title;

        public MyViewHolder(View itemView) {
            super(itemView);
            jzvdStd = itemView.findViewById(R.id.videoplayer);
            img_state_play = itemView.findViewById(R.id.img_state_play);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            img_like = itemView.findViewById(R.id.img_like);
            img_whatsapp = itemView.findViewById(R.id.img_whatsapp);
            txt_share = itemView.findViewById(R.id.txt_share);
            txt_title = itemView.findViewById(R.id.txt_title);
        }
    }

    /**
     * Runs a new task for the item at position on each tap, since an AsyncTask instance can
     * execute only once.
     */
    public void startDownload(int position) {
        new DownloadFileAsync(position).execute(position);

    }

    /**
     * Downloads one item's video on a background thread, publishing whole percentages as text and
     * returning the saved file's absolute path, or null on failure.
     */
    class DownloadFileAsync extends AsyncTask<Integer, String, String> {

        /**
         * Set in doInBackground and read again in onPostExecute to build the content URI for
         * sharing.
         */
        File file;
        int position;

        DownloadFileAsync(int position) {
            this.position = position;
        }


        @Override
        protected String doInBackground(Integer... params) {
            try {
                // connect() on this first connection serves only to read the length; the bytes
                // come from a second connection opened by openStream.
                URL url = new URL(arrayList.get(position).getVideo_url());
                URLConnection conexion = url.openConnection();
                conexion.connect();

                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conexion.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream());

                // mkdir creates only the last folder level; if the folder still does not exist,
                // the FileOutputStream below throws and the failure path runs.
                File rootDirectory = new File(Config.video_folder_path);
                if (!rootDirectory.exists()) {
                    rootDirectory.mkdir();
                }

                // Named after the video id inside the configured folder, so sharing the same item
                // again writes over the earlier copy.
                file = new File(rootDirectory, arrayList.get(position).getVideo_Id() + "..mp4");
                path = input + "/" + arrayList.get(position).getVideo_Id() + ".mp4";
                // Both streams are closed when this block exits, whether the copy ends normally or
                // throws.
                try (input; OutputStream output = new FileOutputStream(file)) {

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        output.write(data, 0, count);
                        // publishing the progress....
                        try {
                            // Percent of the reported length: 512000 of 2048000 bytes gives 25. A
                            // reported length of 0 throws ArithmeticException here, which this
                            // catch absorbs so the copy goes on without progress.
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                    // Clearing file on a failed copy makes the task return null, though the partly
                    // written file stays on disk.
                    file = null;
                    e.printStackTrace();

                }
            } catch (Exception e) {
                // A failure clears file, which makes the task return null.
                file = null;
                e.printStackTrace();
            }
            return file != null ? file.getAbsolutePath() : null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground; making it non-cancelable keeps it up
            // until onPostExecute dismisses it.
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Downloading Video..");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // Each value is an int turned into text by doInBackground, so parseInt reads it back.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String where) {

            // where is the path returned by doInBackground, null on failure; the share itself uses
            // the file field.
            if (where != null) {
                if (download == 1) {


                    // getUriForFile throws IllegalArgumentException unless a FileProvider with the
                    // package name as authority is declared and covers this folder.
                    Uri videoURI = FileProvider.getUriForFile(context,
                            context.getPackageName(), file);
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("video/*");
                    // setPackage restricts the send to WhatsApp, and the read grant lets that app
                    // open the content URI.
                    intent.setPackage("com.whatsapp");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, videoURI);
                    intent.putExtra(android.content.Intent.EXTRA_TEXT,  "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    context.startActivity(Intent.createChooser(intent, "Share via"));
                } else {


                    // General share: no package filter and no explicit read-URI flag on the
                    // intent.
                    Uri videoURI = FileProvider.getUriForFile(context,
                            context.getPackageName(), file);
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, videoURI);
                    intent.putExtra(android.content.Intent.EXTRA_TEXT,  "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    context.startActivity(Intent.createChooser(intent, "Share via"));
                }

            } else {
                Toast.makeText(context, "something wrong..", Toast.LENGTH_SHORT).show();
            }

            // Dismissed on both paths, after the chooser is started or the error toast shown.
            mProgressDialog.dismiss();
        }

    }

}
