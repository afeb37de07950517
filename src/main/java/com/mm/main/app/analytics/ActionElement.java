/*
 * Enumerates the kinds of UI element an analytics action can refer to. Each constant stores a
 * display label that toString returns in place of the constant name, and UNKNOWN yields an empty
 * string.
 */
package com.mm.main.app.analytics;

public enum ActionElement {
    UNKNOWN(""),
    BRAND("Brand"),
    BUTTON("Button"),
    CHANNEL("Channel"),
    CHATCUSTOMER("Chat-Customer"),
    CHATFRIEND("Chat-Friend"),
    CHATINTERNAL("Chat-Internal"),
    COLOR("Color"),
    COMMENT("Comment"),
    CURATOR("Curator"),
    GETINVITATIONCODE("GetInvitationCode"),
    HEROBANNER("HeroBanner"),
    HEROIMAGE("HeroImage"),
    INVITATIONCODE("InvitationCode"),
    LINK("Link"),
    MERCHANT("Merchant"),
    MOBILELOGIN("MobileLogin"),
    PAGE("Page"),
    PRODUCT("Product"),
    REDIRECTION("Redirection"),
    SIZE("Size"),
    TABLE("Table"),
    TEXT("Text"),
    USER("User"),
    VIEW("View"),
    WECHATLOGIN("WeChatLogin"),
    CATEGORY("Category"),
    CONTENTPAGE("ContentPage"),
    COLLECTION("Collection"),
    COUPON_MERCHANT("Coupon-Merchant"),
    COUPON_MYMM("Coupon-MyMM"),
    CHECK_OUT("Checkout"),
    IMAGE("Image"),
    APP("App");

    private final String text;

    private ActionElement(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
