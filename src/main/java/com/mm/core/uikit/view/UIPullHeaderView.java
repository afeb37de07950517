/*
 * Pull-to-refresh header for UISpringListView with fixed labels. While refreshing, it shows a
 * spinner and a loading label. Otherwise the label switches from pull to release once the distance
 * passes 60 dp, which is also the reported content height.
 */
package com.mm.core.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.core.AppResources;
import com.mm.core.foundation.ScreenUtils;

public class UIPullHeaderView extends LinearLayout implements UISpringListView.SpringCallback {

    private ProgressBar progressBar;
    private TextView textView;

    private int pullDistance;
    private int triggerHeight = ScreenUtils.dp2px(60f);

    public UIPullHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public UIPullHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UIPullHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
        inflate(getContext(), AppResources.layout.ssn_spring_pull_refresh_layout, this);

        setOrientation(HORIZONTAL);
        setClipChildren(false);

        progressBar = (ProgressBar) findViewById(AppResources.id.ssn_progress_bar);
        textView = (TextView) findViewById(AppResources.id.ssn_text_view);
    }

    @Override
    public void onScroll(int distance, boolean refreshing) {
        pullDistance = distance;
        if (refreshing) {
            if(progressBar.getVisibility() != VISIBLE){
                progressBar.setVisibility(VISIBLE);
            }
            textView.setText("加载中。。。");
        } else {
            // INVISIBLE rather than GONE keeps the spinner's space, so the text does not shift
            // when refreshing starts or stops.
            progressBar.setVisibility(INVISIBLE);

            // Strictly greater: a distance exactly equal to triggerHeight still shows the pull
            // label.
            if (distance > triggerHeight) {
                textView.setText("松手即可刷新");
            } else {
                textView.setText("下拉刷新页面");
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
