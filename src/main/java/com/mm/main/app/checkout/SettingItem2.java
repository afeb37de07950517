/*
 * One row of the user settings list: a row layout kind, an optional field kind such as name,
 * nickname or gender, a title, a text and the user it shows.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.User;

public class SettingItem2 {

    public enum SettingItemKind {
        SETTING_ITEM_NAME,
        SETTING_ITEM_NICKNAME,
        SETTING_ITEM_GENDER,
        SETTING_ITEM_QRCODE,
        SETTING_ITEM_COUNTRY,
        SETTING_ITEM_ACCT_LOCATION,
        SETTING_ITEM_DOB,
        SETTING_ITEM_CARD,
    }

    public enum SettingItemType {
        TYPE_USER_INFO,
        TYPE_TEXT_ARROW,
        TYPE_TEXT_WITH_IMAGE,
        TYPE_DIVIDER
    }

    /**
     * Package-private, so classes in this package can set them directly without setters.
     */
    SettingItemType type;
    User user;
    String title;
    String text;
    SettingItemKind kind;

    public String getTitle() {
        return title;
    }

    public String getText() {
        // A null text reads as an empty string, matching the blanking of null words below.
        if (text == null) {
            return "";
        } else {
            // Removes every standalone "null" word, leaving words that contain it intact. "null, HK"
            // becomes ", HK" and "nullify" stays "nullify".
            return text.replaceAll("\\bnull\\b", "");
        }
    }

    /**
     * Text row with no user or kind; user and kind stay null.
     */
    public SettingItem2(String title, String text, SettingItemType type) {
        this.title = title;
        this.text = text;
        this.type = type;
    }

    /**
     * User row; text stays null, so getText returns an empty string.
     */
    public SettingItem2(String title, User user, SettingItemType type) {
        this.title = title;
        this.user = user;
        this.type = type;
    }

    /**
     * Only constructor that sets kind; the others leave getKind null.
     */
    public SettingItem2(User user, String title, String text, SettingItemType type, SettingItemKind kind) {
        this.user = user;
        this.type = type;
        this.text = text;
        this.title = title;
        this.kind = kind;

    }

    public void setText(String text) {
        this.text = text;
    }

    public SettingItemType getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public SettingItemKind getKind() {
        return kind;
    }
}
