/*
 * Holds one layout component as Gson reads it from JSON: its id and type, a list of ComponentData
 * items, sizing and spacing values, title and link text, paging counters and flags. DataArray is
 * public and lacks @Expose, so a Gson set to handle only exposed fields leaves it null; it nests
 * child Component objects set through setDataArray. The getters and setters store and return
 * fields with no validation or list copying.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Component {

    @Expose
    private String ComId;
    @Expose
    private String ComType;
    /**
     * Items of this component, distinct from DataArray, which nests whole Component objects
     * instead of ComponentData.
     */
    @Expose
    private List<ComponentData> Data;
    public List<Component> DataArray;
    @Expose
    private float W;
    @Expose
    private float H;
    @Expose
    private String Title;
    @Expose
    private String MoreLink;
    @Expose
    private int ColCount;
    /**
     * Field initializers set the values a component keeps when its JSON omits a key: inactive, not
     * API, Bottom 10, Border 15, PageTotal 99, enabled and Padding -1. Gson keeps these values
     * because the class has a no-argument constructor.
     */
    @Expose
    private boolean IsActive = false;
    @Expose
    private String ExtraInfo;
    @Expose
    private boolean IsAPI  = false;
    @Expose
    private int Bottom = 10;
    @Expose
    private float Border = 15;
    @Expose
    private String Orientation;
    @Expose
    private int PageTotal = 99;
    @Expose
    private int PageCurrent;
    @Expose
    private String ComCMSPath;
    @Expose
    private boolean enable = true;
    @Expose
    private float Padding=-1;
    /**
     * Stored by reference, with no default, so it stays null when the JSON has no Links key.
     */
    @Expose
    private List<String> Links;


    /**
     * Returns -1 until a value is set or read from JSON.
     */
    public float getPadding() {
        return Padding;
    }

    public void setPadding(float padding) {
        Padding = padding;

    }

    public String getComId() {
        return ComId;
    }

    public void setComId(String comId) {
        ComId = comId;
    }

    public String getComType() {
        return ComType;
    }

    public void setComType(String comType) {
        ComType = comType;
    }

    public List<ComponentData> getData() {
        return Data;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter this component.
     */
    public List<Component>  getDataArray() {
        return DataArray;
    }

    public void setDataArray(List<Component>  dataArray) {
        DataArray = dataArray;
    }

    public void setData(List<ComponentData> data) {
        Data = data;
    }

    public float getW() {
        return W;
    }

    public void setW(float w) {
        W = w;
    }

    public float getH() {
        return H;
    }

    public void setH(float h) {
        H = h;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMoreLink() {
        return MoreLink;
    }

    public void setMoreLink(String moreLink) {
        MoreLink = moreLink;
    }

    public int getColCount() {
        return ColCount;
    }

    public void setColCount(int colCount) {
        ColCount = colCount;
    }


    public boolean getIsActive() {
        return IsActive;
    }

    /**
     * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws
     * NullPointerException. setIsAPI below behaves the same way.
     */
    public void setIsActive(Boolean isActive) {
        IsActive = isActive;
    }

    public void setIsAPI(Boolean isApi) {
        IsAPI = isApi;
    }

    public String getExtraInfo() {
        return ExtraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        ExtraInfo = extraInfo;
    }

    public boolean getIsAPI(){
        return IsAPI;
    }

    public int getBottom() {
        return Bottom;
    }

    public void setBottom(int bottom) {
        Bottom = bottom;
    }

    public String getOrientation() {
        return Orientation;
    }

    public void setOrientation(String orientation) {
        Orientation = orientation;
    }

    public float getBorder() {
        return Border;
    }

    public void setBorder(float border) {
        Border = border;
    }

    public int getPageTotal() {
        return PageTotal;
    }

    public void setPageTotal(int pageTotal) {
        PageTotal = pageTotal;
    }

    public int getPageCurrent() {
        return PageCurrent;
    }

    public void setPageCurrent(int pageCurrent) {
        PageCurrent = pageCurrent;
    }

    public String getComCMSPath() {
        return ComCMSPath;
    }

    public void setComCMSPath(String comCMSPath) {
        ComCMSPath = comCMSPath;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public List<String> getLinks() {
        return Links;
    }

    public void setLinks(List<String> links) {
        Links = links;
    }
}
