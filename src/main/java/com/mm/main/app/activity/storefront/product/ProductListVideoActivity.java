package com.mm.main.app.activity.storefront.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.utils.ProductVideoLauncher;
import com.mm.main.app.view.video.PLPVideoView;
import com.mm.storefront.app.R;

/**
 * The product list a banner or channel video links to ("deep_link"), under the banner's image
 * ("image_url") or the channel's video, which keeps playing here and goes back to the channel
 * when this screen closes.
 */
public class ProductListVideoActivity extends BaseActivity {

    private PLPVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        View top;
        String imageUrl = getIntent().getStringExtra("image_url");
        if (imageUrl != null) {
            ImageView cover = new ImageView(this);
            cover.setAdjustViewBounds(true);
            if (!ProductVideoLauncher.restoreCoverImage(cover)) {
                ImageLoader.getInstance().loadImage(imageUrl, cover);
            }
            top = cover;
        } else {
            videoView = new PLPVideoView(this);
            ProductVideoLauncher.restoreVideoState(videoView);
            top = videoView;
        }
        // The shared element of the launch transition.
        ViewCompat.setTransitionName(top, "plp_top_transition");
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        Fragment fragment = UrlRouter.getInstance().createFragment(this, getIntent().getStringExtra("deep_link"), null);
        if (fragment instanceof BaseFragment) {
            showFragment((BaseFragment) fragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (videoView != null) {
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    public void finish() {
        ProductVideoLauncher.releaseVideoState(videoView);
        // The channel's view has the player back; this one must not pause it any more.
        videoView = null;
        super.finish();
    }
}
