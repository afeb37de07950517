/*
 * Holds one social notification both as an ObjectBox entity and as a Gson data object: sender
 * fields (the From ones), target fields (the Entity ones), a status, read and delete flags, and a
 * creation time. SocialNotificationCursor reads it through the getters and the package-private
 * fields when saving. It then writes the assigned id back into SocialMessageId.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;
import java.util.Date;

@Entity
public final class SocialNotification implements Serializable {

    /**
     * Fixed, so serialized copies stay compatible after edits that don't change the fields.
     */
    private static final long serialVersionUID = 7867772295622776148L;


    static int PostLiked = 1;
    static int PostComment = 2;
    static int Follow = 3;



    @Id(assignable = true)
    long SocialMessageId;

    @Expose
    int SocialMessageTypeId;
    /**
     * Defaults to an empty string, which the cursor saves as a value. Only an explicit null, for
     * example one passed through the full constructor, leaves the field out when saving. The other
     * String fields follow the same rule.
     */
    @Expose
    private String FromUserKey = "";
    @Expose
    private String FromDisplayName = "";
    @Expose
    private String FromProfileImage = "";

    @Expose
    private long EntityTypeId;
    @Expose
    private long EntityId;
    @Expose
    private String EntityImage = "";
    @Expose
    private String EntityText = "";

    @Expose
    private int StatusId;
    /**
     * Set to the construction time by default, and the full constructor replaces it. A null Date
     * is not written by the cursor.
     */
    @Expose
    Date LastCreated = new Date();

    /**
     * No setter exists, so it stays 0 for objects built in code and takes other values only
     * through reflection, such as Gson deserialization.
     */
    @Expose
    private int IsRead;
    @Expose(serialize=true,deserialize=true)
    private boolean IsDelete = false;

    public SocialNotification() {
    }

    /**
     * Leaves IsRead and IsDelete untouched, so they keep 0 and false. A null String argument
     * replaces the empty default, and the cursor then skips that field on save.
     */
    public SocialNotification(long socialMessageId
            ,int socialMessageTypeId
            ,String fromUserKey
            ,String fromDisplayName
            ,String fromProfileImage
            ,long entityTypeId
            ,long entityId
            ,String entityImage
            ,String entityText
            ,int statusId
            ,Date lastCreated) {
            SocialMessageId = socialMessageId;
            SocialMessageTypeId = socialMessageTypeId;
            FromUserKey = fromUserKey;
            FromDisplayName = fromDisplayName;
            FromProfileImage = fromProfileImage;
            EntityTypeId = entityTypeId;
            EntityId = entityId;
            EntityImage = entityImage;
            EntityText = entityText;
            StatusId = statusId;
            LastCreated = lastCreated;
    }


    public long getSocialMessageId() {
        return SocialMessageId;
    }

    public void setSocialMessageId(long messageId) {
        this.SocialMessageId = messageId;
    }


    public int getSocialMessageTypeId() {
        return SocialMessageTypeId;
    }

    public void setSocialMessageTypeId(int value) {
        this.SocialMessageTypeId = value;
    }

    public String getFromUserKey() {
        return FromUserKey;
    }

    public void setFromUserKey(String value) {
        this.FromUserKey = value;
    }

    public String getFromDisplayName() {
        return FromDisplayName;
    }

    public void setFromDisplayName(String value) {
        this.FromDisplayName = value;
    }

    public String getFromProfileImage() {
        return FromProfileImage;
    }

    public void setFromProfileImage(String value) {
        this.FromProfileImage = value;
    }


    public long getEntityTypeId() {
        return EntityTypeId;
    }

    public void setEntityTypeId(long value) {
        this.EntityTypeId = value;
    }

    public long getEntityId() {
        return EntityId;
    }

    public void setEntityId(long value) {
        this.EntityId = value;
    }

    public String getEntityImage() {
        return EntityImage;
    }

    public void setEntityImage(String value) {
        this.EntityImage = value;
    }

    public String getEntityText() {
        return EntityText;
    }

    public void setEntityText(String value) {
        this.EntityText = value;
    }

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int value) {
        this.StatusId = value;
    }

    public Date getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(Date value) {
        this.LastCreated = value;
    }

    public int getIsRead() {
        return IsRead;
    }

    public boolean getIsDelete() {
        return IsDelete;
    }

    public void  setIsDelete(boolean IsDelete) {
         this.IsDelete = IsDelete;
    }

}
