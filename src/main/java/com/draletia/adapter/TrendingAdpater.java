/*
 * Binds video items to rows showing a thumbnail, title and download count, with download and share
 * buttons, and passes whole-row clicks to a listener with the position. Both buttons save the
 * video as its id plus "VID.mp4" in an app-named folder on external storage, using PRDownloader
 * behind a progress dialog, and treat a video as present only when the local downloads table has
 * its id and the file exists. After a completed download the server counter is incremented and the
 * item is recorded locally; the share button then also opens a send chooser. Missing storage
 * permission is requested from the hosting Activity.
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
import com.draletia.model.VideoModelss;
import com.draletia.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrendingAdpater extends RecyclerView.Adapter<TrendingAdpater.ViewHolder> {

  Context context;
  ArrayList<VideoModelss> data;
  private OnItemClickListener onItemClickListener;
  /**
   * Dialog of the latest download started from any row; completion and error callbacks dismiss
   * whatever this field holds at that moment.
   */
  Dialog dialog;
  database database;

  /**
   * The list is kept as given; getItemCount tolerates null, but binding reads it directly.
   */
  public TrendingAdpater(Context context, ArrayList<VideoModelss> data, OnItemClickListener onItemClickListener) {
    this.context = context;
    this.onItemClickListener = onItemClickListener;
    this.data = data;
    database = new database(context);
  }


  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {

    Glide.with(context)
        .load(data.get(position).getVideo_thumb())
        .into(holder.img_video_thumb);
    // Shows the item's download count as returned by the model.
    holder.txt_download.setText(data.get(position).getVideo_download());
    holder.txt_title.setText(data.get(position).getVideo_title());
    // Download button: permission is checked first, then the record and file; with permission
    // missing it only requests it, so the user taps again after granting.
    holder.lout_download.setOnClickListener(view -> {
      if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        // The downloads table and the file on disk decide "already downloaded".
        if (!database.Checkdownload(data.get(position).getVideo_Id()) || !new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name), data.get(position).getVideo_Id() + "VID.mp4").exists()) {
          // The downloader is initialized again on every tap, with its own database enabled.
          PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
              .setDatabaseEnabled(true)
              .build();
          PRDownloader.initialize(context, config);
          // Non-cancelable dialog with percent text and a bar; it stays until a completion or
          // error callback dismisses it.
          dialog = new Dialog(context);
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          dialog.setCancelable(false);
          dialog.setContentView(R.layout.layout_dailoge);
          TextView  txt_percent = dialog.findViewById(R.id.txt_percent);
          ProgressBar bar = dialog.findViewById(R.id.progressbarr);
          dialog.show();
          PRDownloader.download(data.get(position).getVideo_url(), Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name), data.get(position).getVideo_Id() + "VID.mp4")
              .build()
              .setOnProgressListener(progress -> {
                // Percent from byte counts, with the long product taken before the cast: 3000000
                // of 12000000 bytes gives 25.
                bar.setProgress((int) (progress.currentBytes * 100 / progress.totalBytes));
                txt_percent.setText(Utils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes));
                bar.setIndeterminate(false);
              }).start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {

              // Reports the completed download to the server with the item id; both callbacks are
              // empty, so the result never changes what follows.
              ApiClient.getClient().create(ApiInterface.class).DIncrement("abcdef123456", data.get(position).getVideo_Id()).enqueue(new Callback<Increment>() {
                @Override
                public void onFailure(Call<Increment> call, Throwable t) {

                }

                @Override
                public void onResponse(Call<Increment> call, Response<Increment> response) {

                }
              });
              dialog.dismiss();
              Toast.makeText(context, "Download Complete", Toast.LENGTH_SHORT).show();
              // Written only on completion, so an interrupted download leaves no record and can be
              // started again. A row kept from an earlier download stays the only one.
              if (!database.Checkdownload(data.get(position).getVideo_Id())) {
                database.InsertDownloadVideo(data.get(position).getVideo_Id(), data.get(position).getVideo_url(),
                    data.get(position).getVideo_thumb(), data.get(position).getVideo_view(), data.get(position).getVideo_download(), data.get(position).getVideo_like(),
                    data.get(position).getVideo_title());
              }
            }

            @Override
            public void onError(com.downloader.Error error) {
              // No row is written on error, so the next tap starts the download again.
              dialog.dismiss();
              Toast.makeText(context, "something wrong..", Toast.LENGTH_SHORT).show();
            }
          });

        } else {
          // Reached when both the record and the file exist.
          Toast.makeText(context, "Already Download",Toast.LENGTH_SHORT).show();
        }

      }else {
        // The cast needs the adapter to be built with an Activity context; request code 1 arrives
        // in that Activity's permission result callback.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
      }
    });
    // Shares the already downloaded file when a record and the file exist; otherwise downloads to
    // the same path first, once the write permission is granted.
    holder.lout_share1.setOnClickListener(view -> {
      if (!database.Checkdownload(data.get(position).getVideo_Id()) || !new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name), data.get(position).getVideo_Id() + "VID.mp4").exists()) {
        // Permission is checked only when a download is needed; returning here leaves the share to
        // a later tap.
        if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
          return;
        }
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
            .setDatabaseEnabled(true)
            .build();
        PRDownloader.initialize(context, config);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_dailoge);
        TextView  txt_percent = dialog.findViewById(R.id.txt_percent);
        ProgressBar bar = dialog.findViewById(R.id.progressbarr);
        dialog.show();
        // Same folder and file name as the download button, so a file saved by either button
        // satisfies both checks.
        PRDownloader.download(data.get(position).getVideo_url(), Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name), data.get(position).getVideo_Id() + "VID.mp4")
            .build()
            .setOnProgressListener(progress -> {
              bar.setProgress((int) (progress.currentBytes * 100 / progress.totalBytes));
              txt_percent.setText(Utils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes));
              bar.setIndeterminate(false);
            }).start(new OnDownloadListener() {
          @Override
          public void onDownloadComplete() {
            ApiClient.getClient().create(ApiInterface.class).DIncrement("abcdef123456", data.get(position).getVideo_Id()).enqueue(new Callback<Increment>() {
              @Override
              public void onFailure(Call<Increment> call, Throwable t) {

              }

              @Override
              public void onResponse(Call<Increment> call, Response<Increment> response) {

              }
            });
            dialog.dismiss();
            Toast.makeText(context, "Download Complete", Toast.LENGTH_SHORT).show();
            // As with the download button, a row is added only when the id is not recorded yet.
            if (!database.Checkdownload(data.get(position).getVideo_Id())) {
              database.InsertDownloadVideo(data.get(position).getVideo_Id(), data.get(position).getVideo_url(),
                  data.get(position).getVideo_thumb(), data.get(position).getVideo_view(), data.get(position).getVideo_download(), data.get(position).getVideo_like(),
                  data.get(position).getVideo_title());
            }

            // Rebuilt from the same folder and name the download just wrote to.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name), data.get(position).getVideo_Id() + "VID.mp4");

            // The content URI uses the package name as authority, and the intent carries no
            // read-grant flag.
            Uri videoURI = FileProvider.getUriForFile(context,
                context.getPackageName(),  file);
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, videoURI);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
            context.startActivity(Intent.createChooser(intent, "Share via"));


          }

          @Override
          public void onError(com.downloader.Error error) {
            dialog.dismiss();
            Toast.makeText(context, "something wrong..", Toast.LENGTH_SHORT).show();
          }
        });

      } else {
        File file = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name), data.get(position).getVideo_Id() + "VID.mp4");
        // The check above found the file.
        if(file.exists()){

          Uri videoURI = FileProvider.getUriForFile(context,
              context.getPackageName(),  file);
          Intent intent = new Intent(android.content.Intent.ACTION_SEND);
          intent.setType("video/*");
          intent.putExtra(Intent.EXTRA_STREAM, videoURI);
          intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
          context.startActivity(Intent.createChooser(intent, "Share via"));
        }

        // Shown on this branch whether or not the chooser was opened.
        Toast.makeText(context, "Already Download", Toast.LENGTH_SHORT).show();
      }
    });
    // Row clicks report the position this row was bound at.
    holder.bind(position, onItemClickListener);
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    if (data != null) {
      return data.size();
    }

    return 0;
  }

  /**
   * Implemented by the owner to handle a row click given the row's adapter position.
   */
  public interface OnItemClickListener {
    void onItemClick(int position);
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    ImageView img_video_thumb;
    RelativeLayout lout_share1;
    RelativeLayout lout_download;
    TextView txt_title;
    TextView txt_download;

    ViewHolder(View itemView) {
      super(itemView);
      img_video_thumb = itemView.findViewById(R.id.img_video_thumb);
      lout_share1 = itemView.findViewById(R.id.lout_share1);
      lout_download = itemView.findViewById(R.id.lout_download);
      txt_title = itemView.findViewById(R.id.txt_title);
      txt_download = itemView.findViewById(R.id.txt_download);
    }

    /**
     * Called on every bind, replacing the listener set for the row's previous position.
     */
    void bind(final int position, final OnItemClickListener listener) {
      itemView.setOnClickListener(v -> listener.onItemClick(position));
    }


  }
}
