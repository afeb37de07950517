/*
 * Shows the share options as a popup panel that slides up from the bottom over a backdrop. On
 * creation it starts the enter animation and requests campaign-content banners from BannerCache;
 * the first banner, if any, fills the banner and channel slots and reveals the close button.
 * Tapping the close button, tapping the backdrop and pressing back all run the same exit
 * animation, whose end handler hides the panel and finishes the activity, and finish itself swaps
 * in a slide-down window transition. Share results come back through onShareFinished and are
 * stored as the view key.
 */
package com.mm.main.app.activity.storefront.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.fragment.share.ShareBannerFragment;
import com.mm.main.app.fragment.share.ShareChannelsFragment;
import com.mm.main.app.manager.BannerCache;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.Track;
import com.mm.storefront.app.R;

import java.util.List;

public class SharePopupActivity extends BaseActivity implements ViewKeyProvider {
    private final static String TAG = SharePopupActivity.class.getSimpleName();

    @BindView(R.id.exitSpace)
    RelativeLayout exitSpace;

    @BindView(R.id.llWrapper)
    LinearLayout llWrapper;
    @BindView(R.id.imgClose)
    ImageButton imgClose;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_popup_layout);
        // Views must be bound before startEnterAnimation and loadBannerData, which touch llWrapper
        // and imgClose.
        setUnbinder(ButterKnife.bind(this));

        startEnterAnimation();
        loadBannerData();
    }

    private void showBanner(BannerItem bannerItem) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bannerItem", bannerItem);
        // needCorner true and from 1 mark the popup variant; the full-screen page sends from 2 and
        // needCorner false.
        bundle.putBoolean("needCorner", true);
        bundle.putInt("from", 1);
        ShareBannerFragment shareBannerFragment =
                (ShareBannerFragment) ShareBannerFragment.instantiate(this, ShareBannerFragment.class.getName(), bundle);
        // commitAllowingStateLoss is needed because the banner callback may run after
        // onSaveInstanceState, where a plain commit would throw.
        fragmentManager.beginTransaction().replace(R.id.banner_content, shareBannerFragment,"bannerFragment")
                .commitAllowingStateLoss();


        ShareChannelsFragment shareChannelsFragment =
                (ShareChannelsFragment) ShareChannelsFragment.instantiate(this, ShareChannelsFragment.class.getName(), bundle);
        fragmentManager.beginTransaction().replace(R.id.channel_content, shareChannelsFragment,"channelsFragment")
                .commitAllowingStateLoss();

        // This is the only place the close button is made visible.
        imgClose.setVisibility(View.VISIBLE);
    }

    private void loadBannerData() {
        BannerCache.getInstance().getBanners(true, this, BannerCache.BannerPlacement.CAMPAIGN_CONTENT, new BannerCache.BannerCallback() {
            @Override
            public void onSuccess(List<BannerItem> Items) {
                // With no banners, or on error, no fragments are added; the backdrop tap and back
                // key still close the popup.
                if (Items.size() > 0) {
                    BannerItem bannerItem = Items.get(0);
                    showBanner(bannerItem);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @OnClick
    void closePopup(){
        startExitAnimation();
    }

    @OnClick
    void onClickexitSpace(){
        startExitAnimation();
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG,"onStart()");
    }

    @Override
    @Instrumented
    public void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // first launched the activity; VdsAgent reports the event to the analytics agent.
        setIntent(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed()
    {
        // Back does not call super, so the activity is not finished at once; finishing waits until
        // the exit animation ends.
        startExitAnimation();
    }

    private void startEnterAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_to_top);
        llWrapper.startAnimation(animation);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after super.finish so the window leaves with the top_to_bottom transition
        // instead of the default one.
        overridePendingTransition(R.anim.not_move, R.anim.top_to_bottom);
}

    private void startExitAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_to_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A view animation leaves no lasting change, so without hiding the panel and
                // clearing the backdrop here they would jump back into view before the window
                // closes.
                exitSpace.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.transparent));
                llWrapper.setVisibility(View.INVISIBLE);
                imgClose.setVisibility(View.INVISIBLE);
                finish();
            }
        });
        // One Animation object drives both the panel and the close button, and its single listener
        // performs the teardown.
        llWrapper.startAnimation(animation);
        imgClose.startAnimation(animation);
    }

    @Override
    public void onShareFinished(final String message)
    {
        setViewKey(message);
    }

    @Override
    public Track createViewTrack()
    {
        return null;
    }
}
