/*
 * Holds one channel page entry as Gson maps it to and from JSON, with a plain getter and setter
 * for each field and no logic between them. Every field is marked @Expose, which matters only when
 * the Gson instance is built to exclude unannotated fields; then all of these fields take part in
 * both directions. With Gson's default naming, the JSON keys are the field names exactly as
 * written, capital first letter included. A component list, several ids and counts, and text
 * fields for keys, links, titles and images sit side by side, and nothing here checks that they
 * agree.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ChannelPageListData {
    @Expose
    private String Key;
    @Expose
    private String DeepLink;
    /**
     * Status and StatusId are separate fields filled from separate keys. An int field whose key is
     * absent from the JSON stays 0, which cannot be told apart from an explicit 0.
     */
    @Expose
    private int Status;
    @Expose
    private boolean IsActive = false;
    @Expose
    private boolean IsWeb = false;
    /**
     * Stays null unless it is set or present in the JSON. The getter hands back this same list, so
     * a caller that changes it changes this object.
     */
    @Expose
    private List<Component> Coms;
    @Expose
    private String ExtraInfo;
    /**
     * Defaults to true, unlike IsActive and IsWeb, so getIsShareable returns true unless the JSON
     * or a caller sets false.
     */
    @Expose
    private boolean IsShareable = true;
    @Expose
    private int ContentPageId;
    @Expose
    private int ContentPageCollectionId;
    @Expose
    private String ContentPageNameInvariant;
    @Expose
    private String ContentPageKey;
    @Expose
    private int ContentPageTypeId;
    @Expose
    private String ContentPageName;
    @Expose
    private String CoverImage;
    @Expose
    private int Id;
    @Expose
    private String Type;
    @Expose
    private String Title;
    @Expose
    private String Description;
    @Expose
    private int ChannelId;
    @Expose
    private String Link;
    @Expose
    private int StatusId;
    @Expose
    private int LikeCount;

    /**
     * Gson uses this constructor when one exists, so the field initializers above take effect for
     * deserialized instances as well as for ones built in code.
     */
    public ChannelPageListData() {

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

    public String getContentPageName() {
        return ContentPageName;
    }

    public void setContentPageName(String contentPageName) {
        ContentPageName = contentPageName;
    }

    public String getCoverImage() {
        return CoverImage;
    }

    public void setCoverImage(String coverImage) {
        CoverImage = coverImage;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getChannelId() {
        return ChannelId;
    }

    public void setChannelId(int channelId) {
        ChannelId = channelId;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getDeepLink() {
        return DeepLink;
    }

    public void setDeepLink(String deepLink) {
        DeepLink = deepLink;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean isActive) {
        IsActive = isActive;
    }

    public boolean getIsWeb() {
        return IsWeb;
    }

    public void setIsWeb(boolean isWeb) {
        IsWeb = isWeb;
    }

    public List<Component> getComs() {
        return Coms;
    }

    public void setComs(List<Component> coms) {
        Coms = coms;
    }

    public String getExtraInfo() {
        return ExtraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        ExtraInfo = extraInfo;
    }

    public boolean getIsShareable() {
        return IsShareable;
    }

    public void setIsShareable(boolean isShareable) {
        this.IsShareable = isShareable;
    }

    public int getContentPageId() {
        return ContentPageId;
    }

    public void setContentPageId(int contentPageId) {
        this.ContentPageId = contentPageId;
    }

    public int getContentPageCollectionId() {
        return ContentPageCollectionId;
    }

    public void setContentPageCollectionId(int contentPageCollectionId) {
        this.ContentPageCollectionId = contentPageCollectionId;
    }

    public String getContentPageNameInvariant() {
        return ContentPageNameInvariant;
    }

    public void setContentPageNameInvariant(String contentPageNameInvariant) {
        this.ContentPageNameInvariant = contentPageNameInvariant;
    }

    public String getLink() {
        return this.Link;
    }

    /**
     * The parameter shares the field's name, so this.Link is required; a bare Link = Link would
     * assign the parameter to itself.
     */
    public void setLink(String Link) {
        this.Link = Link;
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
}
