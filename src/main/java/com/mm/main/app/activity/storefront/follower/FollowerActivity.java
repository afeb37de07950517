/*
 * Opens a follower list by choosing a FollowerFragment factory from the follower type extra: a
 * user key for type 1 or a Merchant for type 2. It then adds the fragment if one was created. It
 * binds views with ButterKnife and hands the unbinder to the base class.
 */
package com.mm.main.app.activity.storefront.follower;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.FollowerFragment;
import com.mm.main.app.schema.Merchant;

public class FollowerActivity extends BaseActivity {

    /**
     * The User key.
     */
    private String userKey;

    /**
     * The Follower type.
     */
    private int followerType;

    /**
     * The Merchant
     */
    private Merchant merchant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUnbinder(ButterKnife.bind(this));

        if (getIntent().hasExtra("USER_KEY")) {
            userKey = getIntent().getStringExtra("USER_KEY");
        }

        if (getIntent().hasExtra("MERCHANT_KEY")) {
            merchant = (Merchant) getIntent().getSerializableExtra("MERCHANT_KEY");
        }

        // Defaults to 0 when the extra is absent, which matches no case below, so no fragment is
        // shown.
        followerType = getIntent().getIntExtra("FOLLOWER_TYPE_KEY", 0);


        FollowerFragment fragment = null;
        switch (followerType) {
            case 1:
                // userKey is still null here if USER_KEY was not supplied.
                fragment = FollowerFragment.newInstanceByUserKey(followerType, userKey);
                break;
            case 2:
                fragment = FollowerFragment.newInstance(followerType, merchant);
                break;
        }

        // Any type other than 1 or 2 leaves fragment null, and the screen stays empty.
        if (fragment != null)
            addFragment(fragment, true, FollowerFragment.class.getName());

    }
}
