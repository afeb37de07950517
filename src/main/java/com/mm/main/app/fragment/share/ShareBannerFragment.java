/*
 * Shows one banner image passed in through the fragment arguments and records one analytics
 * impression for it. onCreateView binds the image view, sets a placeholder, then calls loadBanner.
 * loadBanner reads the BannerItem and a corner flag from the arguments, builds a large
 * banner-sized URL, hands it to the shared ImageLoader and finally calls trackImpression.
 */
package com.mm.main.app.fragment.share;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.RoundedCornersTransformation;
import com.mm.storefront.app.R;

public class ShareBannerFragment extends BaseFragment {

    @BindView(R.id.share_banner)
    ImageView bannerIv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_banner, container, false);
        setUnbinder(ButterKnife.bind(this, view));

        // The placeholder is set before loading, so the view shows something even when loadBanner
        // returns early for missing arguments or a missing banner.
        bannerIv.setImageResource(R.drawable.img_post_placeholder);
        loadBanner();
        return view;
    }

    private void loadBanner() {
        if (getArguments() == null) {
            return;
        }

        // The banner must be stored as a Serializable under the key "bannerItem"; any other type
        // under that key makes this cast throw ClassCastException.
        BannerItem bannerItem = (BannerItem) getArguments().getSerializable("bannerItem");
        if (bannerItem == null) {
            return;
        }

        // Bundle.getBoolean returns false for a missing key, so corners stay square unless the
        // caller sets needCorner.
        boolean needCorner = getArguments().getBoolean("needCorner");

        String url = ImageUrlUtil.buildResizedImageUrl(bannerItem.getBannerImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Banner);

        ImageLoader.getInstance().loadImageWithContextPlaceholder(getCompatActivity(), url, R.drawable.img_post_placeholder, bannerIv);
        // needCorner chooses between a load through RoundedCornersTransformation with a 10 dp
        // radius and a plain load; both use the same URL, placeholder and target view.
        if (needCorner) {
            ImageLoader.getInstance().loadBitmapWithTransformContext(getCompatActivity(),
                url,
                R.drawable.img_post_placeholder,
                new RoundedCornersTransformation(DensityUtils.dipToPxRounded(10f), 3),
                bannerIv);
        }
        else {
            ImageLoader.getInstance().loadImageWithContextPlaceholder(getCompatActivity(), url, R.drawable.img_post_placeholder, bannerIv);
        }

        trackImpression(bannerItem);
    }

    private void trackImpression(BannerItem bannerItem) {
        if (bannerItem != null) {
            // The impression ties the banner's key and name to this view's key, with fixed labels
            // marking it as a banner shown in the referral popup.
            Track track = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(getViewKey2())
                .setImpressionType("Banner")
                .setImpressionRef(bannerItem.getBannerKey())
                .setImpressionDisplayName(bannerItem.getBannerName())
                .setPositionLocation("Referral")
                .setPositionComponent("PopupBanner");
            AnalyticsManager.getInstance().record(track);
        }
    }

    /**
     * No Track is supplied for this fragment; the only event it records is the impression above.
     */
    @Override
    public Track getTrack() {
        return null;
    }

}
