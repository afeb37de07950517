/*
 * A UICollectView load-more footer built in code: a horizontal row, 50 dp tall, holding a small
 * spinner and a label. The interface callbacks map onto setState. That method alone decides
 * whether the row is visible and what the label says.
 */
package com.mm.core.uikit.view.inc;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.core.AppResources;
import com.mm.core.foundation.ScreenUtils;
import com.mm.core.uikit.view.UICollectView;

/**
 * The load-more footer UICollectView uses when none is set: a spinner with a label while loading,
 * a tap-to-load prompt after a network error, nothing otherwise.
 */
public class DefaultLoadingFooter extends LinearLayout implements UICollectView.LoadMoreFooter {

    public enum State {
        Normal, Loading, TheEnd, NetWorkError
    }

    private final ProgressBar progressBar;
    private final TextView textView;
    private State state = State.Normal;

    public DefaultLoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // ScreenUtils converts the 50 dp height into pixels for the device.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(50)));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setPadding(ScreenUtils.dp2px(8), 0, 0, 0);
        addView(textView);
        // The footer starts hidden, in the Normal state.
        setState(State.Normal);
    }

    public void setState(State state) {
        this.state = state;
        switch (state) {
            case Loading:
                setVisibility(VISIBLE);
                // The spinner is shown again here because an earlier NetWorkError may have hidden
                // it.
                progressBar.setVisibility(VISIBLE);
                textView.setText(AppResources.StringRes.pull_to_refresh_from_bottom_refreshing_label);
                break;
            case NetWorkError:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                textView.setText(AppResources.StringRes.click_load_more);
                break;
            case TheEnd:
            case Normal:
            default:
                // TheEnd and Normal hide the whole row. The spinner and label keep their last
                // settings, and Loading or NetWorkError reset both before showing the row.
                setVisibility(GONE);
                break;
        }
    }

    @Override
    public View getFootView() {
        // Returns this layout itself as the footer view.
        return this;
    }

    @Override
    public void onLoadingStart() {
        setState(State.Loading);
    }

    @Override
    public void onNoMoreData() {
        setState(State.TheEnd);
    }

    @Override
    public void onLoadingEnd() {
        setState(State.Normal);
    }
}
