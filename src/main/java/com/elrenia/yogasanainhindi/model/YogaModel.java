package com.elrenia.yogasanainhindi.model;

/**
 * One yoga entry as the lists and the detail screen show it.
 */
public class YogaModel {

    private String YogaId;
    private String YogaName;
    private String Other;
    private String VideoId;
    private String ImageId;

    public String getYogaId() {
        return YogaId;
    }

    public void setYogaId(String yogaId) {
        YogaId = yogaId;
    }

    public String getYogaName() {
        return YogaName;
    }

    public void setYogaName(String yogaName) {
        YogaName = yogaName;
    }

    public String getOther() {
        return Other;
    }

    public void setOther(String other) {
        Other = other;
    }

    public String getVideoId() {
        return VideoId;
    }

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }

    public String getImageId() {
        return ImageId;
    }

    public void setImageId(String imageId) {
        ImageId = imageId;
    }
}
