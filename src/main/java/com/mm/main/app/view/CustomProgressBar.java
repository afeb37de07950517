/*
 * Compound view that inflates the primary progress layout into itself, binds its title and bar,
 * and starts the bar at zero. Each constructor runs this same setup.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class CustomProgressBar extends FrameLayout {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    protected Unbinder unbinder;

    public CustomProgressBar(Context context) {
        super(context);
        initView();
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.progressbar_primary, this);
        // Binding must follow inflation, because the bound views are children of the layout that
        // was just inflated. The unbinder is kept so the bindings can be released later.
        this.unbinder = ButterKnife.bind(this);

        // The bar is bound by now, since the binding looks it up as a required view.
        progressBar.setProgress(0);
    }


}
