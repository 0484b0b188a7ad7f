/*
 * Adds the paths of the downloaded video and its image to the shared SavedVideo fields; both stay
 * null until set.
 */
package com.draletia.model;

/**
 * A row of the downloads table.
 */
public class DownloadedVideo extends SavedVideo {
    private String videoPath;
    private String imagePath;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
