/*
 * Shows a brand's landing page: a collapsing header with banner, logo, name and follower count
 * over a pager of that brand's products. onCreateView inflates the layout once and keeps it for
 * later view recreations, reads the brand id from the arguments and builds the app bar offset
 * listener. onViewCreated then calls loadBrand, which fetches the brand from BrandCache and fills
 * the header, search criteria, pager adapter and follow button. Click listeners are attached in
 * onResume and removed in onPause. Analytics run in sequence: the view track is recorded once the
 * brand arrives, the impression once the banner bitmap arrives, and action tracks reuse the stored
 * view and impression keys.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mm.core.foundation.AppContext;
import com.mm.core.foundation.Params;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.profile.ProfileDescriptionActivity;
import com.mm.main.app.adapter.strorefront.discover.MerchantPagerAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.behavior.OverScrollBehavior;
import com.mm.main.app.behavior.OverScrollViewAdapter;
import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.manager.BrandCache;
import com.mm.main.app.manager.FollowManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.RelationshipResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.RoundedBorderTransformation;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.main.app.view.ButtonMerchantFollowFeature;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class BrandLandingFragment extends BaseLandingSearchCriteriaFragment {

    /**
     * -1 until the arguments are read. onBrand replaces it with the loaded brand's id, so later
     * calls such as onDescriptionClick use the resolved id.
     */
    private int brandId = -1;
    /**
     * The same "ID_KEY" argument read as a string; loadBrand passes both forms to BrandCache.
     */
    private String brandIdKey;
    /**
     * Null until BrandCache delivers it; click and tracking methods check for null and fall back
     * to empty strings.
     */
    private Brand brand;
    /**
     * Key returned when the banner impression is recorded; it stays null until the banner bitmap
     * arrives and is sent with link actions.
     */
    private String impressionKey;

    /**
     * Created once in onBrand and reused across view recreations; onDestroyView drops it only
     * after isTabRoot has set pendingAdapterReset.
     */
    private MerchantPagerAdapter productPagerAdapter;

    @BindView(R.id.appbar)
    AppBarLayout appbar;
    /**
     * Built in onCreateView, attached in onResume and removed in onDestroyView.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;

    @BindView(R.id.btnFollow)
    ButtonMerchantFollowFeature btnFollow;
    /**
     * Passed to btnFollow.bindBrand; keeps the brand's follower count and the count label in step
     * with follow taps.
     */
    private ButtonFollowFeature.FollowStateListener followStateListener;

    @BindView(R.id.lnNameLayout)
    LinearLayout lnNameLayout;

    @BindView(R.id.btnChat)
    ImageView btnChat;

    @BindView(R.id.btnShare)
    ImageView btnShare;

    @BindView(R.id.txvName)
    TextView txvName;

    @BindView(R.id.txvFollowerCount)
    TextView txvFollowerCount;

    @BindView(R.id.search_layout)
    RelativeLayout btnProfileSearch;

    @BindView(R.id.llFollowCountLayout)
    LinearLayout llFollowCountLayout;

    @BindView(R.id.imgAvatar)
    ImageView imgAvatar;

    @BindView(R.id.imgBackGround)
    ImageView imgBackGround;

    @BindView(R.id.layout_header)
    View layoutHeader;

    @BindView(R.id.tabs)
    SlidingTabLayout tabs;

    @BindView(R.id.mm_toolbar)
    Toolbar mmToolbar;

    @BindView(R.id.ivToolbarLogo)
    ImageView ivToolbarLogo;

    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;

    /**
     * Parallax limit: the banner follows the bar only while the absolute offset is at most 300 dp,
     * converted to pixels once when the class loads.
     */
    private static final int collapseThreshold = DensityUtils.dipToPxRounded(300f);

    /**
     * Set by isTabRoot; tells onDestroyView to detach and drop the pager adapter.
     */
    private boolean pendingAdapterReset = false;

    /**
     * Set by disableAppBarScroll; it keeps the header in its expanded styling because the
     * collapsed branch of the offset listener is then skipped.
     */
    private boolean appBarScrollDisabled = false;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * Inflated view kept across onDestroyView, so a recreated view reuses the same hierarchy.
     */
    private View rootView;

    /**
     * Stores the id as an int under "ID_KEY", the key onCreateView reads back into brandId.
     */
    @Deprecated
    public static BrandLandingFragment newInstance(int brandId) {
        Bundle intent = new Bundle();
        intent.putInt("ID_KEY", brandId);
        BrandLandingFragment fragment = new BrandLandingFragment();
        fragment.setArguments(intent);
        return fragment;
    }

    @BindView(R.id.search_tv)
    TextView searchTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view is rebound and returned early. The listener and id fields from the first
        // inflation stay in place, so the setup below runs only once per fragment instance.
        if(rootView!= null){
            this.setUnbinder(ButterKnife.bind(this, rootView));
            return rootView;
        }else{
            rootView = inflater.inflate(R.layout.fragment_discover_landing, container, false);
            this.setUnbinder(ButterKnife.bind(this, rootView));
        }

        // Chat and tabs are hidden on this page, and the search hint names brand search.
        this.btnChat.setVisibility(View.GONE);
        this.searchTv.setHint(R.string.LB_CA_SEARCH_IN_BRAND);
        this.tabs.setVisibility(View.GONE);

        // The over-scroll effect is wired only if the app bar sits in a CoordinatorLayout and uses
        // OverScrollBehavior; otherwise the stretch effect is absent.
        if (appbar.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)appbar.getLayoutParams();
            if (lp.getBehavior() instanceof OverScrollBehavior) {
                OverScrollBehavior behavior = (OverScrollBehavior) lp.getBehavior();
                behavior.setListener(new OverScrollViewAdapter(imgBackGround, layoutHeader));
            }
        }

        // AppBarLayout reports offsets from 0 when expanded, going negative as the bar collapses.
        // Moving the banner by minus half the offset gives parallax: an offset of -200 sets its Y
        // to 100, so it scrolls up at half speed.
        offsetChangedListener = (appBarLayout, verticalOffset) -> {
            if (Math.abs(verticalOffset) <= collapseThreshold) {
                imgBackGround.setY(-0.5f * verticalOffset);
            }

            // The bar counts as fully collapsed only when the offset equals the whole scroll
            // range. The toolbar logo shows only when collapsed; the icons and toolbar background
            // change too.
            if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange() && !appBarScrollDisabled) {
                ivToolbarLogo.setVisibility(View.VISIBLE);
                btnShare.setImageResource(R.drawable.share_black);
                btnChat.setImageResource(R.drawable.icon_chat_grey);
                mmToolbar.setBackgroundResource(R.color.transparent);
            } else {
                ivToolbarLogo.setVisibility(View.GONE);
                btnShare.setImageResource(R.drawable.share_white);
                btnChat.setImageResource(R.drawable.icon_chat_white);
                mmToolbar.setBackgroundResource(R.drawable.toolbar_overlay);
            }
        };

        brandId = Params.getInt(getArguments(), "ID_KEY", -1);
        brandIdKey = Params.getString(getArguments(), "ID_KEY");

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Share is shown each time the view is created. loadBrand also runs on each view creation,
        // including reuse of the cached view.
        if (this.btnShare != null) {
            this.btnShare.setVisibility(View.VISIBLE);
        }
        loadBrand();
    }

    /**
     * Listeners are held in fields so onResume and onPause attach and clear the same instances.
     */
    private View.OnClickListener chatClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View view) { BrandLandingFragment.this.onCustomerSupportClick(view); }
    };

    private View.OnClickListener shareClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View view) { BrandLandingFragment.this.onShareClick(view); }
    };

    private View.OnClickListener nameClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View view) { BrandLandingFragment.this.onDescriptionClick(view); }
    };

    @Override
    public void onResume() {
        super.onResume();

        if (this.appbar != null) {
            this.appbar.addOnOffsetChangedListener(offsetChangedListener);
        }

        // clickListener is inherited from the base class.
        if (this.btnProfileSearch != null) {
            btnProfileSearch.setOnClickListener(clickListener);
        }

        if (this.btnChat != null) {
            this.btnChat.setOnClickListener(chatClickListener);
        }

        if (this.lnNameLayout != null) {
            this.lnNameLayout.setOnClickListener(nameClickListener);
        }

        if (this.btnShare != null) {
            this.btnShare.setOnClickListener(shareClickListener);
        }
    }

    @Override
    public void onPause() {
        // Detaching on pause stops taps from reaching the fragment while it is not resumed; these
        // calls need the views to still be bound.
        btnProfileSearch.setOnClickListener(null);
        btnChat.setOnClickListener(null);
        lnNameLayout.setOnClickListener(null);
        btnShare.setOnClickListener(null);
        super.onPause();
    }


    /**
     * Builds the page-view track for location "BPP" from the loaded brand. It returns null before
     * the brand has arrived, so callers can skip recording.
     */
    public Track createViewTrack() {
        if (brand != null) {
            Track viewTrack = new Track(AnalyticsApi.Type.View)
                    .setAuthorRef("")
                    .setAuthorType(AuthorType.None)
                    .setBrandCode(brand.getBrandCode())
                    .setMerchantCode("")
                    .setReferrerRef("")
                    .setReferrerType(ReferrerType.None)
                    .setViewDisplayName(brand.getBrandName())
                    .setViewParameters("")
                    .setViewLocation("BPP")
                    .setViewRef(String.valueOf(brand.getBrandId()))
                    .setViewType("Brand");

            return viewTrack;
        } else {
            return null;
        }

    }

    /**
     * Records the view track and stores its key, which buildImpressionTrack, trackAction and
     * trackLinkAction read through getViewKey2. Does nothing while the brand is null.
     */
    @Override
    protected void recordView2() {
        Track viewTrack = createViewTrack();
        if (viewTrack != null) {
            String key = AnalyticsManager.getInstance().record(viewTrack);
            setViewKey2(key);
            onViewKeySet(getViewKey2());
        }
    }

    /**
     * Always null; this page builds its view track in createViewTrack once the brand is known.
     */
    @Override
    public Track getViewTrack() {
        return null;
    }

    @Override
    public void onViewKeySet(String newKey) {
        setViewKey2(newKey);
    }

    /**
     * Creates the follow listener first, so it exists before btnFollow.bindBrand is called in the
     * brand callback, then requests the brand.
     */
    private void loadBrand() {
        this.followStateListener = new ButtonFollowFeature.FollowStateListener() {
            @Override
            public void onFollowChanged(boolean isFollow) {
                // Adjusts the loaded count locally by one per tap: 12 followers becomes 13 on
                // follow. Going from 1 to 0 on unfollow hides the label with INVISIBLE, which
                // keeps its layout space.
                brand.setFollowerCount(isFollow ? brand.getFollowerCount() + 1 : brand.getFollowerCount() - 1);
                if (brand.getFollowerCount() > 0) {
                    if (txvFollowerCount != null) {
                        txvFollowerCount.setVisibility(View.VISIBLE);
                        txvFollowerCount.setText(String.valueOf(brand.getFollowerCount()));
                        txvFollowerCount.append(" " + AppContext.getString(R.string.LB_CA_FOLLOWER));
                    }
                } else {
                    if (txvFollowerCount != null) {
                        txvFollowerCount.setVisibility(View.INVISIBLE);
                    }
                }

                trackAction("", ActionElement.BUTTON.toString(),isFollow ? "Follow" : "Unfollow");
            }

            @Override
            public void onError() {
            }

        };

        // Either the numeric id or the string key identifies the brand. The callback may run after
        // the view is gone, hence the null checks on each bound view.
        BrandCache.getInstance().loadBrand(brandId, brandIdKey, new BrandCache.BrandCallback() {
            @Override
            public void onBrand(final Brand brand) {
                BrandLandingFragment.this.brand = brand;
                // Overwrites the argument id, which may still be -1 if only the string key was
                // present, so the pager, the relationship request and the description screen use
                // the real id.
                BrandLandingFragment.this.brandId = brand.getBrandId();
                String bigImagePath = ImageUrlUtil.buildResizedImageUrl(brand.getProfileBannerImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Brand);
                if (BrandLandingFragment.this.imgBackGround != null) {
                    // The banner loads at Large size, with default_cover as placeholder.
                    ImageLoader.getInstance().loadTargetWithPlaceholder(getContext(), bigImagePath, R.drawable.default_cover, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> glideAnimation) {
                            if (BrandLandingFragment.this.imgBackGround != null) { //When this is called, sometimes can be invoked view has been distroyed
                                BrandLandingFragment.this.imgBackGround.setImageBitmap(bitmap);
                                // The impression is recorded only once the banner is actually
                                // shown, and its key is kept for link actions.
                                impressionKey = recordTrack(buildImpressionTrack());
                            }
                        }
                    });
                }

                String logoImagePath = ImageUrlUtil.buildResizedImageUrl(brand.getLargeLogoImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Brand);
                if (BrandLandingFragment.this.imgAvatar != null) {
                    // The logo loads at Medium size with a rounded 4 dp border.
                    RoundedBorderTransformation borderTransformation = new RoundedBorderTransformation(DensityUtils.dipToPxRounded(4), "");
                    ImageLoader.getInstance().loadBitmapWithTransform(logoImagePath, R.drawable.img_post_placeholder, borderTransformation, BrandLandingFragment.this.imgAvatar);
                }

                // The header logo fills the toolbar logo, which the offset listener shows once the
                // bar is collapsed.
                String headerImagePath = ImageUrlUtil.buildResizedImageUrl(brand.getHeaderLogoImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Brand);
                if(BrandLandingFragment.this.ivToolbarLogo != null){
                    ImageLoader.getInstance().loadImageWithPlaceholder(headerImagePath, R.drawable.placeholder_loading, BrandLandingFragment.this.ivToolbarLogo);
                }

                if (BrandLandingFragment.this.tvToolbarTitle != null) {
                    BrandLandingFragment.this.tvToolbarTitle.setText(brand.getBrandName());
                }

                // Same rule as in the follow listener: a positive count shows the number plus the
                // follower label, and zero or less hides it.
                if (brand.getFollowerCount() > 0) {
                    if (txvFollowerCount != null) {
                        txvFollowerCount.setVisibility(View.VISIBLE);
                        txvFollowerCount.setText(String.valueOf(brand.getFollowerCount()));
                        txvFollowerCount.append(" " + AppContext.getString(R.string.LB_CA_FOLLOWER));
                    }
                } else {
                    if (txvFollowerCount != null) {
                        txvFollowerCount.setVisibility(View.INVISIBLE);
                    }
                }

                setMerchantAbout(BrandLandingFragment.this.txvName, brand.getBrandName());

                // Limits the product search to this single brand, excludes sold-out items, uses no
                // zone, and clears the styles cached for that zone.
                List<Brand> brands = new ArrayList<>();
                brands.add(brand);
                BrandLandingFragment.this.searchCriteria.setZoneType(SearchCriteria.ZoneType.NONE);
                BrandLandingFragment.this.searchCriteria.setBrandid(brands);
                BrandLandingFragment.this.searchCriteria.setNotSoldOut(1);
                BrandLandingFragment.this.searchCriteria.setSearchType(SearchCriteria.SearchType.BRAND);
                ZoneStyleCache.forZone(BrandLandingFragment.this.searchCriteria.getZoneType()).setStyles(null);

                // Runs after the criteria are filled in and before clonedCriteriaId is read for
                // the adapter.
                cloneCriteria();

                // isAdded guards getChildFragmentManager, which needs the fragment attached. The
                // adapter is built only on the first load, so later reloads keep the existing
                // pages.
                if(isAdded()){
                    if(BrandLandingFragment.this.productPagerAdapter == null) {
                        MerchantPagerAdapter productPagerAdapter = new MerchantPagerAdapter(getChildFragmentManager(), 1, BrandLandingFragment.this.brandId, 1, BrandLandingFragment.this.clonedCriteriaId);
                        BrandLandingFragment.this.viewpager.setAdapter(productPagerAdapter);
                        BrandLandingFragment.this.productPagerAdapter = productPagerAdapter;
                    }
                }

                //Follow brand
                if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                    // Only a valid signed-in user gets the relationship check, and the current
                    // time is sent as the last argument. When the server says the brand is
                    // followed, the brand is added to FollowManager and the button is bound again.
                    ServiceProvider.getInstance().getUserApi2().getBrandRelationship(UserSession.getInstance().getUserKey(), BrandLandingFragment.this.brandId, System.currentTimeMillis()).enqueue(new ApiCallback<RelationshipResponse>(BrandLandingFragment.this.getCompatActivity(), true, true) {
                        @Override
                        public void onSuccess(Response<RelationshipResponse> response) {
                            if (response.isSuccessful() && response.body() != null && response.body().isFollowing() == true && brand != null) {
                                FollowManager.getInstance().addBrand(brand);
                                if (BrandLandingFragment.this.btnFollow != null) {
                                    BrandLandingFragment.this.btnFollow.bindBrand(BrandLandingFragment.this.getCompatActivity(), brand, BrandLandingFragment.this.followStateListener, 874);
                                }
                            }
                        }
                    });
                }
                // The button is bound right away with the current follow data, before the
                // relationship reply arrives.
                if (BrandLandingFragment.this.btnFollow != null) {
                    BrandLandingFragment.this.btnFollow.bindBrand(BrandLandingFragment.this.getCompatActivity(), brand, BrandLandingFragment.this.followStateListener, 874);
                }
                // The view track is recorded last, after the brand field is set, because
                // createViewTrack returns null without a brand.
                recordView2();

            }

            // Load failures are ignored, leaving the header and pager empty.
            @Override
            public void onError(Throwable t) {
            }
        });
    }

    /**
     * Logs the search tap with the brand code, or an empty string before load, then opens the list
     * through the base class.
     */
    @Override
    protected void openProductList() {
        this.trackAction("Search", "Brand", this.brand != null ? brand.getBrandCode() : "");
        super.openProductList();
    }

    /**
     * Records the tap with the brand id, or an empty string before load, then opens the contact
     * screen.
     */
    final void onCustomerSupportClick(View view) {
        this.trackAction("CustomerSupport", "Brand", this.brand != null ? String.valueOf(brand.getBrandId()) : "");

        StorefrontNavHelper.openContactUs(getCompatActivity());
    }

    /**
     * Shares with the current view key; the brand may still be null if this is tapped before load.
     */
    final void onShareClick(View view) {
        this.trackAction("", ActionElement.BUTTON.toString(), "Share");

        ShareManager.getInstance().share(getCompatActivity(), BrandLandingFragment.this, getViewKey2(), ShareManager.ShareType.BRAND, this.brand);
    }

    /**
     * The link action carries impressionKey, so a tap before the banner loads sends a null key.
     * The description screen receives brandId under "ID_KEY" together with the brand description
     * type.
     */
    final void onDescriptionClick(View view) {
        this.trackLinkAction("BrandDesription", "Brand", this.brand != null ? brand.getBrandCode() : "");

        Intent intent = new Intent(getCompatActivity(), ProfileDescriptionActivity.class);
        intent.putExtra("ID_KEY", this.brandId);
        intent.putExtra("DESCRIPTION_TYPE_KEY", ProfileDescriptionActivity.DescriptionType.BRAND_DESCRIPTION);
        startActivity(intent);
    }

    /**
     * Impression for the hero banner at "BPP". Each missing brand field becomes an empty string; a
     * brand id of 42 gives the ref "42".
     */
    private Track buildImpressionTrack() {
        String brandRef = (this.brand == null || this.brand.getBrandId() == null) ? "" : String.format("%d", this.brand.getBrandId());
        String brandDisplayName = (this.brand == null || this.brand.getBrandName() == null) ? "" : this.brand.getBrandName();
        String brandBrandCode = (this.brand == null || this.brand.getBrandCode() == null) ? "" : this.brand.getBrandCode();

        Track track = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(getViewKey2())
                .setImpressionType("Brand")
                .setImpressionRef(brandRef)
                .setImpressionVariantRef("")
                .setImpressionDisplayName(brandDisplayName)
                .setPositionLocation("BPP")
                .setPositionComponent("HeroImage")
                .setPositionIndex("")
                .setMerchantCode("")
                .setBrandCode(brandBrandCode)
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("");

        return track;
    }

    /**
     * Button tap track tied to the page view key, with an empty impression key.
     */
    private void trackAction(String sourceRef, String targetType, String targetRef) {
        Track track = new Track(AnalyticsApi.Type.Action);
        track.setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef(sourceRef)
                .setTargetType(targetType)
                .setTargetRef(targetRef);
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Like trackAction, but for links, and it carries the banner's impression key.
     */
    private void trackLinkAction(String sourceRef, String targetType, String targetRef) {
        Track track = new Track(AnalyticsApi.Type.Action);
        track.setViewKey(getViewKey2())
                .setImpressionKey(this.impressionKey)
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType(ActionElement.LINK)
                .setSourceRef(sourceRef)
                .setTargetType(targetType)
                .setTargetRef(targetRef);
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Handles only OK results for request code 1001. It clears filterDirty on the pager's page 0,
     * which the cast requires to be a ContainerProductListFragment. It then switches the criteria
     * to a plain search, clears the zone styles and reloads the results. Other codes and results
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    if (this.productPagerAdapter != null) {
                        ContainerProductListFragment itemFragment = (ContainerProductListFragment) this.productPagerAdapter.instantiateItem(viewpager, 0);

                        if (itemFragment != null) {
                            itemFragment.filterDirty = false;
                        }
                    }
                    this.searchCriteria.setSearchType(SearchCriteria.SearchType.SEARCH);
                    ZoneStyleCache.forZone(this.searchCriteria.getZoneType()).setStyles(null);
                    loadSearchResults();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the listener added in onResume, so the detached views stop receiving offsets.
        if (this.appbar != null && this.offsetChangedListener != null) {
            this.appbar.removeOnOffsetChangedListener(offsetChangedListener);
        }

        // Without pendingAdapterReset, the adapter stays on the cached view pager, so its pages
        // survive the view recreation.
        if (this.viewpager != null) {
            if (pendingAdapterReset) {
                viewpager.setAdapter(null);
                productPagerAdapter = null;
            }
        }

        super.onDestroyView();
    }

    /**
     * Querying this has a side effect: it marks the adapter for reset. The flag is only ever set
     * to true in this class, so every later onDestroyView drops the adapter.
     */
    @Override
    public boolean isTabRoot() {
        pendingAdapterReset = true;
        return super.isTabRoot();
    }

    @OnClick(R.id.txvFollowerCount)
    void onFollowerCountClick() {
        // Ignored until the brand has loaded, because the follower arguments are built from it.
        if (this.brand == null) {
            return;
        }

        this.trackAction("", ActionElement.BUTTON.toString(), "FansCount");

        Bundle bundle = FollowerFragment.createBrandArguments(this.brand);
        // Opens the follower list route with the brand arguments.
        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/user/follower", bundle);
    }

    /**
     * Must run after the views are bound, because it uses collapsingToolbarLayout and appbar.
     * Scroll flags of 0 pin the collapsing toolbar, and the flag keeps the offset listener in its
     * expanded branch.
     */
    public void disableAppBarScroll() {
        appBarScrollDisabled = true;
        ViewGroup.LayoutParams layoutParams = collapsingToolbarLayout.getLayoutParams();
        if (layoutParams instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) layoutParams;
            params.setScrollFlags(0);
            collapsingToolbarLayout.setLayoutParams(params);
            // View.setElevation exists only from API 21 on, so older devices skip it.
            if (Build.VERSION.SDK_INT >= 21) {
                appbar.setElevation(0f);
            }
        }
    }
}
