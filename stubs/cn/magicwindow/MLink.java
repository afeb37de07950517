// Stand-in for the not-served marketing/deep-link SDK: routes an opening link to the routes the app registered; its server (deferred links) can't be reached.
package cn.magicwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.magicwindow.common.log.DebugLog;
import cn.magicwindow.mlink.MLinkCallback;
import cn.magicwindow.mlink.YYBCallback;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MLink {
    /** The query parameter that names the route a link is for. */
    static final String KEY_PARAM = "mw_key";

    private static MLink instance;

    private final Map<String, MLinkCallback> routes = new LinkedHashMap<>();
    private MLinkCallback defaultRoute;
    private Uri deferredLink;
    private boolean floatViewEnable = true;

    public static synchronized MLink getInstance(Context context) {
        MWConfiguration.init(context);
        if (instance == null) {
            instance = new MLink();
        }
        return instance;
    }

    public void register(String key, MLinkCallback callback) {
        routes.put(key, callback);
    }

    public void registerDefault(MLinkCallback callback) {
        defaultRoute = callback;
    }

    /** Hands the link's query parameters to the route its key names, else to the default route. */
    public void router(Uri uri) {
        if (uri == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        MLinkCallback route = routes.get(params.get(KEY_PARAM));
        if (route == null) {
            route = defaultRoute;
        }
        if (route != null) {
            route.execute(params, uri, MWConfiguration.getContext());
        } else {
            DebugLog.debug("no route for " + uri);
        }
    }

    /** Routes a link saved for a first launch, once. */
    public void deferredRouter() {
        Uri link = deferredLink;
        deferredLink = null;
        if (link != null) {
            router(link);
        }
    }

    /** Asks the SDK's server for a deferred link; it can't be reached here, so the callback hears of a failure. */
    public void checkYYB(YYBCallback callback) {
        new MLinkResponseHandler(this, new WeakReference<>(callback), callback)
                .onFail(new IOException("the deep-link server is not available here"));
    }

    /** Keeps the link a deferred-link answer carries (its "link" field) for deferredRouter. */
    public void saveYYB(JSONObject result, YYBCallback callback) {
        String link = result != null ? result.optString("link", "") : "";
        if (link.isEmpty()) {
            if (callback != null) {
                callback.onFailed(MWConfiguration.getContext());
            }
            return;
        }
        deferredLink = Uri.parse(link);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void setFloatViewEnable(boolean enable) {
        floatViewEnable = enable;
    }

    /** Goes back to the app that opened the link (named by its package), else leaves the activity. */
    public void returnOriginApp(Activity activity, String originPackage) {
        Intent launch = originPackage != null
                ? activity.getPackageManager().getLaunchIntentForPackage(originPackage) : null;
        if (launch != null) {
            activity.startActivity(launch);
        }
        activity.finish();
    }
}
