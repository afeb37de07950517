/*
 * Handles taps on an MWFloatView: when the tapped view's context gives a non-null Activity, it
 * turns the float view off through MLink, records a tracking event and asks the link API to return
 * to the originating app; otherwise it hides the view.
 */
package cn.magicwindow;

import android.app.Activity;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class FloatViewClickListener implements View.OnClickListener {

    private final MWFloatView floatView;

    FloatViewClickListener(MWFloatView view) {
        this.floatView = view;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Activity activity = (Activity) view.getContext();
        if (activity != null) {
            MLink.getInstance(floatView.mContext).setFloatViewEnable(false);
            FloatViewTracker.track("abab");
            floatView.mLinkAPI.returnOriginApp(activity, floatView.dt);
        } else {
            floatView.hide();
        }
    }
}
