/*
 * Pauses and resumes Glide requests on the application-level request manager as a RecyclerView's
 * scroll state changes. The tag is only checked for null.
 */
package com.mm.main.app.listener;

import android.support.v7.widget.RecyclerView;

import com.mm.core.uikit.glide.GlideApp;
import com.mm.core.uikit.glide.GlideRequests;
import com.mm.main.app.application.MyApplication;

public class GlideScrollListener extends RecyclerView.OnScrollListener {

    private final String tag;

    public GlideScrollListener(String tag) {
        this.tag = tag;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // A null tag turns the listener off entirely, so Glide is never paused or resumed.
        if (tag == null) {
            return;
        }
        GlideRequests glide = GlideApp.with(MyApplication.appContext);
        // Loading resumes while the list is dragged or idle and pauses while it settles. Any other
        // state also pauses it.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_IDLE:
                glide.resumeRequests();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
            default:
                glide.pauseRequests();
                break;
        }
    }


}
