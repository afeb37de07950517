/*
 * One static helper that sets a view's background drawable through View.setBackground.
 */
package com.mm.core.uikit.pullview.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewBackgrounds {

    private ViewBackgrounds() {
    }

    public static void apply(View view, Drawable background) {
        view.setBackground(background);
    }
}
