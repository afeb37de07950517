/*
 * Wires a ContainerProductListFragment to the views of its layout and detaches them again. The
 * constructor resolves each field from a resource id under source, with a cast to the declared
 * class, and unbind sets the same fields back to null. The two lists must stay in step: a field
 * added to one and not the other is either never filled or never cleared. Construction runs on the
 * UI thread once the layout is inflated, and the fragment's fields are usable only between
 * construction and unbind.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

public class ContainerProductListFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it becomes null once unbind has run, which marks the binding as used up.
   */
  private ContainerProductListFragment target;

  @UiThread
  public ContainerProductListFragment_ViewBinding(ContainerProductListFragment target,
      View source) {
    this.target = target;

    // Every lookup must succeed. The first absent id or wrong view class throws out of the
    // constructor, so the caller never receives a binding. Note that PLPTitlell is the view with
    // id plp_title_layout.
    target.PLPTitlell = Utils.findRequiredViewAsType(source, R.id.plp_title_layout, "field 'PLPTitlell'", RelativeLayout.class);
    target.plpTitleTv = Utils.findRequiredViewAsType(source, R.id.plp_title, "field 'plpTitleTv'", TextView.class);
    // btnBack, icBack and btnSearch are all LinearLayout containers, whatever their names suggest.
    // The layout must keep them as LinearLayout for the cast to pass.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.plp_back, "field 'btnBack'", LinearLayout.class);
    target.icBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'icBack'", LinearLayout.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.plp_search, "field 'btnSearch'", LinearLayout.class);
    // The toolbar field mToolbar comes from id mm_toolbar, not from a plain toolbar id.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mm_toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvSearchWord = Utils.findRequiredViewAsType(source, R.id.tvSearchWord, "field 'tvSearchWord'", TextView.class);
    target.ivAllSorting = Utils.findRequiredViewAsType(source, R.id.ivAllSorting, "field 'ivAllSorting'", ImageView.class);
    target.llSortingOptionPanel = Utils.findRequiredViewAsType(source, R.id.llSortingOptionPanel, "field 'llSortingOptionPanel'", LinearLayout.class);
    target.llSortingOptionList = Utils.findRequiredViewAsType(source, R.id.llSortingOptionList, "field 'llSortingOptionList'", LinearLayout.class);
    target.lvSortingOption = Utils.findRequiredViewAsType(source, R.id.lvSortingOption, "field 'lvSortingOption'", ListView.class);
    // dimLayer is bound as an untyped View, so its layout element may be of any view class.
    target.dimLayer = Utils.findRequiredView(source, R.id.dimLayer, "field 'dimLayer'");
    // Several field names differ from their ids. searchBoxHeader is action_search_box,
    // btnKeywordDel is ic_keyword_delete, and searchTipTv is search_tv.
    target.searchBoxHeader = Utils.findRequiredViewAsType(source, R.id.action_search_box, "field 'searchBoxHeader'", RelativeLayout.class);
    target.searchBarGroup = Utils.findRequiredViewAsType(source, R.id.searchBarGroup, "field 'searchBarGroup'", RelativeLayout.class);
    target.textSearchResult = Utils.findRequiredViewAsType(source, R.id.textSearchResult, "field 'textSearchResult'", TextView.class);
    target.btnKeywordDel = Utils.findRequiredViewAsType(source, R.id.ic_keyword_delete, "field 'btnKeywordDel'", LinearLayout.class);
    target.searchTipTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'searchTipTv'", TextView.class);
    target.tvDescScore = Utils.findRequiredViewAsType(source, R.id.tvDescScore, "field 'tvDescScore'", TextView.class);
    target.llTabBar = Utils.findRequiredViewAsType(source, R.id.llTabBar, "field 'llTabBar'", LinearLayout.class);
    target.imgPriceArrow = Utils.findRequiredViewAsType(source, R.id.imgPriceArrow, "field 'imgPriceArrow'", ImageView.class);
    target.txvSortingPrice = Utils.findRequiredViewAsType(source, R.id.txvSortingPrice, "field 'txvSortingPrice'", TextView.class);
    target.txvSortingHot = Utils.findRequiredViewAsType(source, R.id.txvSortingHot, "field 'txvSortingHot'", TextView.class);
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tvFilter, "field 'tvFilter'", TextView.class);
    target.imgFilterTab = Utils.findRequiredViewAsType(source, R.id.imgFilterTab, "field 'imgFilterTab'", ImageView.class);
    target.llLoadingPlaceHolder = Utils.findRequiredViewAsType(source, R.id.llLoadingPlaceHolder, "field 'llLoadingPlaceHolder'", LinearLayout.class);
    // progressBar is the view with id cliff_image_progress_bar, and countTv below is result_count.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.cliff_image_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.llSortingAll = Utils.findRequiredViewAsType(source, R.id.llSortingAll, "field 'llSortingAll'", LinearLayout.class);
    target.llSortingHot = Utils.findRequiredViewAsType(source, R.id.llSortingHot, "field 'llSortingHot'", LinearLayout.class);
    target.llSortingPrice = Utils.findRequiredViewAsType(source, R.id.llSortingPrice, "field 'llSortingPrice'", LinearLayout.class);
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.llFilter, "field 'llFilter'", LinearLayout.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'filterLayout'", LinearLayout.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.result_count, "field 'countTv'", TextView.class);
    // Despite their names, imgFilter is bound as a CheckedTextView and imgSorting as a TextView.
    // Code using them can call only those classes' methods, and the layout must declare matching
    // classes.
    target.imgFilter = Utils.findRequiredViewAsType(source, R.id.imgFilter, "field 'imgFilter'", CheckedTextView.class);
    target.imgSorting = Utils.findRequiredViewAsType(source, R.id.imgSorting, "field 'imgSorting'", TextView.class);
    // tabs and viewPager are cast to the app's own SlidingTabLayout and CustomViewPager, so the
    // layout must use those classes rather than the stock ones.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
    target.llTabsContainer = Utils.findRequiredViewAsType(source, R.id.llTabsContainer, "field 'llTabsContainer'", LinearLayout.class);
    target.txvTitle = Utils.findRequiredViewAsType(source, R.id.txvTitle, "field 'txvTitle'", TextView.class);
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.imgSearch, "field 'imgSearch'", ImageView.class);
    // rvMerchantBrand is the RecyclerView with id rv_merchant_brand.
    target.rvMerchantBrand = Utils.findRequiredViewAsType(source, R.id.rv_merchant_brand, "field 'rvMerchantBrand'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContainerProductListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind fails at the check above instead of nulling fields on a
    // fragment that may have been bound anew.
    this.target = null;

    // Clears the fields in the same order they were filled, leaving the fragment with no view
    // references after unbind.
    target.PLPTitlell = null;
    target.plpTitleTv = null;
    target.btnBack = null;
    target.icBack = null;
    target.btnSearch = null;
    target.mToolbar = null;
    target.tvSearchWord = null;
    target.ivAllSorting = null;
    target.llSortingOptionPanel = null;
    target.llSortingOptionList = null;
    target.lvSortingOption = null;
    target.dimLayer = null;
    target.searchBoxHeader = null;
    target.searchBarGroup = null;
    target.textSearchResult = null;
    target.btnKeywordDel = null;
    target.searchTipTv = null;
    target.tvDescScore = null;
    target.llTabBar = null;
    target.imgPriceArrow = null;
    target.txvSortingPrice = null;
    target.txvSortingHot = null;
    target.tvFilter = null;
    target.imgFilterTab = null;
    target.llLoadingPlaceHolder = null;
    target.progressBar = null;
    target.llSortingAll = null;
    target.llSortingHot = null;
    target.llSortingPrice = null;
    target.llFilter = null;
    target.filterLayout = null;
    target.countTv = null;
    target.imgFilter = null;
    target.imgSorting = null;
    target.tabs = null;
    target.viewPager = null;
    target.llTabsContainer = null;
    target.txvTitle = null;
    target.imgSearch = null;
    target.rvMerchantBrand = null;
  }
}
