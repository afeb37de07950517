package com.mm.main.app.activity.storefront.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab host of the main shell's layout: the support library's fragment tab host.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
