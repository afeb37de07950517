/*
 * Load-more footer for UISpringListView. While refreshing, it shows a spinner and the refreshing
 * label. Otherwise it shows an arrow image whose drawable and label switch between release and
 * pull once the distance passes 40 dp. getContentHeight reports that same 40 dp.
 */
package com.mm.core.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.core.AppResources;
import com.mm.core.foundation.AppContext;
import com.mm.core.foundation.ScreenUtils;

public class UIPullFooterView extends LinearLayout implements UISpringListView.SpringCallback {

    private ImageView progressImage;
    private ProgressBar progressBar;
    private TextView textView;

    private int pullDistance;
    /**
     * Serves both as the release threshold in onScroll and as the height reported to the list.
     */
    private int triggerHeight = ScreenUtils.dp2px(40f);

    public UIPullFooterView(Context context) {
        super(context);
        initView(context);
    }

    public UIPullFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UIPullFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
        inflate(getContext(), AppResources.layout.ssn_spring_pull_load_more_layout, this);

        setOrientation(HORIZONTAL);
        setClipChildren(false);
        setGravity(Gravity.TOP);
        progressImage = (ImageView) findViewById(AppResources.id.ssn_progress_image);
        progressBar = (ProgressBar) findViewById(AppResources.id.ssn_progress_bar);
        textView = (TextView) findViewById(AppResources.id.ssn_text_view);
    }

    /**
     * The comparison is strict. If the trigger is 120 px, a distance of 120 still shows the pull
     * label, and 121 shows the release label. The spinner and arrow are swapped with GONE, so only
     * one takes space.
     */
    @Override
    public void onScroll(int distance, boolean refreshing) {
        pullDistance = distance;
        if (refreshing) {
            progressImage.setVisibility(GONE);
            if(progressBar.getVisibility() != VISIBLE){
                progressBar.setVisibility(VISIBLE);
            }
            textView.setText(AppContext.getString(AppResources.string.pull_to_refresh_from_bottom_refreshing_label));
        } else {
            progressBar.setVisibility(GONE);
            progressImage.setVisibility(VISIBLE);
            if (distance > triggerHeight) {
                progressImage.setImageResource(AppResources.drawable.default_ptr_flip);
                textView.setText(AppContext.getString(AppResources.string.pull_to_refresh_from_bottom_release_label));
            } else {
                progressImage.setImageResource(AppResources.drawable.default_ptr_flip_up);
                textView.setText(AppContext.getString(AppResources.string.pull_to_refresh_from_bottom_pull_label));
            }
        }
    }

    @Override
    public int getContentHeight() {
        return triggerHeight;
    }

    @Override
    public View getView() {
        return this;
    }
}
