/*
 * Pager fragment that hosts the news-feed tabs together with the search and camera header buttons.
 * onCreateView binds the header views and resolves the search criteria, either taking a registered
 * one named in the arguments or creating and registering a new one. onCreateView2 binds the page
 * layout, records an analytics action for each tab tap and styles the tab line. Header buttons get
 * their actions in onResume and lose them in onPause. Activity results either open a merchant
 * landing page from the criteria or switch to the first tab and refresh it, and onFragmentReady is
 * passed on to the page currently shown.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.RefreshableFragment;
import com.mm.main.app.activity.storefront.base.StorefrontPagerAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.MerchantLandingFragment;
import com.mm.main.app.fragment.redblackzone.ViewPagerFragment;
import com.mm.main.app.layout.SlidingTabStrip;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.storefront.app.R;

import java.util.List;
import java.util.UUID;

public class SocialFeedFragment extends ViewPagerFragment {

  /**
   * Both onCreateView and onCreateView2 assign this field; onDestroyView unbinds whichever binding
   * was stored last.
   */
  protected Unbinder unbinder2;
  /**
   * The criteria and their registry id belong together: the id is how the registry finds the same
   * object again.
   */
  private SearchCriteria searchCriteria;
  private UUID searchCriteriaId;

  @BindView(R.id.ll_ivSearch)
  LinearLayout llSearch;

  @BindView(R.id.ivSearch)
  ImageView ivSearch;

  @BindView(R.id.ll_ivCamera)
  LinearLayout llCamera;

  @BindView(R.id.ivCamera)
  ImageView ivCamera;

  @Override
  public boolean shouldRestorePosition() {
    return false;
  }

  @Override
  protected PagerAdapter createAdapter() {
    // Delegates to getTabTitles, so a subclass can replace the pager adapter by overriding that
    // method.
    return getTabTitles();
  }

  @Override
  protected View onCreateView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_social_feed, container, false);
    this.unbinder2 = ButterKnife.bind(this, view);

    // Tab 0 is logged as PostListing with target Newsfeed-Home-User, and any other index as the
    // curator listing; for example, position 1 gives CuratorListing and AllCurators.
    this.tabs.setOnClickTabItem((position) -> {
      Track track = new Track(AnalyticsApi.Type.Action)
        .setViewKey(getViewKey())
        .setActionTrigger(ActionTriggerType.TAP)
        .setSourceType(ActionElement.LINK)
        .setSourceRef(position == 0 ? "PostListing" : "CuratorListing")
        .setTargetType("View")
        .setTargetRef(position == 0 ? "Newsfeed-Home-User" : "AllCurators");
      AnalyticsManager.getInstance().record(track);
    });

    setupViewPager();

    return view;
  }

  private void setupViewPager() {
    this.tabs.setLinePadding(-8);
    this.tabs.setLineThickness(5f);
  }

  protected StorefrontPagerAdapter getTabTitles() {
    return new NewsFeedPagerAdapter(getChildFragmentManager());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The null check and reset stop a repeated onDestroyView from unbinding twice, which a
    // ButterKnife binding rejects with IllegalStateException.
    if (unbinder2 != null) {
      unbinder2.unbind();
      unbinder2 = null;
    }
  }

  @Override
  protected SlidingTabStrip.TabColorScheme createTabColorizer() {
    // Colours are read through the application context, so they can be resolved without relying on
    // this fragment's own context.
    return new SlidingTabStrip.TabColorScheme(
      new int[]{
        ContextCompat.getColor(MyApplication.appContext, R.color.tab_text_color_selected)
      },
      ContextCompat.getColor(MyApplication.appContext, R.color.mm_input_gray),
      new int[]{ Color.RED }
    );
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // super may return null; binding is then skipped, so ButterKnife is never given a null view.
    if (view != null) {
      unbinder2 = ButterKnife.bind(this, view);
    }

    Bundle bundle = getArguments();
    // An id in the arguments is looked up in the registry. If the registry no longer holds it, the
    // null result falls through to the branch below, which creates new criteria.
    if (bundle != null && bundle.containsKey("SEARCH_CRITERIA_KEY")) {
      searchCriteriaId = (UUID) getArguments().getSerializable("SEARCH_CRITERIA_KEY");
      searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaId);
    }

    // After this step searchCriteria is non-null, which onActivityResult relies on when it reads
    // the zone and merchants.
    if (searchCriteria == null) {
      searchCriteria = new SearchCriteria();
      searchCriteriaId = SearchCriteriaRegistry.getInstance().register(searchCriteria);
    }

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Skips wiring the buttons when the fragment is no longer attached.
    if (!isAdded()) {
      return;
    }
    // Actions are set on every resume and cleared in onPause, so the header buttons only act while
    // the fragment is resumed.
    StorefrontNavHelper.bindFragmentActionsSimple(this, llSearch,null, null, getViewKey(), llCamera);
  }

  @Override
  public void onPause() {
    super.onPause();
    StorefrontNavHelper.clearClickListenersFour(llSearch, null,null, llCamera);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results that are not RESULT_OK are ignored for every request code.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case 1004: {
        // Cached styles for the criteria's zone are cleared first. Then, when the criteria hold at
        // least one merchant, the first merchant's landing page replaces this fragment.
        ZoneStyleCache.forZone(searchCriteria.getZoneType()).setStyles((List) null);
        if (searchCriteria.getMerchantid() != null && searchCriteria.getMerchantid().size() > 0) {
          // The merchant list is raw, so the element is cast; only element 0 is used.
          Merchant merchant = (Merchant) searchCriteria.getMerchantid().get(0);
          replaceWithFragment(MerchantLandingFragment
            .newInstance(merchant.getMerchantId(), 0, UUID.randomUUID()));
        }
        return;
      }
      case 602: {
        // The refresh path runs only when the adapter is still referenced, the pager exists and
        // the page at the current index is refreshable.
        if (this.pagerAdapterRef != null && this.pagerAdapterRef.get() != null && this.viewpager != null) {
          Object fragment = this.pagerAdapterRef.get().instantiateItem(this.viewpager, this.viewpager.getCurrentItem());
          if (fragment instanceof RefreshableFragment) {
            // The page is fetched again after switching to tab 0, so refresh goes to the first
            // page rather than the one checked above; for example, from tab 1 the check uses page
            // 1 but page 0 is refreshed.
            this.viewpager.setCurrentItem(0);
            ((RefreshableFragment) this.pagerAdapterRef.get().instantiateItem(this.viewpager, this.viewpager.getCurrentItem())).refresh();
          }
        }
        break;
      }
      default:
        break;
    }
  }

  @Override
  public void onFragmentReady() {
    super.onFragmentReady();
    // Readiness is passed to the page currently shown, but only if the adapter and pager still
    // exist and that page is a BaseFragment.
    if (this.pagerAdapterRef != null && this.pagerAdapterRef.get() != null && this.viewpager != null) {
      Object fragment = this.pagerAdapterRef.get().instantiateItem(this.viewpager, this.viewpager.getCurrentItem());
      if (fragment instanceof BaseFragment) {
        ((BaseFragment) this.pagerAdapterRef.get().instantiateItem(this.viewpager, this.viewpager.getCurrentItem())).onFragmentReady();
      }
    }
  }

  @Override
  public String getViewKey() {
    return super.getViewKey();
  }

  @Override
  public Track getPageTrack() {
    return null;
  }

}
