/*
 * Recycler row holder whose whole item view acts as a back control: setCallback installs a
 * debounced click handler that calls onBack on the given listener, and clearCallback removes it so
 * a recycled row stops navigating.
 */
package com.mm.main.app.adapter.strorefront.zone;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mm.main.app.listener.NavigationListener;
import com.mm.main.app.utils.DebouncedClickListener;

public class CallbackViewHolder extends RecyclerView.ViewHolder {


    CallbackViewHolder(View itemView) {
        super(itemView);
    }

    public void setCallback(NavigationListener callback) {
        if (this.itemView == null) {
            return;
        }
        this.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The listener may be null; the click is then ignored rather than failing.
                if (callback != null) {
                    callback.onBack();
                }
            }
        });
    }

    public void clearCallback() {
        if (this.itemView == null) {
            return;
        }
        this.itemView.setOnClickListener(null);
    }
}
