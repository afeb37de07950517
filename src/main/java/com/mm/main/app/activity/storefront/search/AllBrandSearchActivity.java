/*
 * Shows an AllBrandSearchFragment as this screen's content and hands the launching intent's extras
 * to the fragment as its arguments, so the fragment reads the same launch parameters.
 */
package com.mm.main.app.activity.storefront.search;

import android.os.Bundle;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.AllBrandSearchFragment;

public class AllBrandSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AllBrandSearchFragment searchFragment = new AllBrandSearchFragment();
        searchFragment.setArguments(getIntent().getExtras());
        showFragment(searchFragment);
    }
}
