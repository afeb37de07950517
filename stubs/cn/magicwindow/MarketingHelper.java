// Stand-in for the not-served marketing/deep-link SDK: marketing content can't be fetched here, so an update fails.
package cn.magicwindow;

import cn.magicwindow.common.http.ResponseListener;

import java.io.IOException;

public class MarketingHelper {
    public void update(String key, ResponseListener listener) {
        if (listener != null) {
            listener.onFail(new IOException("marketing content for " + key + " is not available here"));
        }
    }
}
