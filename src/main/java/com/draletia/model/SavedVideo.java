/*
 * Mutable row object: every value, counts included, is a string set through setters by whatever
 * reads the table, and subclasses add their own path or URL fields.
 */
package com.draletia.model;

/**
 * What the liked and the downloads tables share: a video's id, counts and title.
 */
public class SavedVideo {
    /**
     * The row's own key, kept apart from videoID; it has a setter (setID, with that
     * capitalisation) but no getter.
     */
    private String id;
    private String videoID;
    /**
     * The three counts are strings, so any arithmetic on them needs parsing first.
     */
    private String videoView;
    private String videoDownload;
    private String videoLiked;
    private String videoTitle;

    public void setID(String id) {
        this.id = id;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getVideoView() {
        return videoView;
    }

    public void setVideoView(String videoView) {
        this.videoView = videoView;
    }

    public String getVideoDownload() {
        return videoDownload;
    }

    public void setVideoDownload(String videoDownload) {
        this.videoDownload = videoDownload;
    }

    public String getVideoLiked() {
        return videoLiked;
    }

    public void setVideoLiked(String videoLiked) {
        this.videoLiked = videoLiked;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }
}
