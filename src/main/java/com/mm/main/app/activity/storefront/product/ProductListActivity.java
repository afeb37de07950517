package com.mm.main.app.activity.storefront.product;

import android.os.Bundle;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.BaseFragment;

/**
 * A product list screen: shows the list fragment that its subclass creates.
 */
public abstract class ProductListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(createFragment());
    }

    protected abstract BaseFragment createFragment();
}
