package com.mm.main.app.activity.storefront.cart;

import android.os.Bundle;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.ShoppingCartFragment;

/**
 * The shopping cart: hosts ShoppingCartFragment and passes it all of its launch extras.
 */
public class ShoppingCartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        fragment.setArguments(getIntent().getExtras());
        showFragment(fragment);
    }
}
