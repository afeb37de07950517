/*
 * Shows the signed-in user's claimed coupons as the second page of MyCouponFragment. For a valid
 * user it loads coupons from CouponManager, orders them newest first with merchant id 0 coupons
 * moved to the front, and gives them to the list adapter. Otherwise it shows a sign-in prompt
 * whose button launches login through the parent. The scroll position is saved in onPause and
 * reapplied when the view is rebuilt, and each non-empty load records a view track whose key is
 * passed to the adapter.
 */
package com.mm.main.app.fragment.coupon;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.adapter.strorefront.coupon.MyCouponsListRVAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.layout.WrapContentLinearLayoutManagerWithFastScroll;
import com.mm.main.app.manager.CouponManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Track;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MySubCouponFragment extends GeneralCouponFragment {

    /**
     * Layout manager state captured in onPause; it outlives the view because it is held by the
     * fragment instance.
     */
    private Parcelable listState;

    @BindView(R.id.imgMerchant)
    ImageView imgMerchant;
    @BindView(R.id.txtMerchantName)
    TextView txtMerchantName;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.viewNoCoupon)
    LinearLayout viewNoCoupon;
    @BindView(R.id.layout_sign_up_in)
    View layoutSignUpIn;

    /**
     * Backing list given to the adapter; loadCoupons refills it in place.
     */
    List<Coupon> coupons = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_my_sub_coupon, container, false);
        setUnbinder(ButterKnife.bind(this, view));

        setupRecycler();

        updateVisibility();

        // The adapter gets the current view key at once, before any load records a new key through
        // onViewKeySet.
        couponAdapter.setViewKey(getViewKey2());

        return view;
    }

    private void setupRecycler() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManagerWithFastScroll(getCompatActivity());
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setHasFixedSize(true);

        // The adapter survives view recreation, so it is built only on the first call and reused
        // after that.
        if (couponAdapter == null) {
            couponAdapter = new MyCouponsListRVAdapter(this);
            couponAdapter.setActivityRef(new WeakReference<ViewKeyProvider>(this));
        }

        recycler.setAdapter(couponAdapter);

        // Reapplies the scroll position saved in onPause once the adapter is attached.
        if (listState != null) {
            recycler.getLayoutManager().onRestoreInstanceState(listState);
        }
    }

    /**
     * Login launches only for a non-valid user with a parent. The parent is used when it is
     * MyCouponFragment, so COUPON_CENTER_CODE reaches its onActivityResult.
     */
    @OnClick(R.id.btn_sign_up_in)
    void onSignInUpClick() {
        Fragment frag = this;
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER
                && getParentFragment() != null) {
            frag = getParentFragment() instanceof MyCouponFragment ? getParentFragment() : frag;
            LoginAction action = new LoginAction(new WeakReference<Fragment>(frag), LoginAction.COUPON_CENTER_CODE);
            LoginManager.getInstance().launchLoginWithFlag(action, true);
        }
    }

    /**
     * Called when the view is created and by the parent after a login result. Only a valid user
     * triggers a load, so for anyone else the list stays hidden and unloaded.
     */
    public void updateVisibility() {
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
            recycler.setVisibility(View.VISIBLE);
            layoutSignUpIn.setVisibility(View.GONE);
            loadCoupons();
        } else {
            recycler.setVisibility(View.GONE);
            layoutSignUpIn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // save scroll position
        if (recycler.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            listState = recycler.getLayoutManager().onSaveInstanceState();
        }
    }

    /**
     * Entry point used by the parent's coupon change listener.
     */
    public void refresh() {
        loadCoupons();
    }

    /**
     * The lambda's coupons parameter shadows the field. A null or empty result leaves the field
     * cleared, and updateCouponList shows the empty message.
     */
    private void loadCoupons() {
        // The field is emptied before the request and again inside the callback, so each result
        // replaces the list rather than adding to it.
        coupons.clear();
        CouponManager.getInstance().loadCoupons(true, coupons -> {
            this.coupons.clear();
            if (coupons != null && coupons.size() > 0) {

                // coupons with merchant id 0 go first, others are appended
                int merchantCouponIdx = 0;
                // Example: the sorted list [A(merchant 5), B(0), C(0), D(7)] becomes [B, C, A, D].
                // B is inserted at 0 and C at 1, while A and D are appended, so each group keeps
                // its newest-first order.
                for (Coupon c : sortByLastCreated(coupons)) {
                    if (c.getMerchantId() == 0) {
                        this.coupons.add(merchantCouponIdx, c);
                        merchantCouponIdx++;
                    } else {
                        this.coupons.add(c);
                    }
                }
            }
            updateCouponList();
        });
    }

    /**
     * Sorts the given list in place, latest lastCreated first, and returns that same list. A
     * missing date counts as the epoch, so undated coupons go last; for example, timestamps 2,
     * null and 5 come out as 5, 2, null.
     */
    private List<Coupon> sortByLastCreated(List<Coupon> src) {

        Collections.sort(src, (lhs, rhs) -> {

            Date lhsDate = lhs.getLastCreated() != null ? lhs.getLastCreated() : new Date(0);
            Date rhsDate = rhs.getLastCreated() != null ? rhs.getLastCreated() : new Date(0);

            return rhsDate.compareTo(lhsDate);
        });

        return src;
    }

    private void updateCouponList() {
        // The loading indicator is dismissed before the early return, so it is cleared even when
        // the fragment is no longer added.
        LoadingDialogManager.getInstance().dismissLoading();

        if (!isAdded() || viewNoCoupon == null || recycler == null) {
            return;
        }

        if (coupons == null || coupons.size() == 0) {

            viewNoCoupon.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        } else {

            // A non-empty result records this screen's view track, and the key it returns reaches
            // the adapter through onViewKeySet.
            onViewKeySet(AnalyticsManager.getInstance().record(getTrack()));

            if (couponAdapter != null && recycler != null) {
                recycler.setVisibility(View.VISIBLE);
                viewNoCoupon.setVisibility(View.GONE);
                ((MyCouponsListRVAdapter) couponAdapter).setCoupons(coupons);
            }
        }
    }

    @Override
    public void onViewKeySet(String viewKey) {
        super.onViewKeySet(viewKey);

        if (couponAdapter != null) {
            couponAdapter.setViewKey(viewKey);
        }
    }

    @Override
    public Track getTrack() {
        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setViewRef("")
                .setAuthorType(AuthorType.None)
                .setViewLocation("MyCouponList")
                .setViewType("Coupon");
    }

    @Override
    public void onDestroyView() {
        // Scroll listeners and the adapter are detached before super so the list releases them;
        // the field is nulled to mark the view as gone.
        if (recycler != null) {
            recycler.clearOnScrollListeners();
            recycler.setAdapter(null);
            recycler = null;
        }
        super.onDestroyView();
    }
}
