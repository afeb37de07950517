/*
 * Hosts a MasterCouponFragment built from the launching intent. The merchant id defaults to 0 and
 * the shopping-card flag defaults to false when those extras are absent.
 */
package com.mm.main.app.activity.storefront.coupon;

import android.os.Bundle;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.coupon.MasterCouponFragment;

public class MasterCouponActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(MasterCouponFragment
            .newInstance(getIntent().getIntExtra("MERCHANT_ID", 0),
                getIntent().getBooleanExtra("IS_FROM_SHOPPING_CARD", false)));
    }
}
