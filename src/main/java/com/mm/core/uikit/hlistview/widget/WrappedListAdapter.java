package com.mm.core.uikit.hlistview.widget;

import android.widget.WrapperListAdapter;

/**
 * A list adapter that wraps another one, such as the adapter a list puts around its own when it
 * has headers or footers.
 */
public interface WrappedListAdapter extends WrapperListAdapter {
}
