/*
 * Adds the video and image URLs to the shared SavedVideo fields; both stay null until set.
 */
package com.draletia.model;

/**
 * A row of the liked table.
 */
public class LikedVideo extends SavedVideo {
    private String videoURL;
    private String imageURL;

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
