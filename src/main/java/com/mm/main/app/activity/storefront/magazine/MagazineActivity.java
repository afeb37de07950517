/*
 * Hosts a MagazineFragment in the fragment container and ignores the back button when started with
 * the in-group extra set, so back cannot close it there.
 */
package com.mm.main.app.activity.storefront.magazine;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.MagazineFragment;
import com.mm.storefront.app.R;

public class MagazineActivity extends BaseActivity {

    private boolean ingroupActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_magazine);

        Bundle extras = getIntent().getExtras();

        // Without extras the flag stays false and back behaves normally.
        if ( extras != null)
        {
            ingroupActivity = extras.getBoolean("extra_ingroup_activity", false);
        }

        loadFragment();
    }

    private void loadFragment() {
        MagazineFragment fragment = new MagazineFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {

        // Returning without calling super keeps the activity open; otherwise the default back
        // behaviour runs.
        if ( ingroupActivity ) {
            return;
        }
        else {
            super.onBackPressed();
        }
    }
}
