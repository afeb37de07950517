// Stand-in for the not-served Crosswalk SDK: no runtime can be downloaded here, so an update fails.
package org.xwalk.core;

import android.app.Activity;

public class XWalkUpdater {
    public interface XWalkBackgroundUpdateListener {
        void onXWalkUpdateStarted();

        void onXWalkUpdateProgress(int percentage);

        void onXWalkUpdateCancelled();

        void onXWalkUpdateFailed();

        void onXWalkUpdateCompleted();
    }

    private final XWalkBackgroundUpdateListener listener;
    private String apkUrl;

    public XWalkUpdater(XWalkBackgroundUpdateListener listener, Activity activity) {
        this.listener = listener;
    }

    public void setXWalkApkUrl(String url) {
        apkUrl = url;
    }

    /**
     * Unlike Crosswalk, nothing downloads: apkUrl goes unread and no progress is reported.
     */
    public boolean updateXWalkRuntime() {
        listener.onXWalkUpdateStarted();
        listener.onXWalkUpdateFailed();
        return true;
    }
}
