/*
 * Describes one section of a banner screen: its kind plus the payload that kind uses, which is one
 * or more banner items, a SKU or a merchant. Each constructor sets only its own fields and leaves
 * the rest null or zero, so readers pick the getter that matches getType.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.manager.BannerCache;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Sku;

import java.util.Collections;
import java.util.List;

public class BannerSection {

    private BannerSectionType type;
    private BannerCache.BannerPlacement group;
    private List<BannerItem> banners;
    private Sku sku;
    private Merchant merchant;
    private int position = 0;
    /**
     * Set only by the SKU constructor; any other section reports 0 here, whatever its type's
     * spanSize is.
     */
    private int span = 0;


    public BannerSection(BannerSectionType type) {
        this.type = type;
    }

    public BannerSection(BannerSectionType type, BannerCache.BannerPlacement group, BannerItem banner) {
        this(type, group, banner, 0);
    }

    public BannerSection(BannerSectionType type, BannerCache.BannerPlacement group, BannerItem item, int position){
        this.group = group;
        this.type = type;
        // Wrapped in Collections.singletonList, so the list from getBanners holds exactly one item
        // and rejects add or remove.
        this.banners  = Collections.singletonList(item);
        this.position = position;
    }
    //for product item
    public BannerSection(BannerSectionType type, BannerCache.BannerPlacement group, Sku sku, int position, int span){
        this.type = type;
        this.group = group;
        this.sku = sku;
        this.position = position;
        this.span = span;
    }

    public BannerSection(BannerSectionType type, BannerCache.BannerPlacement group, List<BannerItem> banners) {
        this.type = type;
        this.group = group;
        // Keeps the caller's list itself, not a copy, so later changes to it show through
        // getBanners.
        this.banners = banners;
    }

    public BannerSection(BannerSectionType type, Merchant merchant) {
        this.type = type;
        this.merchant = merchant;
    }

    public BannerSectionType getType() {
        return type;
    }

    /**
     * Null for sections built from a SKU, a merchant or a kind alone.
     */
    public List<BannerItem> getBanners() {
        return banners;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public Sku getSku() {
        return sku;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSpan() {
        return span;
    }

    public enum BannerSectionType {
        TOP_BANNER(12),
        SHORT_CUT_BANNER(4),
        TITE_BANNER(6),
        PRODUCT_BANNER_TITLE(12),
        PRODUCT_BANNER(12),
        PRODUCT_BANNER_CONTENT(6),
        FEATURE_MERCHANT_TITLE(12),
        FEATURE_MERCHANT(6),
        FEATURE_MERCHANT_SHOW_ALL(12);
        /**
         * Fixed per constant; FEATURE_MERCHANT's 6 is half of TOP_BANNER's 12.
         */
        public int spanSize;

        private BannerSectionType(int span) {
            this.spanSize = span;
        }
    }
}
