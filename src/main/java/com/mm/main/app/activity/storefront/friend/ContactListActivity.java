/*
 * Hosts a ContactListFragment as its root fragment and passes it the limit-tab flag from
 * isLimitTab, which returns false here and which subclasses may override.
 */
package com.mm.main.app.activity.storefront.friend;

import android.os.Bundle;

import com.mm.main.app.activity.storefront.base.BaseActivity;

public class ContactListActivity extends BaseActivity {
    ContactListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new ContactListFragment();
        fragment.setLimitTab(isLimitTab());
        replaceFragment(fragment, true, "ROOT_FRAGMENT");
    }

    public boolean isLimitTab() {
        return false;
    }
}
