/*
 * Hosts the coupon list. It reads a merchant id and a shopping-cart flag from its arguments,
 * places a SubMasterCouponFragment built from them in its layout, and records an analytics view.
 * The factory methods put a tab key into the arguments. When the arguments name the merchant
 * entity, onCreate forces that key to 1 before the merchant id and flag are read.
 */
package com.mm.main.app.fragment.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.core.foundation.Params;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.NoOpStub;
import com.mm.main.app.schema.Track;
import com.mm.storefront.app.R;

public class MasterCouponFragment extends BaseFragment {

    /**
     * -1 means no merchant id was given in the arguments.
     */
    private int merchantId = -1;
    private boolean fromShoppingCart  = false;


    @Deprecated
    public static MasterCouponFragment newInstance(Integer merchantId, boolean isFromShoppingCart) {
        // Tab 0 only for merchant id 0; any other id, or a null id, gives tab 1. Example: 0 gives
        // 0, and 12 gives 1.
        int currentTabSelectKey = (merchantId != null && merchantId == 0) ? 0 : 1;
        return newInstanceWithTab(currentTabSelectKey, merchantId, isFromShoppingCart);

    }

    @Deprecated
    public static MasterCouponFragment newInstanceWithTab(int currentTabSelectKey, Integer merchantId, boolean isFromShoppingCart) {
        MasterCouponFragment couponFragment = new MasterCouponFragment();
        Bundle args = new Bundle();
        args.putInt("TAB_SELECTED_KEY", currentTabSelectKey);

        // A null merchant id leaves the key out, so onCreate falls back to -1.
        if (merchantId != null) {
            args.putInt("merchantId", merchantId);
        }

        // The key is spelled SHOPPING_CARD, and onCreate reads the same spelling, so both must
        // change together.
        args.putBoolean("IS_FROM_SHOPPING_CARD", isFromShoppingCart);
        couponFragment.setArguments(args);
        return couponFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String currentEntity = Params.getString(getArguments(), "entity");
        if("merchant".equals(currentEntity)) {
            // Creates arguments when there are none, so the tab key can still be set.
            if (getArguments() == null) {
                Bundle bundle = new Bundle();
                bundle.putInt("TAB_SELECTED_KEY", 1);
                setArguments(bundle);
            } else {
                getArguments().putInt("TAB_SELECTED_KEY", 1);
            }
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            merchantId =  Params.getInt(bundle, "merchantId", -1);
            fromShoppingCart = Params.getBoolean(bundle, "IS_FROM_SHOPPING_CARD", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_master_coupon, container, false);
        showChildFragment();
        recordView2();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NoOpStub.log("MasterCouponFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showChildFragment() {
        FragmentTransaction childFragmentManager = getChildFragmentManager().beginTransaction();
        // Replacing, rather than adding, keeps only one child in the container each time the view
        // is created.
        childFragmentManager.replace(R.id.layout_fragment, SubMasterCouponFragment.newInstance(merchantId, fromShoppingCart ));
        // Allowing state loss lets the commit go through even after the host has saved its state.
        childFragmentManager.commitAllowingStateLoss();
    }

    @Override
    public Track buildTrack() {
        // A view of type Coupon at location CouponMasterList, with the reference fields left
        // empty.
        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setViewRef("")
                .setAuthorType(AuthorType.None)
                .setViewLocation("CouponMasterList")
                .setViewType("Coupon");
    }
}
