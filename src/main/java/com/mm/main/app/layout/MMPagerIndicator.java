/*
 * Horizontally scrolling tab bar bound to a ViewPager. setViewPager builds one tab per adapter
 * page inside a SlidingTabStrip, from an inflated item layout or a plain TextView, and installs an
 * internal page-change listener. That listener passes scroll progress to the strip, scrolls this
 * view so the active tab stays near the left edge, marks the selected tab and forwards each event
 * to the optional external listener. Tab clicks switch the pager and notify an optional click
 * listener. setRedDotTabView, setDistributeEvenly and setPaddingItemLeft are read while tabs are
 * built, so they must be called before setViewPager.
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
 * 滑动TabLayout
 */
public class MMPagerIndicator extends HorizontalScrollView {

    /**
     * Single child of this scroll view holding the tab views, where a child's index equals its
     * page index.
     */
    private final SlidingTabStrip tabStrip;


    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabClickListener onClickTabListener;


    /**
     * Space left before the target tab when scrolling, so part of the previous tab stays in view.
     */
    private int edgeOffset;

    //使用 均匀分割模式
    private boolean distributeEvenly;

    //Red DOT
    private boolean showRedDots = false;
    /**
     * One flag per page; while dot mode is on it must have at least as many entries as the adapter
     * has pages.
     */
    private boolean[] redDotFlags;
    /**
     * Id of the title view inside tabItemLayout; a tabItemLayout of 0 means plain TextView tabs
     * are built instead.
     */
    private int tabTextId;
    private int tabItemLayout;
    //左边距 文字分割
    private int paddingItemLeft = 0;

    /**
     * Optional accessibility descriptions by page index; pages without an entry get none.
     */
    private SparseArray<String> tabDescriptions = new SparseArray<>();

    public MMPagerIndicator(Context context) {
        this(context, null);
    }

    public MMPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MMPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the viewport width, so a short row of tabs still fills
        // the bar.
        setFillViewport(true);

