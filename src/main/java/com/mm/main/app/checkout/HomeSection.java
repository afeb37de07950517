/*
 * Models one section of the home screen: a section kind plus its payload, which is one or more
 * banner items, a SKU with a span, or a merchant. Constructors fill only the fields their kind
 * uses; the others stay null or zero, so callers choose the getter from getType.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.manager.BannerCache;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Sku;

import java.util.Collections;
import java.util.List;

public class HomeSection {

    public enum HomeSectionType {
        TOP_BANNER(12),
        SHORT_CUT_BANNER(3),
        TITLE_BANNER(12),
        PRODUCT_BANNER_TITLE(12),
        PRODUCT_BANNER(12),
        PRODUCT_BANNER_CONTENT(4),
        FEATURE_MERCHANT_TITLE(12),
        FEATURE_MERCHANT(6),
        FEATURE_MERCHANT_SHOW_ALL(12);

        /**
         * Fixed per constant and separate from the instance span field; for example four
         * SHORT_CUT_BANNER spans of 3 add up to one TOP_BANNER span of 12.
         */
        public int spanSize;

        private HomeSectionType(int span) {
            this.spanSize = span;
        }
    }

    private HomeSectionType type;
    private BannerCache.BannerPlacement group;
    private List<BannerItem> banners;
    private Sku sku;
    private Merchant merchant;
    private int position = 0;
    private int span = 0;


    public HomeSection(HomeSectionType type) {
        this.type = type;
    }

    /**
     * Leaves banners, SKU and merchant null; only the kind and placement are kept.
     */
    public HomeSection(HomeSectionType type, BannerCache.BannerPlacement group) {
        this.type = type;
        this.group = group;
    }

    public HomeSection(HomeSectionType type, BannerCache.BannerPlacement group, BannerItem banner) {
        this(type, group, banner, 0);
    }

    public HomeSection(HomeSectionType type, BannerCache.BannerPlacement group, BannerItem item, int position){
        this.group = group;
        this.type = type;
        // Immutable one-item list, so getBanners on this section cannot be added to.
        this.banners  = Collections.singletonList(item);
        this.position = position;
    }
    /**
     * Only constructor that sets span; position and span are stored as given, with no range check.
     */
    public HomeSection(HomeSectionType type, BannerCache.BannerPlacement group, Sku sku, int position, int span){
        this.type = type;
        this.group = group;
        this.sku = sku;
        this.position = position;
        this.span = span;
    }

    public HomeSection(HomeSectionType type, BannerCache.BannerPlacement group, List<BannerItem> banners) {
        this.type = type;
        this.group = group;
        // Stored by reference, not copied.
        this.banners = banners;
    }

    public HomeSection(HomeSectionType type, Merchant merchant) {
        this.type = type;
        this.merchant = merchant;
    }

    public HomeSectionType getType() {
        return type;
    }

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
}
