package com.mm.main.app.activity.storefront.setting;

import android.os.Bundle;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.UserReviewListFragment;

/**
 * The user's own product reviews: hosts UserReviewListFragment and passes it all of its launch
 * extras.
 */
public class UserReviewListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserReviewListFragment fragment = new UserReviewListFragment();
        fragment.setArguments(getIntent().getExtras());
        showFragment(fragment);
    }
}
