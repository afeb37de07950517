/*
 * Holder for a merchant profile's new-arrival strip. bindStyles stores the styles and callbacks,
 * builds a fresh product adapter and horizontal layout, and installs a single scroll listener
 * that, whenever scrolling stops, records a swipe analytics action for the first visible style
 * through trackImpression. releaseAdapter reverses that wiring by dropping the adapter and scroll
 * listeners and detaching the ProductFanMenuHelper. The listener reads the styles field at the
 * moment it fires, so it follows the most recent bind.
 */
package com.mm.main.app.adapter.strorefront.profile.viewHolder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.adapter.strorefront.product.LimitedProductRVAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.ProductFanMenuHelper;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.ContainerProductListFragment;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class MerchantProfileNewArrivalViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.vNewArrivalTitle)
    public View vNewArrivalTitle;

    @BindView(R.id.rvNewArrival)
    public RecyclerView rvNewArrival;

    /**
     * Starts as an empty list; bindStyles replaces it with the caller's list reference, which may
     * be null.
     */
    private List<Style> styles = new ArrayList<>();
    /**
     * Created on the first bind and reused afterwards, so rebinding never builds a second
     * listener.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private ViewKeyProvider storefrontCallback;

    private ProductFanMenuHelper productListCallback;
    private Merchant merchant;

    protected Unbinder unbinder;

    private StorefrontActivity compatHost;

    private MenuItem menuItem;

    public MerchantProfileNewArrivalViewHolder(StorefrontActivity compatHost, View itemView, MenuItem menuItem) {
        super(itemView);

        unbinder = ButterKnife.bind(this, itemView);

        this.compatHost = compatHost;

        this.menuItem = menuItem;
    }

    public void bindStyles(Merchant merchant, ViewKeyProvider storefrontCallback, List<Style> styles, ProductFanMenuHelper productListCallback, BaseFragment fragment)
    {
        this.storefrontCallback = storefrontCallback;

        this.styles = styles;

        this.productListCallback = productListCallback;

        // A new adapter per bind, given the same styles list; the compatibility host and page host
        // are set on it right after.
        LimitedProductRVAdapter adapter =
                new LimitedProductRVAdapter(this.styles, 0, "", null, null, menuItem, fragment, ContainerProductListFragment.LandingType.MLP, "", null);

        adapter.setCompatibilityHost(compatHost);
        adapter.setPageHost(storefrontCallback);

        this.merchant = merchant;

        LinearLayoutManager linearLayoutManagerImages = new LinearLayoutManager(MyApplication.appContext, LinearLayoutManager.HORIZONTAL, false);

        // Once scrolling stops, record a swipe for the first visible style
        if (scrollListener == null) scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the idle state is tracked; every other state goes to the base
                // implementation.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager rvProductManager = rvNewArrival.getLayoutManager();

                    if (rvProductManager != null) {

                        // Both checks are made when the event fires: a null list or a layout
                        // manager that is not linear skips tracking.
                        if (MerchantProfileNewArrivalViewHolder.this.styles != null && rvNewArrival.getLayoutManager() instanceof LinearLayoutManager) {

                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvNewArrival.getLayoutManager();
                            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                            // Bounds the position against the current list, e.g. with three styles
                            // a first visible position of 3 or more is not tracked.
                            if (firstVisibleItem < MerchantProfileNewArrivalViewHolder.this.styles.size()) {
                                trackImpression(MerchantProfileNewArrivalViewHolder.this.styles.get(((LinearLayoutManager)rvNewArrival.getLayoutManager()).findFirstVisibleItemPosition()).getImpressionKey());
                            }
                        }
                    }
                } else {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            }
        };

        // Clearing first means a rebind leaves exactly one scroll listener; it also drops any
        // other listener added to this RecyclerView.
        rvNewArrival.clearOnScrollListeners();
        rvNewArrival.addOnScrollListener(scrollListener);
        rvNewArrival.setLayoutManager(linearLayoutManagerImages);
        rvNewArrival.setHasFixedSize(true);
        rvNewArrival.setNestedScrollingEnabled(false);
        rvNewArrival.setAdapter(adapter);

        // Views are only made visible here, never hidden, so a null or empty list leaves their
        // visibility as the layout or an earlier bind set it; the helper is attached only in the
        // non-empty case too.
        if(styles != null && !styles.isEmpty()){
            vNewArrivalTitle.setVisibility(View.VISIBLE);
            rvNewArrival.setVisibility(View.VISIBLE);
            if(productListCallback != null){
                productListCallback.attachTo(rvNewArrival);
            }
        }
    }

    private void trackImpression(String impressionKey)
    {
        // Nothing is recorded without a callback or when its view key is empty.
        if (storefrontCallback != null) {
            if (TextUtils.isEmpty(storefrontCallback.getViewKey()))
                return;
            Track track = new Track(AnalyticsApi.Type.Action)
                    .setViewKey(storefrontCallback != null ? storefrontCallback.getViewKey() : "")
                    .setImpressionKey(impressionKey != null ? impressionKey : "")
                    .setActionTrigger(ActionTriggerType.SWIPE)
                    .setSourceType(ActionElement.PRODUCT)
                    .setSourceRef("MPP")
                    .setTargetType(ActionElement.VIEW)
                    .setTargetRef("MoreNewProduct");
            AnalyticsManager.getInstance().record(track);
        }
    }

    public void releaseAdapter()
    {
        // Guarded because the ViewBinding's unbind sets rvNewArrival to null.
        if (rvNewArrival != null) {
            rvNewArrival.setAdapter(null);
            rvNewArrival.clearOnScrollListeners();
            if(productListCallback != null){
                // The helper is detached even if bindStyles never attached it, e.g. after a bind
                // with an empty list.
                productListCallback.detachFrom(rvNewArrival);
            }
        }
    }
}
