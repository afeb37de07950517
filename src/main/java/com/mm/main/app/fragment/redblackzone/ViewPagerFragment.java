/*
 * Base for fragments showing a tab strip over a pager with swiping turned off. onCreateView lets
 * the subclass inflate and bind through onCreateView2, creates the colorizer and adapter when
 * missing, then wires pager and tabs; onViewCreated then selects the page for the default zone.
 * Page changes hide the keyboard and reach subclasses through onTabSelected.
 */
package com.mm.main.app.fragment.redblackzone;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.layout.SlidingTabStrip;
import com.mm.main.app.manager.ZoneManager;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;

/**
 * BaseFragment generate Tabs and ViewPager view
 */
public abstract class ViewPagerFragment extends BaseFragment {
    /**
     * Static, so every instance shares it and each onCreateView overwrites it with the two
     * localized zone titles.
     */
    protected static String[] tabTitles;
    protected WeakReference<PagerAdapter> pagerAdapterRef;
    @BindView(R.id.tabs)
    protected SlidingTabLayout tabs;
    @BindView(R.id.viewpager)
    protected CustomViewPager viewpager;

    /**
     * Must inflate the view and bind tabs and viewpager, since setupViewPager uses both without
     * null checks.
     */
    protected abstract View onCreateView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * The colorizer and adapter are also held strongly, so they stay while this fragment lives.
     * They are recreated on the next onCreateView if cleared.
     */
    private WeakReference<SlidingTabStrip.TabColorScheme> tabColorizerRef;
    private SlidingTabStrip.TabColorScheme tabColorizer;
    private PagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = onCreateView2(inflater, container, savedInstanceState);

        tabTitles = getTabTitles();

        // Created only when none exists or the weak reference was cleared; the strong field keeps
        // the reused one alive.
        if (tabColorizerRef == null || tabColorizerRef.get() == null)
            tabColorizerRef = new WeakReference<>(tabColorizer = createTabColorizer());

        if (pagerAdapterRef == null || pagerAdapterRef.get() == null)
            pagerAdapterRef = new WeakReference<>(pagerAdapter = createAdapter());

        setupViewPager();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (viewpager != null) {
            // Always disable Swipe between tabs
            viewpager.setPagingEnabled(false);

            // With a default zone ordinal of 1 and two pages, page 1 is selected; an ordinal of 2
            // or more is ignored.
            if (shouldRestorePosition() && viewpager.getAdapter() != null) {
                int item = ZoneManager.getInstance().getDefaultZone().ordinal();
                if (item < viewpager.getAdapter().getCount()) {
                    viewpager.setCurrentItem(item);
                }
            }
        }
    }

    protected abstract PagerAdapter createAdapter();

    private String[] getTabTitles() {
        return new String[]{StringUtils2.getLocalizedString("LB_CA_REDZONE"), StringUtils2.getLocalizedString("LB_CA_BLACKZONE")};
    }

    protected SlidingTabStrip.TabColorScheme createTabColorizer() {
        // Protected so subclasses can supply other colors; both arrays hold the same pair, red
        // then the top bar title color.
        return new SlidingTabStrip.TabColorScheme(new int[]{Color.RED, ContextCompat.getColor(MyApplication.appContext, R.color.top_bar_title_color)},
                ContextCompat.getColor(MyApplication.appContext, R.color.lightGray),
                new int[]{Color.RED, ContextCompat.getColor(MyApplication.appContext, R.color.top_bar_title_color)});
    }

    private void setupViewPager() {
        // Without an adapter the pager and tabs are left unconfigured.
        if (pagerAdapterRef == null || pagerAdapterRef.get() == null)
            return;

        // The adapter is set before the tabs are linked to the pager, and notifyDataSetChanged
        // runs last once both are attached.
        viewpager.setAdapter(pagerAdapterRef.get());
        setupTabs();

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onPageSelected2(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabs.setViewPager(viewpager);
        pagerAdapterRef.get().notifyDataSetChanged();
    }

    private void setupTabs() {
        tabs.setDistributeEvenly(false);

        if (tabColorizerRef != null && tabColorizerRef.get() != null)
            tabs.setDefaultTabColorizer(tabColorizerRef.get());
        tabs.setPaddingItemLeft(getResources().getDimensionPixelSize(R.dimen.viewpager_title_padding));
    }

    protected void onPageSelected2(final int position) {
        // The keyboard is hidden on every page change before the subclass hook runs.
        ActivityUtil.hideKeyboard(getCompatActivity());
        onTabSelected(position);
    }

    /**
     * Empty by default; subclasses override it to react to tab changes.
     */
    protected void onTabSelected(int position) {}

    @Override
    public Track createTrack() {
        return new Track(AnalyticsApi.Type.View);
    }

    /**
     * Subclasses return false to keep the pager's own page instead of jumping to the default zone.
     */
    public boolean shouldRestorePosition(){
        return true;
    }

    @Override
    public void onDestroyView() {
        // The listeners are detached before super; the adapter keeps its pages, which the pager's
        // saved state names when the view is made again. Nulling viewpager makes later null checks skip it.
        if (viewpager != null) {
            viewpager.clearOnPageChangeListeners();
            viewpager = null;
        }

        super.onDestroyView();
    }
}
