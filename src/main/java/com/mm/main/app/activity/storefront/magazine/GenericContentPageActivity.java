/*
 * Shows one content page by reading a title and link from the launching intent, passing both to a
 * GenericContentPageFragment placed in the fragment container, and setting the window title from
 * the same title. Key presses go to that fragment first. Keys it leaves unhandled pop the fragment
 * back stack while it has entries. The back key is swallowed when the activity was opened inside a
 * group, so it stays open.
 */
package com.mm.main.app.activity.storefront.magazine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.GenericContentPageFragment;
import com.mm.storefront.app.R;

public class GenericContentPageActivity extends BaseActivity {

    private String title;
    private String link;
    /**
     * Read from the intent extra; when true, the back key is reported handled without finishing
     * the activity.
     */
    private boolean ingroupActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setTheme(R.style.AppThemeNoActionBar);

        setContentView(R.layout.activity_content_page);

        setUnbinder(ButterKnife.bind(this));

        Bundle extras = getIntent().getExtras();

        // Without extras, title and link stay null and the fragment is created with nulls; with
        // extras, a missing key becomes an empty string.
        if ( extras != null)
        {
            ingroupActivity = extras.getBoolean("extra_ingroup_activity", false);

            title = extras.getString("content_title", "");
            link = extras.getString("content_link", "");
        }

        loadFragment();

        setTitle(title);
    }

    private void loadFragment() {

        GenericContentPageFragment fragment = GenericContentPageFragment.newInstance(title, link);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // commitAllowingStateLoss lets the replace run even after state has been saved, though the
        // transaction may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }


    /**
     * Handling order: the fragment's handleKeyDown, then a pending back-stack entry, then the back
     * key, and otherwise the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if ( fragment instanceof GenericContentPageFragment) {
            boolean consumed = ((GenericContentPageFragment)fragment).handleKeyDown(keyCode, event);

            if ( consumed )
            {
                return consumed;
            }
            else {

                FragmentManager fragmentManager = getSupportFragmentManager();
                // Any key the fragment did not consume, not only back, pops one entry while the
                // back stack is not empty.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                    return true;
                }

                else if ( keyCode == KeyEvent.KEYCODE_BACK)
                {
                    // Inside a group, back is reported handled and nothing else happens, so the
                    // activity remains on screen.
                    if ( ingroupActivity )
                    {
                        return true;
                    }
                    else
                    {
                        onBackPressed();
                        return true;
                    }
                }
                else
                {
                    return super.onKeyDown(keyCode, event);
                }
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        Log.i("onBackPressed", "onBackPressed");
    }

}
