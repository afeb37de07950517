/*
 * One row of the settings menu: a row layout kind, and either a settings category or an about
 * link, plus an optional title and position. Each constructor fills a different subset, so fields
 * it skips stay null, and position stays 0.
 */
package com.mm.main.app.checkout;

public class SettingsMenuItem {

    private int position;
    private MenuItemType itemType;
    private SettingsCategory category;
    String title;
    private AboutLink link;

    public enum AboutLink {
        ABOUT_MYMM("LB_CA_ABOUT_MYMM", "/mmTnC.html#aboutMM"),
        RMA_POLICY("LB_CA_MYMM_RMA_POLICY", "/mmTnC.html#returnPolicy"),
        COPYRIGHT("LB_CA_COPYRIGHT_INFO", "/mmTnC.html#copyright"),
        LICENSE("LB_CA_SW_LICENSE_AGREEMENT", "/mmTnC.html#userAgreement"),
        LEGAL_NOTICE("LB_CA_LEGAL_NOTICES", "/mmTnC.html#legalStatement"),
        IPR("LB_CA_IPR", "/mmTnC.html#IPStatement"),
        PRIVACY_POLICY("LB_CA_PRIVACY_POLICY", "/mmTnC.html#PrivacyStatement");

        /**
         * Public fields: title holds a title string and url a relative page path with an anchor
         * fragment; all constants share one page and differ only in the anchor.
         */
        public String title, url;

        AboutLink(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    public enum MenuItemType {
        TYPE_ICON_TEXT,
        TYPE_TEXT,
        TYPE_DIVIDER,
        TYPE_VIEW
    }

    public enum SettingsCategory {
        PERSONAL_INFO,
        CURATOR_INFO,
        ACCOUNT_MANAGEMENT,
        SHIPPING_ADDRESS,
        PAYMENT_METHOD,
        ABOUT_US,
        CONTACT_US,
        APP_RATING,
        GENERAL,
        DEFAULT_ZONE,
        CLEAR_CACHE,
        MY_REVIEW,
        LOG_OUT
    }

    public SettingsMenuItem(int position, String title, MenuItemType itemType, SettingsCategory category) {
        this.position = position;
        this.title = title;
        this.itemType = itemType;
        this.category = category;
    }

    public SettingsMenuItem(String title, MenuItemType itemType, SettingsCategory category) {
        this.title = title;
        this.itemType = itemType;
        this.category = category;
    }

    /**
     * No title: getTitle returns null.
     */
    public SettingsMenuItem(MenuItemType itemType, SettingsCategory category) {
        this.itemType = itemType;
        this.category = category;
    }

    /**
     * Link row: category stays null, so branch on getLink, not getCategory, for these rows.
     */
    public SettingsMenuItem(String title, MenuItemType itemType, AboutLink link) {
        this.title = title;
        this.itemType = itemType;
        this.link = link;
    }

    /**
     * Sets only title and type; category and link both stay null.
     */
    public SettingsMenuItem(String title, MenuItemType itemType) {
        this.title = title;
        this.itemType = itemType;
    }

    /**
     * Boxes the int, so it is never null; constructors without a position give 0.
     */
    public Integer getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public MenuItemType getItemType() {
        return itemType;
    }

    public SettingsCategory getCategory() {
        return category;
    }

    public AboutLink getLink() {
        return link;
    }
}
