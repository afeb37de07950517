// Stand-in for the not-served marketing/deep-link SDK: told whether a deferred link was found.
package cn.magicwindow.mlink;

import android.content.Context;

public interface YYBCallback {
    void onSuccess();

    void onFailed(Context context);
}
