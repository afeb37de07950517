/*
 * Binds PhotoGalleryActivity to its layout using ButterKnife. The grid, the album button and the
 * bottom control bar are stored in the activity's fields. The close and camera buttons get
 * debounced click listeners that call closeActivity and takeCamera. unbind undoes this only once.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PhotoGalleryActivity_ViewBinding implements Unbinder {
    private PhotoGalleryActivity target;
    private View closeButton;
    private View takeCameraButton;

    @UiThread
    public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target, View source) {
        this.target = target;

        View view;
        // The field rvGallery is bound to the id gallery, so the layout must keep a RecyclerView
        // under that id or binding throws.
        target.rvGallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'rvGallery'", RecyclerView.class);
        target.btnAlbum = Utils.findRequiredViewAsType(source, R.id.btnAlbum, "field 'btnAlbum'", Button.class);
        target.bottomControl = Utils.findRequiredViewAsType(source, R.id.bottomControl, "field 'bottomControl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'closeActivity'");
        closeButton = view;
        // Debounced so that a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.closeActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTakeCamera, "method 'takeCamera'");
        takeCameraButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.takeCamera();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoGalleryActivity target = this.target;
        // A second call to unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvGallery = null;
        target.btnAlbum = null;
        target.bottomControl = null;

        // Listeners are removed through the binding's own references, since the activity has no
        // fields for these two buttons.
        closeButton.setOnClickListener(null);
        closeButton = null;
        takeCameraButton.setOnClickListener(null);
        takeCameraButton = null;
    }
}
