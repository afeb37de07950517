/*
 * A fragment that shows one merchant's landing page: it resolves the merchant id from its
 * arguments (an int, or else a string looked up by subdomain), fetches the merchant through
 * MerchantRepository, and then fills the header images, name, follower count, coupon strip and
 * follow button. After the merchant loads, it scopes the inherited searchCriteria to that
 * merchant, runs a search, then a brands request, and only then builds the pager whose page count
 * depends on the brands. A collapsing app bar drives a parallax banner and swaps the toolbar
 * icons, while click and page handlers report analytics through trackAction. The merchant,
 * merchantId, pagerAdapter and the inherited criteria and viewpager are shared by all these
 * callbacks, so most handlers guard against a merchant that has not loaded yet.
 */
package com.mm.main.app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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

import com.mm.core.foundation.ApiCore;
import com.mm.core.foundation.AppContext;
import com.mm.core.foundation.Params;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.profile.ProfileDescriptionActivity;
import com.mm.main.app.adapter.strorefront.coupon.SingleLineCouponRvAdapter;
import com.mm.main.app.adapter.strorefront.discover.MerchantPagerAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.TrackFactory;
import com.mm.main.app.api.ApiRequest;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.behavior.OverScrollBehavior;
import com.mm.main.app.behavior.OverScrollViewAdapter;
import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.manager.CouponManager;
import com.mm.main.app.manager.FollowManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.NoOpStub;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.MerchantBrandsResponse;
import com.mm.main.app.schema.response.RelationshipResponse;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.RoundedBorderTransformation;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.main.app.view.ButtonMerchantFollowFeature;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MerchantLandingFragment extends BaseLandingSearchCriteriaFragment implements SingleLineCouponRvAdapter.OnCouponClickListener {

    /**
     * Builds a fragment whose arguments hold the store id under ID_KEY, which onCreateView reads
     * as merchantId, together with the selected page under DISCOVER_PAGE_TYPE and the criteria
     * UUID under SEARCH_CRITERIA_KEY.
     */
    @Deprecated
    public static MerchantLandingFragment newInstance(int storeId, int selectedPos, UUID searchCriteriaId) {
        Bundle bundle = new Bundle();
        bundle.putInt("ID_KEY", storeId);
        bundle.putInt("DISCOVER_PAGE_TYPE", selectedPos);
        bundle.putSerializable("SEARCH_CRITERIA_KEY", searchCriteriaId);
        MerchantLandingFragment fragment = new MerchantLandingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.btn_profile_search_ml)
    RelativeLayout btnProfileSearch;

    @BindView(R.id.fragment_merchant_landing_btn_chat)
    ImageView btnChat;
    @BindView(R.id.fragment_merchant_landing_btn_share)
    ImageView btnShare;
    @BindView(R.id.fragment_merchant_landing_txv_name)
    TextView txvName;

    @BindView(R.id.fragment_merchant_landing_ln_name_layout)
    LinearLayout lnNameLayout;

    @BindView(R.id.img_merchant_landing_background)
    ImageView imgBackGround;

    @BindView(R.id.img_merchant_preview)
    ImageView imgAvatar;

    @BindView(R.id.fragment_merchant_landing_toolbar_title)
    TextView tvToolbarTitle;

    @BindView(R.id.fragment_merchant_landing_toolbar_logo)
    ImageView ivToolbarLogo;

    @BindView(R.id.fragment_merchant_landing_txv_follower_count)
    TextView txvFollowerCount;

    @BindView(R.id.fragment_merchant_landing_ll_follow_count_layout)
    LinearLayout llFollowCountLayout;

    @BindView(R.id.fragment_merchant_landing_tabs)
    SlidingTabLayout tabs;

    @BindView(R.id.merchant_landing_fragment_search_tv)
    TextView searchTv;

    @BindView(R.id.header_view)
    View layoutHeader;

    @BindView(R.id.rv_coupon)
    RecyclerView rvCoupon;

    @BindView(R.id.ln_coupon_info)
    LinearLayout lnCouponInfo;

    @BindView(R.id.fragment_merchant_landing_appbar)
    AppBarLayout appbar;

    @BindView(R.id.fragment_merchant_landing_btn_follow)
    ButtonMerchantFollowFeature btnFollow;

    @BindView(R.id.mmToolbar)
    Toolbar mmToolbar;

    /**
     * Set to true only by isTabRoot. onDestroyView clears the pager adapter, page listener and tab
     * binding only when this flag is set, so a view kept for reuse keeps its pages.
     */
    private boolean detaching = false;
    /**
     * Cached inflated view. A second onCreateView returns it after only rebinding ButterKnife, so
     * merchant loading and page-listener registration happen once per fragment instance.
     */
    private View rootView;
    /**
     * Holds -1 when the argument is missing. It is replaced by the subdomain lookup result when
     * the argument is a string code.
     */
    private int merchantId;
    /**
     * Stays null until the MerchantRepository callback runs; getTrack, the click handlers,
     * createBannerTrack and loadCoupons all check for null before use.
     */
    private Merchant merchant;
    /**
     * Created in loadMerchant and passed to every bindMerchant call, so follow or unfollow taps
     * update the local follower count.
     */
    private ButtonFollowFeature.FollowStateListener followListener;

    /**
     * Passed unchanged to MerchantPagerAdapter when the pager is built.
     */
    private int pageType = 0;
    /**
     * Tag returned by recordTrack for the banner impression. It is set only when the banner bitmap
     * arrives, and until then onDescriptionClicked passes null as its tag.
     */
    private String trackingTag;

    /**
     * 300dp converted to pixels once, when the class is loaded; it bounds how far the banner
     * parallax follows the app bar.
     */
    private static final int maxScrollOffset = DensityUtils.dipToPxRounded(300);

    /**
     * verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses.
     * Within 300dp the banner moves down by half the offset, e.g. offset -200 sets Y to 100, so it
     * scrolls at half speed. Only at full collapse, where the absolute offset equals the total
     * scroll range, do the logo, dark icons and transparent toolbar appear; any other offset
     * restores white icons over the overlay drawable.
     */
    private final AppBarLayout.OnOffsetChangedListener offsetChangedListener = (layout, verticalOffset) -> {
        if (Math.abs(verticalOffset) <= maxScrollOffset) {
            imgBackGround.setY(verticalOffset * -0.5f);
        }
        if (Math.abs(verticalOffset) == layout.getTotalScrollRange()) {
            if (ivToolbarLogo != null) {
                ivToolbarLogo.setVisibility(View.VISIBLE);
            }
            btnShare.setImageResource(R.drawable.share_black);
            btnChat.setImageResource(R.drawable.icon_chat_grey);
            mmToolbar.setBackgroundResource(R.color.transparent);
        } else {
            if (ivToolbarLogo != null) {
                ivToolbarLogo.setVisibility(View.GONE);
            }
            btnShare.setImageResource(R.drawable.share_white);
            btnChat.setImageResource(R.drawable.icon_chat_white);
            mmToolbar.setBackgroundResource(R.drawable.toolbar_overlay);
        }
    };

    /**
     * Last non-null coupon list delivered by CouponManager; showCoupons hands it to a new adapter.
     */
    private List<Coupon> coupons;
    private SingleLineCouponRvAdapter couponAdapter;
    /**
     * Created once and reused, so that removing it before adding it in showCoupons keeps a single
     * spacing decoration across reloads.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags the inherited criteria as a merchant landing page; searchCriteria can be null at
        // this point, hence the check.
        if (searchCriteria != null) {
            searchCriteria.setLandingPage(SearchCriteria.LandingPage.MLP);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuse path: views are rebound to the cached hierarchy, and the setup below, including
        // loadMerchant, is skipped.
        if (rootView != null) {
            setUnbinder(ButterKnife.bind(this, rootView));
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_discover_landing, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));
        //setup searchTv hint text
        searchTv.setHint(R.string.LB_CA_SEARCH_IN_STORE);
        // The over-scroll listener is attached only when the app bar uses OverScrollBehavior; it
        // gets the banner and header so over-scrolling can act on them.
        if (appbar.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
            if (layoutParams.getBehavior() instanceof OverScrollBehavior) {
                ((OverScrollBehavior) layoutParams.getBehavior()).setListener(new OverScrollViewAdapter(imgBackGround, layoutHeader));
            }
        }

        // -1 is the fallback when the argument holds no int; any value of 0 or below sends control
        // into the string-code lookup.
        merchantId = Params.getInt(getArguments(), "ID_KEY", -1);

        // ID_KEY may carry a string instead of an int id; look the merchant up by it
        if (merchantId <= 0) {
            String mCode = Params.getString(getArguments(), "ID_KEY");
            if (!TextUtils.isEmpty(mCode)) {
                // Asynchronous lookup: loadMerchant runs only after the first matching merchant's
                // id is stored. A null result or an empty list leaves merchantId unchanged and
                // nothing is loaded.
                ApiRequest.execute(ServiceProvider.getInstance().getSearchApi().getMerchantBySubdomain(mCode),
                        new ApiCore.ApiCallback<List<Merchant>>() {
                            @Override
                            public void onResult(Integer statusCode, String message, String errorCode, List<Merchant> merchants, ApiCore.ApiError error) {
                                if (merchants != null) {
                                    if (merchants.size() == 0) {
                                        return;
                                    }
                                    merchantId = merchants.get(0).getMerchantId();
                                    loadMerchant();
                                }
                            }
                        });
            }
        } else {
            loadMerchant();
        }
        // Registered only on first inflation, since the reuse path returns early; onDestroyView
        // removes it only when detaching.
        viewpager.addOnPageChangeListener(pageChangeListener);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Checked once, at view creation. If the merchant id is resolved later by the subdomain
        // lookup, this check does not run again.
        if ((merchantId != -1) && btnShare != null) {
            btnShare.setVisibility(View.VISIBLE);
        }
        NoOpStub.log("MerchantLandingFragment");
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            String tag = "";
            switch (position) {
                case 0:
                    tag = "Newsfeed";
                    break;
                case 1:
                    tag = "ProductListing";
                    break;
            }
            trackAction("", ActionElement.LINK.toString(), tag);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();

        if (null != appbar) {
            appbar.addOnOffsetChangedListener(offsetChangedListener);
        }
        btnProfileSearch.setOnClickListener(clickListener);
        btnChat.setOnClickListener(chatClickListener);
        lnNameLayout.setOnClickListener(nameClickListener);
        btnShare.setOnClickListener(shareClickListener);
        imgBackGround.setOnClickListener(nameClickListener);
    }

    @Override
    public void onPause() {

        btnProfileSearch.setOnClickListener(null);
        btnChat.setOnClickListener(null);
        lnNameLayout.setOnClickListener(null);
        btnShare.setOnClickListener(null);
        imgBackGround.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public Track getTrack() {
        return merchant != null ? TrackFactory.merchantLandingView(merchant) : null;
    }

    private final View.OnClickListener shareClickListener = (v) -> onShareClicked(v);

    /**
     * Shares the merchant object as it currently stands, which is null if the share button is
     * tapped before loading finishes.
     */
    final void onShareClicked(View v) {
        trackAction("", ActionElement.BUTTON.toString(), "Share");
        ShareManager.getInstance().share(getCompatActivity(), this, getViewKey2(), ShareManager.ShareType.MERCHANT, merchant);
    }

    /**
     * Builds the follow listener first, because the merchant callback below hands it to btnFollow.
     * Nothing is drawn until MerchantRepository returns the full merchant.
     */
    private void loadMerchant() {

        followListener = new ButtonFollowFeature.FollowStateListener() {
            // Adjusts the local count by one and redraws it by the same rule as the initial load.
            // For example, following at 0 gives "1" plus the follower label, and unfollowing back
            // to 0 hides the text with INVISIBLE, which keeps its layout space.
            @Override
            public void onFollowChanged(boolean followed) {
                if(followed){
                    merchant.setFollowerCount(merchant.getFollowerCount()+1);
                }else{
                    merchant.setFollowerCount(merchant.getFollowerCount()-1);
                }
                if(merchant.getFollowerCount()>0){
                    if(txvFollowerCount != null){
                        txvFollowerCount.setVisibility(View.VISIBLE);
                        txvFollowerCount.setText(String.valueOf(merchant.getFollowerCount()));
                        txvFollowerCount.append(" " + AppContext.getString(R.string.LB_CA_FOLLOWER));
                    }
                }else{
                    if(txvFollowerCount != null){
                        txvFollowerCount.setVisibility(View.INVISIBLE);
                    }
                }
                trackAction("", ActionElement.BUTTON.toString(), followed ? "Follow" : "Unfollow");

            }

            @Override
            public void onError() {

            }
        };

        MerchantRepository.getInstance().requestMerchant(merchantId, new MerchantRepository.MerchantCallback() {
            @Override
            public void onLoaded(Merchant fullMerchant) {


                // The repository answers asynchronously. If the fragment is no longer added,
                // touching its views or context here would fail, so the result is dropped.
                if (!isAdded()) return;

                merchant = fullMerchant;
                getMerchantOrNull();

                // Must run after merchant is assigned, because loadCoupons returns immediately
                // when merchant is null.
                loadCoupons();

                String bannerUrl = ImageUrlUtil.buildResizedImageUrl(merchant.getProfileBannerImage(),
                                                                     ImageUrlUtil.ImageSize.Large,
                                                                     ImageUrlUtil.ImageType.Merchant);

                ImageLoader instance = ImageLoader.getInstance();
                if (imgBackGround != null) {
                    // Shows default_cover until the large banner loads. The banner impression is
                    // recorded only after the bitmap is actually set, and its tag is kept for the
                    // description click.
                    instance.loadTargetWithPlaceholder(getContext(),
                                                       bannerUrl,
                                                       R.drawable.default_cover,
                                                       new com.bumptech.glide.request.target.SimpleTarget() {
                                                           @Override
                                                           public void onResourceReady(@NonNull Object resource,
                                                                                       @Nullable com.bumptech.glide.request.transition.Transition transition) {
                                                               onBitmapReady((Bitmap) resource, transition);
                                                           }

                                                           public void onBitmapReady(@NonNull final Bitmap bitmap,
                                                                                     @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                                                               if (imgBackGround != null) {
                                                                   imgBackGround.setImageBitmap(bitmap);
                                                                   trackingTag = MerchantLandingFragment.this
                                                                           .recordTrack(createBannerTrack());
                                                               }
                                                           }
                                                       });
                }

                String avatarUrl = ImageUrlUtil.buildResizedImageUrl(merchant.getLargeLogoImage(),
                                                                     ImageUrlUtil.ImageSize.Medium,
                                                                     ImageUrlUtil.ImageType.Merchant);

                if (imgAvatar != null) {
                    // The avatar is drawn with a 4dp rounded border on top of the post
                    // placeholder.
                    RoundedBorderTransformation transformation =
                            new RoundedBorderTransformation(DensityUtils.dipToPxRounded(4), "");
                    instance.loadBitmapWithTransform(avatarUrl,
                                                     R.drawable.img_post_placeholder,
                                                     transformation,
                                                     imgAvatar);
                }

                String logoUrl = ImageUrlUtil.buildResizedImageUrl(merchant.getHeaderLogoImage(),
                                                                   ImageUrlUtil.ImageSize.Medium,
                                                                   ImageUrlUtil.ImageType.Merchant);
                if (ivToolbarLogo != null) {
                    instance.loadImageWithPlaceholder(logoUrl, R.drawable.placeholder_loading, ivToolbarLogo);
                }

                if (tvToolbarTitle != null) {
                    // The toolbar uses the invariant name, while the header text gets
                    // getMerchantName through the inherited setMerchantAbout.
                    tvToolbarTitle.setText(merchant.getMerchantNameInvariant());
                }

                setMerchantAbout(txvName, merchant.getMerchantName());

                // Same visibility rule as onFollowChanged: a positive count shows "count label",
                // and zero or less hides the text.
                if (merchant.getFollowerCount() > 0) {
                    if (txvFollowerCount != null) {
                        txvFollowerCount.setVisibility(View.VISIBLE);
                        txvFollowerCount.setText(String.valueOf(merchant.getFollowerCount()));
                        txvFollowerCount.append(" " + AppContext.getString(R.string.LB_CA_FOLLOWER));
                    }
                } else {
                    if (txvFollowerCount != null) {
                        txvFollowerCount.setVisibility(View.INVISIBLE);
                    }
                }

                // Scopes the shared criteria to this merchant only, sorted by display ranking in
                // descending order. cloneCriteria then takes the snapshot whose id the pager
                // adapter receives.
                List<Merchant> merchantList = new ArrayList<>();
                merchantList.add(merchant);
                searchCriteria.setSort(SearchCriteria.Sort.DisplayRanking);
                searchCriteria.setSearchOrder(SearchCriteria.SearchOrder.desc);
                searchCriteria.setMerchantid(merchantList);
                searchCriteria.setSearchType(SearchCriteria.SearchType.MERCHANT);

                cloneCriteria();

                // Requests page 1 with 30 results using the cloned criteria. Only after this
                // succeeds are the zone styles cleared and the brands fetched.
                SearchRequests.buildSearchRequest(clonedCriteria, 1, 30).enqueue(new ApiCallback<SearchResponse>(MyApplication.appContext) {
                    @Override
                    public void onSuccess(retrofit2.Response<SearchResponse> response) {
                        ZoneStyleCache.forZone(searchCriteria.getZoneType())
                                .setStyles(null);
                        ServiceProvider.getInstance().getSearchApi()
                                .getMerchantBrands(fullMerchant.getMerchantId())
                                .enqueue(new ApiCallback<List<MerchantBrandsResponse>>(getActivity()) {
                            @Override
                            public void onSuccess(retrofit2.Response<List<MerchantBrandsResponse>> response) {
                                if (!isAdded()) return;
                                // The pager is built only once; any later brand response finds an
                                // adapter in place and changes nothing.
                                if (pagerAdapter == null) {
                                    List<Integer> brandList = null;
                                    boolean hasBrand = false;
                                    // Three pages require the first response entry to carry more
                                    // than one brand id. For example, [12] gives 2 pages and no
                                    // brand ids, while [12, 34] gives 3 pages and brandIds {12,
                                    // 34}.
                                    if (response.body() != null && !response.body().isEmpty()) {
                                        if (response.body().size() > 0) {
                                            brandList = response.body().get(0).getBrandList();
                                            if (brandList != null && brandList.size() > 1) {
                                                hasBrand = true;
                                            }
                                        }
                                    }

                                    pagerAdapter = new MerchantPagerAdapter(getChildFragmentManager(),
                                            hasBrand ? 3 : 2,
                                            merchantId,
                                            pageType,
                                            clonedCriteriaId);
                                    pagerAdapter.setMerchant(fullMerchant);
                                    pagerAdapter.setInitialFlag(true);

                                    if (hasBrand) {
                                        // Unboxes the Integer list into the int array that
                                        // setBrandIds takes; a null element would throw here.
                                        int[] brandIds = new int[brandList.size()];
                                        for (int i = 0; i < brandList.size(); i++) {
                                            brandIds[i] = brandList.get(i);
                                        }
                                        pagerAdapter.setBrandIds(brandIds);
                                    }

                                    if (viewpager != null) {
                                        viewpager.setAdapter(pagerAdapter);
                                    }
                                    // Runs after the adapter is set, so the tabs bind to a pager
                                    // that already has its pages.
                                    setupTabs();

                                }
                            }
                        });
                    }
                });

                // The relationship query runs only for a valid logged-in user, with the user key,
                // the merchant id and the current time in milliseconds.
                if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                    ServiceProvider.getInstance().getUserApi2()
                            .getMerchantRelationship(UserSession.getInstance().getUserKey(),
                                    merchantId,
                                    System.currentTimeMillis())
                            .enqueue(new ApiCallback<RelationshipResponse>(getCompatActivity(), true, true) {
                                @Override
                                public void onSuccess(retrofit2.Response<RelationshipResponse> response) {
                                    // When the server reports that the user follows the merchant,
                                    // the merchant is added to FollowManager before the button is
                                    // bound again with the same listener.
                                    if (response.isSuccessful() &&
                                        response.body() != null &&
                                        response.body().isFollowing() &&
                                        fullMerchant != null) {
                                        FollowManager.getInstance().addMerchant(fullMerchant);
                                        if (btnFollow != null) {
                                            btnFollow.bindMerchant(getCompatActivity(),
                                                    fullMerchant,
                                                    followListener,
                                                    874);
                                        }
                                    }
                                }
                            });
                }

                // First binding, made immediately with the loaded merchant; the relationship
                // response above may bind it a second time later.
                if (btnFollow != null) {
                    btnFollow.bindMerchant(getCompatActivity(),
                            merchant,
                            followListener,
                            874);
                }

            }

            @Override
            public void onError(@Nullable Throwable error) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private Merchant getMerchantOrNull() {
        return merchant;
    }

    /**
     * Indicator is 72dp wide and tabs are spread evenly. This is called only after the adapter is
     * attached.
     */
    private void setupTabs() {
        tabs.setIndicatorWidth(DensityUtils.dipToPxRounded(72));
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(viewpager);
    }

    private View.OnClickListener chatClickListener = (v) -> onCustomerSupportClicked(v);

    /**
     * Opens the chat with merchant id 0 when the merchant has not loaded yet.
     */
    final void onCustomerSupportClicked(View v) {
        trackAction("", ActionElement.BUTTON.toString(), "CustomerSupport");
        StorefrontNavHelper.openCustomerChat(getCompatActivity(), merchant != null ? merchant.getMerchantId() : 0);
    }

    private View.OnClickListener nameClickListener = (v) -> onDescriptionClicked(v);

    /**
     * Opens the merchant description screen for merchantId. trackingTag may still be null if the
     * banner has not loaded.
     */
    final void onDescriptionClicked(View v) {
        trackAction(trackingTag, ActionElement.LINK.toString(), "MerchantDesription");
        Intent intent = new Intent(getCompatActivity(), ProfileDescriptionActivity.class);
        intent.putExtra("ID_KEY", merchantId);
        intent.putExtra("DESCRIPTION_TYPE_KEY", ProfileDescriptionActivity.DescriptionType.MERCHANT_DESCRIPTION);
        startActivity(intent);
    }

    @Override
    protected void openProductList() {
        trackAction("", ActionElement.BUTTON.toString(), "Search");
        super.openProductList();
    }

    /**
     * Every event goes through merchantLandingSetupTage with the current view key; the merchant
     * may be null if it has not loaded yet.
     */
    private void trackAction(String tag, String action, String element) {
        Track theTrack = TrackFactory.merchantLandingSetupTage(
                getViewKey2(),
                tag,
                action,
                element,
                merchant);
        AnalyticsManager.getInstance().record(theTrack);
    }

    @Override
    public void onDestroyView() {
        if (appbar != null && offsetChangedListener != null) {
            appbar.removeOnOffsetChangedListener(offsetChangedListener);
        }
        if (viewpager != null && detaching) {
            viewpager.setAdapter(null);
            viewpager.removeOnPageChangeListener(pageChangeListener);
            pagerAdapter = null;
        }
        if (tabs != null && detaching) {
            tabs.setViewPager(null);
        }
        super.onDestroyView();
    }

    /**
     * Besides answering the query, this marks the fragment as detaching, which changes what
     * onDestroyView tears down.
     */
    @Override public boolean isTabRoot() {
        detaching = true;
        return super.isTabRoot();
    }

    @OnClick(R.id.fragment_merchant_landing_txv_follower_count)
    void onFollowerCountClick(){
        if(merchant == null) return;
        trackAction("", ActionElement.BUTTON.toString(), "FansCount");
        Bundle args = FollowerFragment.createMerchantArguments(merchant);
        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/user/follower", args);
    }

    /**
     * Fills in empty strings for any missing merchant, name or code, so the impression always
     * carries three strings; the id is formatted as a decimal.
     */
    private Track createBannerTrack() {
        String merchantId = (merchant != null) ? String.format("%d", merchant.getMerchantId()) : "";
        String merchantName =
                ((merchant != null) && (merchant.getMerchantName() != null)) ? merchant.getMerchantName() : "";
        String merchantCode = (merchant != null && merchant.getMerchantCode() != null)
                              ? merchant.getMerchantCode()
                              : "";
        return TrackFactory.merchantLandingBannerImpression(getViewKey2(), merchantId, merchantName, merchantCode);
    }


    /**
     * Asks CouponManager for sorted coupons with a limit argument of 5. The visibility update is
     * posted to the coupon layout and re-checks the field when it runs, hiding the section for a
     * null or empty result. Only a non-null list is stored and shown.
     */
    private void loadCoupons(){
        if(merchant == null) return;

        CouponManager.getInstance().loadMerchantCouponsSorted(merchant.getMerchantId(), 5, coupons -> {

            if (lnCouponInfo != null) {
                lnCouponInfo.post(() -> {
                    if (lnCouponInfo != null) {
                        lnCouponInfo.setVisibility(coupons ==  null || coupons.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                });
            }

            if (coupons != null) {
                this.coupons = coupons;
                showCoupons();
            }

        });

    }

    /**
     * Builds a new adapter each time, with a horizontal layout manager, so a repeated load
     * replaces the strip instead of appending to it.
     */
    private void showCoupons(){
        if (!isAdded()) return;

        couponAdapter = new SingleLineCouponRvAdapter(coupons, this, getActivity(), getViewKey2(),
                SingleLineCouponRvAdapter.SourcePage.MLP);
        rvCoupon.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        if(itemDecoration  == null) {
            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The first item gets the first-divider dimension as its left inset, and every
                    // later item gets the regular divider, which spaces the cards from the edge
                    // and from each other.
                    int position = parent.getChildAdapterPosition(view);
                    if (position == 0) {
                        outRect.left = (MyApplication.appContext.getResources()
                                .getDimensionPixelOffset(R.dimen.item_rv_single_line_coupon_first_divider));
                    } else {
                        outRect.left = (MyApplication.appContext.getResources()
                                .getDimensionPixelOffset(R.dimen.item_rv_single_line_coupon_divider));
                    }

                }
            };
        }
        // Removing before adding makes repeated calls leave exactly one copy of the decoration
        // attached.
        rvCoupon.removeItemDecoration(itemDecoration);
        rvCoupon.addItemDecoration(itemDecoration);
        rvCoupon.setAdapter(couponAdapter);
    }

    @Override
    public void onCouponClick(Coupon coupon) {
        CouponManager.getInstance().claimCoupon(coupon, getCompatActivity(), () -> {
            if (couponAdapter != null) {
                couponAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.ln_coupon_claim_coupon)
    void openMerchantCouponSelection() {

        if (merchant == null) {
            return;
        }

        AnalyticsManager.getInstance()
                .record(TrackFactory.merchantLandingClaimCoupon(getViewKey2(), String.valueOf(merchant.getMerchantId())));

        Bundle args = new Bundle();
        args.putString("entity", "merchant");
        args.putString("merchantid", merchant.getMerchantId() +"");

        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/dk/coupon-masterclaim", args);

    }

}
