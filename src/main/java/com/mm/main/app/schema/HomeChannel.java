/*
 * Holds one home channel entry mapped by Gson: id, page id, status, title, link, icon URL and a
 * web flag. Each field names its JSON key explicitly, so renaming a Java field leaves the key
 * unchanged. The fields are public as well as having accessors.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.SerializedName;

public class HomeChannel {
    /**
     * Starts as "", while every other field starts null. Gson uses the no-argument constructor, so
     * the "" survives when the JSON lacks this key.
     */
    @SerializedName(value = "ChnlId")
    public String ChnlId = "";

    @SerializedName(value = "PageId")
    public String PageId;

    @SerializedName(value = "Status")
    public String Status;

    @SerializedName(value = "Title")
    public String Title;

    @SerializedName(value = "Link")
    public String Link;

    @SerializedName(value = "IconUrl")
    public String IconUrl;

    /**
     * Boxed, so besides true and false it can be null when unset or absent from the JSON.
     */
    @SerializedName(value = "IsWeb")
    public Boolean IsWeb;

    /**
     * Overwrites ChnlId's default too, with null if null is passed.
     */
    public HomeChannel(String chnlId, String PageId, String status, String title, String Link, String IconUrl, Boolean IsWeb) {
        this.ChnlId = chnlId;
        this.PageId = PageId;
        this.Status = status;
        this.Title = title;
        this.Link = Link;
        this.IconUrl = IconUrl;
        this.IsWeb = IsWeb;
    }

    public HomeChannel() {
    }

    public String getChnlId() {
        return ChnlId;
    }

    public void setChnlId(String chnlId) {
        ChnlId = chnlId;
    }

    public String getPageId() {
        return PageId;
    }

    public void setPageId(String pageId) {
        PageId = pageId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    /**
     * Returns the boxed value; unboxing it into a boolean throws NullPointerException when it is
     * null.
     */
    public Boolean getWeb() {
        return IsWeb;
    }

    public void setWeb(Boolean web) {
        IsWeb = web;
    }
}
