// Stand-in for the not-served marketing/deep-link SDK: an ad image's click; no ad landing page is available here.
package cn.magicwindow;

import android.view.View;

import cn.magicwindow.common.log.DebugLog;

public class MWImageAdClickListener implements View.OnClickListener {
    private final MWImageAdListener adListener;

    public MWImageAdClickListener(MWImageAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void onClick(View view) {
        DebugLog.debug("ad click ignored: no ad service here");
    }
}
