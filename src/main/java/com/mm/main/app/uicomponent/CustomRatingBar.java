/*
 * A five-star rating row, inflated from a layout, that tracks the chosen value. Tapping a star
 * selects it and every star before it, clears the rest, stores the count and notifies the
 * listener. setProgress marks stars for display without touching the stored value.
 */
package com.mm.main.app.uicomponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.storefront.app.R;

public class CustomRatingBar extends LinearLayout {

    private LinearLayout starContainer;
    private int value;
    private OnRatingValueChangeListener ratingChangeListener;

    /**
     * One listener is shared by every star child, and the tapped view's id picks the value.
     */
    OnClickListener starClickListener = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onViewClick(v);
            int id = v.getId();
            // Any id other than star2 to star5 counts as 1, so the first star needs no case of its
            // own.
            int value = 1;
            switch (id) {
                case R.id.star2:
                    value = 2;
                    break;
                case R.id.star3:
                    value = 3;
                    break;
                case R.id.star4:
                    value = 4;
                    break;
                case R.id.star5:
                    value = 5;
                    break;
            }

            CustomRatingBar.this.value = value;

            // Selection follows child order, so the star views must sit in the container in rating
            // order. For example, tapping star3 selects children 0 to 2 and deselects 3 and 4.
            for (int i = 0; i < value; i++) {
                View view = starContainer.getChildAt(i);
                view.setSelected(true);
            }
            for (int i = value; i < starContainer.getChildCount(); i++) {
                View view = starContainer.getChildAt(i);
                view.setSelected(false);
            }
            // Fires on every tap, even when the value did not change.
            if (ratingChangeListener != null) {
                ratingChangeListener.onValueChanged(CustomRatingBar.this, value);
            }
        }
    };

    public CustomRatingBar(Context context) {
        super(context);
        initViews(context);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Not attached here; addView below adds it as this layout's only child.
        starContainer = (LinearLayout) inflater.inflate(R.layout.custom_rating_bar, this, false);

        for (int i = 0; i < starContainer.getChildCount(); i++) {
            View view = starContainer.getChildAt(i);
            view.setOnClickListener(starClickListener);
        }

        addView(starContainer);
    }

    public void setProgress(int stars) {
        // Only selects the first stars: higher stars keep their state, and getValue still returns
        // the last tapped value. stars must not exceed the number of star children.
        for (int i = 0; i < stars; i++) {
            View view = starContainer.getChildAt(i);
            view.setSelected(true);
        }
    }

    public void setOnRatingValueChange(OnRatingValueChangeListener listener) {
        this.ratingChangeListener = listener;
    }

    public int getValue() {
        return value;
    }

    public interface OnRatingValueChangeListener {
        void onValueChanged(View source, int value);
    }
}
