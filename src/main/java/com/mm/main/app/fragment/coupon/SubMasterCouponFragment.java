/*
 * Fragment that lists coupons for one merchant and, when that id is nonzero, also for id 0. Two
 * parallel requests fill a shared list, and a pair of flags gates display until both return. Only
 * available, unexpired coupons are kept, and merchant coupons without a resolvable merchant are
 * dropped. After display, a logged-in user's own coupons are fetched and matched by coupon
 * reference to mark claimed ones. The adapter outlives the view, so scroll state is saved in
 * onPause and reattached when the view is recreated.
 */
package com.mm.main.app.fragment.coupon;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.core.foundation.Params;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.adapter.strorefront.coupon.GeneralCouponRVAdapter;
import com.mm.main.app.adapter.strorefront.coupon.MasterCouponsListRVAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.layout.WrapContentLinearLayoutManagerWithFastScroll;
import com.mm.main.app.manager.CouponManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Track;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubMasterCouponFragment extends GeneralCouponFragment {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.viewNoCoupon)
    LinearLayout viewNoCoupon;

    /**
     * Null until onCreateView reads it from the arguments, and -1 when the argument is absent. It
     * is unboxed for the comparisons with 0, so it must be set before loadCoupons or buildTrack
     * run.
     */
    Integer merchantId = null;
    boolean isFromShoppingCart = false;
    /**
     * Shared by both request callbacks in loadCoupons and handed to the adapter; cleared at the
     * start of each load.
     */
    private List<Coupon> coupons = new ArrayList<>();

    /**
     * Scroll position captured in onPause and restored by setupRecycler when the view is
     * recreated.
     */
    private Parcelable savedRecyclerState;

    /**
     * Each flag is set when its request returns, or at once when no merchant request is made;
     * showCouponsIfReady acts only when both are true.
     */
    private boolean isCouponsLoaded = false;
    private boolean isMerchantLoaded = false;

    /**
     * merchantId must not be null, since putInt unboxes it; the flag's key must match the one
     * onCreateView reads.
     */
    public static SubMasterCouponFragment newInstance(Integer merchantId, boolean isFromShoppingCart) {
        SubMasterCouponFragment mFragment = new SubMasterCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("MERCHANT_ID", merchantId);
        bundle.putBoolean("IS_FROM_SHOPPING_CARD", isFromShoppingCart);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    /**
     * Leaves the flag unset, so onCreateView reads false for it.
     */
    public static SubMasterCouponFragment newInstance(Integer merchantId) {
        SubMasterCouponFragment mFragment = new SubMasterCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("MERCHANT_ID", merchantId);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_my_sub_coupon, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        // Read on every view creation, so merchantId is set before setupRecycler builds the
        // adapter with it.
        isFromShoppingCart = Params.getBoolean(getArguments(), "IS_FROM_SHOPPING_CARD", false);
        merchantId = Params.getInt(getArguments(), "MERCHANT_ID", -1);
        setupRecycler();
        // The adapter survives view recreation, so coupons are fetched only when it holds no
        // items; otherwise the existing list is shown again.
        if (couponAdapter.getItemCount() == 0) {
            loadCoupons();
        }
        couponAdapter.setViewKey(getViewKey2());
        ((MasterCouponsListRVAdapter) couponAdapter).setMyCouponMode(isFromShoppingCart);

        recordView2();
        return view;
    }

    @Override
    public void onCouponAction(GeneralCouponRVAdapter.CouponAction action, Coupon coupon) {
        super.onCouponAction(action, coupon);
        // A claim by a user who is not VALID_USER starts login instead. The login action weakly
        // references the enclosing MyCouponFragment when there is one, otherwise this fragment.
        if (action == GeneralCouponRVAdapter.CouponAction.CLAIM_ACTION &&
                LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            Fragment parentFragment = this;
            if (getParentFragment() instanceof MyCouponFragment) {
                parentFragment = getParentFragment();
            }
            LoginManager.getInstance().launchLoginWithFlag(new LoginAction(new WeakReference<Fragment>(parentFragment), LoginAction.COUPON_CENTER_CODE), true);
        }
    }

    private void setupRecycler() {
        WrapContentLinearLayoutManagerWithFastScroll layoutManager = new WrapContentLinearLayoutManagerWithFastScroll(getCompatActivity());
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
        // Created once with the merchant id, then attached to each new RecyclerView.
        if (couponAdapter == null) {
            couponAdapter = new MasterCouponsListRVAdapter(merchantId, this);
            couponAdapter.setActivityRef(new WeakReference<ViewKeyProvider>(this));
        }
        recycler.setAdapter(couponAdapter);
        if (savedRecyclerState != null)
            recycler.getLayoutManager().onRestoreInstanceState(savedRecyclerState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved only when the layout manager is a WrapContentLinearLayoutManager; otherwise the
        // previously saved state is kept.
        if (recycler.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            savedRecyclerState = recycler.getLayoutManager().onSaveInstanceState();
        }
    }

    private void loadCoupons() {
        isCouponsLoaded = false;
        isMerchantLoaded = false;
        coupons.clear();
        // Id 0 results go to the front and merchant results are appended, so the order does not
        // depend on which callback runs first: merchant [M1] arriving before [P1, P2] still gives
        // [P1, P2, M1].
        CouponManager.getInstance().getMerchantCoupons(0, new CouponManager.CouponsCallback() {
            @Override
            public void onCouponsResult(@Nullable List<Coupon> val) {
                // A detached fragment never sets its flag, so this load is never displayed.
                if (!isAdded()) return;
                isCouponsLoaded = true;
                if (val != null) {
                    List mCoupons = filterAvailableCoupons(val);
                    coupons.addAll(0, mCoupons);
                }
                showCouponsIfReady();
            }
        });
        // The first request already asks for id 0, so for merchant id 0 the second is skipped and
        // its flag is set immediately.
        if (merchantId != 0) {
            CouponManager.getInstance().getMerchantCoupons(merchantId, new CouponManager.CouponsCallback() {
                @Override
                public void onCouponsResult(@Nullable List<Coupon> val) {
                    if (!isAdded()) return;
                    isMerchantLoaded = true;
                    if (val != null) {
                        List mCoupons = filterAvailableCoupons(val);
                        coupons.addAll(attachMerchants(mCoupons));
                    }
                    showCouponsIfReady();
                }
            });
        } else {
            isMerchantLoaded = true;
            showCouponsIfReady();
        }
    }

    /**
     * Called after each callback but proceeds only once both flags are set.
     */
    private void showCouponsIfReady() {
        if (isMerchantLoaded && isCouponsLoaded) {
            // The loading dialog is dismissed before the view checks, so it closes even when the
            // view is gone.
            LoadingDialogManager.getInstance().dismissLoading();
            if (!isAdded() || viewNoCoupon == null) return;
            if (recycler == null) return;
            // A view-analytics event is recorded only for a non-empty list; an empty result shows
            // the no-coupon view instead.
            if (coupons != null && coupons.size() != 0) {
                Track track = buildTrack();
                recordTrack(AnalyticsManager.getInstance().record(track));
                if (couponAdapter != null && recycler != null) {
                    recycler.setVisibility(View.VISIBLE);
                    viewNoCoupon.setVisibility(View.GONE);
                    MasterCouponsListRVAdapter couponsListRVAdapter = (MasterCouponsListRVAdapter) couponAdapter;
                    couponsListRVAdapter.setCoupons(coupons);
                }
                // Claimed states are merged in a second pass after the list is displayed.
                markClaimedCoupons();
            } else {
                viewNoCoupon.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only for logged-in users. Their coupons are indexed by coupon reference, skipping empty
     * references, and a later duplicate reference replaces an earlier one. The shown list is then
     * replaced with the merged result.
     */
    public void markClaimedCoupons() {
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
            CouponManager.getInstance().loadAllCoupons(false, new CouponManager.CouponsCallback() {
                @Override
                public void onCouponsResult(@Nullable List<Coupon> val) {
                    if (val != null) {
                        Map<String, Coupon> claimedCoupon = new HashMap<>();
                        for (Coupon coupon : val) {
                            if (!TextUtils.isEmpty(coupon.getCouponReference())) {
                                claimedCoupon.put(coupon.getCouponReference(), coupon);
                            }
                        }
                        ((MasterCouponsListRVAdapter) couponAdapter).setCoupons(mergeClaimedCoupons(coupons, claimedCoupon));
                    }
                }
            }, false);
        }
    }


    /**
     * Caches the first non-null merchant per merchant id and sets it on later coupons with that
     * id, replacing their own. Coupons with no cached or own merchant are dropped. For example,
     * [A(id 5, m), B(id 5, null), C(id 7, null)] gives A, then B with m; C is dropped. A
     * null-merchant coupon that precedes its id's first merchant is also dropped.
     */
    private List<Coupon> attachMerchants(List<Coupon> val) {
        List<Coupon> mixedCoupons = new ArrayList<>();
        HashMap<Integer, Merchant> merchantMap = new HashMap<>();
        for (Coupon temp : val) {
            int id = temp.getMerchantId();
            Merchant merchant = null;
            if (merchantMap.containsKey(id)) {
                merchant = merchantMap.get(id);
                temp.setMerchant(merchant);
            } else {
                merchant = temp.getMerchant();
                if (merchant != null)
                    merchantMap.put(id, merchant);
            }
            if (merchant != null)
                mixedCoupons.add(temp);
        }
        return mixedCoupons;
    }

    /**
     * Keeps the input order. Where a reference matches, the user's own coupon object replaces the
     * listed one and is marked claimed. Null or empty references never match, because the map
     * holds none.
     */
    private List<Coupon> mergeClaimedCoupons(List<Coupon> coupons,
                                             Map<String, Coupon> claimedCoupons) {
        List<Coupon> mergedCoupons = new ArrayList<>();

        for (Coupon coupon : coupons) {
            Coupon mergedCoupon = coupon;
            if (claimedCoupons.containsKey(mergedCoupon.getCouponReference())) {
                mergedCoupon = claimedCoupons.get(mergedCoupon.getCouponReference());
                mergedCoupon.setClaimed(true);
            }
            mergedCoupons.add(mergedCoupon);
        }
        return mergedCoupons;
    }

    /**
     * Keeps the coupons that are available and not expired
     *
     * @param coupons - List of coupon to be filtered
     * @return list of available, unexpired coupons
     */
    private List<Coupon> filterAvailableCoupons(List<Coupon> coupons) {
        List<Coupon> availableCoupons = new ArrayList<>();

        for (Coupon coupon : coupons) {
            if (coupon.getIsAvailable() && !coupon.getIsExpired()) {
                availableCoupons.add(coupon);
            }
        }
        return availableCoupons;
    }

    /**
     * The view location depends only on the shopping-cart flag; every other reference field is
     * left empty.
     */
    @Override
    public Track buildTrack() {
        String viewType = "Coupon";
        String viewLocation = "";
        String merchantCode = "";
        String viewDisplayName = "";
        if (isFromShoppingCart) {
            viewLocation = "Cart-MerchantCouponClaimList";
        } else {
            viewLocation = "MasterCouponList";
        }
        // Merchant code (the id as text) and display name are filled only from the cart, with a
        // nonzero id the repository can find.
        if (!(merchantId == 0)) {
            if (isFromShoppingCart) {
                if (MerchantRepository.getInstance().findMerchant(merchantId) != null) {
                    merchantCode = String.valueOf(merchantId);
                    viewDisplayName = MerchantRepository.getInstance().findMerchant(merchantId).getMerchantDisplayName();
                }
            }
        }
        final String AuthorRef = "";
        final String BrandCode = "";
        final String ReferrerRef = "";
        final String ViewRef = "";
        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef(AuthorRef)
                .setBrandCode(BrandCode)
                .setViewDisplayName(viewDisplayName)
                .setMerchantCode(merchantCode)
                .setReferrerRef(ReferrerRef)
                .setViewRef(ViewRef)
                .setAuthorType(AuthorType.None)
                .setViewLocation(viewLocation)
                .setViewType(viewType);
    }

    @Override
    public void onDestroyView() {
        // The adapter is kept across views, so it is detached before the view goes. Nulling
        // recycler makes late callbacks return early in showCouponsIfReady.
        if (recycler != null) {
            recycler.clearOnScrollListeners();
            recycler.setAdapter(null);
            recycler = null;
        }
        super.onDestroyView();
    }
}
