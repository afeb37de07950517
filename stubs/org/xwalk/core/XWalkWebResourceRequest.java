// Stand-in for the not-served Crosswalk SDK: a resource request made by a page.
package org.xwalk.core;

import android.net.Uri;

public class XWalkWebResourceRequest {
    private final Uri url;
    private final boolean hasGesture;

    public XWalkWebResourceRequest(Uri url, boolean hasGesture) {
        this.url = url;
        this.hasGesture = hasGesture;
    }

    public Uri getUrl() {
        return url;
    }

    public boolean hasGesture() {
        return hasGesture;
    }
}
