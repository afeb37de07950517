/*
 * Pull-to-refresh header driven by UISpringListView through SpringCallback. As the pull distance
 * changes, the fish image grows square with the distance, up to max_fish_size, and changes among
 * four frames by its fraction of that maximum. While refreshing, it plays the fish_loading
 * animation. At distance zero it returns to the first frame. getContentHeight reports an 80 dp
 * trigger height.
 */
package com.mm.core.uikit.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.core.AppResources;
import com.mm.core.foundation.ScreenUtils;

public class UIPullFishHeaderView extends LinearLayout implements UISpringListView.SpringCallback {

    protected ImageView fishIcon;
    protected ImageView refreshTipIcon;

    private int pullOffset;
    private int triggerHeight = ScreenUtils.dp2px(80f);

    /**
     * Static, so all instances share it, and each new instance sets it again from the dimension
     * resource.
     */
    private static int maxFishSize;


    public UIPullFishHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public UIPullFishHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UIPullFishHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {


        inflate(getContext(), AppResources.layout.pull_to_refresh_fish_header_vertical, this);

        setOrientation(HORIZONTAL);

        setClipChildren(false);

        fishIcon = (ImageView) findViewById(AppResources.id.fish_icon);
        refreshTipIcon = (ImageView) findViewById(AppResources.id.refresh_tip_icon);


        maxFishSize = context.getResources().getDimensionPixelSize(AppResources.dimen.max_fish_size);
    }

    /**
     * refreshing is checked first, so the animation runs whatever the distance is.
     */
    @Override
    public void onScroll(int distance, boolean refreshing) {
        pullOffset = distance;
        if (refreshing) {
            startLoadingAnimation();
        } else if (distance == 0) {
            resetIcon();
        } else {
            setIconSize(distance, distance);
        }
    }

    public void resetIcon() {
        if (fishIcon != null) {
            fishIcon.clearAnimation();
            fishIcon.setImageResource(AppResources.drawable.icon_refresh_1);
        }
    }

    public void startLoadingAnimation() {
        if (fishIcon != null) {
            fishIcon.clearAnimation();
            fishIcon.setImageResource(AppResources.drawable.fish_loading);
            // The cast expects fish_loading to resolve to an AnimationDrawable, and start() is
            // needed to play its frames.
            AnimationDrawable fishAnimation = (AnimationDrawable) fishIcon.getDrawable();
            if (fishAnimation != null) {
                fishAnimation.start();
            }
        }
    }

    /**
     * Returns without change while the loading animation is showing, so scroll events during a
     * refresh don't replace it; only resetIcon swaps it out. Sizes are clamped: with a maximum of
     * 100, a request of 150 becomes 100.
     */
    public void setIconSize(int width, int height) {
        if (fishIcon != null) {
            Drawable drawable = fishIcon.getDrawable();
            if (drawable != null) {
                if (drawable instanceof AnimationDrawable) {
                    // loading animation is running
                    return;
                }
            }

            ViewGroup.LayoutParams iconParams = fishIcon.getLayoutParams();

            width = width > maxFishSize ? maxFishSize : width;
            height = height > maxFishSize ? maxFishSize : height;

            iconParams.width = width;
            iconParams.height = height;

            fishIcon.setImageResource(iconForSize(width));

            fishIcon.setLayoutParams(iconParams);
        }
    }

    /**
     * The width ratio picks the frame. With a maximum of 100: 50 gives 0.5 and frame 1, 60 gives
     * frame 5, 80 gives frame 6, and 90 or more gives frame 7.
     */
    private int iconForSize(int width) {
        double rate = width * 1.0f / maxFishSize;
        if (rate <= 0.5) {
            return AppResources.drawable.icon_refresh_1;
        } else if (rate > 0.5 && rate <= 0.75) {
            return AppResources.drawable.icon_refresh_5;
        } else if (rate > 0.75 && rate <= 0.85) {
            return AppResources.drawable.icon_refresh_6;
        } else {
            return AppResources.drawable.icon_refresh_7;
        }
    }

    @Override
    public int getContentHeight() {
        return triggerHeight;
    }

    @Override
    public View getView() {
        return this;
    }
}
