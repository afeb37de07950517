package com.mm.main.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mm.core.uikit.glide.GlideApp;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.product.ProductListVideoActivity;
import com.mm.main.app.fragment.ContainerProductListFragment;
import com.mm.main.app.view.ChannelVideoView;
import com.mm.main.app.view.video.PLPVideoView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Helper for launching full screen PLP video
 */
public class ProductVideoLauncher {
    /**
     * Held across activities for the full-screen player and cleared only by releaseVideoState.
     */
    private static ChannelVideoView videoView;
    private static Drawable coverDrawable;

    /**
     * Falls back to the router when the link does not open the product list fragment, the view is
     * null, or its context is not an Activity. A GIF, or a view without a drawable, waits for the
     * preload before starting.
     */
    public static void launchVideoFromImage(String deepLink, ImageView coverImage, String videoUrl,
            boolean isGif) {
        // Links that do not lead to the PLP are opened through the router
        if (isNotInPlpPage(deepLink, coverImage)) {
            UrlRouter.getInstance().openUrl(deepLink);
            return;
        }
        Activity context = (Activity) coverImage.getContext();
        Intent intent = new Intent(context, ProductListVideoActivity.class);
        // The extra named image_url carries the video URL.
        intent.putExtra("image_url", videoUrl);
        intent.putExtra("deep_link", deepLink);
        // Setup animation parameters
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, coverImage, "plp_top_transition");
        // Get existing cover drawable to use it in new activity
        Drawable drawable = coverImage.getDrawable();
        // GIF covers are reloaded rather than reused from the view.
        if (drawable != null && !isGif) {
            coverDrawable = drawable;
            ActivityCompat.startActivity(context, intent, options.toBundle());
            return;
        }
        // In case of GIF or no drawable load the image first and start once loading finishes
        GlideApp.withActivity(context)
                .load(videoUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o,
                            Target<Drawable> target, boolean b) {
                        // The activity starts even when loading fails, and coverDrawable then
                        // keeps its earlier value.
                        ActivityCompat.startActivity(context, intent, options.toBundle());
                        // Returning false leaves Glide's normal handling in place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        coverDrawable = drawable;
                        ActivityCompat.startActivity(context, intent, options.toBundle());
                        return false;
                    }
                })
        .preload();
    }

    /**
     * Uses the same fallback rule as launchVideoFromImage.
     */
    public static void launchVideoFromChannel(String deepLink, ChannelVideoView coverImage) {
        if (isNotInPlpPage(deepLink, coverImage)) {
            UrlRouter.getInstance().openUrl(deepLink);
            return;
        }
        Activity context = (Activity) coverImage.getContext();
        Intent intent = new Intent(context, ProductListVideoActivity.class);
        intent.putExtra("deep_link", deepLink);
        // Save link to remote video view in a static variable
        ProductVideoLauncher.videoView = coverImage;
        // Get existing cover drawable to use it in new activity
        coverDrawable = coverImage.getCoverDrawable();
        // Complete the playback of any other video player currently registered as listener
        if (GSYVideoManager.instance().listener() != null) {
            // The saved view is set before this check, so the channel's own player is not
            // completed.
            if (videoView != GSYVideoManager.instance().listener()) {
                GSYVideoManager.instance().listener().onCompletion();
            }
        }
        VideoManager.getInstance().setLocked(true);
        // Setup animation parameters
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(context, coverImage, "plp_top_transition");
        // The transition name plp_top_transition must match the shared element in the started
        // activity.
        ActivityCompat.startActivity(context, intent, options.toBundle());
    }

    /**
     * Checked in this order so that the Activity cast in callers only runs on a non-null view with
     * an Activity context.
     */
    private static boolean isNotInPlpPage(String deepLink, View coverImage) {
        return !isPlpFragmentKey(deepLink) || coverImage == null || !(coverImage.getContext() instanceof Activity);
    }

    private static boolean isPlpFragmentKey(String deepLink) {
        return ContainerProductListFragment.class.getName().equals(UrlRouter.getInstance().getController(deepLink));
    }

    /**
     * Returns true only when a saved drawable was applied.
     */
    public static boolean restoreCoverImage(ImageView coverImage) {
        // Use previously saved drawable to restore cover image
        if (coverDrawable != null && coverImage != null) {
            coverImage.setImageDrawable(coverDrawable);
            return true;
        }
        return false;
    }

    public static void restoreVideoState(PLPVideoView localPlayer) {
        // Copy the playback state and cover of the saved channel video view into the local player
        if (videoView != null && localPlayer != null) {
           localPlayer.cloneState(videoView);
           localPlayer.setCoverDrawable(coverDrawable);
        }
    }

    /**
     * Clears the saved view and drawable even when either argument is null.
     */
    public static void releaseVideoState(PLPVideoView localPlayer) {
        // Hand the playback state back to the saved channel video view and clear the saved state
        if (videoView != null && localPlayer != null) {
            videoView.restoreFromView(localPlayer);
        }
        coverDrawable = null;
        videoView = null;
    }
}
