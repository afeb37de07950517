/*
 * Shows three curator list tabs in a view pager and records analytics for them. setupTabs installs
 * the pager adapter and tab strip, and then setupPager attaches the listener that reads that
 * adapter. The fields viewLocation and lastTabRef hold references built by tabRefAt: viewLocation
 * goes into each view track, and lastTabRef is the source of the next slide or tap track. Each
 * recorded view track returns a key, which is stored and put on later action tracks.
 */
package com.mm.main.app.activity.storefront.curator;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.adapter.strorefront.curator.CuratorPagerAdapter;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.schema.Track;
import com.mm.storefront.app.R;

public class CuratorListFragment extends BaseFragment
{
    /**
     * Reference of the tab now shown; createViewTrack reads it, so it must be updated before each
     * view track is recorded.
     */
    private String viewLocation;
    /**
     * Reference of the tab the last slide or tap ended on, used as the source of the next action
     * track.
     */
    private String lastTabRef;
    private CuratorPagerAdapter pagerAdapter;

    @BindView(R.id.tabs)
    SlidingTabLayout tabs;
    @BindView(R.id.mm_toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Declared in pager order, positions 0 to 2; tabRefAt relies on this order.
     */
    private enum CuratorTab
    {
        AllCurators_Recommended,
        AllCurators_MostFollowers,
        AllCurators_MostViewed,
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_all_curator_list, container, false);

        Unbinder unbinder = ButterKnife.bind(this, view);
        setUnbinder(unbinder);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar();
        setupTabs();
        setupPager();

        // Both fields start at the first tab because the pager opens on position 0, and they are
        // set before the first view track so that track has a location.
        viewLocation = tabRefAt(0);
        lastTabRef = tabRefAt(0);

        onViewKeySet(AnalyticsManager.getInstance().record(createViewTrack()));
    }

    private void setupPager()
    {
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float offset, int pixel)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Each page change counts as a new view: the location is set first so the track
                // names the selected tab, and the returned key replaces the old one.
                viewLocation = tabRefAt(position);
                onViewKeySet(AnalyticsManager.getInstance().record(createViewTrack()));

                //This line is to refresh page upon moving to a new tab
                if(pagerAdapter.instantiateItem(viewPager,position)!=null)
                    if(pagerAdapter.instantiateItem(viewPager,position) instanceof CuratorListPageFragment)
                        if (((CuratorListPageFragment) pagerAdapter.instantiateItem(viewPager, position)).adapter != null)
                            ((CuratorListPageFragment) pagerAdapter.instantiateItem(viewPager, position)).adapter.notifyDataSetChanged();

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                // One slide per swipe, once the pager settles on another tab than the last one
                // (a tab tap has already moved lastTabRef to its tab).
                if (state == ViewPager.SCROLL_STATE_IDLE && !tabRefAt(viewPager.getCurrentItem()).equals(lastTabRef))
                    recordSlide(viewPager.getCurrentItem());
            }
        });
    }

    private void setupToolbar()
    {
        // Makes the bound toolbar the action bar, hides its title so only custom content shows,
        // and removes its content insets.
        getCompatActivity().setSupportActionBar(toolbar);

        //noinspection ConstantConditions
        if (getCompatActivity().getSupportActionBar() != null)
        {
            getCompatActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
            getCompatActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbar.setContentInsetsAbsolute(0,0);
    }

    private void setupTabs()
    {
        // The adapter is created here, before setupPager runs, because the page listener there
        // calls instantiateItem on it.
        pagerAdapter = new CuratorPagerAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener()
                {
                    @Override
                    public void onPageScrollStateChanged(int state)
                    {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                    {

                    }

                    @Override
                    public void onPageSelected(int position)
                    {

                    }
                });
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(viewPager);
        tabs.setOnClickTabItem(this::recordTap);
    }

    //region analytics
    private void recordSlide(int index)
    {
        // Records a slide from lastTabRef to the tab at index under the current view key, then
        // advances lastTabRef. For example, a slide from the first tab to index 1 has source
        // AllCurators-Recommended and target AllCurators-MostFollowers.
        Track slideTrack = new Track(AnalyticsApi.Type.Action);
        slideTrack
                .setViewKey(getViewKey())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Slide.toString())
                .setSourceType("View")
                .setSourceRef(lastTabRef) // previous View
                .setTargetType("View")
                .setTargetRef(tabRefAt(index)) // View slided to
                ;
        AnalyticsManager.getInstance().record(slideTrack);

        lastTabRef = tabRefAt(index);
    }

    private void recordTap(int index)
    {
        // Same as recordSlide, but with a tap trigger and a Link source type.
        Track tapTrack = new Track(AnalyticsApi.Type.Action);
        tapTrack
                .setViewKey(getViewKey())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Link")
                .setSourceRef(lastTabRef) // previous View
                .setTargetType("View")
                .setTargetRef(tabRefAt(index)) // View tap to
                ;
        AnalyticsManager.getInstance().record(tapTrack);

        lastTabRef = tabRefAt(index);
    }

    @Override
    public Track createViewTrack()
    {
        // Only the location varies; the view type is fixed and every other field is blank or None.
        Track track = new Track(AnalyticsApi.Type.View);

        track
                .setAuthorRef("")
                .setAuthorType(AuthorType.None) // Fixed enum
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None) // Fixed enum
                .setViewDisplayName("")
                .setViewParameters("")
                .setViewLocation(viewLocation)
                .setViewRef("")
                .setViewType("Curator") // Fixed type
        ;

        return track;
    }

    @Override
    public void onViewKeySet(String viewKey)
    {
        setViewKey(viewKey);
    }

    private String tabRefAt(int index)
    {
        // Maps a position to a reference by replacing the underscore in the enum name with a
        // hyphen, so 2 gives AllCurators-MostViewed. Any position outside 0 to 2 leaves tab null
        // and returns an empty string.
        String locationRef = "";
        CuratorTab tab = null;

        switch (index)
        {
            case 0:
                tab = CuratorTab.AllCurators_Recommended; break;
            case 1:
                tab = CuratorTab.AllCurators_MostFollowers; break;
            case 2:
                tab = CuratorTab.AllCurators_MostViewed; break;
        }

        if (tab != null)
        {
            locationRef = tab.toString().replace("_", "-");
        }

        return locationRef;
    }
    //endregion analytics

    @Override
    public void onDestroyView()
    {
        // Removes both page listeners and the adapter before the base teardown, so the pager no
        // longer calls back into this fragment.
        if(viewPager != null)
        {
            viewPager.clearOnPageChangeListeners();
            viewPager.setAdapter(null);
        }

        super.onDestroyView();
    }
}
