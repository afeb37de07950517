/*
 * Sets the merchant-search layout, binds its views, hands null to the shared ZoneStyleCache and
 * then shows an AllMerchantSearchFragment.
 */
package com.mm.main.app.activity.storefront.search;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.AllMerchantSearchFragment;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.storefront.app.R;

import java.util.List;

public class AllMerchantSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_merchant_search);
        setUnbinder(ButterKnife.bind(this));
        // The cast picks the List-typed setStyles overload for the null, and the call runs before
        // the fragment is shown.
        ZoneStyleCache.getInstance().setStyles((List) null);
        showFragment(new AllMerchantSearchFragment());
    }
}
