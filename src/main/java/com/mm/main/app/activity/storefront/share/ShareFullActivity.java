/*
 * Shows a full-screen share page: it asks BannerCache for campaign-content banners and, once the
 * first banner arrives, fills the banner slot and the channel slot with fragments. The boolean
 * extra isFromOrder picks the mode: an order-payment success fragment with a Done button and the
 * back button hidden, or a plain share banner with the back button shown. Both fragments receive
 * one shared argument bundle, so the channels fragment also sees the banner, the from value and
 * whichever mode-specific keys were added. Share results come back through onShareFinished, which
 * stores the message as the view key.
 */
package com.mm.main.app.activity.storefront.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.fragment.checkout.OrderPaySucceedFragment;
import com.mm.main.app.fragment.share.ShareBannerFragment;
import com.mm.main.app.fragment.share.ShareChannelsFragment;
import com.mm.main.app.manager.BannerCache;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.Track;
import com.mm.storefront.app.R;

import java.util.List;

public class ShareFullActivity extends BaseActivity implements ViewKeyProvider{
    private final static String TAG = ShareFullActivity.class.getSimpleName();

    @BindView(R.id.rules_back)
    LinearLayout btnBack;
    @BindView(R.id.share_title)
    TextView titleTv;
    @BindView(R.id.btnCompleted)
    LinearLayout btnCompleted;
    @BindView(R.id.completed)
    TextView completedTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_full_layout);
        // Binding must follow setContentView, since the views are looked up in that layout, and
        // must come before loadBannerData, because showBanner writes to the bound buttons and
        // title views.
        setUnbinder(ButterKnife.bind(this));

        loadBannerData();
    }

    private void showBanner(BannerItem bannerItem) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bannerItem", bannerItem);
        // This page passes 2 under this key; the popup page passes 1 under the same key.
        bundle.putInt("from", 2);
        if (getIntent().getBooleanExtra("isFromOrder", false)) {
            // The parent order is copied from the launching intent only in order mode; if the
            // extra is absent, null is stored under the key.
            bundle.putSerializable("PARENT_ORDER",(ParentOrder) getIntent().getSerializableExtra("PARENT_ORDER"));
            OrderPaySucceedFragment orderPaySucceedFragment =
                    (OrderPaySucceedFragment) OrderPaySucceedFragment.instantiate(this, OrderPaySucceedFragment.class.getName(), bundle);
            // commitAllowingStateLoss is used because the banner callback can arrive after the
            // activity state has been saved, when a plain commit would throw.
            fragmentManager.beginTransaction().replace(R.id.banner_content, orderPaySucceedFragment,"orderPaySucceedFragment")
                    .commitAllowingStateLoss();

            // In order mode the header becomes a success screen: back is hidden (INVISIBLE keeps
            // its space in the layout) and Done, which finishes the activity, is shown.
            btnBack.setVisibility(View.INVISIBLE);
            btnCompleted.setVisibility(View.VISIBLE);
            titleTv.setText(getString(R.string.LB_CA_PAYMENT_SUCCESSFUL));
            completedTv.setText(getString(R.string.LB_DONE));
        } else {
            bundle.putBoolean("needCorner", false);
            ShareBannerFragment shareBannerFragment =
                    (ShareBannerFragment) ShareBannerFragment.instantiate(this, ShareBannerFragment.class.getName(), bundle);
            fragmentManager.beginTransaction().replace(R.id.banner_content, shareBannerFragment,"bannerFragment")
                    .commitAllowingStateLoss();

            btnBack.setVisibility(View.VISIBLE);
            btnCompleted.setVisibility(View.INVISIBLE);
        }


        // The channels fragment is added in both modes and gets the same bundle, mode-specific
        // keys included.
        ShareChannelsFragment shareChannelsFragment =
                (ShareChannelsFragment) ShareChannelsFragment.instantiate(this, ShareChannelsFragment.class.getName(), bundle);
        fragmentManager.beginTransaction().replace(R.id.channel_content, shareChannelsFragment,"channelsFragment")
                .commitAllowingStateLoss();


    }

    private void loadBannerData() {
        BannerCache.getInstance().getBanners(true, this, BannerCache.BannerPlacement.CAMPAIGN_CONTENT, new BannerCache.BannerCallback() {
            @Override
            public void onSuccess(List<BannerItem> Items) {
                // An empty list leaves both content slots without fragments, and errors are
                // ignored the same way, so in either case the header buttons keep their layout
                // visibility.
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
    void clickBack(){
        onBackPressed();
    }

    @OnClick
    void onClickCompleted(){
        finish();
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
