package com.mm.main.app.activity.storefront.product;

import android.os.Bundle;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.ProductUserLikesFragment;

/**
 * The users who liked a product: hosts ProductUserLikesFragment and passes it all of its launch
 * extras.
 */
public class ProductUserLikesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProductUserLikesFragment fragment = new ProductUserLikesFragment();
        fragment.setArguments(getIntent().getExtras());
        showFragment(fragment);
    }
}
