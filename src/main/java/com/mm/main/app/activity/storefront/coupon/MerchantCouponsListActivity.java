/*
 * Hosts a MerchantCouponsListFragment built from three intent extras. The merchant name and image
 * key are null when absent, and the merchant id defaults to 0.
 */
package com.mm.main.app.activity.storefront.coupon;

import android.os.Bundle;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.coupon.MerchantCouponsListFragment;

public class MerchantCouponsListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(MerchantCouponsListFragment
            .newInstance(getIntent().getStringExtra("MERCHANT_NAME_KEY")
                , getIntent().getStringExtra("MERCHANT_IMAGE_KEY")
                , getIntent().getIntExtra("MERCHANT_ID_KEY", 0)));
    }
}
