/*
 * Flat, mutable record that Gson fills from each video in a list answer, with field names matching
 * the JSON keys exactly. Besides the video's own data it carries its category and language. Ids
 * and counts arrive as strings, and any key missing from the answer leaves its field null.
 */
package com.draletia.model;

/**
 * One video as the API lists it; every value is a string.
 */
public class VideoModelss {
    /**
     * Ids are strings, so comparing videos, categories or languages means string equality, not
     * numeric comparison.
     */
    private String category_Id;
    private String category_logo;
    private String category_name;
    private String language;
    private String language_Id;
    /**
     * video_download, video_like and video_view are counts held as text: displaying them needs no
     * parsing, but arithmetic does.
     */
    private String video_download;
    private String video_Id;
    private String video_like;
    /**
     * video_thumb is the address HomeAdpater hands to Glide for the cell image, and video_title is
     * the text under it.
     */
    private String video_thumb;
    private String video_title;
    private String video_url;
    private String video_view;

    public String getCategory_Id() {
        return category_Id;
    }

    public void setCategory_Id(String category_Id) {
        this.category_Id = category_Id;
    }

    public String getCategory_logo() {
        return category_logo;
    }

    public void setCategory_logo(String category_logo) {
        this.category_logo = category_logo;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage_Id() {
        return language_Id;
    }

    public void setLanguage_Id(String language_Id) {
        this.language_Id = language_Id;
    }

    public String getVideo_download() {
        return video_download;
    }

    public void setVideo_download(String video_download) {
        this.video_download = video_download;
    }

    public String getVideo_Id() {
        return video_Id;
    }

    public void setVideo_Id(String video_Id) {
        this.video_Id = video_Id;
    }

    public String getVideo_like() {
        return video_like;
    }

    public void setVideo_like(String video_like) {
        this.video_like = video_like;
    }

    public String getVideo_thumb() {
        return video_thumb;
    }

    public void setVideo_thumb(String video_thumb) {
        this.video_thumb = video_thumb;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_view() {
        return video_view;
    }

    public void setVideo_view(String video_view) {
        this.video_view = video_view;
    }
}
