/*
 * Data holder pairing a placement type with its banner items; the list starts empty rather than
 * null, so callers can add to it before setBannerItems replaces it.
 */
package com.mm.main.app.schema;

import com.mm.main.app.manager.BannerCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The banners of one placement, shown together as one pager row.
 */
public class AdvBanner {

    private BannerCache.BannerPlacement bannerType;
    private List<BannerItem> bannerItems = new ArrayList<>();

    public void setBannerType(BannerCache.BannerPlacement bannerType) {
        this.bannerType = bannerType;
    }

    public List<BannerItem> getBannerItems() {
        return bannerItems;
    }

    public void setBannerItems(List<BannerItem> bannerItems) {
        this.bannerItems = bannerItems;
    }
}
