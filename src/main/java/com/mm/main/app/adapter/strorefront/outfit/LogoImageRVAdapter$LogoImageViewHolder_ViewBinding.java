/*
 * Binds and releases the logo holder's view for LogoImageRVAdapter. The constructor finds imgLogo
 * by id in the item view and stores it on the holder, and unbind clears that field and its own
 * target.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class LogoImageRVAdapter$LogoImageViewHolder_ViewBinding implements Unbinder {
    private LogoImageRVAdapter.LogoImageViewHolder target;

    @UiThread
    public LogoImageRVAdapter$LogoImageViewHolder_ViewBinding(LogoImageRVAdapter.LogoImageViewHolder target, View source) {
        this.target = target;

        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LogoImageRVAdapter.LogoImageViewHolder target = this.target;
        // Because target is cleared right after this check, a second unbind call throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgLogo = null;
    }
}
