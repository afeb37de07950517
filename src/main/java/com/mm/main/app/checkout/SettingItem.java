/*
 * Row model for a settings list. Text, display type and an optional action are all fixed at
 * construction, and none has a setter.
 */
package com.mm.main.app.checkout;

public class SettingItem {

    String text;
    int icon;
    SettingItemType type;

    public enum SettingItemType {
        TYPE_ICON_TEXT,
        TYPE_TEXT,
        TYPE_RED_TEXT,
        TYPE_DIVIDER
    }

    SettingAction action;

    public enum SettingAction {
        CLEAR_CACHE,
        JPUSH_ID,
        DEEPSHARE_ID,
        APP_VERSION,
        GIT_HEAD_VERSION,
    }

    /**
     * Delegates to the two-argument constructor, then adds the action. Rows built without this
     * constructor keep a null action.
     */
    public SettingItem(String text, SettingItemType type, SettingAction action) {
        this(text, type);
        this.action = action;
    }

    public SettingItem(String text, SettingItemType type) {
        this.text = text;
        this.type = type;
    }

    public Integer getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public SettingItemType getType() {
        return type;
    }

    public SettingAction getAction() {
        return action;
    }

}
