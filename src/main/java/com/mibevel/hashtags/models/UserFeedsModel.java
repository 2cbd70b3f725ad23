/*
 * Mutable holder for one feed media item: a numeric media PK, a media type code, a like count, the
 * media code, a regular image URL and a higher-quality URL.
 */
package com.mibevel.hashtags.models;

public class UserFeedsModel {
    /**
     * Held as a long, whereas OrderHistoryModel and PendingOrderModel keep their media PK ids as
     * strings.
     */
    private long mediaPk;
    /**
     * Numeric type code stored as given; no values are defined or checked here.
     */
    private int media_type;
    private int like_count;
    private String imageUrl;
    private String mediaCode;
    /**
     * Stored separately from imageUrl; either stays null when it is not set.
     */
    private String highQualityURL;

    @Override
    public String toString() {
        return "UserFeedsModel{" +
                "mediaPk=" + mediaPk +
                ", media_type=" + media_type +
                ", like_count=" + like_count +
                ", imageUrl='" + imageUrl + '\'' +
                ", mediaCode='" + mediaCode + '\'' +
                ", highQualityURL='" + highQualityURL + '\'' +
                '}';
    }

    public String getMediaCode() {
        return mediaCode;
    }

    public void setMediaCode(String mediaCode) {
        this.mediaCode = mediaCode;
    }

    public String getHighQualityURL() {
        return highQualityURL;
    }

    public void setHighQualityURL(String highQualityURL) {
        this.highQualityURL = highQualityURL;
    }

    public long getMediaPk() {
        return mediaPk;
    }

    public void setMediaPk(long mediaPk) {
        this.mediaPk = mediaPk;
    }

    public int getMedia_type() {
        return media_type;
    }

    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
