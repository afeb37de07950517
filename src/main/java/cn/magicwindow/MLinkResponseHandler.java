/*
 * Receives the MLink network response and routes it to a YYBCallback that is held only weakly, so
 * the callback's owner can be collected while the request runs. Before acting, both the success
 * and failure paths check whether an anonymous callback's enclosing object is null or destroyed,
 * and drop the result if so. A JSON body is handed to MLink.saveYYB; a non-JSON body, a parse
 * error or a network failure ends in onFailed, unless the weak callback has already been cleared.
 */
package cn.magicwindow;

import cn.magicwindow.common.http.ResponseListener;
import cn.magicwindow.common.log.DebugLog;
import cn.magicwindow.common.util.Preconditions;
import cn.magicwindow.common.util.Util;
import cn.magicwindow.mlink.YYBCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

class MLinkResponseHandler implements ResponseListener {

    /**
     * Strong callback, used only for saveYYB when the weak one has already been cleared.
     */
    private final YYBCallback fallbackCallback;
    private final MLink mLink;
    /**
     * Weak reference to the caller's YYBCallback, read again with get() at each use because it can
     * be cleared at any moment.
     */
    private final WeakReference callbackRef;

    MLinkResponseHandler(MLink mLink, WeakReference callbackRef, YYBCallback callback) {
        this.mLink = mLink;
        this.callbackRef = callbackRef;
        this.fallbackCallback = callback;
    }

    @Override
    public void onSuccess(Object rs) {
        handleResult((String) rs);
    }

    public void handleResult(String rs) {
        YYBCallback callback = (YYBCallback) callbackRef.get();

        // An anonymous class keeps its enclosing instance in the field read below. If that
        // instance is null or Util.isDestroy reports it destroyed, the response is silently
        // dropped, so no callback reaches a dead owner.
        if (callback != null && callback.getClass().isAnonymousClass()) {
            try {
                Field destroy = callback.getClass().getDeclaredField("this$0");
                destroy.setAccessible(true);
                Object obj = destroy.get(callback);

                if (obj == null) return;
                if (Util.isDestroy(obj)) return;
            } catch (NoSuchFieldException e) {
                // no enclosing instance to check, go on
            } catch (IllegalAccessException e) {
                // enclosing instance not readable, go on
            }
        }

        if (Preconditions.isJsonString(rs)) {
            try {
                final JSONObject obj = new JSONObject(rs);
                // Falls back to the strong callback so saveYYB still gets one after the weak one
                // is cleared. The failure branches below have no such fallback and simply return.
                YYBCallback tempCallback = (this.callbackRef.get() != null) ?
                    (YYBCallback) this.callbackRef.get() :
                    this.fallbackCallback;

                mLink.saveYYB(obj, tempCallback);
            } catch (JSONException e) {
                DebugLog.e("get MLink error! message:" + e.getMessage());

                if (this.callbackRef.get() == null) {
                    return;
                }

                ((YYBCallback) this.callbackRef.get())
                    .onFailed(MWConfiguration.getContext());
            }
        } else {
            DebugLog.e("mLink content is null");

            if (this.callbackRef.get() == null) {
                return;
            }

            ((YYBCallback) this.callbackRef.get()).onFailed(MWConfiguration.getContext());
        }
    }


    @Override
    public void onFail(Exception e) {
        DebugLog.e("get MLink error! message: the network is error.");

        YYBCallback callback = (YYBCallback)callbackRef.get();

        if(callback != null) {
            if (callback.getClass().isAnonymousClass()) {
                try {
                    Field destroy = callback.getClass().getDeclaredField("this$0");
                    destroy.setAccessible(true);
                    Object obj = destroy.get(callback);

                    if (obj == null) return;
                    if (Util.isDestroy(obj)) return;
                } catch (NoSuchFieldException e2) {
                    // no enclosing instance to check, go on
                } catch (IllegalAccessException e2) {
                    // enclosing instance not readable, go on
                }
            }

            callback.onFailed(MWConfiguration.getContext());
        }
    }
}
