/*
 * Mutable holder for one order history entry: the media URL, media PK id, order id and who placed
 * it, all kept as strings and null until set.
 */
package com.mibevel.hashtags.models;

public class OrderHistoryModel {
    private  String  mediaUrl;
    private String mediaPKId;
    private String orderId;
    private String  placedBy;

    /**
     * Prints every field on one line; a field that was never set appears as the text null.
     */
    @Override
    public String toString() {
        return "OrderHistoryModel{" +
                "mediaUrl='" + mediaUrl + '\'' +
                ", mediaPKId='" + mediaPKId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", placedBy='" + placedBy + '\'' +
                '}';
    }

    public String getPlacedBy() {
        return placedBy;
    }

    public void setPlacedBy(String placedBy) {
        this.placedBy = placedBy;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMediaPKId() {
        return mediaPKId;
    }

    public void setMediaPKId(String mediaPKId) {
        this.mediaPKId = mediaPKId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
