/*
 * Binds PhotoFrameView's three child views by id and routes add-photo button taps to its addPhoto
 * method through a debouncing click listener; unbind reverses all of it and may run only once per
 * binding.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PhotoFrameView_ViewBinding implements Unbinder {
    private PhotoFrameView target;
    private View clickView;

    @UiThread
    public PhotoFrameView_ViewBinding(PhotoFrameView target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageViewTouch, "field 'imageView'", MMImageViewTouch.class);
        View view = Utils.findRequiredView(source, R.id.ibAddPhoto, "field 'ibAddPhoto' and method 'addPhoto'");
        target.ibAddPhoto = Utils.castView(view, R.id.ibAddPhoto, "field 'ibAddPhoto'", ImageButton.class);
        // Kept so unbind can remove the click listener it set.
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addPhoto();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoFrameView target = this.target;
        // A second unbind on the same binding throws; PhotoFrameView avoids this by binding again
        // on each attach.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.ibAddPhoto = null;
        target.progressBar = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
