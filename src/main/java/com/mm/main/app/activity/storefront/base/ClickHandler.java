package com.mm.main.app.activity.storefront.base;

import android.view.View;

/**
 * A view click listener of the app's own screens and adapters.
 */
public interface ClickHandler extends View.OnClickListener {
}
