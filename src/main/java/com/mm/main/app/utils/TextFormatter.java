package com.mm.main.app.utils;

/**
 * Normalises product names for display: full-width forms (U+FF01–U+FF5E, and the ideographic
 * space U+3000) become their ASCII counterparts, so mixed Chinese/Latin names wrap evenly.
 * Every character maps to exactly one, so offsets into the text stay valid: "ＮＥＷ Bag" gives
 * "NEW Bag".
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    /** The text with full-width forms made half-width; "" for null. */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }
}
