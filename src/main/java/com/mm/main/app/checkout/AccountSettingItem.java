package com.mm.main.app.checkout;

/**
 * One row of the account management list: a title, the current value, and what the row changes.
 */
public class AccountSettingItem {

    public enum ItemKind {
        CHANGE_USERNAME,
        WECHAT_USERNAME
    }

    private final String title;
    private final String content;
    private final ItemKind kind;

    public AccountSettingItem(String title, String content, ItemKind kind) {
        this.title = title;
        this.content = content;
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ItemKind getKind() {
        return kind;
    }
}
