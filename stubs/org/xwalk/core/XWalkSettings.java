// Stand-in for the not-served Crosswalk SDK: the view settings, kept as set.
package org.xwalk.core;

public class XWalkSettings {
    private boolean useWideViewPort;
    private boolean builtInZoomControls;
    private boolean supportZoom = true;
    /**
     * This is a fixed string, not Crosswalk's own user agent, and no engine reads any of these
     * settings.
     */
    private String userAgentString = "Mozilla/5.0 (Linux; Android) XWalkView";

    public void setUseWideViewPort(boolean use) {
        useWideViewPort = use;
    }

    public boolean getUseWideViewPort() {
        return useWideViewPort;
    }

    public void setBuiltInZoomControls(boolean enabled) {
        builtInZoomControls = enabled;
    }

    public boolean getBuiltInZoomControls() {
        return builtInZoomControls;
    }

    public void setSupportZoom(boolean support) {
        supportZoom = support;
    }

    public boolean supportZoom() {
        return supportZoom;
    }

    public String getUserAgentString() {
        return userAgentString;
    }

    public void setUserAgentString(String userAgent) {
        userAgentString = userAgent;
    }
}
