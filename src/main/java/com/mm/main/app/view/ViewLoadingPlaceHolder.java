/*
 * Loading placeholder that inflates view_loading_placeholder into itself, binds its views with
 * ButterKnife, and swaps the progress bar's spinner for the image_loading drawable once PhotoUtil
 * delivers it. Every constructor runs the same initViews, so the image is requested as soon as the
 * view is built.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.utils.PhotoUtil;
import com.mm.storefront.app.R;

public class ViewLoadingPlaceHolder extends LinearLayout {

    protected Unbinder unbinder;

    @BindView(R.id.cliff_image_progress_bar) ProgressBar cliffImageProgressBar;
    @BindView(R.id.llLoadingPlaceHolder) LinearLayout llLoadingPlaceHolder;

    public ViewLoadingPlaceHolder(Context context) {
        super(context);
        initViews();
    }

    public ViewLoadingPlaceHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ViewLoadingPlaceHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_loading_placeholder, this);
        unbinder = ButterKnife.bind(this);

        loadPlaceholderImage();
    }

    private void loadPlaceholderImage() {
        PhotoUtil.loadDrawable(R.drawable.image_loading, new PhotoUtil.DrawableCallback() {
            @Override
            public void onLoaded(Drawable d) {
                // Applies the drawable only while the bar is still bound and visible and a
                // drawable arrived; unbinding nulls the field, so a callback after unbind does
                // nothing.
                if (cliffImageProgressBar != null && cliffImageProgressBar.getVisibility() == View.VISIBLE && d != null) {
                    // Resets to wrap-content before swapping the drawable, then sizes the bar to
                    // the drawable's intrinsic width and minimum height so it shows at the image's
                    // own size.
                    cliffImageProgressBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    cliffImageProgressBar.setIndeterminateDrawable(d);
                    cliffImageProgressBar.setIndeterminate(true);

                    cliffImageProgressBar.setLayoutParams(new LayoutParams(d.getIntrinsicWidth(),d.getMinimumHeight()));
                    cliffImageProgressBar.requestLayout();
                }
            }

            // A failed load keeps the bar's existing indeterminate look.
            @Override
            public void onFailure() {

            }
        });
    }
}
