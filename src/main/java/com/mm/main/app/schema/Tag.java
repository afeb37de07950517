/*
 * Models a hashtag that ObjectBox persists and that can be shared as an IM message. TagCursor
 * reads its fields through the getters when the tag is stored, and the Sharable overrides turn it
 * into a plain text message whose share key is the tag text.
 */
package com.mm.main.app.schema;

import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.manager.ImSocketManager;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;
import java.util.Date;

@Entity
public final class Tag implements Sharable, Serializable {
    /**
     * Fixes the serialization version, so serialized Tags keep matching this class.
     */
    private static final long serialVersionUID = 8769472295622776148L;

    /**
     * No-argument constructor, which ObjectBox needs to build Tag objects when reading them.
     */
    public Tag() {

    }

    public Tag(String tag) {
        this.Tag = tag;
    }

    /**
     * Package-private and 0 for a new Tag; TagCursor.put writes the store-assigned key back into
     * it.
     */
    @Id
    long id;
    private long FeaturedTagId;

    public long getFeaturedTagId() {
        return FeaturedTagId;
    }

    public void setFeaturedTagId(long featuredTagId) {
        FeaturedTagId = featuredTagId;
    }

    private String FeaturedTagTypeCode;

    public String getFeaturedTagTypeCode() {
        return FeaturedTagTypeCode;
    }

    public void setFeaturedTagTypeCode(String featuredTagTypeCode) {
        FeaturedTagTypeCode = featuredTagTypeCode;
    }

    private String Tag;

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    private String TagImage;

    public String getTagImage() {
        return TagImage;
    }

    public void setTagImage(String tagImage) {
        TagImage = tagImage;
    }

    private String BadgeCode;

    public String getBadgeCode() {
        return BadgeCode;
    }

    public void setBadgeCode(String badgeCode) {
        BadgeCode = badgeCode;
    }

    private long Priority;

    public long getPriority() {
        return Priority;
    }

    public void setPriority(long priority) {
        Priority = priority;
    }

    private Date LastCreated;

    public Date getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(Date lastCreated) {
        LastCreated = lastCreated;
    }

    private Date LastCreatedByUser;

    public Date getLastCreatedByUser() {
        return LastCreatedByUser;
    }

    public void setLastCreatedByUser(Date lastCreatedByUser) {
        LastCreatedByUser = lastCreatedByUser;
    }

    /**
     * isHistory and isFeatured are package-private, but TagCursor still reads them through
     * getIsHistory and getIsFeatured; the setters are named setHistory and setFeatured.
     */
    boolean isHistory;

    public boolean getIsHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    boolean isFeatured;

    public boolean getIsFeatured() {
        return isFeatured;
    }

    public void setFeatured(boolean featured) {
        isFeatured = featured;
    }

    private String impressionKey;

    public String getImpressionKey() {
        return impressionKey;
    }

    public void setImpressionKey(String impressionKey) {
        this.impressionKey = impressionKey;
    }

    /**
     * Direction alone picks the type: true gives OUTGOING_TEXT, false INCOMING_TEXT.
     */
    @Override
    public MessageType getMsgType(boolean isOutGoing) {
        return isOutGoing ? MessageType.OUTGOING_TEXT : MessageType.INCOMING_TEXT;
    }

    /**
     * The tag text itself is the share key; it is null if no tag was set, for example after the
     * no-argument constructor.
     */
    @Override
    public String getShareKey() {
        return getTag();
    }

    /**
     * A tag carries no image, so null.
     */
    @Override
    public String getShareBitmapUrl() {
        return null;
    }

    @Override
    public ImSocketManager.MsgDataType getMessageDataType() {
        return ImSocketManager.MsgDataType.Text;
    }

    /**
     * Prefixes a hash sign: Tag "sale" gives "#sale", and a null Tag gives "#null", because
     * String.format prints null as text.
     */
    public String getFullTag() {
        return String.format("#%s", Tag);
    }
}
