/*
 * Shows a horizontally scrolling row of tabs and tracks which one is selected. setTabTitles asks
 * the tab generator for one updater per distinct, non-empty title. Updaters that are Views are
 * added to an inner horizontal LinearLayout and made clickable. A tap or setSelected stores the
 * index and calls refreshTabs, which restyles every tab and posts a scroll that brings the
 * selected tab into view. A tap also reports the choice to the listener. onMeasure widens the tabs
 * once per tab set so they fill the control when their total width is smaller.
 */
package com.mm.core.uikit.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.foundation.ScreenUtils;
import com.mm.main.app.CodeInjectPluginAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 类： UISegmentedControl
 * <p>
 * 功能描述： UI组件-分段控件
 * <p>
 */
public class UISegmentedControl extends HorizontalScrollView {
    //数据标签
    protected List<Tab> tabs = new ArrayList<>();
    //容器
    protected LinearLayout tabContainer;
    //边界
    private int endsMargin = ScreenUtils.dp2px(6);
    //是否调整了宽度
    private boolean widthAdjusted;
    //实际宽度
    private int contentWidth;

    //选中索引
    private int selectedIndex;
    //滚动任务
    private Runnable scrollRunnable;
    //值更改
    private OnValueChangedListener valueChangedListener;
    //圆点边距
    private int dotMargin;
    //标签生成器
    private TabGenerator tabGenerator = new TabGenerator() {
        @Override
        public TabStateUpdater createTab(UISegmentedControl container, Tab tab, int index) {
            // The default tab is a TextView-based TabView: customTitle is preferred over title,
            // text is 14sp, and padding is 12dp horizontally and 10dp vertically.
            TabView tabView = new TabView(getContext());
            tabView.setFocusable(true);
            tabView.setText(tab.customTitle != null ? tab.customTitle : tab.title);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabView.setPadding(ScreenUtils.dp2px(12), ScreenUtils.dp2px(10),
                    ScreenUtils.dp2px(12), ScreenUtils.dp2px(10));
            return tabView;
        }
    };

