/*
 * Shows a banner image as a dialog. Tapping the image follows the banner's deep link, and the
 * close icon or the space around the image dismisses it; both record analytics. newInstance packs
 * the BannerItem and view key into the arguments. onCreateView binds the views, and loadBanner
 * reads the arguments back, dismissing at once when no BannerItem is there, then loads the image.
 * onViewCreated records an impression and stores its key on the banner item, which the tap and
 * close records then reuse. Click listeners are attached in onResume and removed in onPause.
 */
package com.mm.main.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ZoneManager;
import com.mm.main.app.navigation.ThemeColor;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DebouncedClickListener;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

/**
 * A Dialog Fragment for showing App Popup Banner
 */
public class PopupBannerDialogFragment extends DialogFragment {
    //region Variables
    private Unbinder unbinder;
    /**
     * Set in loadBanner. While it is null, the click handler and all three analytics records do
     * nothing.
     */
    private BannerItem bannerItem;
    /**
     * Replaced by the argument in loadBanner, which can be null if the key is absent. The action
     * records check for null; the impression record does not.
     */
    private String viewKey = "";
    private static String BANNER_ITEM_ARG_KEY = "ARG_BANNER_ITEM";

    @BindView(R.id.imgBanner)
    ImageView imgBanner;
    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.exitSpace)
    View exitSpace;
    //endregion

    //region OnClickListener
    private View.OnClickListener imageClickListener;
    private View.OnClickListener closeClickListener;
    //endregion

    public static PopupBannerDialogFragment newInstance(BannerItem bannerItem, String viewKey) {
        PopupBannerDialogFragment fragment = new PopupBannerDialogFragment();

        Bundle args = new Bundle();
        // The BannerItem travels as a Serializable argument, so it survives when the dialog is
        // recreated.
        args.putSerializable(BANNER_ITEM_ARG_KEY, bannerItem);
        args.putString("ARG_VIEW_KEY", viewKey);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title bar and applies the AlertStatusTheme style.
        setStyle(STYLE_NO_TITLE, R.style.AlertStatusTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before loadBanner, which loads the image into imgBanner.
        View v = inflater.inflate(R.layout.fragment_popup_banner, container);
        unbinder = ButterKnife.bind(this, v);

        loadBanner();

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recordImpression();
    }

    /**
     * Load banner item image
     */
    private void loadBanner() {

        // Missing arguments or an argument of the wrong type close the dialog before anything
        // loads.
        if (getArguments() == null || getArguments().getSerializable(BANNER_ITEM_ARG_KEY) == null
                || !(getArguments().getSerializable(BANNER_ITEM_ARG_KEY) instanceof BannerItem)) {
            this.dismiss();
            return;
        }

        viewKey = getArguments().getString("ARG_VIEW_KEY");
        bannerItem = (BannerItem) getArguments().getSerializable(BANNER_ITEM_ARG_KEY);

        // Builds a large banner-sized URL from the item's image key, shown with a placeholder
        // while loading.
        String imageUrl = ImageUrlUtil.buildResizedImageUrl(bannerItem.getBannerImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Banner);
        ImageLoader.getInstance().loadImageWithContextPlaceholder(this.getActivity(), imageUrl, R.drawable.img_post_placeholder, imgBanner);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The unbinder is null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //bind Click Listeners
        this.bindClickListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        //unbind ClickListener
        this.unbindClickListeners();
    }

    /**
     * Bind click Listeners
     */
    private void bindClickListeners() {
        if (imageClickListener == null) {
            imageClickListener = new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (bannerItem == null) {
                        return;
                    }
                    recordTapAction();
                    DeepLink deepLink = new DeepLink(bannerItem.getLink());
                    deepLink.setName(bannerItem.getBannerName());
                    // Assumes the host activity is a StorefrontActivity; any other host makes this
                    // cast throw.
                    DeepLinkRouter.getInstance().route(deepLink, (StorefrontActivity) getActivity());
                    // Dismissed only after routing, so the deep link opens from the still-attached
                    // activity.
                    dismiss();
                }
            };
        }

        if (imgBanner != null) {
            imgBanner.setOnClickListener(imageClickListener);
        }

        if (closeClickListener == null) {
            closeClickListener = new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    recordCloseAction();
                    dismiss();
                }
            };
        }

        if (exitSpace != null) {
            // The same close listener serves both the surrounding space and the close icon.
            exitSpace.setOnClickListener(closeClickListener);
        }

        if (imgClose != null) {
            imgClose.setOnClickListener(closeClickListener);
        }
    }

    /**
     * Unbind click Listeners
     */
    private void unbindClickListeners() {
        // Setting the fields to null makes bindClickListeners create new listener objects on the
        // next resume.
        imageClickListener = null;
        if (imgBanner != null) {
            imgBanner.setOnClickListener(null);
        }
        closeClickListener = null;
        if (exitSpace != null) {
            exitSpace.setOnClickListener(null);
        }
    }

    private void recordImpression() {
        if (bannerItem == null) {
            return;
        }

        // The position location depends on the default zone: RED gives the red-zone name, any
        // other zone the black-zone name. Fields that do not apply are sent as empty strings.
        String key = AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Impression)
                .setViewKey(viewKey)
                .setImpressionType("Banner")
                .setImpressionRef(bannerItem.getBannerKey() != null ? bannerItem.getBannerKey() : "")
                .setImpressionVariantRef("")
                .setImpressionDisplayName(bannerItem.getBannerName() != null ? bannerItem.getBannerName() : "")
                .setPositionLocation(ZoneManager.getInstance().getDefaultZone() == ThemeColor.RED ? "Newsfeed-Home-RedZone" : "Newsfeed-Home-BlackZone")
                .setPositionComponent("PopupBanner")
                .setPositionIndex("")
                .setMerchantCode("")
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("")
        );

        // Stored on the item so that the tap and close actions can link back to this impression.
        bannerItem.setImpressionKey(key);
    }

    private void recordTapAction() {
        if (bannerItem == null) {
            return;
        }
        // A tap records the banner link as a URL target; a null link becomes an empty string.
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewKey != null ? viewKey : "")
                .setImpressionKey(bannerItem.getImpressionKey() != null ? bannerItem.getImpressionKey() : "")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType("PopupBanner")
                .setSourceRef(bannerItem.getBannerName() != null ? bannerItem.getBannerName() : "")
                .setTargetType("URL")
                .setTargetRef(bannerItem.getLink() != null ? bannerItem.getLink() : "")
        );
    }

    private void recordCloseAction() {
        if (bannerItem == null) {
            return;
        }
        // A close records the current zone's view as its target, where a tap would record the
        // link.
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewKey != null ? viewKey : "")
                .setImpressionKey(bannerItem.getImpressionKey() != null ? bannerItem.getImpressionKey() : "")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType("PopupBanner")
                .setSourceRef(bannerItem.getBannerName() != null ? bannerItem.getBannerName() : "")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef(ZoneManager.getInstance().getDefaultZone() == ThemeColor.RED ? "Newsfeed-Home-RedZone" : "Newsfeed-Home-BlackZone")
        );
    }

}
