/*
 * Immutable video record whose six strings the constructor fixes; PlayerActivity builds one from
 * its extras, with image and thumbnail equal.
 */
package com.draletia.model;

/**
 * One video as VideoApi lists it, and the item PlayerActivity plays.
 */
public class VideoModel {
    private String id;
    private String title;
    private String video;
    private String image;
    private String thumbnail;
    /**
     * The file type without a dot, as in the "mp4" that PlayerActivity passes.
     */
    private String extension;

    public VideoModel(String id, String title, String video, String image, String thumbnail, String extension) {
        this.id = id;
        this.title = title;
        this.video = video;
        this.image = image;
        this.thumbnail = thumbnail;
        this.extension = extension;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public String getImage() {
        return image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getExtension() {
        return extension;
    }
}
