/*
 * Horizontally scrolling tab bar bound to a ViewPager. setViewPager clears the strip, installs its
 * own page listener and builds one tab view per adapter page inside a HomeSlidingTabStrip child,
 * so the setters for item layout, padding and red dots must be called before it to take effect.
 * Page scroll events move the strip's indicator and scroll this view so the current tab sits
 * scrollOffset pixels from the left edge; they are then forwarded to any listener set through
 * setOnPageChangeListener. Tab clicks select the matching page and notify an optional
 * OnTabClickListener.
 */
package com.mm.main.app.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 * <p/>
 * To use the component, add it to your view hierarchy and call
 * {@link #setViewPager(ViewPager)} providing it the ViewPager this layout is being used for.
 */
public class HomeSlidingTabLayout extends HorizontalScrollView {

    /**
     * Zero means no custom layout, so each tab falls back to createDefaultTabView.
     */
    private int itemLayoutRes;
    private int titleViewId;
    private final HomeSlidingTabStrip tabStrip;
    /**
     * Used as both the left and right padding of default tab views only; changing it after
     * setViewPager does not affect tabs already built.
     */
    private int paddingItemLeft = 0;
    /**
     * Per-position accessibility descriptions; positions without an entry keep the tab view's
     * default.
     */
    private SparseArray<String> contentDescriptions = new SparseArray<String>();
    private boolean distributeEvenly;
    /**
     * Indexed by tab position in red-dot mode, so it must hold an entry for every adapter page or
     * building the tabs throws ArrayIndexOutOfBoundsException.
     */
    private boolean[] redDotTabs;
    private boolean redDotMode = false;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabClickListener tabClickListener;
    /**
     * Distance in pixels kept between the left edge and the selected tab when scrolling.
     */
    private int scrollOffset;

    public HomeSlidingTabLayout(Context context) {
        this(context, null);
    }

    public HomeSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // 150 dp converted to pixels, e.g. 300 px at density 2.0.
        scrollOffset = (int) (getResources().getDisplayMetrics().density * 150);

        tabStrip = new HomeSlidingTabStrip(context);
        // -1 is MATCH_PARENT for both width and height, so with fillViewport the strip spans at
        // least the visible width.
        addView(tabStrip, -1, -1);
    }

    public void setPaddingItemLeft(int paddingItemLeft) {
        this.paddingItemLeft = paddingItemLeft;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setOnClickTabItem(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    /**
     * Set the custom {@link HomeSlidingTabStrip.TabColors} to use
     */
    public void setDefaultTabColorizer(HomeSlidingTabStrip.TabColors tabColors) {
        tabStrip.setDefaultTabColorizer(tabColors);
    }

    public void setTitleFontSize(float size) {
        tabStrip.setTitleFontSize(size);
    }

    public void setLinePadding(int linePadding) {
        tabStrip.setLinePadding(linePadding);
    }

    public void setLineThickness(float lineThickness) {
        tabStrip.setLineThickness(lineThickness);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener}. This layout installs its own listener on the
     * ViewPager, so any {@link ViewPager.OnPageChangeListener} has to be set through this method;
     * page events are forwarded to it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Set the custom layout to be inflated for the tab views.
     *
     * @param layoutResId Layout id to be inflated
     * @param textViewId  id of the {@link TextView} in the inflated view
     */
    public void setTabItemResources(int layoutResId, int textViewId) {
        // Only read in populateTabStrip, so this must be called before setViewPager to affect the
        // tabs.
        itemLayoutRes = layoutResId;
        titleViewId = textViewId;
    }

    public void setRedDotTabView(boolean[] redDotTabs) {
        // Switches to the layout that contains a viewDot view, which populateTabStrip looks up in
        // every tab.
        this.setTabItemResources(R.layout.tab_dot_view, R.id.txtTitle);
        redDotMode = true;
        this.redDotTabs = redDotTabs;
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the pager content
     * (number of tabs and tab titles) does not change after this call has been made.
     */
    public void setViewPager(ViewPager viewPager) {
        // Clears the tabs from any earlier call, so rebinding does not append duplicates.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        // Passing null still clears the tabs but builds none.
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new TabPageChangeListener());
            this.populateTabStrip();
        }
    }

    /**
     * Create a default view to be used for tabs. This is called if a custom tab view is not set via
     * {@link #setTabItemResources(int, int)}.
     */
    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);

        textView.setGravity(Gravity.CENTER);
        // This pixel size is replaced by the 14 sp set in populateTabStrip, because the default
        // view is always used as the title view there.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.channel_indicator_text_size));
        textView.setTypeface(Typeface.DEFAULT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);

        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectable background so the tab gives touch feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        textView.setAllCaps(false);
        textView.setMaxLines(1);
        //padding
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        // Vertical padding is 8 dp in pixels (16 px at density 2.0); horizontal padding comes from
        // paddingItemLeft.
        textView.setPadding(paddingItemLeft, padding, paddingItemLeft, padding);
        return textView;
    }

    private void populateTabStrip() {
        if (viewPager.getAdapter() == null) {
            // Without an adapter no tabs are added, leaving the strip empty.
            return;
        }
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();

        // Clears any margins the parent layout gave this view.
        if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) getLayoutParams()).setMargins(0, 0, 0, 0);
        }

        // Screen width split equally across pages; e.g. 1080 px over 4 pages gives 270.
        float evenTabWidth = DensityUtils.getScreenWidth() * 1.0f / adapter.getCount();
        LinearLayout.LayoutParams layoutParams;
        int totalWidth = 0;
        int tabTextTotalWidth = 0;
        boolean needScroll = false;
        // Sums each title's measured width at size 14 plus 10 dp, and separately the bare text
        // widths, and sets needScroll when any single tab needs more than its even share.
        for (int i = 0; i < adapter.getCount(); i++) {
            totalWidth += (int) (DensityUtils.measureText(getContext(), adapter.getPageTitle(i).toString(),14) + DensityUtils.dipToPxRounded(10));
            tabTextTotalWidth += (int) (DensityUtils.measureText(getContext(), adapter.getPageTitle(i).toString(),14));
            if (evenTabWidth < DensityUtils.measureText(getContext(), adapter.getPageTitle(i).toString(),14) + DensityUtils.dipToPxRounded(10)) {
                needScroll = true;
            }
        }
        // There are three layouts: if all tabs together exceed the screen, they wrap their content
        // with 10 dp side margins and the bar scrolls; if instead one tab is too wide for an even
        // share, the leftover width is spread as equal side margins; otherwise every tab gets
        // weight 1.
        if (totalWidth > DensityUtils.getScreenWidth()) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtils.dipToPxRounded(10), 0, DensityUtils.dipToPxRounded(10), 0);
        } else if (needScroll){
            // E.g. a 1080 px screen with titles of 100, 100, 100 and 400 px and 10 dp = 20 px: the
            // total of 780 fits, but 420 exceeds 270, so margin = (1080 - 700) / 2 / 4 = 47 with
            // integer division.
            int margin = ((DensityUtils.getScreenWidth() - tabTextTotalWidth) / 2 / adapter.getCount());
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, 0, margin, 0);
        } else {
            layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.weight = 1;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (itemLayoutRes != 0) {
                // Inflated with attachToRoot false so the view is added only once, by the addView
                // call below.
                tabView = LayoutInflater.from(getContext()).inflate(itemLayoutRes, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(titleViewId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // If a custom layout lacks titleViewId, the tab itself is used when it is a TextView;
            // otherwise the tab shows no title.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            if (redDotMode) {
                View redDot = tabView.findViewById(R.id.viewDot);
                // Dots are hidden with INVISIBLE rather than GONE, so they keep their space and
                // tab sizes do not change.
                if (redDotTabs[i]) {
                    redDot.setVisibility(View.VISIBLE);
                } else {
                    redDot.setVisibility(View.INVISIBLE);
                }
            }

            // Every tab gets the same LayoutParams instance chosen above.
            tabView.setLayoutParams(layoutParams);

            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
                // Uses the same size value, 14, that measureText was given when the widths were
                // estimated.
                tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

            tabView.setOnClickListener(tabClickListener);
            String desc = contentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            tabStrip.addView(tabView);
            // Marks only the pager's current page as selected at build time; onPageSelected keeps
            // this in step later.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Brings the current page's tab into place when the view is attached, with no
            // mid-swipe offset.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Ignores indexes outside the built tabs, e.g. when the adapter was null and the strip is
        // empty.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);

        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The first tab at rest scrolls to its own left edge; otherwise, e.g. for a tab whose
            // left is 600 px with scrollOffset 300, the view scrolls to 300 so the tab sits that
            // far from the edge.
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= scrollOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    public void setIndicatorWidth(int width) {
        if (tabStrip != null) {
            tabStrip.setIndicatorWidth(width);
        }
    }

    private int getMarginTabItem() {
        int tabCount = viewPager.getAdapter().getCount();
        int distanceBetweenTab = 0;
        if (tabCount > 5) {
            return 0;
        }
        if (tabCount <= 1) {
            return 0;
        }
        double percent = getStartPointPercent();
        int deviceWidth = DensityUtils.getScreenWidth();
        int startPoint = (int) (percent * (deviceWidth * 2));
        distanceBetweenTab = (deviceWidth - startPoint) / (tabCount - 1);

        return (deviceWidth - tabCount * (distanceBetweenTab)) / 2;
    }

    private double getStartPointPercent() {
        int count = viewPager.getAdapter().getCount();
        double percent = 0;
        switch (count) {
            case 2:
                percent = 0.3;
                break;
            case 3:
                percent = 0.25;
                break;
            case 4:
                percent = 0.125;
                break;
            default:
                percent = 0.1;
                break;
        }
        return percent;
    }

    /**
     * Called after a tab click has already moved the pager, with the clicked tab's index.
     */
    public interface OnTabClickListener {
        void onTabSelected(int index);
    }

    /**
     * Installed on the pager by setViewPager; drives the indicator and scroll position, then
     * forwards each event to pageChangeListener.
     */
    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Last scroll state reported by the pager, read by onPageSelected.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            final int tabStripChildCount = tabStrip.getChildCount();
            // Skips pages that have no tab, e.g. if the adapter grew after the strip was built.
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.setScrollPosition(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // Adds the swiped fraction of the current tab's width so the scrolling follows the
            // swipe; e.g. offset 0.5 on a 200 px tab adds 100 px.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // When the pager is idle, no onPageScrolled calls follow to move the indicator, so the
            // position is set directly here; during a drag or settle, onPageScrolled handles it.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setScrollPosition(position, 0f);
                scrollToTab(position, 0);
            }

            // Marks only the selected tab and clears all the others.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    private class TabClickListener implements View.OnClickListener {

        @Override
        @Instrumented
        public void onClick(View v) {
            // Passes the click to the VdsAgent and CodeInjectPluginAgent hooks before handling it.
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onClick(v);
            // Finds the clicked tab by reference to get its index; a view not in the strip does
            // nothing.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    // Changing the page goes through TabPageChangeListener, which updates which
                    // tab is marked selected.
                    viewPager.setCurrentItem(i);
                    if (tabClickListener != null) {
                        tabClickListener.onTabSelected(i);
                    }
                    return;
                }
            }
        }

    }

}
