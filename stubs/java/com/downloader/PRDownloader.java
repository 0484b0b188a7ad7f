/*
 * Stand-in for the PRDownloader library (com.downloader), which no registry serves: the members
 * the adapters call, downloading for real on a background thread and reporting on the main thread.
 */
package com.downloader;

import android.content.Context;

public final class PRDownloader {
    private PRDownloader() {
    }

    /**
     * Empty here, whereas PRDownloader keeps the config and sets up its request queue.
     */
    public static void initialize(Context context, PRDownloaderConfig config) {
    }

    public static DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