    //标签点击事件
    private final OnClickListener tabClickListener = EventTracker.wrapClick(new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.trackView(v);
            // Resolves the tapped view to a position in tabs, falling back to the Tab.index
            // recorded for it.
            int idx = indexOfTab(v);
            if (idx != -1) {
                // Unlike setSelected, a tap on the already selected tab still refreshes and
                // notifies the listener.
                selectedIndex = idx;
                refreshTabs();

                if (valueChangedListener != null) {
                    // A listener failure is printed and swallowed so the click does not crash the
                    // view.
                    try {
                        valueChangedListener.onValueChanged(UISegmentedControl.this, tabs.get(selectedIndex), selectedIndex);
                    } catch (Throwable ignore) {
                        ignore.printStackTrace();
                    }
                }
            }
        }
    });

    public UISegmentedControl(Context context) {
        super(context);
        setup(context);
    }

    public UISegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public UISegmentedControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    //设置标签样式构建器
    public void setCustomTabGenerator(TabGenerator generator) {
        // Affects only tabs built by later setTabTitles calls; existing tab views are kept.
        this.tabGenerator = generator;
    }

    //设置值变化回调
    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.valueChangedListener = listener;
    }

    //子布局构建
    private void setup(Context context) {
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container wraps its content width, so it can grow wider than this view and be
        // scrolled.
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    //设置边界间距
    public void setEndsMargin(int endsMargin) {
        this.endsMargin = ScreenUtils.dp2px(endsMargin);
    }

    //设置圆点边距
    public void setDotMargin(int dotMargin) {
        // Converted from dp to px; when positive, scrollToTab places the selected tab's left edge
        // this far from the left instead of centering it.
        this.dotMargin = ScreenUtils.dp2px(dotMargin);
    }

    //设置标签
    public void setTabTitles(List<Tab> list) {
        // A null or empty list leaves the current tabs untouched.
        if (list == null) {
            return;
        } else if (list.size() == 0) {
            return;
        }

        tabs.clear();
        tabContainer.removeAllViews();
        // Selection is reset without calling refreshTabs, so tab styles are not updated here.
        selectedIndex = 0;
        // Lets stretchTabs run again for the new set of tabs.
        widthAdjusted = false;

        Set<String> titles = new HashSet<>();
        for (int i = 0; i < list.size(); ++i) {
            Tab tab = list.get(i);
            // Empty and duplicate titles are skipped, while index keeps the position in the input
            // list; for [A, "", B], tabs holds A with index 0 and B with index 2.
            if (!TextUtils.isEmpty(tab.title) && !titles.contains(tab.title)) {
                titles.add(tab.title);
                tab.tabUpdater = tabGenerator.createTab(this, tab, i);
                // An updater that is not a View is still stored in tabs but gets no container slot
                // or click handling.
                if (tab.tabUpdater instanceof View) {
                    View tabView = (View) tab.tabUpdater;
                    tabView.setOnClickListener(tabClickListener);
                    tab.view = tabView;
                    tabContainer.addView(tabView);
                }
                tab.index = i;
                tabs.add(tab);
            }
        }
    }

    //获取当前选中
    public int getSelected() {
        return selectedIndex;
    }

    //设置选中下标
    public void setSelected(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshTabs();
        }
    }

    protected final void onScrolled(int l, float t) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs after the superclass measure so that container and child measured widths are
        // available.
        stretchTabs();
    }

    //调整标签width
    private void stretchTabs() {
        if (tabs.size() == 0) {
            return;
        }
        final int W = tabContainer.getMeasuredWidth();
        // Captured from the first measurement only and never updated, even if the control is later
        // resized.
        if (contentWidth == 0) {
            contentWidth = getMeasuredWidth();
        }
        // Adjusts at most once per tab set, because setLayoutParams below triggers another measure
        // pass.
        if (!widthAdjusted) {
            widthAdjusted = true;
            if (W < contentWidth) {
                Log.e("SS", "宽度需要调整");
                int adjustWidth;
                int childCount = tabContainer.getChildCount();
                if (childCount <= 0) {
                    return;
                }
                // The gap is split evenly with integer division; contentWidth 360, W 301 and 3
                // tabs give 19px each, leaving 2px unused.
                adjustWidth = (contentWidth - W) / childCount;
                for (int i = 0; i < childCount; ++i) {
                    View child = tabContainer.getChildAt(i);
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    lp.width = child.getMeasuredWidth() + adjustWidth;
                    child.setLayoutParams(lp);
                    // Custom LinearLayout tabs are centred horizontally inside their widened
                    // width.
                    if (child instanceof LinearLayout) {
                        ((LinearLayout) child).setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                }
            }
        }
    }

    //刷新标签
    private void refreshTabs() {
        final int IDX = selectedIndex;
        final int NUM = tabs.size();

        // Every tab is restyled; an updater that throws is ignored so the remaining tabs are still
        // updated.
        for (int i = 0; i < NUM; ++i) {
            Tab tab = tabs.get(i);
            boolean isSelected = i == IDX;
            try {
                tab.tabUpdater.updateState(tab, i, isSelected);
            } catch (Throwable ignore) {
            }
            if (isSelected) {
                // Uses the selected position as a container child index, which assumes each entry
                // in tabs has a matching child in the container.
                scrollToTab(IDX);
            }
        }
    }

    //标签滚动
    private void scrollToTab(int index) {
        View tab = tabContainer.getChildAt(index);
        // Drops a scroll still pending from an earlier selection, so quick repeated selections
        // scroll only to the last one.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        // Posted so it runs after layout has assigned the tab's left edge and width.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                int scrollPos;
                if (dotMargin > 0) {
                    scrollPos = tab.getLeft() - dotMargin;
                } else {
                    // Centres the tab: a view 400 wide and a tab at left 500 with width 100 give
                    // 500 − 150 = 350.
                    scrollPos = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                }
                smoothScrollTo(scrollPos, 0);
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    /**
     * Looks for a direct child of the container first and falls back to a tab whose stored view
     * matches.
     */
    private int indexOfTab(View view) {
        int indexInTab = tabContainer.indexOfChild(view);
        if (indexInTab == -1) {
            for (Tab tab : tabs) {
                if (tab.view == view) {
                    return tab.index;
                }
            }
        }
        return indexInTab;
    }

    //标签数据
    public final static class Tab {
        public String title;//标题
        public CharSequence customTitle;//自定义标题

        private View view;//视图:只用于查找索引
        private int index;//索引
        private TabStateUpdater tabUpdater;
    }

    //值更改监听
    public interface OnValueChangedListener {
        void onValueChanged(UISegmentedControl container, Tab tab, int index);
    }

    //标签构建器
    public interface TabGenerator {
        TabStateUpdater createTab(UISegmentedControl container, Tab tab, int index);
    }

    //标签状态更新
    public interface TabStateUpdater {
        void updateState(Tab tab, int index, boolean isSelected);
    }

    //标签视图
    private static class TabView extends TextView implements TabStateUpdater {
        public TabView(Context context) {
            super(context);
            setBackgroundColor(0xFFFFFFFF);
            setGravity(Gravity.CENTER_HORIZONTAL);
        }

        @Override
        public void updateState(Tab tab, int index, boolean isSelected) {
            setSelected(isSelected);
            setTextColor(isSelected ? 0xFFFF0000 : 0xFF000000);
        }
    }
}
