/*
 * A segmented tab control kept in step with a ViewPager through the PagerSource interface. Binding
 * builds one tab per adapter page and selects a starting page. After that, pager page changes
 * select the matching tab, and tab taps move the pager. An optional OnPageChangeListener gets the
 * forwarded events, and any Throwable it throws is printed and swallowed. The parent's
 * setTabTitles and setOnValueChangedListener are overridden to do nothing, so tabs come only from
 * the adapter. setSelected throws until a source is bound.
 */
package com.mm.core.uikit.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.mm.core.foundation.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用 ViewPager 作为内容的 SegmentedControl 组件
 * 与 ViewPager 的绑定使用方法为：
 * UIPagerControl pagerControl = (UIPagerControl) findViewById(R.id.pager_control); // 为 SegmentedControl 组件
 * ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager); // ViewPager 实例
 * pagerControl.setViewPager(new UIPagerControl.PagerSource() {
 *    ... 把 ViewPager 相关的方法转换为 PagerSource 接口方法
 * });
 */
public class UIPagerControl extends UISegmentedControl {

    /**
     * Receives the forwarded pager events; null means no forwarding.
     */
    ViewPager.OnPageChangeListener userPageListener;

    /**
     * 被绑定的 PagerSource
     */
    private PagerSource pagerSource;

    public UIPagerControl(Context context) {
        super(context);
        setup(context);
    }

    public UIPagerControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public UIPagerControl(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        setup(context);
    }

    /**
     * For example, on a 1080 px wide screen, 135 px is passed to ScreenUtils.px2dp for the dot
     * margin.
     */
    private void setup(Context context) {
        setEndsMargin(0);
        setDotMargin(ScreenUtils.px2dp(ScreenUtils.getScreenWidth() / 8));

        // Goes through super because this class's own setOnValueChangedListener ignores its
        // argument.
        super.setOnValueChangedListener(tabValueListener);
    }

    /**
     * 设置需要绑定的 PagerSource，默认为第一页
     *
     * @param pagerSource
     */
    public void setViewPager(PagerSource pagerSource) {
        bindViewPager(pagerSource, 0);
    }

    /**
     * 设置需要绑定的 PagerSource
     *
     * @param pagerSource
     * @param position    默认页
     */
    public void bindViewPager(PagerSource pagerSource, int position) {
        if (this.pagerSource == pagerSource) {
            return;
        }

        if (pagerSource == null) {
            return;
        }

        if (this.pagerSource != null) {
            this.pagerSource.addPageChangeListener(null);
        }

        if (pagerSource.getAdapter() == null) {
            throw new IllegalStateException("ViewPager" + " does not have adapter instance.");
        }
        this.pagerSource = pagerSource;
        this.pagerSource.addPageChangeListener(internalPageListener);

        stretchTabs();
        setSelected(position);
    }

    /**
     * Makes one tab per page. A null or empty page title becomes the page index: page 2 without a
     * title gets "2". customTitle keeps the original CharSequence, and title keeps its String
     * form.
     */
    private void stretchTabs() {
        PagerAdapter adapter = pagerSource.getAdapter();
        int count = adapter.getCount();

        List<Tab> items = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (TextUtils.isEmpty(title)) {
                title = "" + i;
            }

            Tab item = new Tab();
            item.title = title.toString();
            item.customTitle = title;
            items.add(item);
        }

        super.setTabTitles(items);
    }

    @Override
    @Deprecated
    public final void setTabTitles(List<Tab> tabs) {
        // Don't support call this directly.
    }

    /**
     * super updates the tab first, so a call made before binding changes the tab and then throws.
     * An out-of-range position, such as -1 or the page count, leaves the pager unchanged.
     */
    @Override
    public void setSelected(int position) {
        super.setSelected(position);

        if (pagerSource == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        if (position < 0 || position >= tabs.size()) {
            return;
        }

        pagerSource.setCurrentItem(position);
    }

    @Override
    @Deprecated
    public final void setOnValueChangedListener(OnValueChangedListener listener) {
        // Don't support call this directly.
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.userPageListener = listener;
    }

    /**
     * Scroll offsets go to the parent's onScrolled. A selected page that already equals
     * getSelected() is ignored. Any other page selects the tab and is forwarded to the user
     * listener.
     */
    ViewPager.OnPageChangeListener internalPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            onScrolled(position, positionOffset);
            if (userPageListener != null) {
                try {
                    userPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (position != getSelected()) {
                setSelected(position);
                if (userPageListener != null) {
                    try {
                        userPageListener.onPageSelected(position);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (userPageListener != null) {
                try {
                    userPageListener.onPageScrollStateChanged(state);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * A tab tap moves the pager through setSelected, then reports the tap as onPageSelected to the
     * user listener.
     */
    private OnValueChangedListener tabValueListener = new OnValueChangedListener() {
        @Override
        public void onValueChanged(UISegmentedControl control, Tab item, int selected) {
            setSelected(selected);
            if (userPageListener != null) {
                try {
                    userPageListener.onPageSelected(selected);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Adapts a ViewPager or any other pager; getAdapter must return non-null by the time
     * bindViewPager is called.
     */
    public interface PagerSource {
        PagerAdapter getAdapter();

        void setCurrentItem(int position);

        void addPageChangeListener(ViewPager.OnPageChangeListener listener);
    }

}
