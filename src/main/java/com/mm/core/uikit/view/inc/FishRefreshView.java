/*
 * Drives a pull-to-refresh header built from two image views taken from the given root view. As
 * the pull grows, setProgress scales the tip icon and fades it in, and steps the fish icon through
 * a fixed list of frames. startFishLoading swaps in a frame animation and starts it, and
 * setProgress then leaves both views alone until resetFish puts a single image back. Each method
 * does nothing to an icon the layout lacks.
 */
package com.mm.core.uikit.view.inc;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mm.core.AppResources;

public class FishRefreshView {

    private int maxFishSize;
    private ImageView fishIcon, refreshTipIcon;

    private static final int[] loadingFrames = {
            AppResources.drawable.pdp_loading20014,
            AppResources.drawable.pdp_loading20016,
            AppResources.drawable.pdp_loading20018,
            AppResources.drawable.pdp_loading20020,
            AppResources.drawable.pdp_loading20022,
            AppResources.drawable.pdp_loading20024,
            AppResources.drawable.pdp_loading20026,
            AppResources.drawable.pdp_loading20028,
            AppResources.drawable.pdp_loading20030
    };

    public FishRefreshView(Context context, ViewGroup rootView) {
        fishIcon = (ImageView) rootView.findViewById(AppResources.id.fish_icon);
        refreshTipIcon = (ImageView) rootView.findViewById(AppResources.id.refresh_tip_icon);
        // Pull distance in pixels at which the tip icon reaches full size and the fish reaches its
        // last frame.
        maxFishSize = context.getResources().getDimensionPixelSize(AppResources.dimen.max_fish_size);
    }

    public void resetFish() {
        if (fishIcon != null) {
            fishIcon.clearAnimation();
            fishIcon.setImageResource(AppResources.drawable.pdp_loading20030);
        }
    }

    public void showIcons() {
        setViewVisible(fishIcon, true);
        setViewVisible(refreshTipIcon, true);
    }

    public void hideIcons() {
        setViewVisible(fishIcon, false);
        setViewVisible(refreshTipIcon, false);
    }

    private void setViewVisible(View v, boolean visible) {
        if (v != null) {
            // INVISIBLE rather than GONE, so the icons keep their layout space while hidden.
            v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setProgress(float progress) {
        if (fishIcon != null && refreshTipIcon != null) {
            progress = Math.max(0f, progress);

            Drawable d = fishIcon.getDrawable();
            // Once startFishLoading has installed its animation, pull updates are ignored so a
            // still frame does not replace the running animation.
            if (d != null && d instanceof AnimationDrawable) {
                return;
            }

            // 最大100%
            float scale = Math.min(progress * 1f / getMaxFishSize(), 1f);
            refreshTipIcon.setScaleX(scale);
            refreshTipIcon.setScaleY(scale);
            // 刷新图标渐显
            float alpha = Math.max(0f, (scale - 1) * 1.5f + 1f);
            refreshTipIcon.setAlpha(alpha);
            // 鱼动画，刷新时会单独开始
            int index = (int) Math.min(loadingFrames.length - 1, scale * loadingFrames.length);
            fishIcon.setImageResource(loadingFrames[index]);
        }
    }

    public int getMaxFishSize() {
        return maxFishSize;
    }

    public void startFishLoading() {
        if (fishIcon != null) {
            fishIcon.clearAnimation();
            fishIcon.setImageResource(AppResources.drawable.fish_loading);
            // The fish_loading resource must inflate to an AnimationDrawable for this cast and
            // start to work.
            AnimationDrawable anim = (AnimationDrawable) fishIcon.getDrawable();
            if (anim != null) {
                anim.start();
            }
        }
    }
}
