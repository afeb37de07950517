/*
 * A serializable banner record holding an id, name, key, link, image, impression key, a list of
 * Sku, a type id, a collection id and a priority, read and written through plain getters and
 * setters.
 */
package com.mm.main.app.schema;

import java.io.Serializable;
import java.util.List;

public class BannerItem implements Serializable {
    /**
     * A boxed Integer that defaults to 0, while BannerTypeId, BannerCollectionId and Priority are
     * primitive ints that also default to 0 but can never be null.
     */
    private Integer BannerId = 0;
    private String BannerName;
    private String BannerKey;
    private String Link;
    private String BannerImage;
    /**
     * Named in lower camel case, unlike the other fields, so any mapping that relies on field
     * names sees it under a different key style.
     */
    private String impressionKey;
    /**
     * Null until a setter or a deserializer fills it.
     */
    private List<Sku> SkuList;
    private int BannerTypeId;
    private int BannerCollectionId;
    private int Priority;

    public Integer getBannerId() {
        return BannerId;
    }

    public void setBannerId(Integer bannerId) {
        BannerId = bannerId;
    }

    public String getBannerName() {
        return BannerName;
    }

    public void setBannerName(String bannerName) {
        BannerName = bannerName;
    }

    public String getBannerKey() {
        return BannerKey;
    }

    public void setBannerKey(String bannerKey) {
        BannerKey = bannerKey;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getBannerImage() {
        return BannerImage;
    }

    public void setBannerImage(String bannerImage) {
        BannerImage = bannerImage;
    }

    public String getImpressionKey() {
        return impressionKey;
    }

    public void setImpressionKey(String impressionKey) {
        this.impressionKey = impressionKey;
    }

    /**
     * Returns the stored reference, which may be null; changes to the list affect this banner.
     */
    public List<Sku> getSkuList() {
        return SkuList;
    }

    public void setSkuList(List<Sku> skuList) {
        SkuList = skuList;
    }

    public int getBannerTypeId() {
        return BannerTypeId;
    }

    public void setBannerTypeId(int bannerTypeId) {
        BannerTypeId = bannerTypeId;
    }

    public int getBannerCollectionId() {
        return BannerCollectionId;
    }

    public void setBannerCollectionId(int bannerCollectionId) {
        BannerCollectionId = bannerCollectionId;
    }

    public int getPriority() {
        return Priority;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }
}
