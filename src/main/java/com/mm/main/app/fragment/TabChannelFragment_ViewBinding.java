/*
 * Binds TabChannelFragment's views for ButterKnife. The constructor looks up five required views
 * into the fragment's fields and routes clicks on the back control to onBackClick. unbind reverses
 * both steps, so the fragment keeps no references to destroyed views.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

public class TabChannelFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which is how a second unbind is detected.
     */
    private TabChannelFragment target;

    /**
     * Kept so unbind can remove the click listener it installed.
     */
    private View categoryBackView;

    @UiThread
    public TabChannelFragment_ViewBinding(TabChannelFragment target, View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the id or the view has another type; the quoted
        // text names the field in that error.
        target.btnSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'btnSearchLayout'", RelativeLayout.class);
        target.searchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'searchTv'", TextView.class);
        target.btnCartLayout = Utils.findRequiredViewAsType(source, R.id.shopping_cart_layout, "field 'btnCartLayout'", RelativeLayout.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.channel_tab, "field 'mIndicator'", SlidingTabLayout.class);
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.channel_viewpager, "field 'mViewpager'", CustomViewPager.class);

        View view;
        view = Utils.findRequiredView(source, R.id.category_back, "method 'onBackClick'");
        categoryBackView = view;
        // The debouncing listener drops rapid repeated clicks before it calls onBackClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TabChannelFragment target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSearchLayout = null;
        target.searchTv = null;
        target.btnCartLayout = null;
        target.mIndicator = null;
        target.mViewpager = null;

        categoryBackView.setOnClickListener(null);
        categoryBackView = null;
    }
}
