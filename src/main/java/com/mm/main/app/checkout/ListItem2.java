/*
 * Row model with a title, a string value, an optional Style and an ItemType, plus layout hints:
 * position (default -1), span (default 1) and enabled and visible flags (both default true).
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.Style;

public class ListItem2 {
    private Style style;
    private String value;
    private String title;
    private boolean enabled = true;
    private int position = -1;
    private int span = 1;
    private boolean visible = true;

    private ItemType type;

    public ListItem2() {
    }

    public ListItem2(String title, String value, ItemType type, int position) {
        this.title = title;
        this.value = value;
        this.type = type;
        this.position = position;
    }

    /**
     * Unlike the four-argument constructor, this one and the next start the row disabled.
     */
    public ListItem2(String title, String value, ItemType type, Style style, int position) {
        this.title = title;
        this.value = value;
        this.type = type;
        this.style = style;
        this.enabled = false;
        this.position = position;
    }

    public ListItem2(String title, String value, ItemType type, Style style, int span, int position) {
        this.title = title;
        this.value = value;
        this.type = type;
        this.style = style;
        this.enabled = false;
        this.span = span;
        this.position = position;
    }

    public ItemType getType() {
        // Replaces a missing type with UNDEFINED on first read, so this never returns null, e.g.
        // for rows built with the no-argument constructor.
        if (type == null) {
            type = ItemType.UNDEFINED;
        }
        return type;
    }

    public Style getStyle() {
        return style;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public enum ItemType {
        TYPE_MERCHANT,
        TYPE_SIZE,
        TYPE_COLOR,
        TYPE_QUANTITY,
        TYPE_SUMMARY,
        TYPE_BIG_DIVIDER,
        UNDEFINED;

        /**
         * Maps an ordinal back to its constant, e.g. 2 gives TYPE_COLOR; any value below 0 or at
         * least the constant count (7) gives UNDEFINED instead of throwing. This overloads the
         * generated valueOf(String) rather than replacing it.
         */
        public static ItemType valueOf(int value) {
            if (values().length > value && value >= 0) {
                return values()[value];
            } else {
                return UNDEFINED;
            }
        }
    }
}
