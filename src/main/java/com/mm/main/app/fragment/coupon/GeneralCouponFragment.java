/*
 * Base for coupon screens that handles the actions a coupon list adapter raises: claiming a
 * coupon, toggling its remark, and opening the merchant page or the home page. Subclasses create
 * couponAdapter; this class only refreshes it after a change, and skips the refresh while it is
 * null.
 */
package com.mm.main.app.fragment.coupon;

import android.os.Bundle;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.adapter.strorefront.coupon.GeneralCouponRVAdapter;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.CouponManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.Track;

public class GeneralCouponFragment  extends BaseFragment implements GeneralCouponRVAdapter.OnCouponActionListener {

    /**
     * Set by subclasses; null until one of them creates it.
     */
    GeneralCouponRVAdapter couponAdapter;

    @Override
    public Track buildTrack() {
        return null;
    }

    @Override
    public void onCouponAction(GeneralCouponRVAdapter.CouponAction action, Coupon coupon) {
        switch (action) {
            case CLAIM_ACTION:
                // Claims only for a valid logged-in user; for anyone else, the tap does nothing
                // here.
                if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                    CouponManager.getInstance().claimCoupon(coupon, getCompatActivity(), () -> {
                        if (couponAdapter != null) couponAdapter.onDataChanged();
                    });
                }
                break;
            case REMARK_ACTION:
                // Flips the expanded flag on the coupon object itself, so the refresh redraws it.
                coupon.setIsExpandRemark(!coupon.getIsExpandRemark());
                if (couponAdapter != null) couponAdapter.onDataChanged();
                break;
            case GO_MERCHANT_ACTION:
                Bundle bundle = new Bundle();
                // The merchant page URL ends with the coupon's merchant id, and page type 0 is
                // passed along as an argument.
                bundle.putInt("DISCOVER_PAGE_TYPE", 0);
                String url = "https://m.shop.example/#/merchant/" + coupon.getMerchantId();
                UrlRouter.getInstance().openUrlWithArgs(url,  bundle);
                break;
            case HOME_PAGE_ACTION:
                String url1 = "https://m.shop.example/m-index.html";
                UrlRouter.getInstance().openUrl(url1);
                break;
        }
    }
}
