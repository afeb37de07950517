/*
 * Shows a customer in two tabs, info and products, each backed by a fragment from a pager adapter.
 * onCreate reads the target user from the intent, then sets up the toolbar and the pager. Each
 * page's fragment receives that user and the conversation passed as the CONV extra. onDestroy
 * detaches the listener and the adapter from the pager.
 */
package com.mm.main.app.activity.storefront.im;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.CustomerInfoFragment;
import com.mm.main.app.fragment.CustomerProductFragment;
import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.User;
import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;

public class CustomerInfoActivity extends BaseActivity {

    CustomerInfoPagerAdapter pagerAdapter;

    @BindView(R.id.tabs)
    SlidingTabLayout tabs;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;
    @BindView(R.id.mm_toolbar)
    Toolbar toolbar;

    private User targetUser;

    /**
     * The class is static and holds the activity through a WeakReference, so the adapter does not
     * keep the activity reachable.
     */
    static class CustomerInfoPagerAdapter extends FragmentStatePagerAdapter {
        WeakReference<CustomerInfoActivity> activityRef;

        CustomerInfoPagerAdapter(FragmentManager fm, CustomerInfoActivity activity) {
            super(fm);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Page 0 is the info tab. Its fragment gets the CONV conversation as an
                    // argument and the target user through its user field afterwards.
                    CustomerInfoFragment fragment = CustomerInfoFragment.newInstance(1, (Conv) activityRef.get().getIntent().getSerializableExtra("CONV"));

                    if(activityRef != null && activityRef.get() != null){
                        fragment.user = activityRef.get().targetUser;
                    }
                    return fragment;
                case 1:
                    // Page 1 gets the user and the conversation as arguments; both become null
                    // once the activity has been collected.
                    return CustomerProductFragment.newInstance(1, activityRef != null && activityRef.get() != null ? activityRef.get().targetUser : null, activityRef != null && activityRef.get() != null ? (Conv) activityRef.get().getIntent().getSerializableExtra("CONV") : null);
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (activityRef != null && activityRef.get() != null) {

                // Position 0 gets the info title, and any other position (here only 1) gets the
                // products title.
                if (position == 0) {
                    return activityRef.get().getResources().getString(R.string.LB_CUSTOMER_INFO);
                }

                return activityRef.get().getResources().getString(R.string.LB_CUSTOMER_PRODUCT);
            }

            // With the activity gone no resources can be read, so every title falls back to an
            // empty string.
            return "";
        }

        @Override
        public int getCount() {
            // The count is fixed at two, matching the two cases in getItem.
            return 2;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so that the inflated layout uses it.
        setTheme(R.style.AppThemeNoActionBar);

        setContentView(R.layout.activity_customer_info);
        setUnbinder(ButterKnife.bind(this));

        // This must run before initViewPager, because both pages take targetUser from this field.
        targetUser = (User) getIntent().getExtras().get("TARGET_USER_INFO");

        initToolbar();
        initViewPager();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initViewPager() {
        pagerAdapter = new CustomerInfoPagerAdapter(getSupportFragmentManager(), this);
        viewpager.setAdapter(pagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The tab strip is linked only after the pager has its adapter, and the tabs split the
        // width evenly.
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(viewpager);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy where binding never set viewpager.
        if (viewpager != null) {
            viewpager.clearOnPageChangeListeners();
            viewpager.setAdapter(null);
        }
        super.onDestroy();
    }
}
