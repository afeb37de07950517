/*
 * Builds FragmentParams for page tracking from a route, either a RouteItem stored in a Bundle or a
 * URL with a title and optional source. Each method returns null when its input is missing.
 */
package com.mm.core.uikit.tracking;

import android.net.Uri;
import android.os.Bundle;

import com.mm.core.foundation.StringUtils2;
import com.mm.core.uikit.router.RouteItem;

import java.util.HashMap;

public class PageTrackRouter {
    public static FragmentParams createFromBundle(Bundle bundle) {
        // The route is read from the "_router_id" serializable entry.
        return bundle != null ? createFromRouteId((RouteItem) bundle.getSerializable("_router_id"), bundle) : null;
    }

    public static FragmentParams createFromRouteId(RouteItem routeItem, Bundle bundle) {
        FragmentParams ret = null;
        if (routeItem != null) {
            String param = null;
            // Only the first declared route parameter is used; its name is the bundle key whose
            // string value becomes the source.
            if (routeItem.params != null && routeItem.params.length > 0) {
                param = bundle.getString(routeItem.params[0]);
            }
            ret = createFromUrlWithSource(routeItem.url, routeItem.description, param);
        }
        return ret;
    }

    public static FragmentParams createFromUrl(String url, String title) {
        return createFromUrlWithSource(url, title, null);
    }

    public static FragmentParams createFromUrlWithSource(String url, String title, String source) {
        FragmentParams ret = null;
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                ret = new FragmentParams(StringUtils2.formatUrl(url, new HashMap<String, Object>()), uri.getEncodedQuery(), title, source);
            }
        }
        return ret;
    }
}
