/*
 * Shows magazine content in a MagazineContentFragment. The fragment is a default instance, or,
 * when the activity was opened from a deep link, one built from the link in the intent extras. Key
 * presses go to the fragment first. Unhandled ones pop the fragment back stack while more than one
 * entry remains, and otherwise fall to the default handling.
 */
package com.mm.main.app.activity.storefront.magazine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.MagazineContentFragment;
import com.mm.storefront.app.R;

public class MagazineContentPageActivity extends BaseActivity {

    private boolean startFromDeepLink = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeNoActionBar);

        setContentView(R.layout.activity_content_page);

        setUnbinder(ButterKnife.bind(this));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            startFromDeepLink = extras.getBoolean("start_from_deep_link", false);
        }

        loadFragment();
    }

    private void loadFragment()
    {
        if ( startFromDeepLink )
        {
            // Extras cannot be null here, because startFromDeepLink only becomes true when read
            // from non-null extras; the title passed is null.
            Bundle extras = getIntent().getExtras();
            replaceFragment(MagazineContentFragment.newInstance(null, extras.getString("content_link")), true);
        }
        else
        {
            replaceFragment(new MagazineContentFragment(), true);

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if ( fragment instanceof MagazineContentFragment) {
            boolean consumed = ((MagazineContentFragment)fragment).handleKeyDown(keyCode, event);

            if ( consumed )
            {
                return consumed;
            }
            else {

                FragmentManager fragmentManager = getSupportFragmentManager();
                // Requiring more than one entry leaves the last entry in place, so that key falls
                // through to super.onKeyDown instead of emptying the container.
                if (fragmentManager.getBackStackEntryCount() > 1) {
                    fragmentManager.popBackStack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
