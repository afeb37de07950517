/*
 * Carries one content page record, such as its key, type, cover image, availability window, link,
 * status and like count, filled from JSON through the @Expose fields, plus a local isLiked flag.
 * It implements Sharable, but every Sharable method here returns null. Code sharing a ChannelPage
 * therefore gets no message type, data type, share key or image URL from it. Serializable lets
 * whole instances be passed where Java serialization is used.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;
import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.manager.ImSocketManager;

import java.io.Serializable;

public class ChannelPage implements Sharable, Serializable {
    /**
     * Fixed so that serialized instances keep matching this class while its field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 7521542417622776149L;

    /**
     * Primitive int fields such as this one read 0 when the JSON lacks them, so 0 cannot be told
     * apart from a missing value.
     */
    @Expose
    private int ContentPageId;
    @Expose
    private String ContentPageKey;
    @Expose
    private int ContentPageTypeId;
    @Expose
    private int ContentPageCollectionId;
    @Expose
    private String ContentPageNameInvariant;

    @Expose
    private String CoverImage;

    /**
     * AvailableFrom, AvailableTo, LastCreated, LastModified and ElasticUpdateLast are kept as raw
     * strings; nothing here parses them into dates.
     */
    @Expose
    private String AvailableFrom;
    @Expose
    private String AvailableTo;
    @Expose
    private String Link;
    /**
     * StatusId, LikeCount and IsPermanent are plain ints, with no mapping to named values in this
     * class.
     */
    @Expose
    private int StatusId;
    @Expose
    private int LikeCount;
    @Expose
    private int IsPermanent;
    @Expose
    private String LastCreated;
    @Expose
    private String LastModified;
    @Expose
    private String ContentPageName;
    @Expose
    private String ElasticUpdateLast;

    private boolean isLiked = false;


    public ChannelPage() {
    }

    public int getContentPageId() {
        return ContentPageId;
    }

    public void setContentPageId(int contentPageId) {
        ContentPageId = contentPageId;
    }

    public String getContentPageKey() {
        return ContentPageKey;
    }

    public void setContentPageKey(String contentPageKey) {
        ContentPageKey = contentPageKey;
    }

    public int getContentPageTypeId() {
        return ContentPageTypeId;
    }

    public void setContentPageTypeId(int contentPageTypeId) {
        ContentPageTypeId = contentPageTypeId;
    }

    public int getContentPageCollectionId() {
        return ContentPageCollectionId;
    }

    public void setContentPageCollectionId(int contentPageCollectionId) {
        ContentPageCollectionId = contentPageCollectionId;
    }

    public String getContentPageNameInvariant() {
        return ContentPageNameInvariant;
    }

    public void setContentPageNameInvariant(String contentPageNameInvariant) {
        ContentPageNameInvariant = contentPageNameInvariant;
    }

    public String getCoverImage() {
        return CoverImage;
    }

    public void setCoverImage(String coverImage) {
        CoverImage = coverImage;
    }

    public String getAvailableFrom() {
        return AvailableFrom;
    }

    public void setAvailableFrom(String availableFrom) {
        AvailableFrom = availableFrom;
    }

    public String getAvailableTo() {
        return AvailableTo;
    }

    public void setAvailableTo(String availableTo) {
        AvailableTo = availableTo;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int statusId) {
        StatusId = statusId;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getIsPermanent() {
        return IsPermanent;
    }

    public void setIsPermanent(int isPermanent) {
        IsPermanent = isPermanent;
    }

    public String getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(String lastCreated) {
        LastCreated = lastCreated;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String lastModified) {
        LastModified = lastModified;
    }

    public String getContentPageName() {
        return ContentPageName;
    }

    public void setContentPageName(String contentPageName) {
        ContentPageName = contentPageName;
    }

    public String getElasticUpdateLast() {
        return ElasticUpdateLast;
    }

    public void setElasticUpdateLast(String elasticUpdateLast) {
        ElasticUpdateLast = elasticUpdateLast;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    /**
     * Returns null whatever isMyMsg is, so callers must handle a null message type.
     */
    @Override
    public MessageType getMsgType(boolean isMyMsg) {
        return null;
    }

    @Override
    public ImSocketManager.MsgDataType getMessageDataType() {
        return null;
    }

    /**
     * No share key or bitmap URL is provided; both methods return null.
     */
    @Override
    public String getShareKey() {
        return null;
    }

    @Override
    public String getShareBitmapUrl() {
        return null;
    }
}
