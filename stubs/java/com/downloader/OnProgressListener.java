/*
 * Stand-in for the PRDownloader library (com.downloader), which no registry serves: the members
 * the adapters call, downloading for real on a background thread and reporting on the main thread.
 */
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
