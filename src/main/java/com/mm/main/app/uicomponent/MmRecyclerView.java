/*
 * A RecyclerView that reports clicks to the VdsAgent hook.
 */
package com.mm.main.app.uicomponent;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.growingio.android.sdk.agent.VdsAgent;

public class MmRecyclerView extends RecyclerView {

    public MmRecyclerView(Context context) {
        super(context);
    }

    public MmRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MmRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        // The agent is told before the normal click handling, and the click is reported as handled
        // whether or not a listener ran.
        VdsAgent.clickOn(this);
        super.performClick();
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }
}
