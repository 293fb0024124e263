/*
 * Plain mutable holder of one asana row. DBHelperYoga fills it from the id, name, other, video_id
 * and image columns, and DbHelperYogaFavorites writes all of these but the video id back out.
 * Every field stays null until it is set.
 */
package com.elrenia.yogasanainhindi.model;

/**
 * One yoga entry as the lists and the detail screen show it.
 */
public class YogaModel {

    private String yogaId;
    private String yogaName;
    private String other;
    private String videoId;
    /**
     * Name of a drawable resource, which the detail screen resolves by name with getIdentifier.
     */
    private String imageId;

    public String getYogaId() {
        return yogaId;
    }

    public void setYogaId(String yogaId) {
        this.yogaId = yogaId;
    }

    public String getYogaName() {
        return yogaName;
    }

    public void setYogaName(String yogaName) {
        this.yogaName = yogaName;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
