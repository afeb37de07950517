/*
 * Lists a merchant's coupons under a header with the merchant's name and image, and marks the ones
 * the user has already claimed. onCreateView reads the merchant id, name and image URL from the
 * arguments, and setupViews builds the adapter. loadMerchantCoupons then fetches the merchant's
 * coupons; if there are any, it fetches the user's claimed coupons for that merchant once.
 * refreshCouponList merges the two lists and shows either the list or the empty view. Adapter
 * actions reach the parent's onCouponAction, because this fragment passes itself as the listener.
 */
package com.mm.main.app.fragment.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.adapter.strorefront.coupon.MerchantCouponsListRVAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.layout.WrapContentLinearLayoutManagerWithFastScroll;
import com.mm.main.app.manager.CouponManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class MerchantCouponsListFragment extends GeneralCouponFragment {

    @BindView(R.id.imgMerchant)
    ImageView imgMerchant;

    @BindView(R.id.txtMerchantName)
    TextView txtMerchantName;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.viewNoCoupon)
    LinearLayout viewNoCoupon;


    /**
     * The coupons currently shown; refreshCouponList replaces this with the merged list.
     */
    List<Coupon> coupons = new ArrayList<>();
    /**
     * Set once the claimed list arrives, so later merchant fetches reuse it instead of loading it
     * again.
     */
    boolean claimedLoaded = false;
    /**
     * Null until the claimed fetch returns. refreshCouponList runs only after that, so the merge
     * never sees null.
     */
    List<Coupon> claimedCoupons;

    int merchantId;
    String merchantName;
    String merchantImageUrl;

    public static MerchantCouponsListFragment newInstance(String merchantName, String merchantImageUrl, int merchantId) {
        MerchantCouponsListFragment fragment = new MerchantCouponsListFragment();

        Bundle args = new Bundle();
        args.putInt("MERCHANT_ID_KEY", merchantId);
        args.putString("MERCHANT_NAME_KEY", merchantName);
        args.putString("MERCHANT_IMAGE_KEY", merchantImageUrl);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_merchant_coupons_list, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));

        merchantId = getArguments().getInt("MERCHANT_ID_KEY");
        merchantName = getArguments().getString("MERCHANT_NAME_KEY");
        merchantImageUrl = getArguments().getString("MERCHANT_IMAGE_KEY");

        setupViews();
        loadMerchantCoupons();

        recordView2();
        // Must come after setupViews, which creates couponAdapter. The view key comes from the
        // view recorded just above.
        couponAdapter.setViewKey(getViewKey2());
        return rootView;
    }

    private void setupViews() {
        if (txtMerchantName != null) {
            txtMerchantName.setText(merchantName);
        }

        // Without an image URL, the header image is left unset.
        if (merchantImageUrl != null) {
            String url = ImageUrlUtil.buildResizedImageUrl(merchantImageUrl, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
            ImageLoader.getInstance().loadImage(url, imgMerchant);
        }

        WrapContentLinearLayoutManagerWithFastScroll layoutManager = new WrapContentLinearLayoutManagerWithFastScroll(getCompatActivity());
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);

        couponAdapter = new MerchantCouponsListRVAdapter(this);
        recycler.setAdapter(couponAdapter);
    }

    private void loadMerchantCoupons() {
        CouponManager.getInstance().getMerchantCoupons(merchantId, new CouponManager.CouponsCallback() {
            @Override
            public void onCouponsResult(@Nullable List<Coupon> coupons) {
                if (coupons != null && coupons.size() > 0) {
                    // The callback's parameter hides the field, so the field needs the qualified
                    // name. The old list is emptied before the new one is copied in.
                    MerchantCouponsListFragment.this.coupons.clear();
                    MerchantCouponsListFragment.this.coupons.addAll(coupons);
                    if (claimedLoaded) {
                        refreshCouponList();
                        return;
                    }

                    CouponManager.getInstance().loadMerchantCoupons(merchantId, false, new CouponManager.CouponsCallback() {
                        @Override
                        public void onCouponsResult(@Nullable List<Coupon> coupons) {
                            claimedLoaded = true;
                            // A null result counts as no claims, so every coupon stays unclaimed
                            // after the merge.
                            claimedCoupons = coupons != null ? coupons : new ArrayList<Coupon>();

                            refreshCouponList();
                        }
                    });
                } else if (viewNoCoupon != null && recycler != null) {
                    // An empty or null merchant result shows the empty view. The null checks cover
                    // a callback that arrives after the views were released.
                    viewNoCoupon.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                }
            }
        });
    }

    private void refreshCouponList() {
        // The merge runs even when the views are gone, so the field is up to date for a later
        // view.
        coupons = mergeClaimedCoupons(coupons, claimedCoupons);

        if (viewNoCoupon == null || recycler == null) {
            return;
        }

        if (coupons != null && coupons.size() != 0) {
            viewNoCoupon.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            ((MerchantCouponsListRVAdapter) couponAdapter).setCoupons(coupons);
        } else {
            viewNoCoupon.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        }
    }

    private List<Coupon> mergeClaimedCoupons(List<Coupon> coupons, List<Coupon> claimedCoupons) {
        List<Coupon> mergedCoupons = new ArrayList<>();
        for (Coupon oc : coupons) {
            boolean foundInClaims = false;
            for (Coupon nc : claimedCoupons) {
                // Ids are compared as ints, because == on two Integer objects would compare
                // references.
                if (oc.getCouponId().intValue() == nc.getCouponId().intValue()) {
                    // A claimed match replaces the merchant's copy and is flagged as claimed.
                    // Order follows the merchant list, and claimed coupons not in it are dropped.
                    // Example: merchant [1, 2, 3] with claimed [2] gives [1, claimed 2, 3].
                    nc.setClaimed(true);
                    mergedCoupons.add(nc);
                    foundInClaims = true;
                    break;
                }
            }
            if (!foundInClaims) {
                mergedCoupons.add(oc);
            }
        }

        return mergedCoupons;
    }

    @Override
    public Track buildTrack() {
        Track track = new Track(AnalyticsApi.Type.View);
        // The merchant code carries the merchant id as text.
        track.setAuthorRef("")
                .setBrandCode("")
                .setViewDisplayName(merchantName)
                .setMerchantCode(String.valueOf(merchantId))
                .setReferrerRef("")
                .setViewRef("")
                .setAuthorType(AuthorType.None)
                .setViewLocation("Cart-MerchantCouponClaimList")
                .setViewType("Coupon");
        return track;
    }

    @Override
    public void onDestroyView() {
        // Clear recyclerView listeners and adapter
        if (recycler != null) {
            // Done before super, so the adapter and scroll listeners are released while the view
            // still exists. Setting recycler to null makes late coupon callbacks skip their view
            // updates.
            recycler.clearOnScrollListeners();
            recycler.setAdapter(null);
            recycler = null;
        }
        super.onDestroyView();
    }
}
