package com.mm.main.app.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A list row whose first child is moved by ParallaxScrollListener as the list scrolls; the row
 * clips the part of the child that moves outside it.
 */
public class ParallaxRecyclerChildLayout extends FrameLayout {

    public ParallaxRecyclerChildLayout(Context context) {
        super(context);
    }

    public ParallaxRecyclerChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxRecyclerChildLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
