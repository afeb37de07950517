package com.mm.main.app.checkout;

/**
 * One title/content line of an order's details, e.g. the order number or the note.
 */
public class DetailRow {

    private final String title;
    private final String content;

    public DetailRow(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
