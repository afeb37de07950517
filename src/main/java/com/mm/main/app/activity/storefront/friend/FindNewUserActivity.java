/*
 * Hosts a FindNewUserFragment as this activity's root fragment, with no arguments or other setup.
 */
package com.mm.main.app.activity.storefront.friend;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mm.main.app.activity.storefront.base.BaseActivity;

public class FindNewUserActivity extends BaseActivity {
    FindNewUserFragment fragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new FindNewUserFragment();
        replaceFragment(fragment, true, "ROOT_FRAGMENT");
    }
}
