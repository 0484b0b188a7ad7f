/*
 * Static state shared across screens: a mutable video list, a folder path fixed when the class
 * loads, and a reader for one preference value.
 */
package com.draletia.utils;

import android.content.Context;
import android.os.Environment;

import com.draletia.model.VideoModelss;

import java.util.ArrayList;

public class Config {
    /** The videos PlayerActivity1 pages through; the feed that opens it stores its list here. */
    public static ArrayList<VideoModelss> HomeVideoList = new ArrayList<>();

    /** Where the players save a video before sharing it. */
    public static String video_folder_path = Environment.getExternalStorageDirectory() + "/DraletiaVideos";

    /** The share counter that WhatsAppVideosAdaptor keeps; "" before the first share. */
    public static String getALLState(Context context) {
        // Reads key "ALL" from the private "PREFRENCE" file; the writer must use the same names.
        return context.getSharedPreferences("PREFRENCE", Context.MODE_PRIVATE).getString("ALL", "");
    }
}
