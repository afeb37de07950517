/*
 * Runs a swipeable intro of three images and a trailing blank page, then sends the user to the
 * sign-up and login screen. onCreate feeds images into IntroPagerAdapter, whose page fragments
 * call back into navigateToSignup from their buttons. A page-change listener writes
 * currentPosition in onPageSelected and reads it in the scroll callbacks to show or hide the
 * circle indicator.
 */
package com.mm.main.app.activity.storefront.intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IntroActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager customViewPager;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.viewBackground)
    View viewBackground;


    private List<Integer> images;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        ButterKnife.bind(this);

        // -2 marks the trailing page that only leads on to sign-up
        images = Arrays.asList(R.drawable.img_intro_1, R.drawable.img_intro_2, R.drawable.img_intro_3, -2);
        IntroPagerAdapter introPagerAdapter = new IntroPagerAdapter(getSupportFragmentManager(), images);
        customViewPager.setAdapter(introPagerAdapter);
        // A limit of 3 with four pages keeps every page fragment alive.
        customViewPager.setOffscreenPageLimit(3);
        indicator.setViewPager(customViewPager);
        customViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private boolean wasDragging = false;
            private boolean pendingIndicatorUpdate = false;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pendingIndicatorUpdate) {
                    // A forward drag (offset under half a page, over one pixel) from page 2 or
                    // later, since currentPosition > 4 - 3, hides the indicator; an offset of half
                    // or more shows it.
                    if (0.5f > positionOffset && positionOffsetPixels > 1) {
                        if (indicator != null) {
                            if (images != null && currentPosition > images.size() - 3)
                                indicator.setVisibility(View.GONE);
                        }

                    } else {
                        if (indicator != null)
                            indicator.setVisibility(View.VISIBLE);
                    }
                    pendingIndicatorUpdate = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Reaching the second page hides the background view.
                if (position == 1)
                    viewBackground.setVisibility(View.GONE);
                // Selecting index 3, the marker page, leaves for sign-up straight away.
                if (images != null && position == images.size() - 1) {
                    navigateToSignup();
                }
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the first DRAGGING state of a gesture arms the pending update that
                // onPageScrolled consumes; any other state resets wasDragging.
                if (!wasDragging && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    wasDragging = true;
                    pendingIndicatorUpdate = true;
                } else {
                    wasDragging = false;
                }

                // When the pager settles, the indicator is hidden only on index 3 of 4.
                if (indicator != null && images != null)
                    if (state == ViewPager.SCROLL_STATE_IDLE)
                        indicator.setVisibility(currentPosition >= images.size() - 1 ? View.GONE : View.VISIBLE);
            }
        });
    }

    private int currentPosition = 0;


    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0, 0 drops the transition animation as this screen pauses.
        overridePendingTransition(0, 0);
    }

    /**
     * Copies the list, so a null list yields zero pages.
     */
    static class IntroPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Integer> items = new ArrayList<>();

        public IntroPagerAdapter(FragmentManager fm, List<Integer> arrayList) {
            super(fm);
            if (arrayList != null) {
                items.clear();
                items.addAll(arrayList);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int i) {
            // With 4 items, index 2 is flagged as the last image page and the -2 entry as the
            // sign-up page.
            return IntroItemFragment.newInstance(items.get(i), i == items.size() - 2, items.get(i) == -2);
        }
    }

    public void navigateToSignup() {
        startActivity(new Intent(IntroActivity.this, SignupLoginActivity.class));
        // finish removes the intro, so Back from sign-up does not return to it.
        finish();
    }
}
