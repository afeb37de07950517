/*
 * Models a content page that is stored locally through ObjectBox, mapped from JSON by Gson and
 * shareable as a message through Sharable. A local long id is the ObjectBox key, separate from the
 * exposed ContentPageId and ContentPageKey. The ViewType enum is persisted as an Integer through
 * ViewTypeConverter, and stored numbers with no matching constant read back as STATIC. The
 * Sharable methods derive the message type, share key, data type and a resized cover image URL
 * from the page's own fields.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;
import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.utils.ImageUrlUtil;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.converter.PropertyConverter;

import java.io.Serializable;
import java.util.Date;

@Entity
public final class ContentPage implements Sharable, Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape,
     * which would change whenever members change.
     */
    private static final long serialVersionUID = 7526472295622780000L;

    @Id
    long id;

    @Expose
    private String ContentPageKey;

    @Expose
    private String ContentPageName;

    @Expose
    private String CoverImage;

    @Expose
    private int ContentPageId;

    /**
     * Each constant carries an explicit int id, and that id is what gets stored. Reordering the
     * constants leaves stored values intact, but changing an id does not.
     */
    public enum ContentPageViewType {
        HEADER(0),
        EXPAND(1),
        STATIC(2),
        HOLDER(3);

        final int id;
        ContentPageViewType(int id) { this.id = id; }
    }

    /**
     * Converts between ContentPageViewType and the Integer kept in the database; null maps to null
     * in both directions.
     */
    public static class ViewTypeConverter implements PropertyConverter<ContentPageViewType, Integer> {
        @Override
        public ContentPageViewType convertToEntityProperty(Integer databaseValue) {
            if (databaseValue == null){
                return null;
            }

            ContentPageViewType[] allTypes = ContentPageViewType.values();

            // Linear search over the four constants by id; for example, a stored 3 returns HOLDER.
            for (ContentPageViewType vt: allTypes) {
                if (vt.id == databaseValue) {
                    return vt;
                }
            }
            // A number with no matching constant, such as 7, reads back as STATIC instead of
            // failing or returning null.
            return ContentPageViewType.STATIC;
        }

        @Override
        public Integer convertToDatabaseValue(ContentPageViewType entityProperty) {
            if (entityProperty==null)
                return null;
            return entityProperty.id;
        }
    }

    @Expose
    @Convert(converter = ViewTypeConverter.class, dbType = Integer.class)
    private ContentPageViewType ViewType;

    @Expose
    private int ViewHeight;

    @Expose
    private String ContentPageCollectionId;

    @Expose
    private Date LastCreated;

    @Expose
    private Date LastModified;

    @Expose
    private String ContentPageTypeId;

    /**
     * Boxed Integer so a page without a like count stays null, and the cursor then skips storing
     * it.
     */
    @Expose
    private Integer LikeCount;

    @Expose
    private String ContentPageCollectionName;

    @Expose
    private String Link;

    /**
     * Chooses OUTGOING_PAGE when isOutgoing is true and INCOMING_PAGE otherwise; the page's fields
     * play no part in the choice.
     */
    @Override
    public MessageType getMsgType(boolean isOutgoing) {
        if (isOutgoing) {
            return MessageType.OUTGOING_PAGE;
        } else {
            return MessageType.INCOMING_PAGE;
        }
    }

    @Override
    public String getShareKey() {
        return getContentPageKey();
    }

    @Override
    public ImSocketManager.MsgDataType getMessageDataType() {
        return ImSocketManager.MsgDataType.Page;
    }

    @Override
    public String getShareBitmapUrl() {
        // Builds the share image URL from CoverImage at the Large size with the ContentPage image
        // type.
        return ImageUrlUtil.buildResizedImageUrl(getCoverImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.ContentPage);
    }

    public String getContentPageKey() {
        return ContentPageKey;
    }

    public void setContentPageKey(String contentPageKey) {
        this.ContentPageKey = contentPageKey;
    }

    public String getContentPageName() {
        return ContentPageName;
    }

    public void setContentPageName(String contentPageName) {
        this.ContentPageName = contentPageName;
    }

    public String getCoverImage() {
        return CoverImage;
    }

    public void setCoverImage(String coverImage) {
        this.CoverImage = coverImage;
    }

    public ContentPageViewType getViewType() {return ViewType; }

    public void setViewType(ContentPageViewType type) { ViewType = type; }

    public int getViewHeight() { return ViewHeight; }

    public void setViewHeight(int height) { ViewHeight = height; }

    public String getContentPageCollectionId() {
        return ContentPageCollectionId;
    }

    public void setContentPageCollectionId(String contentPageCollectionId) {
        this.ContentPageCollectionId = contentPageCollectionId;
    }

    public Date getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(Date lastCreated) {
        this.LastCreated = lastCreated;
    }

    public Date getLastModified() {
        return LastModified;
    }

    public void setLastModified(Date lastModified) {
        this.LastModified = lastModified;
    }

    public String getContentPageTypeId() {
        return ContentPageTypeId;
    }

    public void setContentPageTypeId(String contentPageTypeId) {
        this.ContentPageTypeId = contentPageTypeId;
    }

    public Integer getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(Integer LikeCount) {
        this.LikeCount = LikeCount;
    }
    public String getContentPageCollectionName() {
        return ContentPageCollectionName;
    }

    public void setContentPageCollectionName(String contentPageCollectionName) {
        this.ContentPageCollectionName = contentPageCollectionName;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        this.Link = link;
    }
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getContentPageId() {
        return ContentPageId;
    }

    public void setContentPageId(int ContentPageId) {
        this.ContentPageId = ContentPageId;
    }
}
