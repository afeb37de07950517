/*
 * Forwards a click on a recommended-product view to its ThankYouActivity after reporting the click
 * to two tracking agents. The listener holds only that activity reference.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ThankYouButtonListener implements View.OnClickListener {

    private final ThankYouActivity activity;

    ThankYouButtonListener(ThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Tracking runs first, so the click is logged before the activity reacts.
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackViewClick(v);
        activity.onRecommendedProductClick(v);
    }
}