        // 14dp
        edgeOffset = (int) (14 * getResources().getDisplayMetrics().density);

        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setPaddingItemLeft(int padding) {
        this.paddingItemLeft = padding;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setOnClickTabItem(OnTabClickListener onClickTabListener) {
        this.onClickTabListener = onClickTabListener;
    }

    public void setDefaultTabColorizer(SlidingTabStrip.TabColorScheme colorScheme) {
        tabStrip.setDefaultTabColorizer(colorScheme);
    }

    public void setTitleFontSize(float titleFontSize) {
        tabStrip.setTitleFontSize(titleFontSize);
    }

    public void setLinePadding(int padding) {
        tabStrip.setLinePadding(padding);
    }

    public void setLineThickness(float thickness) {
        tabStrip.setLineThickness(thickness);
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    private void setTabResources(int tabItemLayout, int tabTextId) {
        this.tabItemLayout = tabItemLayout;
        this.tabTextId = tabTextId;
    }

    public void setRedDotTabView(boolean[] redDotFlags) {
        // Switches tabs to the dot item layout, whose title id is txtTitle and which must contain
        // a viewDot child.
        setTabResources(R.layout.tab_dot_view, R.id.txtTitle);
        this.showRedDots = true;
        this.redDotFlags = redDotFlags;
    }

    public void setViewPager(ViewPager pager) {
        // Old tabs are always dropped, so passing null leaves an empty bar.
        tabStrip.removeAllViews();

        this.viewPager = pager;
        if (pager != null) {
            // Replaces the pager's single listener; callers register their own through
            // setOnPageChangeListener to have it forwarded.
            pager.setOnPageChangeListener(new PageChangeListener());
            populateTabs();
        }
    }

    private TextView createTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.standard_font_size_small));
        textView.setTypeface(Typeface.DEFAULT);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true); //setting the ripple effect for the textview
        textView.setBackgroundResource(outValue.resourceId);
        // Each tab gets a fixed share of the screen width, e.g. a 1080 px screen over 4 pages
        // gives 270 px; this relies on viewPager already being set.
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
            textView.setWidth(DensityUtils.getScreenWidth() / viewPager.getAdapter().getCount());
        }

        textView.setAllCaps(false);
        textView.setMaxLines(1);

        int dip8 = (int) (8 * getResources().getDisplayMetrics().density);
        // Horizontal padding comes from setPaddingItemLeft; vertical padding is 8dp.
        textView.setPadding(paddingItemLeft, dip8, paddingItemLeft, dip8);
        return textView;
    }

    private void populateTabs() {
        if (viewPager.getAdapter() == null) {
            return;
        }
        final PagerAdapter adapter = viewPager.getAdapter();
        final OnClickListener tabClickListener = new TabClickListener();
        // Clears any margins this bar was given by a LinearLayout parent.
        if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams parentLayoutParam = (LinearLayout.LayoutParams) getLayoutParams();
            parentLayoutParam.setMargins(0, 0, 0, 0);
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            // If the inflated layout lacks tabTextId, tabTitleView stays null and the tab gets no
            // title unless its root is itself a TextView.
            if (tabItemLayout != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabItemLayout, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabTextId);
            }

            if (tabView == null) {
                tabView = createTabView(getContext());
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            if (showRedDots) {
                View viewDot = tabView.findViewById(R.id.viewDot);
                // INVISIBLE rather than GONE keeps the dot's layout space, so tab sizes don't
                // depend on the flag.
                if (redDotFlags[i]) {
                    viewDot.setVisibility(VISIBLE);
                } else {
                    viewDot.setVisibility(INVISIBLE);
                }
            }

            if (distributeEvenly) {
                // Zero width with weight 1 splits the strip width equally; the cast requires the
                // tab view to carry LinearLayout params.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();

                lp.width = 0;
                lp.weight = 1;
            }

            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }

            tabView.setOnClickListener(tabClickListener);
            String desc = tabDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            tabStrip.addView(tabView);
            // Only the pager's current page starts selected; onPageSelected updates the selection
            // later.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Restores the scroll position for the current page once attached, with no partial
            // offset.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // An empty strip or an out-of-range index is ignored.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The first tab at rest scrolls to its own left so it sits flush; any other target
            // leaves edgeOffset before it, e.g. left 300 with a 42 px offset scrolls to 258.
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= edgeOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    //左右 Margin MarginTabItem = permitWidth / （tabNum - 1）
    // StartPointPercent = = StartPointPos / screenWidth
    private int getMarginTabItem() {
        // With three tabs on a 1080 px screen: percent is 0.25, permitWidth = 1080 - 540 = 540,
        // marginTabItem = 540 / 2 = 270, totalMargin = 1080 - 810 = 270, so the result is 135. One
        // tab, or more than five, gives 0.
        int marginLeft = 0;
        int tabNum = viewPager.getAdapter().getCount();
        if (tabNum <= 5) {
            if (tabNum <= 1) {
                return marginLeft;
            }
            // 图片 开始 其实 x 坐标
            double percent = getStartPointPercent();

            int width = DensityUtils.getScreenWidth() - marginLeft;

            // 可用宽度 = 屏幕宽度 - 开始 x 坐标百分比 * 2 * 屏幕宽度
            int permitWidth = width - (int) (percent * (2 * width));

            int marginTabItem = permitWidth / (tabNum - 1);

            int totalMargin = width - (marginTabItem * tabNum);
            marginLeft = totalMargin / 2;

        }
        return marginLeft;
    }

    private double getStartPointPercent() {
        int tabNum = viewPager.getAdapter().getCount();
        double percent = 0.125;
        // Fraction of screen width before the first item: 0.3 for two tabs, 0.25 for three, 0.125
        // for four, 0.1 for any other count.
        switch (tabNum) {
            case 4:
                percent = 0.125;
                break;
            case 3:
                percent = 0.25;
                break;
            case 2:
                percent = 0.3;
                break;
            default:
                percent = 0.1;
                break;
        }
        return percent;
    }

    public void setIndicatorWidth(int width) {
        if(tabStrip!=null){
            tabStrip.setIndicatorWidth(width);
        }

    }

    private class TabClickListener implements OnClickListener {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onViewClick(v);

            // Maps the clicked view back to its page index by identity; the click listener fires
            // only after the pager has been switched.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    if (onClickTabListener != null) {
                        onClickTabListener.onTabClick(i);
                        return;
                    }
                }
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Last state from onPageScrollStateChanged; it starts at 0, which equals
         * SCROLL_STATE_IDLE.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            final int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.setScrollPosition(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // Scrolls in proportion to progress toward the next tab, e.g. offset 0.5 on a 200 px
            // tab adds 100 px.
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
            // Acts only when no drag or settle is under way; otherwise onPageScrolled is already
            // moving the indicator and the scroll.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setScrollPosition(position, 0f);
                scrollToTab(position, 0);
            }

            // Only the tab at the selected position keeps the selected state.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

}
