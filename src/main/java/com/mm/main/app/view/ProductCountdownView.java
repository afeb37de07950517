/*
 * A countdown view whose detach from the window does nothing at all.
 */
package com.mm.main.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import cn.iwgang.countdownview.CountdownView;

public class ProductCountdownView extends CountdownView {

    public ProductCountdownView(Context context) {
        super(context);
    }

    public ProductCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The empty body skips CountdownView's own detach handling, so whatever the superclass does on
     * detach never runs; the lint warning for the missing super call is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onDetachedFromWindow() {
    }
}
