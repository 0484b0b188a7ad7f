/*
 * Stand-in for the PRDownloader library (com.downloader), which no registry serves: the members
 * the adapters call, downloading for real on a background thread and reporting on the main thread.
 */
package com.downloader;

public class PRDownloaderConfig {
    public static Builder newBuilder() {
        return new Builder();
    }

    /** The stand-in keeps no download database, so the setting has no effect. */
    public static class Builder {
        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig();
        }
    }
}
