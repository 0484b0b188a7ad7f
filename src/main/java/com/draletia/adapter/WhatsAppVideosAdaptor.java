/*
 * Shows saved status videos as a RecyclerView list of thumbnails and lets each row be saved,
 * shared or previewed. Each row's holder wires its download and share buttons, plus a tap dialog
 * with share, save and preview entries, to copyFileOrDirectory, shareVia or a VideoViewActivity
 * launch, looking up the ModelStatus by the holder's current adapter position. Every share or save
 * then calls sharePerAds, which advances a counter kept in shared preferences, resets it to zero
 * once it passes count, and hands the latest value to notifyObservers. The adapter keeps the
 * caller's list and context for its whole life.
 */
package com.draletia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draletia.R;
import com.draletia.activity.VideoViewActivity;
import com.draletia.model.ModelStatus;
import com.draletia.utils.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class WhatsAppVideosAdaptor extends RecyclerView.Adapter<WhatsAppVideosAdaptor.MyViewHolder> {
    private final String TAG = "VIDEOAdaptor";
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up only after
     * the adapter's notify calls.
     */
    private ArrayList<ModelStatus> arrayList;
    private Context acontext;

    /**
     * Public so outside code can add observers; the constructor creates it empty and this class
     * only iterates it.
     */
    public List<Observer> observers;
    /**
     * Threshold for sharePerAds: once the stored counter is above this value, 0 is written instead
     * of the next number.
     */
    public int count = 6;
    /**
     * Last counter value computed by sharePerAds, kept as text.
     */
    String listenerValue = "";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView mCardView;
        public ImageView imageView;
        public LinearLayout btn_download, btn_share;
        public ImageButton img_btn_share,img_btn_download;

        public MyViewHolder(View view) {
            super(view);
            mCardView = view.findViewById(R.id.card_view_order_cancel);
            imageView = view.findViewById(R.id.imageView);

            btn_download = view.findViewById(R.id.btn_download);
            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the item matches the row's
                    // current place even if the list has shifted since binding.
                    ModelStatus modelStatus = arrayList.get(getAdapterPosition());
                    String destination = "";
                    // Only type 0 gets the fixed folder under shared storage as the copy target.
                    if (modelStatus.getType() == 0) {
                        destination = "/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsApp/";
                    }
                    copyFileOrDirectory(modelStatus.getFull_path(), destination);
                    // Runs after the copy whatever its outcome, because copy failures are caught
                    // and shown as a toast inside the copy methods.
                    sharePerAds();
                }
            });
            btn_share = view.findViewById(R.id.btn_share);
            btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModelStatus my_action_status = arrayList.get(getAdapterPosition());
                    // The MIME type is chosen by extension; a path ending in neither .jpg nor .mp4
                    // opens no share sheet but still advances the counter below.
                    if (my_action_status.getFull_path().endsWith(".jpg")) {
                        shareVia("image/jpg", my_action_status.getFull_path());
                    } else if (my_action_status.getFull_path().endsWith(".mp4")) {
                        shareVia("video/mp4", my_action_status.getFull_path());
                    }
                    sharePerAds();
                }
            });
            img_btn_share = view.findViewById(R.id.img_btn_share);
            img_btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModelStatus my_action_status = arrayList.get(getAdapterPosition());
                    if (my_action_status.getFull_path().endsWith(".jpg")) {
                        shareVia("image/jpg", my_action_status.getFull_path());
                    } else if (my_action_status.getFull_path().endsWith(".mp4")) {
                        shareVia("video/mp4", my_action_status.getFull_path());
                    }
                    sharePerAds();
                }
            });
            img_btn_download = view.findViewById(R.id.img_btn_download);
            img_btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModelStatus modelStatus = arrayList.get(getAdapterPosition());
                    String destination = "";
                    if (modelStatus.getType() == 0) {
                        destination = "/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsApp/";
                    }
                    copyFileOrDirectory(modelStatus.getFull_path(), destination);
                    sharePerAds();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on every tap, holding share, save and preview actions
                    // for this row; each action dismisses it after running.
                    final Dialog dialog = new Dialog(acontext);
                    dialog.setCancelable(true);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Has to come before setContentView, because Android rejects window features
                    // requested after content is set.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dailoge);
                    LinearLayout loutShare = dialog.findViewById(R.id.lout_share);
                    LinearLayout loutSave = dialog.findViewById(R.id.lout_save);
                    LinearLayout loutPreview = dialog.findViewById(R.id.lout_preview);
                    loutShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModelStatus my_action_status = arrayList.get(getAdapterPosition());
                            if (my_action_status.getFull_path().endsWith(".jpg")) {
                                shareVia("image/jpg", my_action_status.getFull_path());
                            } else if (my_action_status.getFull_path().endsWith(".mp4")) {
                                shareVia("video/mp4", my_action_status.getFull_path());
                            }
                            sharePerAds();
                            dialog.dismiss();
                        }
                    });
                    loutSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModelStatus modelStatus = arrayList.get(getAdapterPosition());
                            String destination = "";
                            if (modelStatus.getType() == 0) {
                                destination = "/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsApp/";
                            }
                            copyFileOrDirectory(modelStatus.getFull_path(), destination);
                            sharePerAds();
                            dialog.dismiss();
                        }
                    });
                    loutPreview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModelStatus modelStatus = arrayList.get(getAdapterPosition());
                            // Path and type go as string extras, with atype fixed to 1; unlike
                            // share and save, preview does not advance the counter.
                            Intent in = new Intent(acontext, VideoViewActivity.class);
                            in.putExtra("video", modelStatus.getFull_path());
                            in.putExtra("type", "" + modelStatus.getType());
                            in.putExtra("atype", "1");
                            acontext.startActivity(in);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    public WhatsAppVideosAdaptor(Context context, ArrayList<ModelStatus> arrayList) {
        this.arrayList = arrayList;
        this.acontext = context;
        observers = new ArrayList<>();
    }

    @Override

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_item_whatsapp_videos, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Glide loads the local file path straight into the thumbnail, so a video path shows a
        // frame from that video.
        Glide.with(acontext).load(arrayList.get(i).getFull_path()).into(myViewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Copies recursively. A directory is recreated under dstDir by its own name, and each child is
     * copied into it. For example, /a/b holding c, copied to /x, gives /x/b/c. A null listing,
     * like any other exception, is caught, printed and told in a toast.
     */
    public void copyFileOrDirectory(String srcDir, String dstDir) {
        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());
            if (src.isDirectory()) {

                String files[] = src.list();
                for (String file : files) {
                    // Directories are created only by copyFile's mkdirs when a file lands in them,
                    // so an empty source directory leaves nothing at the destination.
                    copyFileOrDirectory(new File(src, file).getPath(), dst.getPath());

                }
            } else {
                copyFile(src, dst);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(acontext, "something wrong..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates missing parent directories and the target file. FileOutputStream then truncates the
     * target, so an existing file is overwritten. Only mkdirs and createNewFile can throw out of
     * this method. Everything inside the try is caught, printed and told in a toast.
     */
    public void copyFile(File fileCopyFrom, File fileCopyTo) throws IOException {
        if (!fileCopyTo.getParentFile().exists()) {
            fileCopyTo.getParentFile().mkdirs();
        }
        if (!fileCopyTo.exists()) {
            fileCopyTo.createNewFile();
        }
        FileChannel fromChannel = null;
        FileChannel toChannel = null;
        try {
            try {
                // The channels are opened one at a time inside the try, so the finally closes
                // whichever was opened if the other fails.
                fromChannel = new FileInputStream(fileCopyFrom).getChannel();
                toChannel = new FileOutputStream(fileCopyTo).getChannel();
                // Copies the whole source in one call, writing from offset 0 of the target, which
                // FileOutputStream has already truncated.
                toChannel.transferFrom(fromChannel, 0, fromChannel.size());
                // The message says Video Saved for any copied file, images included.
                Toast.makeText(acontext, "Video Saved", Toast.LENGTH_SHORT).show();
            } finally {
                // The nested finally makes toChannel close even when closing fromChannel throws.
                try {
                    if (fromChannel != null) {
                        fromChannel.close();
                    }
                } finally {
                    if (toChannel != null) {
                        toChannel.close();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(acontext, "something wrong..", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareVia(String mType, String fileName) {
        File file = new File(fileName);
        // The authority is the package name, so FileProvider needs a provider declared with that
        // authority and a path entry covering this file, otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(acontext, acontext.getPackageName(), file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType(mType);
        // The app's store page for this package is sent as text alongside the file.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + acontext.getPackageName());
        // createChooser shows the app picker each time rather than going to a default handler.
        acontext.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    public void allSharedPreference(int count1) {
        // commit writes synchronously on the calling thread.
        acontext.getSharedPreferences("PREFRENCE", Context.MODE_PRIVATE).edit().putString("ALL", String.valueOf(count1)).commit();
    }

    public void sharePerAds() {
        // Stays 1 when the stored string is empty, so that case both stores and reports 1.
        int temp = 1;
        if (Config.getALLState(acontext).length() > 0) {
            // parseInt throws NumberFormatException on a non-numeric string, and nothing in this
            // method catches it.
            temp = Integer.parseInt(Config.getALLState(acontext));
            // Worked values: a stored 3 is not above 6, so 4 is written; 6 gives 7; 7 is above 6,
            // so 0 is written while 7 is reported; 0 gives 1.
            if ((temp) > count) {
                allSharedPreference(0);
            } else {
                temp = temp + 1;
                allSharedPreference(temp);
            }
        } else {
            allSharedPreference(1);
        }
        // Holds the value before the reset when the counter wraps, and the incremented value
        // otherwise.
        listenerValue = String.valueOf(temp);
        notifyObservers();
    }

    public void notifyObservers() {
        for (Observer observer : observers) {
            // The value is built for each observer but never delivered
            String value = "" + listenerValue;
        }
    }

}
