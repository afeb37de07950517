/*
 * Base RecyclerView holder that binds its annotated views with ButterKnife when it is built. It
 * offers empty lifecycle hooks for subclasses to override.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class PostBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Kept so that the ButterKnife bindings made in the constructor can be released later.
     */
    protected Unbinder unbinder;

    public PostBaseViewHolder(View view) {
        super(view);

        unbinder = ButterKnife.bind(this, view);
    }

    public void onBind() {
    }

    public void onViewAttached() {
    }

    public void onViewDetached() {
    }

    public void onRecycle() {
    }
}
