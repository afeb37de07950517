/*
 * Hosts a VipCardDetailsFragment as the root fragment, tagged ROOT_FRAGMENT, and hands it the
 * launching intent's extras as its arguments.
 */
package com.mm.main.app.activity.storefront.vip;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.VipCardDetailsFragment;

public class VipCardDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VipCardDetailsFragment fragment = new VipCardDetailsFragment();
        // When the intent carries no extras, the fragment gets null arguments.
        fragment.setArguments(getIntent().getExtras());
        replaceFragment(fragment, true, "ROOT_FRAGMENT");
    }
}
