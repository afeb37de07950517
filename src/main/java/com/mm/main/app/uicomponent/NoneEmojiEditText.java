/*
 * An EditText that rejects any typed or pasted text containing surrogate or other-symbol
 * characters, which covers most emoji.
 */
package com.mm.main.app.uicomponent;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

public class NoneEmojiEditText extends EditText {
    public NoneEmojiEditText(Context context) {
        super(context);
        applyEmojiFilter();
    }

    public NoneEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyEmojiFilter();
    }

    public NoneEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyEmojiFilter();
    }

    private void applyEmojiFilter() {
        // This replaces every filter set earlier, including a length limit from android:maxLength
        // in XML.
        setFilters(new InputFilter[] { new EmojiFilter() });
    }

    private class EmojiFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            int type;
            for (int i = start; i < end; i++) {
                type = Character.getType(source.charAt(i));
                // One such character rejects the whole insertion, so pasting a word followed by an
                // emoji inserts nothing. Returning null keeps the source unchanged, and deletions
                // have an empty range, so they always pass.
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }
    }
}
