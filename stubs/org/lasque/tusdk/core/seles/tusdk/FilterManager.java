// Stand-in for the not-served TuSDK image engine: no filters are available here, so an image comes back unchanged.
package org.lasque.tusdk.core.seles.tusdk;

import android.graphics.Bitmap;

public class FilterManager {
    private static final FilterManager SHARED = new FilterManager();

    public static FilterManager shared() {
        return SHARED;
    }

    public Bitmap process(Bitmap image, String filterCode) {
        return image;
    }
}
