/*
 * Supplies the fragments of a search result pager: a product list tab and, unless singleTab is
 * set, a user search tab. Both tabs read a SearchCriteria from SearchCriteriaRegistry by id. While
 * building the product tab, the adapter may register a cloned criteria carrying a zone type and
 * point the product or user tab at that clone. setCriteriaId swaps the source criteria and resets
 * both tab ids to it.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.fragment.ContainerProductListFragment;
import com.mm.main.app.fragment.ProductListFragment;
import com.mm.main.app.fragment.SearchUserFragment;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.UUID;

public class ProductPagerAdapter extends FragmentStatePagerAdapter {
    private int spanCount;
    private ProductRVAdapter.StyleSelectionListener clickListener;
    private boolean showPrices, singleTab, hasZone, showReviews, showHeader;
    private boolean highlightMode;
    private SearchCriteria searchCriteria;
    private Merchant merchant;
    private final ArrayList<Integer> styleIds;
    private ContainerProductListFragment.LandingType listener;
    /**
     * All three start as the same id. applyZone can replace productCriteriaId (RED zone) or
     * userCriteriaId (BLACK zone) with the id of a newly registered clone.
     */
    private UUID criteriaId, productCriteriaId, userCriteriaId;

    public ProductPagerAdapter(FragmentManager fm, int spanCount, ProductRVAdapter.StyleSelectionListener clickListener,
                               boolean showPrices, boolean singleTab, boolean hasZone, Merchant merchant, ArrayList<Integer> styleIds, ContainerProductListFragment.LandingType listener, UUID criteriaId, boolean showReviews) {
        super(fm);
        this.spanCount = spanCount;
        this.clickListener = clickListener;
        this.showPrices = showPrices;
        this.singleTab = singleTab;
        this.showReviews = showReviews;
        this.merchant = merchant;
        this.styleIds = styleIds;
        this.listener = listener;
        this.hasZone = hasZone;
        SearchCriteria searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(criteriaId);
        this.searchCriteria = searchCriteria;
        this.criteriaId = criteriaId;
        this.userCriteriaId = criteriaId;
        this.productCriteriaId = criteriaId;
    }

    public void setShowHeader(boolean flag) {
        this.showHeader = flag;
    }

    public void setHighlightMode(boolean flag) {this.highlightMode = flag;}

    /**
     * Resets both tab ids to the new id, dropping any clone ids that applyZone set earlier.
     */
    public void setCriteriaId(UUID id) {
        this.searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(id);
        this.criteriaId = id;
        this.userCriteriaId = criteriaId;
        this.productCriteriaId = criteriaId;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        switch (position) {
            case 0: {
                // Without hasZone the zone is NONE. With it, the criteria's own zone is used
                // unless that is NONE, in which case EXTRA is used. For example, a RED criteria
                // gives RED and a NONE criteria gives EXTRA. searchCriteria must be non-null when
                // hasZone is set.
                SearchCriteria.ZoneType zt = hasZone ? (searchCriteria.getZoneType() != SearchCriteria.ZoneType.NONE ? searchCriteria.getZoneType() : SearchCriteria.ZoneType.EXTRA) : SearchCriteria.ZoneType.NONE;
                // Runs before the fragment is built so that productCriteriaId already holds any
                // RED clone when passed in.
                applyZone(zt);
                return ProductListFragment.newInstance("Fragment 0", spanCount, clickListener, showPrices, singleTab, zt, merchant, styleIds, listener, productCriteriaId, showReviews, showHeader);
            }

            case 1:
                // Uses an empty query when no criteria is registered for the id.
                return SearchUserFragment.newInstance((searchCriteria != null? searchCriteria.getQueryString():""),userCriteriaId);
        }
        // Positions beyond the two tabs get no fragment.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return (MyApplication.appContext.getString(R.string.LB_ITEM));
            case 1:
                return (MyApplication.appContext.getString(R.string.LB_CA_USER));
        }
        return "";
    }

    @Override
    public int getCount() {
        // One tab when singleTab is set, otherwise the product and user tabs.
        return singleTab ? 1 : 2;
    }

    private void applyZone(SearchCriteria.ZoneType zt) {
        // Skipped for single-tab pagers and for ids with no registered criteria. The clone is
        // registered for every zone, but only RED and BLACK move a tab onto it. Other zones leave
        // both ids unchanged.
        if(!singleTab && SearchCriteriaRegistry.getInstance().getCriteria(criteriaId) != null) {
            SearchCriteria sc = SearchCriteriaRegistry.getInstance().getCriteria(criteriaId).getClonedInstance();
            sc.setZoneType(zt);
            UUID id = SearchCriteriaRegistry.getInstance().register(sc);
            if (zt != null) {
                switch (zt) {
                    case RED:
                        productCriteriaId = id;
                        break;
                    case BLACK:
                        userCriteriaId = id;
                        break;
                }
            }
        }
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no fragment state to restore later.
        return null;
    }
}
