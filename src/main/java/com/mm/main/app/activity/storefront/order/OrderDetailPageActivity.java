/*
 * Hosts the order details fragment. It passes the intent extras on as the fragment's arguments and
 * places the fragment through the base class's replaceFragment under the tag ROOT_FRAGMENT,
 * without setting a layout of its own.
 */
package com.mm.main.app.activity.storefront.order;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.OrderDetailsFragment;

public class OrderDetailPageActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderDetailsFragment mainFragment = new OrderDetailsFragment();
        mainFragment.setArguments(getIntent().getExtras());
        replaceFragment(mainFragment, true, "ROOT_FRAGMENT");
    }
}
