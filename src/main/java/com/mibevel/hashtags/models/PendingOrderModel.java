/*
 * Mutable holder for one pending order: the media URL and code, the number of likes requested and
 * the number received so far, creation and completion times, and an order media PK.
 */
package com.mibevel.hashtags.models;

public class PendingOrderModel {
    private  String mediaUrl;
    /**
     * Both counts are plain ints that default to 0; the class keeps no relation between them, so
     * callers work out progress themselves.
     */
    private int likeRequested;
    private int likedCount;
    /**
     * Kept as raw strings with no parsing, so their format is whatever the caller stores.
     */
    private String createdAt;
    private String completedAt;
    private String mediaCode;

    @Override
    public String toString() {
        return "PendingOrderModel{" +
                "mediaUrl='" + mediaUrl + '\'' +
                ", likeRequested=" + likeRequested +
                ", likedCount=" + likedCount +
                ", createdAt='" + createdAt + '\'' +
                ", completedAt='" + completedAt + '\'' +
                ", mediaCode='" + mediaCode + '\'' +
                ", orderMediaPK='" + orderMediaPK + '\'' +
                '}';
    }

    public String getMediaCode() {
        return mediaCode;
    }

    public void setMediaCode(String mediaCode) {
        this.mediaCode = mediaCode;
    }

    public String getOrderMediaPK() {
        return orderMediaPK;
    }

    public void setOrderMediaPK(String orderMediaPK) {
        this.orderMediaPK = orderMediaPK;
    }

    /**
     * Declared below its accessors but an ordinary field like the others; toString prints it last.
     */
    private  String orderMediaPK;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCompletedAt() {
        return completedAt;
    }

    public void setCompletedAt(String completedAt) {
        this.completedAt = completedAt;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public int getLikeRequested() {
        return likeRequested;
    }

    public void setLikeRequested(int likeRequested) {
        this.likeRequested = likeRequested;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }
}
