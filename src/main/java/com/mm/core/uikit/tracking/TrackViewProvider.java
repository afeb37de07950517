/*
 * Lets a ViewPager adapter expose the view that impression search descends into.
 */
package com.mm.core.uikit.tracking;

import android.view.View;

public interface TrackViewProvider {
    View getView();
}
