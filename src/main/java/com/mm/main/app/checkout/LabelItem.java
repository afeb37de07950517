/*
 * Pairs an int id with display text, but only the text can be read back.
 */
package com.mm.main.app.checkout;

public class LabelItem {
    private String text;
    private int id;

    public LabelItem(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
