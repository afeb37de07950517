/*
 * Shows a horizontally scrolling row of tabs, one for each page of a ViewPager adapter, and keeps
 * that row in step with the pager. setViewPager installs an internal page-change listener and
 * builds the tab views into a SlidingTabStrip child, which draws the moving underline. As the
 * pages scroll, the strip's indicator position and this view's scroll are both updated, so the
 * current tab stays scrollOffset pixels from the left. A tab click finds the clicked view's index
 * and selects that page. Setters such as setCustomTabView, setRedDotTabView, setDistributeEvenly
 * and setPaddingItemLeft are read only while tabs are built, so they must be called before
 * setViewPager.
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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

/**
 * To be used with ViewPager to provide a tab indicator component which give
 * constant feedback as to the user's scroll progress.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Layout resource inflated for each tab; 0 means each tab is a plain TextView from
     * createDefaultTabView.
     */
    private int tabLayoutId;
    private int tabTitleId;
    /**
     * Per-tab dot flags indexed by tab position, read only when dotsEnabled is set or through
     * updateDotVisibility.
     */
    private boolean[] dotVisibility;
    private ViewPager viewPager;
    /**
     * Client listener that gets every pager callback after this layout has handled it, because the
     * pager's own listener slot holds InternalPageChangeListener.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private SlidingTabStrip tabStrip;
    /**
     * Accessibility descriptions keyed by tab index, applied in populateTabStrip where an entry
     * exists.
     */
    private SparseArray<String> tabContentDescriptions = new SparseArray<String>();
    private boolean dotsEnabled = false;
    private int tabPaddingLeft = 0;
    private int scrollOffset;
    private OnTabClickListener tabClickListener;
    /**
     * When true, each tab gets width 0 and weight 1, so the strip splits its width equally between
     * tabs.
     */
    private boolean distributeEvenly;

    /**
     * Called with the tab index after a tab click has already moved the pager.
     */
    public interface OnTabClickListener {
        void onTabSelected(int position);
    }

    /**
     * Supplies a single indicator color; SlidingTabStrip.setCustomTabColorizer wraps it into a
     * TabColorScheme.
     */
    public interface TabColorizer {
        int getIndicatorColor();
    }

    public SlidingTabLayout(Context context, AttributeSet attrs,
                            int defaultStyle) {
        super(context, attrs, defaultStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);
        // Lead room in pixels kept left of the selected tab while scrolling: 150dp scaled by
        // density, for example 450px at density 3.
        scrollOffset = (int) (getResources().getDisplayMetrics().density * 150);

        // The strip is this scroll view's only child and holds every tab view.
        // setFillViewport(true) stretches it to at least the viewport width, which gives weighted
        // tabs room to share.
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);


    }

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Horizontal padding in pixels for both sides of default tab views only; inflated custom
     * layouts keep their own padding.
     */
    public void setPaddingItemLeft(int paddingItemLeft) {
        this.tabPaddingLeft = paddingItemLeft;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setOnClickTabItem(OnTabClickListener onTabClickListener) {
        this.tabClickListener = onTabClickListener;
    }

    /**
     * Set the color colorizer
     *
     * @param colorScheme Color scheme
     */
    public void setDefaultTabColorizer(SlidingTabStrip.TabColorScheme colorScheme) {
        tabStrip.setDefaultTabColorizer(colorScheme);
    }

    public void setTitleFontSize(float fontSize) {
        tabStrip.setTitleFontSize(fontSize);
    }

    /**
     * Set the extra width added on each side of the line indicator
     *
     * @param padding in DP unit
     */
    public void setLinePadding(int padding) {
        tabStrip.setLinePadding(padding);
    }

    /**
     * Set the thickness of the line indicator
     *
     * @param thickness in dp
     */
    public void setLineThickness(float thickness) {
        tabStrip.setLineThickness(thickness);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener}. When using
     * {@link SlidingTabLayout} you are required to set any
     * {@link ViewPager.OnPageChangeListener} through this method. This is so
     * that the layout can update it's scroll position correctly.
     *
     * @param listener
     * @see ViewPager#setOnPageChangeListener(ViewPager.OnPageChangeListener)
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Set the custom layout to be inflated for the tab title views.
     *
     * @param layoutResId   Layout id to be inflated
     * @param tabTitleId    The id of the text view within the inflated view, can be
     *                      0 if the view is a TextView.
     */
    public void setCustomTabView(int layoutResId, int tabTitleId) {
        this.tabLayoutId = layoutResId;
        this.tabTitleId = tabTitleId;
    }

    /**
     * Set the custom layout (with red dot) to be inflated for the tab title views.
     */
    public void setRedDotTabView(boolean[] dotVisibility) {
        // Switches to the built-in dot layout, whose title is txtTitle and whose dot is viewDot.
        // populateTabStrip reads the array at every tab position, so it needs at least one entry
        // per adapter page.
        setCustomTabView(R.layout.tab_dot_view, R.id.txtTitle);
        this.dotsEnabled = true;
        this.dotVisibility = dotVisibility;
    }

    /**
     * Updates tabs that are already built, in place. The array is stored first, so a later
     * setViewPager uses it too.
     */
    public void updateDotVisibility(boolean[] dotVisibility) {
        this.dotVisibility = dotVisibility;

        // With no custom layout there is no dot view to toggle, so only the stored array changes.
        if (tabStrip == null || tabLayoutId == 0) {
            return;
        }

        // Only the overlap is touched: with 5 tabs and a 3-entry array, tabs 3 and 4 keep their
        // current dot state.
        int min = Math.min(dotVisibility.length, tabStrip.getChildCount());
        for (int i = 0; i < min; i++) {
            View tabView = tabStrip.getChildAt(i);

            if (tabView == null) {
                continue;
            }

            View dotView = tabView.findViewById(R.id.viewDot);
            if (dotView == null) {
                continue;
            }

            // INVISIBLE rather than GONE keeps the dot's space, so the title does not shift when
            // the dot toggles.
            dotView.setVisibility(dotVisibility[i] ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the
     * pager content (number of tabs and tab titles) does not change after this
     * call has been made.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are dropped first, so passing null leaves an empty strip.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            // Replaces any listener set directly on the pager; clients receive callbacks through
            // setOnPageChangeListener instead.
            viewPager.setOnPageChangeListener(new InternalPageChangeListener());
            populateTabStrip();
        }
    }

    /**
     * Builds a default tab: one centered line at the medium font size in pixels, with the theme's
     * selectable background for touch feedback. Vertical padding is 8dp (24px at density 3) and
     * horizontal padding is tabPaddingLeft.
     */
    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.standard_font_size_medium));
        textView.setTypeface(Typeface.DEFAULT);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        textView.setAllCaps(false);
        textView.setMaxLines(1);

        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        textView.setPadding(tabPaddingLeft, padding, tabPaddingLeft, padding);

        return textView;
    }

    private void populateTabStrip() {
        // Without an adapter no tabs are built and the strip stays empty.
        if (viewPager.getAdapter() == null) {
            return;
        }

        final PagerAdapter adapter = viewPager.getAdapter();
        // One click listener serves every tab; it finds the tab's index by comparing identity
        // within the strip.
        final TabClickListener tabClickListener = new TabClickListener();
        // Margins are zeroed only when this view sits in a LinearLayout; other parent types are
        // left unchanged.
        if (this.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (tabLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate
                // it
                tabView = LayoutInflater.from(getContext()).inflate(tabLayoutId, tabStrip, false);
                // A tabTitleId of 0, or one not found, gives null here; the next checks fall back
                // to the tab view itself when it is a TextView.
                tabTitleView = (TextView) tabView.findViewById(tabTitleId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            if (dotsEnabled) {
                View dotView = tabView.findViewById(R.id.viewDot);
                if (dotVisibility[i]) {
                    dotView.setVisibility(View.VISIBLE);
                } else {
                    dotView.setVisibility(View.INVISIBLE);
                }
            }

            if (distributeEvenly) {
                // Inflating with the strip as parent, or createDefaultTabView, gives LinearLayout
                // params, so the weight applies inside the strip.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView
                        .getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            if (tabTitleView != null) {
                // The title comes from the adapter's getPageTitle for the same index.
                tabTitleView.setText(adapter.getPageTitle(i));
            }

            tabView.setOnClickListener(tabClickListener);
            String desc = tabContentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            tabStrip.addView(tabView);
            // The tab whose index is the pager's current item starts selected; onPageSelected
            // keeps the selection in sync after that.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Brings the current tab into view when the layout is attached with a pager already set.
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so that the tab's left edge plus positionOffset sits scrollOffset pixels from the
     * left. Example: left 900, offset 120, scrollOffset 450 gives scrollTo(570).
     * HorizontalScrollView clamps negative targets.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // The first tab at rest is excluded, so it scrolls to its own left edge.
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure
                // we obey the offset
                targetScrollX -= scrollOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * Sits between the pager and the client listener: it moves the strip's indicator and this
     * view's scroll, then forwards each callback.
     */
    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The last scroll state reported, which onPageSelected uses to decide whether to move the
         * indicator itself.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0)
                    || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.setScrollPosition(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // positionOffset is the 0 to 1 fraction of the way to the next page. Times the current
            // tab's width it gives pixels, e.g. 0.25 × 200 = 50, so the scroll follows the drag.
            int offset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;

            scrollToTab(position, offset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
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
            // While dragging or settling, onPageScrolled keeps the indicator moving, so the jump
            // happens here only when the state is idle.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setScrollPosition(position, 0f);
                scrollToTab(position, 0);
            }

            // Marks only the tab at position as selected and clears the rest.
            for (int i = 0, size = tabStrip.getChildCount(); i < size; ++i) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    private class TabClickListener implements OnClickListener {
        @Override
        @Instrumented
        public void onClick(View v) {
            // Reports the click to both agents before any navigation.
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onClick(v);
            // The clicked view is matched by identity among the strip's children; a view not in
            // the strip does nothing.
            for (int i = 0, size = tabStrip.getChildCount(); i < size; ++i) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    if (tabClickListener != null) {
                        tabClickListener.onTabSelected(i);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Side margin in pixels for 2 to 5 tabs, from the screen width and a ratio set by tab count;
     * other counts give 0. Example with 3 tabs at 1080px: ratio 0.25, spaceBetween 540, sum 540,
     * diff 270, sumTabDistance 810, result 135.
     */
    private int getMarginTabItem() {
        int tabCount = viewPager.getAdapter().getCount();

        if (tabCount > 5) {
            return 0;
        }

        if (tabCount <= 1) {
            return 0;
        }

        double ratioSpace = getStartPointPercent();

        int screenWidth = DensityUtils.getScreenWidth();

        int spaceBetween = (int) (ratioSpace * (2 * screenWidth));

        int sumSpaceBetweenTab = screenWidth - spaceBetween;

        // tabCount is at least 2 here, so the divisor is at least 1.
        int diff = sumSpaceBetweenTab / (tabCount - 1);

        int sumTabDistance = diff * tabCount;

        return (screenWidth - sumTabDistance) / 2;
    }

    /**
     * Maps 2 tabs to 0.3, 3 to 0.25, 4 to 0.125 and any other count to 0.1.
     */
    private double getStartPointPercent() {
        double ratioSpace = 0.125;
        switch (viewPager.getAdapter().getCount()) {
            case 2:
                ratioSpace = 0.3;
                break;
            case 3:
                ratioSpace = 0.25;
                break;
            case 4:
                ratioSpace = 0.125;
                break;
            default:
                ratioSpace = 0.1;
                break;
        }

        return ratioSpace;
    }

    /**
     * -1 makes the strip size the indicator to the title text.
     */
    public void setIndicatorWidth(int indicatorWidth) {
        if (tabStrip != null) {
            tabStrip.setIndicatorWidth(indicatorWidth);
        }
    }
}
