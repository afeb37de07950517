/*
 * Binds ImageCropActivity to its layout using ButterKnife. The crop view and the progress bar are
 * stored in the activity's fields. The close and next buttons get debounced click listeners that
 * call closeActivity and clickNext. unbind reverses this only once, setting the fields to null and
 * detaching both listeners through the binding's own button references.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.CropImageView;
import com.mm.storefront.app.R;

public class ImageCropActivity_ViewBinding implements Unbinder {
    private ImageCropActivity target;
    private View closeButton;
    private View nextButton;

    @UiThread
    public ImageCropActivity_ViewBinding(ImageCropActivity target, View source) {
        this.target = target;

        View view;
        // Throws at bind time if either view is missing from the layout or has another type.
        target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'closeActivity'");
        closeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.closeActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNext, "method 'clickNext'");
        nextButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickNext();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageCropActivity target = this.target;
        // A second call to unbind throws, since target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cropImageView = null;
        target.progressBar = null;

        closeButton.setOnClickListener(null);
        closeButton = null;
        nextButton.setOnClickListener(null);
        nextButton = null;
    }
}
