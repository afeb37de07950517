/*
 * Shows a MerchantCouponSelectionFragment created with no arguments, so nothing from the launching
 * intent reaches it.
 */
package com.mm.main.app.activity.storefront.coupon;

import android.os.Bundle;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.coupon.MerchantCouponSelectionFragment;

public class MerchantCouponSelectionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(MerchantCouponSelectionFragment.newInstance());
    }
}
