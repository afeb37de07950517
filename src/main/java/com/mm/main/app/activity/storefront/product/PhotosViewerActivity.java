/*
 * Shows a swipeable gallery of the images passed in the intent, with dot indicators or a text
 * counter. onCreate binds views and calls initPager. There, createAdapter reads the image list,
 * start position and circulation flag and builds the indicators before the pager is set up. In
 * circulation mode the pager runs over a very large index range, and each index is reduced modulo
 * the image count in onPageSelected and in PhotoPagerAdapter.createFragment; otherwise indexes map
 * straight to images. The adapter reaches the activity's images and flag only through a weak
 * reference, and swiping back fades the background.
 */
package com.mm.main.app.activity.storefront.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.fragment.PhotoPagerFragment;
import com.mm.main.app.library.swipeback.SwipeBackLayout;
import com.mm.main.app.schema.ImageData;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Photos Viewer
 */
public class PhotosViewerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SwipeBackLayout.SwipeBackListener {

    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.llIndicator)
    LinearLayout llIndicator;

    @BindView(R.id.swipe_back)
    SwipeBackLayout swipeBack;

    @BindView(R.id.viewBackground)
    View viewBackground;

    /**
     * Filled from the IMAGE_DATA_KEY extra in createAdapter; the adapter reads it through
     * activityRef.
     */
    protected List<ImageData> images;

    private ImageView[] indicatorViews;

    /**
     * Pager item to open at start. After onPageSelected it holds the image index, reduced modulo
     * the count in circulation mode.
     */
    protected int currentPosition;

    protected PagerAdapter adapter;

    TextView counterView;
    private int imageType;
    /**
     * Read when the indicators are built, so setTextIndicator affects them only if called before
     * createAdapter runs.
     */
    boolean textIndicator = false;

    protected boolean circulation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_viewer);

        Unbinder unbinder = ButterKnife.bind(this);
        setUnbinder(unbinder);

        initPager();
    }

    private void initPager() {
        // createAdapter also sets images and currentPosition, so it must run before setCurrentItem
        // uses the position.
        adapter = createAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        pager.setCurrentItem(currentPosition);
        swipeBack.setOnSwipeBackListener(this);
    }

    protected PagerAdapter createAdapter() {
        // The extra is cast to ArrayList, so the caller must pass an ArrayList of ImageData.
        images = (ArrayList<ImageData>) getIntent().getSerializableExtra("IMAGE_DATA_KEY");
        circulation = getIntent().getBooleanExtra("CIRCULATION_KEY",true);
        PagerAdapter adapter;
        currentPosition = getIntent().getIntExtra("CURRENT_POS_KEY", 0);
        if(circulation) {
            // start near the middle of a large virtual range so the pager can scroll both ways
            currentPosition += (3000/images.size())*images.size();
            // The two-argument constructor gives image type 0, for which getCount returns
            // Integer.MAX_VALUE while circulating.
            adapter = new PhotoPagerAdapter(getSupportFragmentManager(),this);
        } else {
            // Types 1 and 3 to 7 make getCount return the image count, and the default 4 is one of
            // them.
            imageType = getIntent().getIntExtra("IMAGE_TYPE_KEY", 4);
            adapter = new PhotoPagerAdapter(getSupportFragmentManager(), imageType,this);
        }
        setupIndicators();
        return adapter;
    }

    public void setupIndicators() {
        // One slot per image; in text mode the entries stay null and only counterView is used.
        indicatorViews = new ImageView[images.size()];
        if(!textIndicator) {
            for (int i = 0; i < images.size(); i++) {
                indicatorViews[i] = new ImageView(MyApplication.appContext);
                LinearLayout.LayoutParams lp = DensityUtils.createLayoutParams(5, 5);
                lp.setMargins(0, 0, DensityUtils.dipToPx(10), 0);
                indicatorViews[i].setLayoutParams(lp);
                indicatorViews[i].setId(i);
                // The first dot starts red whatever the start position is; updateIndicator
                // repaints on the next selection.
                if (i == 0) {
                    indicatorViews[i].setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.scroll_color_ball_red));
                } else {
                    indicatorViews[i].setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.scroll_color_ball_gray));
                }
                llIndicator.addView(indicatorViews[i]);
            }
        } else {
            counterView = new TextView(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            counterView.setLayoutParams(lp);
            counterView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            counterView.setTextColor(Color.WHITE);
            // Shows the one-based start position; for example, CURRENT_POS_KEY 2 with 5 images
            // reads "3/5".
            counterView.setText(String.format("%d%s%d",
                    getIntent().getIntExtra("CURRENT_POS_KEY", 0) +1,
                    "/", images.size()));
            llIndicator.addView(counterView);
        }
    }

    /**
     * Expects an index from 0 to size - 1. It paints only that dot red, or sets the counter to
     * position + 1 over the count.
     */
    private void updateIndicator(int position) {
        if(!textIndicator) {
            for (int i = 0; i < indicatorViews.length; i++) {
                if (i == position) {
                    indicatorViews[i].setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.scroll_color_ball_red));
                } else {
                    indicatorViews[i].setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.scroll_color_ball_gray));
                }
            }
        } else {
            counterView.setText(String.format("%d%s%d",
                    position+1, "/",
                    images.size()));
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int position) {
        if(circulation) {
            // Maps the virtual index back to an image; for example, 3001 with 4 images gives 1.
            position %= images.size();
        }
        currentPosition = position;
        updateIndicator(position);
    }

    @Override
    public void onSwipeBackScroll(float percent, float total) {
        // Background opacity falls twice as fast as total grows and stops at 0.2: total 0.25 gives
        // 0.5, and total 0.5 or more gives 0.2.
        float progress = 1 - total * 2;
        progress = Math.max(progress, 0.2f);
        viewBackground.setAlpha(progress);
    }

    public void setTextIndicator(boolean textIndicator) {
        this.textIndicator = textIndicator;
    }

    @Override
    protected void onDestroy() {
        if (pager != null) {
            // Detaches the listener and adapter before the activity goes away; the null check
            // covers a pager that was never bound.
            pager.clearOnPageChangeListeners();
            pager.setAdapter(null);
        }
        super.onDestroy();
    }

    /**
     * Builds a non-circulating intent with image type 7, so the pager count equals the number of
     * images.
     */
    public static Intent createIntent(Activity activity, Serializable images, int currentPosition) {
        Intent i = new Intent(activity, PhotosViewerActivity.class);
        i.putExtra("IMAGE_DATA_KEY", images);
        i.putExtra("CURRENT_POS_KEY", currentPosition);
        i.putExtra("CIRCULATION_KEY", false);
        i.putExtra("IMAGE_TYPE_KEY", 7);
        return i;
    }

    /**
     * Creates one PhotoPagerFragment per pager item and sizes the pager from imageType and the
     * activity's circulation flag.
     */
    public static class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerFragment createFragment(int pos) {
            PhotoPagerFragment fragment = new PhotoPagerFragment();
            fragment.setImageType(this.imageType);
            // If the activity has been collected, the fragment gets only the image type and no
            // image data.
            if (activityRef != null && activityRef.get() != null) {
                if(activityRef.get().circulation){
                    pos = pos%activityRef.get().images.size();
                }
                fragment.setImageData(activityRef.get().images.get(pos));
            }
            return fragment;
        }

        /**
         * Weak, so the adapter does not keep the activity alive.
         */
        WeakReference<PhotosViewerActivity> activityRef;
        private int imageType;

        public PhotoPagerAdapter(FragmentManager fm, PhotosViewerActivity activityRef) {
            this(fm, 0, activityRef);
        }

        public PhotoPagerAdapter(FragmentManager fm, int imageType, PhotosViewerActivity activityRef) {
            super(fm);
            this.imageType = imageType;
            this.activityRef = new WeakReference<>(activityRef);
        }

        @Override
        public Fragment getItem(int pos) {
            return createFragment(pos);
        }

        /**
         * Image types 1 and 3 to 7 count the images, or give 0 without an activity. Any other type
         * counts the images when not circulating and otherwise returns Integer.MAX_VALUE, also
         * when the activity is gone.
         */
        @Override
        public int getCount() {
            switch (this.imageType) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    return activityRef != null && activityRef.get() != null ? activityRef.get().images.size() : 0;
                default:
                    if(activityRef != null && activityRef.get() != null && !activityRef.get().circulation) {
                        return activityRef.get().images.size();
                    } else {
                        return Integer.MAX_VALUE;
                    }
            }
        }

        /**
         * Returning null saves no fragment states for the pager to restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
