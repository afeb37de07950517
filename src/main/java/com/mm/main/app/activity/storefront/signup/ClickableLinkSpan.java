/*
 * Styles and handles a tappable link inside a spanned TextView. A tap clears the TextView's tap
 * highlight and then hands the tapped view to an optional LinkClickListener. Drawing replaces the
 * default link look with plain text in internal_link_color and no underline.
 */
package com.mm.main.app.activity.storefront.signup;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.storefront.app.R;

/**
 * Helper class for link spannableString click action
 */
public class ClickableLinkSpan extends ClickableSpan {
    private LinkClickListener listener;
    private Context context;

    /**
     * link click event callback
     */
    public interface LinkClickListener {
         void onLinkClick(View link);
    }

    /**
     * ClickableLinkSpan constructor.
     *
     * @param context activity context
     * @param listener listener callback for link click event
     */
    public ClickableLinkSpan(Context context, LinkClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View widget) {
        VdsAgent.onClick(this, widget);
        // Setting the highlight colour to transparent stops the pressed span from showing a
        // coloured background on the TextView; other widget types pass through unchanged.
        if (widget instanceof  TextView) {
            ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        }
        // A null listener is allowed; the tap then only clears the highlight.
        if (listener != null) {
            listener.onLinkClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {// 覆盖此方法
        ds.setUnderlineText(false);
        ds.setColor(context.getResources().getColor(R.color.internal_link_color));
    }
}
