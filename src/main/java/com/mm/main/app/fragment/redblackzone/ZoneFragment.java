/*
 * Hosts a two-page pager where page 0 is the red zone and any other page is the black zone, using
 * the tabs, viewpager, pagerAdapterRef and tabTitles it inherits from ViewPagerFragment. Selecting
 * a page stores the zone as ZoneManager's default, rebinds the sticky invite button with zone
 * names and asks StorefrontMainActivity to retheme its tabs. Selecting a tab recolours the top bar
 * and icons. Tab taps are logged as analytics tracks only while the fragment is resumed, because
 * the tab listener and the search and cart clicks are set in onResume and cleared in onPause.
 */
package com.mm.main.app.fragment.redblackzone;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.activity.storefront.base.FragmentFactory;
import com.mm.main.app.activity.storefront.base.StorefrontPagerAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.layout.SlidingTabStrip;
import com.mm.main.app.manager.ZoneManager;
import com.mm.main.app.navigation.ThemeColor;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.view.ButtonStickyInviteRegister;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class ZoneFragment extends ViewPagerFragment {

    /**
     * Set by ButterKnife.bind in onCreateView2 and set back to null by the unbinder, so methods
     * that run outside the view's lifetime check for null first.
     */
    @BindView(R.id.ll_ivSearch)
    LinearLayout llSearch;

    @BindView(R.id.ivSearch)
    ImageView ivSearch;

    @BindView(R.id.flCart)
    View flCart;

    @BindView(R.id.btnStickyInviteRegister)
    ButtonStickyInviteRegister btnStickyInviteRegister;


    @BindView(R.id.topBar)
    RelativeLayout topBar;

    @BindView(R.id.ivCart)
    ImageView ivCart;

    /**
     * Index 0 logs the red zone tap and any other index logs the black zone tap. Keeping one final
     * instance lets registerTabListener and unregisterTabListener swap the same listener in and
     * out.
     */
    private final SlidingTabLayout.OnTabClickListener tabClickListener = index -> recordViewTrack(index == 0 ? setupTabs() : buildBlackZoneTrack());

    @Override
    protected View onCreateView2(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_red_black, parent, false);
        // Binding comes before getTabTitles so the bound views are in place before the tab line is
        // styled.
        setUnbinder(ButterKnife.bind(this, rootView));
        getTabTitles();
        return rootView;
    }

    private void getTabTitles() {
        // Only the indicator line is styled here, with -8 padding and a thickness of 5; no titles
        // are read.
        tabs.setLinePadding(-8);
        tabs.setLineThickness(5f);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guest icon is refreshed once the view exists and again in each onResume.
        btnStickyInviteRegister.updateGuestIcon();
    }

    @Override
    protected PagerAdapter createAdapter() {
        // The child fragment manager is used because the zone pages are nested inside this
        // fragment.
        return new ZonePagerAdapter(getChildFragmentManager());
    }

    @Override
    protected void onPageSelected2(int position) {
        super.onPageSelected2(position);
        // Position 0 maps to RED and any other position to BLACK, so position 1 gives BLACK.
        ThemeColor themeColor = position == 0 ? ThemeColor.RED : ThemeColor.BLACK;
        // setupViewPager reads viewpager.getCurrentItem() rather than position, so it relies on
        // the pager having already moved to the new page.
        setupViewPager();
        // BrandContainerFragment.getTrack reads this default zone when it builds its view track.
        ZoneManager.getInstance().setDefaultZone(themeColor);
        // Without the StorefrontMainActivity host the page change still updates ZoneManager, but
        // no tab retheme is requested.
        if (getActivity() instanceof StorefrontMainActivity) {
            ((StorefrontMainActivity) getActivity()).updateTabTheme(true);
        }
    }

    @Override
    protected SlidingTabStrip.TabColorScheme createTabColorizer() {
        // Colours are resolved through MyApplication.appContext rather than the fragment's own
        // context.
        return new SlidingTabStrip.TabColorScheme(
                new int[]{ContextCompat.getColor(MyApplication.appContext, R.color.tab_text_color_selected),
                          Color.WHITE},
                ContextCompat.getColor(MyApplication.appContext, R.color.mm_input_gray),
                new int[]{Color.RED,
                          Color.WHITE});
    }

    @Override
    protected void onTabSelected(int position) {
        // Position 0 gets a white bar with grey icons and any other position a black bar with
        // white icons, which keeps the icons in contrast with the bar.
        ThemeColor themeColor = position == 0 ? ThemeColor.RED : ThemeColor.BLACK;
        if (themeColor == ThemeColor.RED) {
            topBar.setBackgroundColor(Color.WHITE);
            ivSearch.setImageResource(R.drawable.search_grey);
            ivCart.setImageResource(R.drawable.cart_grey);
        } else {
            topBar.setBackgroundColor(Color.BLACK);
            ivSearch.setImageResource(R.drawable.search_white);
            ivCart.setImageResource(R.drawable.cart_white);
        }
    }

    private void setupViewPager() {
        // Reached from setViewKey2, which can run before the views are bound or after they are
        // cleared, so both fields are checked first.
        if (viewpager == null || btnStickyInviteRegister == null) {
            return;
        }

        // For example, when the current item is 1, bindData receives "BlackZone",
        // "Newsfeed-Home-BlackZone" and this fragment.
        ThemeColor themeColor = viewpager.getCurrentItem() == 0 ? ThemeColor.RED : ThemeColor.BLACK;
        btnStickyInviteRegister.bindData(themeColor == ThemeColor.RED ? "RedZone" : "BlackZone",
                themeColor == ThemeColor.RED ? "Newsfeed-Home-RedZone" : "Newsfeed-Home-BlackZone", this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops here when the fragment is not attached, so neither the click bindings nor the tab
        // listener are set.
        if (!isAdded()) {
            return;
        }
        // The null arguments leave those action slots unbound. The view key is read on each
        // resume, so a changed key takes effect on the next resume.
        StorefrontNavHelper.bindFragmentActionsSimple(this, llSearch, null, flCart, getViewKey2(), null);
        registerTabListener();

        if (btnStickyInviteRegister != null) {
            btnStickyInviteRegister.updateGuestIcon();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so the same views get their listeners removed while the fragment is
        // paused.
        StorefrontNavHelper.clearClickListenersFour(llSearch, null, flCart, null);
        unregisterTabListener();
    }

    /**
     * Builds the red zone tap action. The view key is read when the track is built, so each tap
     * carries the current key.
     */
    private Track setupTabs() {
        return new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("RedZone")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("Newsfeed-Home-RedZone");
    }

    /**
     * Same shape as setupTabs, but with black zone source and target references.
     */
    private Track buildBlackZoneTrack() {
        return new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("BlackZone")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("Newsfeed-Home-BlackZone");
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void registerTabListener() {
        // tabs can be null before the view exists or after it is unbound.
        if (tabs != null) {
            tabs.setOnClickTabItem(tabClickListener);
        }
    }

    private void unregisterTabListener() {
        if (tabs != null) {
            tabs.setOnClickTabItem(null);
        }
    }

    @Override
    public void onFragmentReady() {
        super.onFragmentReady();
        // The adapter's instantiateItem for the current item is called twice, once for the type
        // check and once for the call, and readiness is passed on only when that page is a
        // BaseFragment.
        if ((pagerAdapterRef != null && pagerAdapterRef.get() != null)
                && viewpager != null && pagerAdapterRef.get().instantiateItem(viewpager, viewpager.getCurrentItem()) instanceof BaseFragment) {
            ((BaseFragment) pagerAdapterRef.get().instantiateItem(viewpager, viewpager.getCurrentItem())).onFragmentReady();
        }
    }

    @Override
    public void setViewKey2(String viewKey) {
        super.setViewKey2(viewKey);
        // The sticky button is rebound after the key changes, and it receives this fragment.
        setupViewPager();
    }

    /**
     * Static, so it holds no reference to the enclosing fragment. Both pages are created eagerly,
     * red then black, so list index equals pager position.
     */
    private static class ZonePagerAdapter extends StorefrontPagerAdapter {

        final List<BaseFragment> fragments = new ArrayList<>();

        ZonePagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
            fragments.add(new RedZoneFragment());
            fragments.add(new BlackZoneFragment());
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentFactory resolves the page for position from the fragment manager and the
            // prebuilt list.
            return FragmentFactory.getFragment(position, fragmentManager, fragments);

        }

        @Override
        public int getCount() {
            // The page count follows the shared static tabTitles array, not the size of fragments.
            return ViewPagerFragment.tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
