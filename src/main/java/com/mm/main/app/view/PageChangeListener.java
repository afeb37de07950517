/*
 * Named subtype of ViewPager.OnPageChangeListener that adds no methods of its own.
 */
package com.mm.main.app.view;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
