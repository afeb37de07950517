/*
 * Keeps a flag that becomes true when the field is clicked or gains focus. While it is true, Back
 * is consumed before the input method sees it, so Back cannot dismiss the soft keyboard. Only
 * setKeyboardShow turns the flag off, so the owner must clear it for Back to work again.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

/**
 * Class to box with android soft keyboard
 * Always show keyboard when user click on edit text.
 */
public class ForcedKeyboardEdittext extends AppCompatEditText {

    /**
     * status of keyboard
     */
    private boolean keyboardShow;
    OnClickListener clickListener;

    public ForcedKeyboardEdittext(Context context) {
        super(context);
        this.clickListener = this::showKeyboardOnClick;
        this.setOnClickListener(clickListener);
    }

    public ForcedKeyboardEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clickListener = this::showKeyboardOnClick;
        this.setOnClickListener(clickListener);
    }

    public ForcedKeyboardEdittext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.clickListener = this::showKeyboardOnClick;
        this.setOnClickListener(clickListener);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(!keyboardShow) {
                return super.dispatchKeyEvent(event);
            } else {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            this.keyboardShow = true;
        }
    }

    public void setKeyboardShow(boolean keyboardShow) {
        this.keyboardShow = keyboardShow;
    }

    /**
     * A click on a field that already has focus causes no focus change, so the flag is set here as
     * well as in onFocusChanged.
     */
    final void showKeyboardOnClick(View view) {
        requestFocus();
        keyboardShow = true;
    }
}
