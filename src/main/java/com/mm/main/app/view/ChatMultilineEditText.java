/*
 * EditText that rewrites the keyboard options it reports, so the enter key shows a Send action
 * even when the field is multiline.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class ChatMultilineEditText extends AppCompatEditText {
    public ChatMultilineEditText(Context context) {
        super(context);
    }

    public ChatMultilineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMultilineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection conn = super.onCreateInputConnection(editorInfo);
        // Keeps only the action value bits of imeOptions.
        int imeActions = editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION;
        // Any action value with the Send bit set, for example Send (4) or Done (6), is replaced by
        // Send; XOR clears exactly those bits because they were taken from imeOptions.
        if ((imeActions & EditorInfo.IME_ACTION_SEND) != 0) {
            editorInfo.imeOptions ^= imeActions;
            editorInfo.imeOptions |= EditorInfo.IME_ACTION_SEND;
        }
        // Multiline text fields normally set this flag so enter inserts a newline; clearing it
        // lets the keyboard show the action instead.
        if ((editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            editorInfo.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return conn;
    }
}
