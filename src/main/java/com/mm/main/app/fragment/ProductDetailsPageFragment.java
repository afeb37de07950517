/*
 * Shows one product style's detail page. It first resolves the style from the fragment arguments:
 * a serialized style, a style code searched together with a merchant id, or a SKU id searched
 * while the fragment is created. It then checks flash-sale eligibility, stock and whether the
 * style is active. Only an active style goes on to load merchant info, tagged posts, coupons, the
 * review summary and like counts. Most of those loads end in buildDetailItems, which rebuilds the
 * item list that ProductDetailRvAdapter shows in a two-column staggered grid. The bottom bar
 * handles add-to-cart, checkout, customer-service chat, the wish list and post creation; guests
 * are sent to login first, and the action resumes in onActivityResult after flash-sale eligibility
 * is refreshed.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.foundation.Params;
import com.mm.core.foundation.ApiCore;
import com.mm.core.foundation.ApiCore.ApiError;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.activity.storefront.checkout.CheckoutActivity;
import com.mm.main.app.activity.storefront.checkout.CheckoutConfirmActivity;
import com.mm.main.app.activity.storefront.checkout.CheckoutUtils;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.filterbeautyimage.FilterBeautyActivity;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.activity.storefront.newsfeed.NewsFeedListener;
import com.mm.main.app.activity.storefront.review.ReportReviewActivity;
import com.mm.main.app.activity.storefront.share.SharingActivity;
import com.mm.main.app.adapter.strorefront.coupon.SingleLineCouponRvAdapter;
import com.mm.main.app.adapter.strorefront.post.CompactPostViewHolder;
import com.mm.main.app.adapter.strorefront.product.ProductColorSizeFilter;
import com.mm.main.app.adapter.strorefront.product.ProductDetailRvAdapter;
import com.mm.main.app.analytics.TrackFactory;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.navigation.ProfileType;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.decoration.StaggeredGridSpacingDecoration;
import com.mm.main.app.backpress.PostActions;
import com.mm.main.app.backpress.ProductFanMenuHelper;
import com.mm.main.app.backpress.SkuMatrix;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.layout.StaggeredGridLayoutManagerWithFastScroll;
import com.mm.main.app.listener.GlideScrollListener;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.manager.CampaignCache;
import com.mm.main.app.manager.CartManager;
import com.mm.main.app.manager.CouponManager;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.NoOpStub;
import com.mm.main.app.manager.OrderManager;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.WishListManager;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.checkout.PostDetailItem;
import com.mm.main.app.checkout.ProductDetailItem;
import com.mm.main.app.checkout.ProductDetailItem.ProductDetailType;
import com.mm.main.app.checkout.SerializableWrapper;
import com.mm.main.app.api.ApiRequest;
import com.mm.main.app.permission.PermissionManager;
import com.mm.main.app.record.Event;
import com.mm.main.app.record.RecordPlaceholder;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Cart;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.CouponCheckMerchant;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvStartToCSMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.ProductSize;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.schema.response.OrderStatusResponse;
import com.mm.main.app.schema.response.ProductLikesResponse;
import com.mm.main.app.schema.response.ProductReviewResponse;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.uicomponent.PinterestView;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.Availability;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.IntentRouter;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.ParallaxScrollListener;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.main.app.view.ProductShotCutDialog;
import com.mm.storefront.app.R;
import com.neovisionaries.ws.client.WebSocketState;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * The fragment is its own listener for tagged-post taps, coupon clicks, adapter wish changes and
 * PostCache paging callbacks. Its Availability answer, isAvailable, reports whether post paging
 * should stop.
 */
public class ProductDetailsPageFragment extends BaseFragment implements NewsFeedListener,
        SingleLineCouponRvAdapter.OnCouponClickListener, ProductDetailRvAdapter.WishStateListener, PostCache.PageListener, PostCache.FetchCallback, Availability {

  /**
   * Used as the tag for NoOpStub logging and for exceptions reported from refreshStockState.
   */
  private static final String TAG_D = "ProductDetailPageFragment";
  /**
   * Argument key under which newInstance stores the UUID of a SearchCriteria held in
   * SearchCriteriaRegistry; arguments() looks that UUID up again.
   */
  private static final String SEARCH_CRITERIA_KEY = "SEARCH_CRITERIA_KEY";
  /**
   * Request codes carried by LoginAction. onActivityResult matches them to resume the action the
   * login interrupted, so each must differ from the others and from the literal codes 604, 1000
   * and 5000 handled there.
   */
  private static final int REQUEST_LOGIN_FOR_CHECKOUT = 866;
  private static final int REQUEST_LOGIN_FOR_LIKE = 861;
  private static final int REQUEST_LOGIN_FOR_CS = 867;
  private static final int REQUEST_LOGIN_FOR_BEAUTY_SHARE_CS = 868;
  private static final int REQUEST_LOGIN_FOR_SHARE = 869;
  private static final int REQUEST_LOGIN_FOR_REPORT_REVIEW = 870;

  /**
   * searchCriteria is the search that opened the page, or an empty one registered as a fallback.
   * The cloned pair is a registered copy that arguments() narrows to a badge, a merchant, a brand
   * and a style code.
   */
  private UUID searchCriteriaId;
  private SearchCriteria searchCriteria;
  private UUID clonedSearchId;
  private SearchCriteria clonedSearchCriteria;
  private ProductItemDecoration itemDecoration;
  private MenuItem likeMenuItem;
  private MenuItem cartMenuItem;
  private View cartBadgeView;
  private View cartIconView;
  /**
   * Central mutable model. It is replaced when a search resolves, and it carries the selected SKU,
   * the colour/size selection and merchant shipping data that later steps read.
   */
  private Style style;
  /**
   * Read from EXTRA_COLOR_MAPPER with a default of 0, then passed unchanged to the adapter and to
   * CheckoutActivity.
   */
  private int colorMapper;

  /**
   * ButterKnife-bound views exist only while the view does. Network callbacks can arrive after
   * onDestroyView, which is why so many methods null-check these fields before touching them.
   */
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.SwipeRefreshLayout)
  SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.tvError)
  TextView tvError;
  @BindView(R.id.tvInactive)
  TextView tvInactive;
  @BindView(R.id.continueShoppingBtn)
  Button continueShopping;
  @BindView(R.id.buyItemView)
  View buyItemView;
    @BindView(R.id.tvCS)
    TextView tvCS;
    @BindView(R.id.tvWishList)
    TextView tvWishList;
    @BindView(R.id.tvCreatePost)
    TextView tvCreatePost;
    @BindView(R.id.imgCouponLabel)
    ImageView imgCouponLabel;
    @BindView(R.id.tv_coupon_info)
    TextView tvCouponInfo;
  @BindView(R.id.btn_cs)
  ImageView imageViewIm;
  @BindView(R.id.btn_add_post)
  ImageView imageViewAddPost;
  @BindView(R.id.imageViewWishList)
  ImageView imageViewWishList;
  @BindView(R.id.btnAddToCart)
  Button btnAddToCart;
  @BindView(R.id.btnCheckout)
  Button btnCheckout;
  @BindView(R.id.imgAnimation)
  CircleImageView imgAnimation;
  @BindView(R.id.llNoResultLayout)
  LinearLayout llNoResultLayout;
  @BindView(R.id.fabCreatePost)
  LinearLayout llCreatePost;
  @BindView(R.id.btnRetry)
  Button btnRetry;
  @BindView(R.id.blurLayer)
  View blurLayer;
  @BindView(R.id.iv_header_logo)
  ImageView titleImage;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
    @BindView(R.id.rl_popup_coupon_suggestion)
    RelativeLayout rlPopupCouponSuggestion;

  /**
   * Created lazily in refreshImages and cleared in onDestroyView, so a recreated view gets a fresh
   * fan menu.
   */
  private PinterestView pinterestView;
  /**
   * Filled by loadCoupons. It may still be null when the adapter is first built; setCoupons
   * supplies the list later.
   */
  private List<Coupon> coupons;
  /**
   * Checked by animateCartAdd before the flying-image animation; it starts true, so the animation
   * plays.
   */
  private AtomicBoolean animateCart = new AtomicBoolean(true);
  /**
   * Comes from EXTRA_LIKED and reaches the header image item as the string "true" or "false".
   */
  private boolean liked;
  private int pageIndex = 0;

  /**
   * The list handed to the adapter when it is first built. Later rebuilds clear and refill this
   * same list object and then notify the adapter, so its contents must only change through
   * buildDetailItems.
   */
  private final List<ProductDetailItem> detailItems = new ArrayList<>();
    /**
     * Set when the user closes the coupon suggestion popup. After that, loadMerchantCoupons stops
     * making it visible again.
     */
    private boolean couponSuggestionDismissed = false;

  /**
   * Paging state for the SKU post feed: currentPage starts at 1 and is the page requested next,
   * the offset is what PostCache last reported, and loadingMore blocks a second fetch while one is
   * running.
   */
  private int currentPage = 1;
  private int currentPageOffset = 0;
  private boolean loadingMore = false;
  /**
   * Colour key from the arguments. buildDetailItems preselects the matching colour in the adapter
   * each time it rebuilds.
   */
  private String productColorKey;

  private ProductDetailRvAdapter adapter;

  private RecyclerView.OnScrollListener pagingScrollListener;

  private Menu optionsMenu;
  /**
   * Set when an activity result comes back without RESULT_OK, so onResume redraws the adapter. A
   * RESULT_OK result for request 1000 clears it.
   */
  private boolean needsRefresh;

  private boolean likeVisible = false;

  /**
   * Captured by arguments(). Several later methods call getString on it without a null check, so
   * they assume arguments() ran with a non-null bundle.
   */
  @Nullable
  private Bundle fragmentArgs;

  /**
   * False when no style could be resolved; checkStockAndRefresh then forces the style inactive so
   * only the inactive state is shown.
   */
  private boolean styleLoaded;

  /**
   * Kept so every rebuild in buildDetailItems can hand the same like counts to the adapter.
   */
  private ProductLikesResponse productLikes;

  /**
   * The first RESULT_OK login result for any of the login request codes sets this flag. Nothing in
   * this class clears it, so later login results of those codes return before resuming anything.
   */
  private boolean loginPending;

  /**
   * flashSaleEligible is computed in checkFlashSale and refreshFlashSaleThen. flashSaleSku is the
   * first active, in-stock flash-sale SKU found. shortcutShown limits the flash-sale popup to a
   * single attempt.
   */
  private boolean flashSaleEligible = false;
  private Sku flashSaleSku = null;
  private boolean shortcutShown = false;
  /**
   * pendingCsChat records a chat request made before login, so the chat can start after login.
   * addToCartMode tells CheckoutActivity whether it was opened for add-to-cart or buy-now.
   */
  private boolean pendingCsChat = false;
  private boolean addToCartMode = false;

  /**
   * A style with exactly one SKU is added straight to the cart. Any other style goes through
   * checkout(), which (for a logged-in user who has not selected a flash-sale SKU) opens
   * CheckoutActivity with action_add_to_cart because the mode flag is now true. For example, a
   * style with three SKUs takes the checkout route, and a guest is sent to login first.
   */
  final void onAddToCartClick(View v) {
    this.addToCartMode = true;
    // If the style only has 1 Sku, add to cart directly
    if ((this.style != null) && (this.style.getSkuList() != null) && (this.style.getSkuList().size() == 1)) {
      addToCart();
    } else {
      checkout();
    }
  }

  /**
   * Click listeners are kept as fields, so updateButtons can attach the same instance every time
   * it runs.
   */
  private final View.OnClickListener addToCartListener = v -> onAddToCartClick(v);

  /**
   * Clearing the mode makes checkoutNormal send action_check_out instead of action_add_to_cart.
   */
  final void onBuyNowClick(View v) {
    this.addToCartMode = false;
    checkout();
  }

  private final View.OnClickListener checkoutListener = v -> onBuyNowClick(v);

  /**
   * Goes back to the home activity with NEW_TASK and CLEAR_TOP plus a recreate flag. IntentRouter
   * may handle the intent itself; only if it declines does the fragment pop itself and start the
   * activity. Either way the cart is marked not to be retained.
   */
  final void onHomeClick(View view){
    StorefrontActivity activity = getCompatActivity();
    if(activity != null){
      Intent intent = new Intent(activity, HomePageActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("RECREATE_MAIN_ACTIVITY", true);
      if(!IntentRouter.getInstance().routeIntent(intent, 0, getCompatActivity())){
        goBack();
        startActivity(intent);
      }
      CartManager.getInstance().setShouldRetainCart(false);
    }
  }

  /**
   * Shows the campaign share popup first. Only when that popup reports failure does the code open
   * SharingActivity as a friend-referral share, with its friend list hidden.
   */
  final void onReferralClick(View view) {
    CampaignCache.getInstance().showSharePopup(getCompatActivity(), new CampaignCache.PopupCallback() {
      @Override
      public void onResult(boolean success) {
        if(!success) {
          Intent share = new Intent(getCompatActivity(), SharingActivity.class);
          share.putExtra("SHOW_FRIEND_KEY", false);
          share.putExtra("TITLE_KEY", StringUtils2.getLocalizedString("LB_CA_INCENTIVE_REF_INVITE"));
          share.putExtra("extraDataKey", ShareManager.ShareType.FRIEND_REFERRAL);
          share.putExtra("EXTRA_SOURCE_VIEW_KEY", getViewKey2());
          startActivity(share);
        }
      }
    });
  }

  /**
   * Builds a fragment without EXTRA_PRODUCT_DATA, so arguments() takes the style-code search path.
   * merchantId must not be null, because putInt unboxes it.
   */
  public static ProductDetailsPageFragment newInstance(String styleCode, int colorMapper, boolean liked, String viewKey, Integer merchantId, UUID searchCriteriaId) {
    ProductDetailsPageFragment f = new ProductDetailsPageFragment();
    Bundle args = new Bundle();
    args.putString("STYLE_CODE_DATA", styleCode);
    args.putString("USER_KEY_REFERRER", viewKey);
    args.putInt("MERCHANT_ID", merchantId);
    args.putInt("EXTRA_COLOR_MAPPER", colorMapper);
    args.putSerializable(SEARCH_CRITERIA_KEY, searchCriteriaId);
    f.setArguments(args);
    return f;
  }

  /**
   * A per-instance key made from the creation time. The US locale keeps the digits ASCII whatever
   * the device locale. The same key is shared by GlideScrollListener and the adapter.
   */
  private final String viewKey3 = "ProductDetailPage" + new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.US).format(new Date());
  private final GlideScrollListener scrollListener = new GlideScrollListener(viewKey3);

  /**
   * Resolves a SKU deep link before any view exists and registers for EventBus events. onDestroy
   * unregisters, keeping registration balanced over the fragment's life.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setSkuIdFromBundleOrUrl(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Re-checks flash-sale eligibility on the main thread, but only while the page currently counts
   * as eligible; with no follow-up action it just updates the buttons and adapter if eligibility
   * changed.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RecordPlaceholder e) {
    if(flashSaleEligible){
      refreshFlashSaleThen(null);
    }
  }

  private String skuId;
  /**
   * The SKU id is read from the arguments only while neither it nor a style is known. The search
   * starts only when no style has been resolved yet, so a retained style skips it.
   */
  private void setSkuIdFromBundleOrUrl(Bundle savedInstanceState){
    if(skuId == null && style == null){
      skuId = Params.getString(getArguments(), "skuId");
    }

    if(style == null && skuId != null){
      searchProductBySKU(skuId);
    }
  }

  /**
   * Takes the first style of the first result page. A null response, an empty page or an API error
   * leaves the fragment unchanged.
   */
  private void searchProductBySKU(String skuId){
    ApiRequest.execute(SearchRequests.searchBySku(skuId), new ApiCore.ApiCallback<SearchResponse>() {
      @Override
      public void onResult(Integer code, String message, String statusText, SearchResponse response, ApiError error) {
        List<Style> styles = (response != null) ? response.getPageData() : null;
        if(styles != null && styles.size() > 0){
          ProductDetailsPageFragment.this.applyStyle(styles.get(0));
        }
      }
    });
  }

  /**
   * Replaces the whole argument bundle with the serialized style, its merchant id and the
   * referrer. This drops the style code, colour mapper and search-criteria key. fetchProductData
   * then re-runs arguments() on the new bundle.
   */
  private void applyStyle(Style style){
    String referrer = Params.getString(getArguments(), "USER_KEY_REFERRER");

    if (style != null) {
      Bundle args = new Bundle();
      args.putSerializable("EXTRA_PRODUCT_DATA", style);
      args.putInt("MERCHANT_ID", style.getMerchantId());
      if (referrer != null) {
        args.putString("USER_KEY_REFERRER", referrer);
      }
      this.setArguments(args);

      fetchProductData();
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflates the layout, binds the views, enables the options menu and builds a two-span
    // vertical staggered grid; fixed size is declared because item changes never resize the
    // RecyclerView itself.
    View view = inflater.inflate(R.layout.fragment_product_details_page, container, false);

    setUnbinder(ButterKnife.bind(this, view));

    setHasOptionsMenu(true);

    setupToolbar();

    StaggeredGridLayoutManagerWithFastScroll layoutManager = new StaggeredGridLayoutManagerWithFastScroll(2, StaggeredGridLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    recyclerView.setVerticalScrollBarEnabled(true);

    // Add the spacing between the items in the RecyclerView
    int spacing = getResources().getDimensionPixelSize(R.dimen.newsfeed_item_margin);
    // A custom decoration gives tagged-post cells spacing based on their post index instead of
    // their adapter position.
    itemDecoration = new ProductItemDecoration(2, spacing, true);
    recyclerView.addItemDecoration(itemDecoration);

    // The paging listener is kept in a field so onResume can remove it before adding it again,
    // which stops it from being registered twice.
    recyclerView.addOnScrollListener(pagingScrollListener = new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Paging is only considered once scrolling has settled and an adapter is attached.
        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                recyclerView.getAdapter() != null) {
          StaggeredGridLayoutManagerWithFastScroll layoutManager = (StaggeredGridLayoutManagerWithFastScroll)recyclerView.getLayoutManager();

          int visibleItemCount = layoutManager.getChildCount();
          int totalItemCount = layoutManager.getItemCount();
          int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
          int firstVisibleItem = 0;
          if (firstVisibleItems != null && firstVisibleItems.length > 0) {
            firstVisibleItem = firstVisibleItems[0];
          }
          // The first visible position of span 0 plus the visible child count is compared with the
          // item total. For example, 6 visible children starting at position 20 out of 26 items
          // gives 26 >= 26, so the next page is fetched.
          if ((visibleItemCount + firstVisibleItem) >= totalItemCount){
            // The page is fetched only while PostCache says paging should continue and no fetch is
            // already running. loadingMore is set before the request and cleared by onPageLoaded,
            // onError or refreshStockState.
            if(!isAvailable() && !isPostsLoadingMore()){
              ProductDetailsPageFragment.this.setLoadingMore(true);
              PostCache.getInstance().fetchPostPage(PostCache.FeedType.SKU,
                      String.valueOf(style.defaultSkuId()), currentPage,
                      new WeakReference<PostCache.FetchCallback>(ProductDetailsPageFragment.this),
                      new WeakReference<PostCache.PageListener>(ProductDetailsPageFragment.this));
            }
          }

          // The header image slider stops once the first visible position moves past the top and
          // resumes when the top is back in view.
          if (firstVisibleItem > 0) {
            adapter.stopSlide();
          } else {
            adapter.resumeSlide();
          }
        }

        // Dragging pauses the slider; the idle branch above decides whether it stops or resumes.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          if (adapter != null) adapter.pauseSlide();
        }
      }
    });


    ParallaxScrollListener.attachParallax(recyclerView);

    // Runs on every view creation, so a view recreated from the back stack resolves the style
    // again and registers another cloned criteria.
    fetchProductData();

    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);
    // The layout stays frozen during a pull-to-refresh until stopRefreshing unfreezes it after the
    // posts reload.
    mSwipeRefreshLayout.setOnRefreshListener(() -> {
      recyclerView.setLayoutFrozen(true);
      reloadPosts();
    });

    PermissionManager.getInstance().requestStoragePermissions(getActivity());

    NoOpStub.log(TAG_D);
  }

  /**
   * Wish-list and share taps reach here through the field listeners below.
   */
  final void onWishListClick(View view){
    toggleWishList();
  }

  final void onShareClick(View view){
    if(getCompatActivity() != null){
      shareProduct();
    }
  }

  /**
   * Copies the adapter's colour/size selection onto the style as the selected SKU before sharing;
   * when nothing matches, the style keeps its earlier selection. Request code 123 is not matched
   * in onActivityResult, so an OK result is ignored there and any other result sets needsRefresh.
   */
  private void shareProduct() {
    ProductColor selectedColor = getSelectedColor();
    ProductSize selectedSize = getSelectedSize();

    Sku selectedSku = style.getSku(selectedSize, selectedColor);
    if (selectedSku != null) {
      style.setSkuSelected(selectedSku);
    }

    StorefrontMainActivity.transitionType = StorefrontMainActivity.TransitionType.NONE;
    String userKey = UserSession.getInstance().getUserKey();
    Intent sharingIntent = SharingActivity.createIntent(getCompatActivity(), getViewKey2(), style, userKey);

    startActivityForResult(sharingIntent, 123);

    if (style != null) {
      recordViewTrack(TrackFactory.productDetailShareClick(getViewKey2(), style.getStyleCode()));
    }
  }

  /**
   * Delivered on the posting thread. A chat requested before login starts once the socket reports
   * connected, and clearing the flag first stops a later connect event from opening a second chat.
   */
  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(Event e) {
    switch (e.getType()) {
      case WEB_SOCKET_CONNECTED:
        if (pendingCsChat) {
          pendingCsChat = false;
          startCustomerService();
        }
        break;
      default:
        break;
    }
  }

  final void onCsClick(View view) {
    openChatOrLogin();
  }

  /**
   * A guest gets a login request and a pending chat flag. The chat then starts either on a
   * socket-connected event or in the login result, if the socket is already open by then.
   */
  private void openChatOrLogin() {
    if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
      requestLogin(REQUEST_LOGIN_FOR_CS);
      pendingCsChat = true;
    } else {
      startCustomerService();
      recordViewTrack(TrackFactory.productDetailCSClick(getViewKey2()));
    }
  }

  /**
   * Sends a presales conversation request to the style's merchant for the current user. The chat
   * screen opens only when the acknowledgement carries a conversation id.
   */
  private void startCustomerService() {
    List<UserRole> userRoles = new ArrayList<>();
    UserRole ur = new UserRole(UserSession.getInstance().getUserKey(), null);
    userRoles.add(ur);

    ImSocketManager.getInstance().sendWithFallback(new ConvStartToCSMessage(userRoles, QueueStatistics.QueueType.Presales, null, style.getMerchantId()), getCompatActivity(), csUserAckMessage -> {
      String convId = csUserAckMessage.getData();
      if(convId != null) {
        startActivity(UserChatActivity.createIntent(getCompatActivity(), convId, ProductDetailsPageFragment.this.style));
      }
    });
  }

  /**
   * The LoginAction holds the fragment through a weak reference, so a pending login does not keep
   * it alive; the request code comes back in onActivityResult.
   */
  public void requestLogin(int requestCode) {
    LoginAction loginAction = new LoginAction(new WeakReference<Fragment>(this), requestCode);
    LoginManager.getInstance().launchLoginWithFlag(loginAction, true);
  }

  private void fetchProductData() {
    arguments();
  }

  @Override
  public Track getTrack() {
    if (style == null) {
      return null;
    }
    Merchant merchant = MerchantRepository.getInstance().findMerchant(style.getMerchantId().intValue());
    String merchantCode = (merchant != null) ? merchant.getMerchantCode() : "";

    return TrackFactory.productDetailView(style, merchantCode);
  }

  /**
   * Resolves the style from the argument bundle. A serialized style is used directly; otherwise a
   * non-empty style code is searched by merchant; with neither, the page shows the inactive state.
   * Both resolved paths apply the default selection and then run checkFlashSale, which leads into
   * checkStockAndRefresh.
   */
  private void arguments() {
    fragmentArgs = getArguments();

    if(fragmentArgs != null && fragmentArgs.containsKey(SEARCH_CRITERIA_KEY)){
      //get the search that created this product page
      this.searchCriteriaId = (UUID)fragmentArgs.getSerializable(SEARCH_CRITERIA_KEY);
      this.searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaId);
    }

    if (searchCriteria == null) {
      //no search id passed
      searchCriteria = new SearchCriteria();
      searchCriteriaId = SearchCriteriaRegistry.getInstance().register(searchCriteria);
    }

    // Each call clones and registers a fresh copy, so every re-run of arguments() adds one more
    // registry entry.
    clonedSearchCriteria = searchCriteria.getClonedInstance();
    clonedSearchId = SearchCriteriaRegistry.getInstance().register(clonedSearchCriteria);

    if (fragmentArgs != null) {
      style = (Style) fragmentArgs.getSerializable("EXTRA_PRODUCT_DATA");
      colorMapper = fragmentArgs.getInt("EXTRA_COLOR_MAPPER", 0);
      liked = fragmentArgs.getBoolean("EXTRA_LIKED", false);
      productColorKey = fragmentArgs.getString("EXTRA_PRODUCT_COLOR_KEY");

      // Narrows the clone to a single badge with id 1 before any merchant or brand filter is
      // added.
      Badge gmBadge = new Badge();
      gmBadge.setBadgeId(1);
      List<Badge> gmBadges = Arrays.asList(gmBadge);
      clonedSearchCriteria.setBadgeid(gmBadges);

      // A serialized style counts as loaded straight away; recommendations are requested here
      // without waiting for the adapter.
      if (style != null) {
        style = CheckoutUtils.withDefaultSelection(style);
        styleLoaded = true;

        clonedSearchCriteria.setMerchantid(style.getMerchantId().intValue());
        if (style.getBrand() != null) {
          clonedSearchCriteria.setBrandid(Arrays.asList(style.getBrand()));
        }

        checkFlashSale();

        loadRecommendations(style.getSkuId());

        recordView2();
      } else {
        // No serialized style: the style code becomes the search key, and an empty code ends at
        // the inactive state with styleLoaded false.
        String styleCode = fragmentArgs.getString("STYLE_CODE_DATA");
        if (TextUtils.isEmpty(styleCode)) {
          styleLoaded = false;
          showInactiveState();
          return;
        }

        // The merchant id defaults to 0 when the argument is missing.
        Integer merchantId = fragmentArgs.getInt("MERCHANT_ID", 0);

        clonedSearchCriteria.setStyleCodes(Arrays.asList(styleCode));
        clonedSearchCriteria.setMerchantid(merchantId.intValue());
        searchCriteria.setStyleCodes(Arrays.asList(styleCode));
        searchCriteria.setMerchantid(merchantId.intValue());

        // Searches page 1 with page size 6, using the original criteria narrowed to this style
        // code and merchant.
        SearchRequests.buildSearchRequest(searchCriteria, 1, 6).enqueue(new ApiCallback<SearchResponse>(getCompatActivity()) {
          @Override
          public void onSuccess(Response<SearchResponse> response) {
            // The first hit replaces the style. With no hits, a style that is already set is kept
            // as it was, and only a missing style marks the page as not loaded.
            if (response.body().getPageData().size() > 0) {
              styleLoaded = true;
              style = response.body().getPageData().get(0);

              clonedSearchCriteria.setMerchantid(style.getMerchantId().intValue());
              if (style.getBrand() != null) {
                clonedSearchCriteria.setBrandid(Arrays.asList(style.getBrand()));
              }
            } else if (style == null) {
              styleLoaded = false;
            }

            if (style == null) {
              showInactiveState();
            } else {
              // This path does not request recommendations directly; buildDetailItems requests
              // them when it first creates the adapter.
              style = CheckoutUtils.withDefaultSelection(style);

              checkFlashSale();

              recordView2();
            }
          }
        });
      }
    }
  }

  /**
   * Requests related styles for the SKU, page 1 with size 50. The application instance backs the
   * callback, so it does not depend on the activity. Results are dropped when there are fewer than
   * 4 (for example, 3 styles append nothing) or when no adapter exists yet.
   */
  private void loadRecommendations(String skuId) {
    ServiceProvider.getInstance().getSearchApi().getRelatedStyles(skuId, 1, 50, 1).enqueue(new ApiCallback<SearchResponse>(MyApplication.instance) {
      @Override
      public void onSuccess(Response<SearchResponse> response) {
        if (response == null || response.body() == null) {
          return;
        }

        if ((response.body().getPageData() == null) || response.body().getPageData().isEmpty() || (response.body().getPageData().size() < 4)) {
          return;
        }
        if (adapter != null) adapter.appendStyles(response.body().getPageData());
      }
    });
  }

  /**
   * Shows the inactive label and continue-shopping button and hides the buy bar; all three views
   * must be present. The like menu item is hidden because likeVisible stays false in this class.
   */
  private void showInactiveState() {
    if (tvInactive != null && continueShopping != null && buyItemView != null) {
      tvInactive.setVisibility(View.VISIBLE);
      continueShopping.setVisibility(View.VISIBLE);
      buyItemView.setVisibility(View.GONE);
    }

    if (likeMenuItem != null) {
      likeMenuItem.setVisible(likeVisible);
    }
  }

  /**
   * Eligibility starts false. If any SKU is active, in stock and flagged as a flash sale, a guest
   * is treated as eligible without a server call, while a logged-in user's order status decides.
   * Every path reaches checkStockAndRefresh once; the asynchronous path calls it from both its
   * success and failure callbacks.
   */
  private void checkFlashSale() {
    flashSaleEligible = false;

    if ((style != null) && (style.getSkuList() != null)) {
      boolean flashSale = false;
      for (Sku sku : style.getSkuList()) {
        // Check to see if at least one of the sku is flash sale
        if ((sku.getStatus() == Sku.SKU_STATUS.ACTIVE) &&
          !StyleAvailability.isOutOfStock(sku.getQtyAts(), sku.getInventoryStatus()) &&
          (sku.isFlashSale())) {
          // Only the first qualifying SKU is remembered; the popup and the eligibility refresh
          // both use it.
          flashSaleSku = sku;
          flashSale = true;
          break;
        }
      }

      if (flashSale) {
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
          ServiceProvider.getInstance().getUserApi().getOrderStatus(UserSession.getInstance().getUserKey())
            .enqueue(new ApiCallback<OrderStatusResponse>(getActivity()) {
              @Override
              public void onSuccess(Response<OrderStatusResponse> response) {
                if (response != null) {
                  OrderStatusResponse orderStatusResponse = response.body();
                  if (orderStatusResponse != null) {
                    // The eligibility count must be positive: 0 means not eligible, 1 or more
                    // means eligible. A null body leaves the flag false.
                    flashSaleEligible = orderStatusResponse.IsFlashSaleEligible.intValue() > 0;
                  }
                }
                checkStockAndRefresh();
              }

              @Override
              public void onThrowable(@NonNull Throwable t) {
                super.onThrowable(t);
                checkStockAndRefresh();
              }
            });
          // Returning here keeps the final checkStockAndRefresh from running a second time before
          // the server answers.
          return;
        } else {
          flashSaleEligible = true;
        }
      }
    }

    checkStockAndRefresh();
  }

  /**
   * Re-asks the server only when a flash-sale SKU exists and the user is logged in. Otherwise
   * andThen runs at once. On the server path, andThen runs after either success or failure, so a
   * resumed action always happens. Exceptions from andThen are printed, not thrown.
   */
  private void refreshFlashSaleThen(io.reactivex.functions.Action andThen) {
    if ((flashSaleSku != null) && (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER)) {
      ServiceProvider.getInstance().getUserApi().getOrderStatus(UserSession.getInstance().getUserKey())
        .enqueue(new ApiCallback<OrderStatusResponse>(getActivity()) {
          @Override
          public void onSuccess(Response<OrderStatusResponse> response) {
            if (response != null) {
              OrderStatusResponse orderStatusResponse = response.body();
              if (orderStatusResponse != null) {
                int eligibleCount = orderStatusResponse.IsFlashSaleEligible;
                boolean flashSaleEligible2 = eligibleCount > 0;
                // The buttons and adapter redraw only when eligibility actually changed, which
                // avoids a full rebind on every check.
                if (flashSaleEligible2 != flashSaleEligible) {
                  flashSaleEligible = flashSaleEligible2;
                  updateButtons();

                  if (adapter != null) {
                    adapter.setShowFlashSale(flashSaleEligible);
                    adapter.notifyDataSetChanged();
                  }
                }
              }
            }

            if (andThen != null) {
              try {
                andThen.run();
              }
              catch (Exception e) {
                e.printStackTrace();
              }
            }
          }

          @Override
          public void onThrowable(@NonNull Throwable t) {
            super.onThrowable(t);
            if (andThen != null) {
              try {
                andThen.run();
              }
              catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        });
      return;
    } else {
      if (andThen != null) {
        try {
          andThen.run();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Does nothing once the fragment is detached. It recomputes out-of-stock and active flags on the
   * style. An inactive or unresolved style shows the inactive state; an active one hides the
   * placeholders and starts merchant, post, coupon and wish-state loading.
   */
  private void checkStockAndRefresh() {
    if (!isAdded()) {
      return;
    }

    StyleAvailability.updateOutOfStock(style);
    StyleAvailability.updateStyleActive(style);
    if (!styleLoaded) {
      // An unresolved style is forced inactive so the inactive state is shown instead of product
      // content.
      style.setActive(false);
    }
    if (!style.isActive()) {
      showInactiveState();
    } else {
      tvInactive.setVisibility(View.GONE);
      continueShopping.setVisibility(View.GONE);
      // The buy bar is hidden here and shown again by updateButtons a few steps later, after the
      // selection is bound.
      buyItemView.setVisibility(View.GONE);

      loadMerchantInfo();
      reloadPosts();
      updateWishState();
      loadMerchantCoupons();
      loadCoupons();

      setActionsEnabled(!style.isOutOfStock());

      // The default SKU and selection must be written to the style before updateButtons, which
      // resolves the SKU from that selection.
      bindSelectedSku(style, true);
      updateButtons();
      refreshStockState();
    }
  }

  /**
   * Copies the merchant's cross-border flag, free-shipping threshold and window, and shipping fee
   * onto the style for the adapter. It loads the resized header logo only when one is set. Load
   * errors are ignored.
   */
  private void loadMerchantInfo() {
    //load merchant information
    MerchantRepository.getInstance().requestMerchant(style.getMerchantId().intValue(), new MerchantRepository.MerchantCallback() {
      @Override
      public void onLoaded(Merchant merchant) {
        String headerLogoImage = merchant.getHeaderLogoImage();

        Integer isCrossBorder = merchant.getIsCrossBorder();
        Integer freeShippingThreshold = merchant.getFreeShippingThreshold();
        String freeShippingFrom = merchant.getFreeShippingFrom();
        String freeShippingTo = merchant.getFreeShippingTo();

        if (style != null) {
          style.setMerchantFreeShippingThreshold(freeShippingThreshold);
          style.setMerchantIsCrossBorder(isCrossBorder);

          style.setFreeShippingFrom(freeShippingFrom);
          style.setFreeShippingTo(freeShippingTo);

          style.setShippingFee(merchant.getShippingFee());
        }

        if (titleImage != null) {
          if (!TextUtils.isEmpty(headerLogoImage)) {
            String logoUrl = ImageUrlUtil.buildResizedImageUrl(headerLogoImage, ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Merchant);
            ImageLoader.getInstance().loadImage(logoUrl, titleImage);
          }
        }
      }

      @Override
      public void onError(Throwable t) { }
    });
  }

  /**
   * The wish icon's selected state mirrors style.isWished; it is skipped when the style or icon is
   * missing.
   */
  private void updateWishState() {
    if ((style != null) && (imageViewWishList != null)) {
      imageViewWishList.setSelected(style.isWished());
    }
  }

  /**
   * Set on the adapter as its item click listener. After the analytics calls it opens the merchant
   * page through UrlRouter with DISCOVER_PAGE_TYPE 0.
   */
  final View.OnClickListener merchantListener = new View.OnClickListener() {
    @Override
    @Instrumented
    public void onClick(View v) {
      VdsAgent.onClick(this, v);
      CodeInjectPluginAgent.trackView(v);
      Bundle bundle = new Bundle();
      bundle.putInt("DISCOVER_PAGE_TYPE", 0);
      UrlRouter.getInstance().openUrlWithArgs("https://m.store.example/#/merchant/" + style.getMerchantId(), bundle);
    }
  };

  @Override
  public void onResume() {
    super.onResume();

    // needsRefresh is left as it is, so every resume after a non-OK result redraws until a
    // request-1000 OK result clears it.
    if (adapter != null && needsRefresh) {
      adapter.notifyDataSetChanged();
    }

    // Hides the blur layer and shows the action bar. Each VdsAgent branch runs only when its
    // isRightClass check matches, and shownByAgent stops the later branches after the first match.
    if (blurLayer != null) {
      blurLayer.setVisibility(View.GONE);
      if ((getCompatActivity() != null) && isAdded() && (getCompatActivity().getSupportActionBar() != null)) {
        ActionBar actionBar = getCompatActivity().getSupportActionBar();
        actionBar.show();
        boolean shownByAgent = false;
        if (VdsAgent.isRightClass("android/support/v7/app/ActionBar", "show", "()V", "android/app/Dialog")) {
          VdsAgent.showDialog((Dialog) (Object) actionBar);
          shownByAgent = true;
        }
        if (!shownByAgent && VdsAgent.isRightClass("android/support/v7/app/ActionBar", "show", "()V",
                "android/widget/Toast")) {
          VdsAgent.showToast((Toast) (Object) actionBar);
          shownByAgent = true;
        }
        if (!shownByAgent && VdsAgent.isRightClass("android/support/v7/app/ActionBar", "show", "()V",
                "android/app/TimePickerDialog")) {
          VdsAgent.showDialog((TimePickerDialog) (Object) actionBar);
          shownByAgent = true;
        }
        if (!shownByAgent && VdsAgent.isRightClass("android/support/v7/app/ActionBar", "show", "()V",
                "android/widget/PopupMenu")) {
          VdsAgent.showPopupMenu((PopupMenu) (Object) actionBar);
        }
      }
    }

    // Click listeners are attached only while the fragment is resumed and removed in onPause, so
    // taps are handled only in that state. All six views must be bound for either step to run.
    if (continueShopping != null && imageViewWishList != null && llCreatePost != null && imageViewIm != null && titleImage != null && btnRetry != null) {
      continueShopping.setOnClickListener(continueShoppingListener);
      imageViewWishList.setOnClickListener(wishListListener);
      llCreatePost.setOnClickListener(createPostListener);
      imageViewIm.setOnClickListener(imageTapListener);
      titleImage.setOnClickListener(titleClickListener);
      btnRetry.setOnClickListener(retryListener);
    }

    // onPause clears every scroll listener, so resume re-adds the Glide and paging listeners and
    // the parallax. Removing the paging listener first keeps it from being added twice.
    if (recyclerView != null) {
      recyclerView.addOnScrollListener(scrollListener);
      recyclerView.removeOnScrollListener(pagingScrollListener);
      recyclerView.addOnScrollListener(pagingScrollListener);

      ParallaxScrollListener.attachParallax(recyclerView);
    }


    if (adapter != null) {
      // Start sliding
      adapter.resumeSlide();
    }

    // Shows the cart badge only for a positive count and writes the formatted count when the badge
    // is a TextView.
    if (cartBadgeView != null) {
      int count = CartManager.getInstance().getCartCount();
      cartBadgeView.setVisibility((count > 0) ? View.VISIBLE : View.GONE);
      if (count > 0) {
        if (cartBadgeView instanceof TextView) {
          ((TextView)cartBadgeView).setText(CartManager.formatCount(count));
        }
      }
    }
  }

  private final View.OnClickListener continueShoppingListener = v -> onHomeClick(v);

  /**
   * Undoes onResume: clears the click listeners, drops all scroll listeners including the
   * parallax, and stops the image slider.
   */
  @Override
  public void onPause() {
    if (continueShopping != null && imageViewWishList != null && llCreatePost != null && imageViewIm != null && titleImage != null && btnRetry != null) {
      continueShopping.setOnClickListener(null);
      imageViewWishList.setOnClickListener(null);
      llCreatePost.setOnClickListener(null);
      imageViewIm.setOnClickListener(null);
      titleImage.setOnClickListener(null);
      btnRetry.setOnClickListener(null);
    }

    if (recyclerView != null) {
      recyclerView.clearOnScrollListeners();
    }

    super.onPause();

    if (adapter != null) {
      // Stop sliding
      adapter.stopSlide();
    }
  }

  /**
   * Fetches activity counts for the style id and keeps only the first element of the response
   * list. An empty or missing style id skips the request.
   */
  private void loadProductLikes() {
    if (style != null) {
      String styleId = style.getStyleId();
      if (styleId != null && !styleId.equals("")) {
        ServiceProvider.getInstance().getSearchApi().getStyleActivityCounts(styleId).enqueue(new ApiCallback<List<ProductLikesResponse>>(getCompatActivity()) {
          @Override
          public void onSuccess(Response<List<ProductLikesResponse>> response) {
            List<ProductLikesResponse> productLikesResponseList = response.body();
            if (response.isSuccessful() && productLikesResponseList != null && !productLikesResponseList.isEmpty() && productLikesResponseList.get(0) != null) {
              productLikes = productLikesResponseList.get(0);
              if (adapter != null) {
                adapter.setLikesResponse(productLikes);
                adapter.notifyDataSetChanged();
              }
            }
          }

          @Override
          public void onErrorResponse(Response<List<ProductLikesResponse>> response) {
            super.onErrorResponse(response);
          }
        });
      }
    }
  }

  private ProductReviewResponse productReview;

  /**
   * Keeps the review only when it carries a SKU review with a merchant id. Success and error
   * responses both rebuild the items, load likes and try the flash-sale popup, so the page is
   * built even when the review request fails.
   */
  private void loadProductReview() {
    if (style != null) {
      ServiceProvider.getInstance().getReviewApi().getSkuReviewSummary(style.getMerchantId(), style.getStyleCode())
        .enqueue(new ApiCallback<ProductReviewResponse>(getCompatActivity()) {
          @Override
          public void onSuccess(Response<ProductReviewResponse> response) {
            ProductReviewResponse r = response.body();

            if (response.isSuccessful() && r != null) {
              if ((r.getSkuReview() != null) && (r.getSkuReview().getMerchantId() != null)) {
                productReview = r;
              }
            }

            buildDetailItems();

            loadProductLikes();

            showFlashSaleDialog();
          }

          @Override
          public void onErrorResponse(Response<ProductReviewResponse> response) {
            super.onErrorResponse(response);

            buildDetailItems();

            loadProductLikes();

            showFlashSaleDialog();
          }
        });
    }
  }

  private void showFlashSaleDialog() {
    // The SKU is resolved without warnings, and only when the popup could still be shown.
    Sku resolvedSku = (flashSaleEligible && !shortcutShown) ? CheckoutUtils.resolveSkuAndWarn(getCompatActivity(), style, false) : null;
    // Offers the flash-sale SKU when the user is eligible, the popup has not been tried yet, and
    // the current selection is missing or not a flash sale. For example, an eligible user who has
    // a regular SKU selected sees the popup once.
    if (flashSaleEligible && !shortcutShown
        && (resolvedSku == null || !resolvedSku.isFlashSale()) && flashSaleSku != null) {
      ProductShotCutDialog productShortDialog = new ProductShotCutDialog();
      String flashSaleImageUrl = ImageUrlUtil.buildResizedImageUrl(style.getImageKey(flashSaleSku.getColorKey()),
          ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Product);

      String message = getString(R.string.LB_CA_NEWBIEPRICE_PDP_POPUP).replace("{colorname}", flashSaleSku.getColorName())
          .replace("{size}", flashSaleSku.getSizeName());

      // On confirm, the flash-sale SKU becomes the selected SKU and its colour and size are
      // written into the style's selection filter; the buttons then switch to the flash-sale
      // label.
      productShortDialog.setImageUrl(flashSaleImageUrl).setContentText(message).setConfirmAction(() -> {
        // 设置flash sale
        style.setSkuSelected(flashSaleSku);
        ProductColorSizeFilter filter = style.getProductSelection();
        if (filter == null) {
          filter = new ProductColorSizeFilter();
          style.setProductSelection(filter);
        }
        filter.setColors(new SerializableWrapper<ProductColor>(style.findColorByColorKey(flashSaleSku.getColorKey())));
        filter.setSizes(new SerializableWrapper<ProductSize>(style.findSizeBySizeId(flashSaleSku.getSizeId())));
        updateButtons();
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      });
      FragmentManager fragmentManager = getChildFragmentManager();
      productShortDialog.show(fragmentManager, "product short cut");
      if (VdsAgent.isRightClass("com/mm/main/app/view/ProductShotCutDialog", "show",
          "(Landroid/support/v4/app/FragmentManager;Ljava/lang/String;)V",
          "android/support/v4/app/DialogFragment")) {
        VdsAgent.showDialogFragment((DialogFragment) productShortDialog, fragmentManager, "product short cut");
      }
    }

    // Set even when no popup was shown, so only the first call after loading can show it.
    shortcutShown = true;
  }

  /**
   * Rebuilds the items in a fixed order: image, name, colour, size, merchant coupon, store entry,
   * comment, recommend, description, description images, suggestion, then post header and posts.
   * Clearing and notifying first keeps the adapter from binding stale positions while the list is
   * refilled.
   */
  private void buildDetailItems() {
    detailItems.clear();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }

    detailItems.add(new ProductDetailItem("image default", Boolean.toString(liked), ProductDetailType.TYPE_IMAGE_DEFAULT));
    detailItems.add(new ProductDetailItem("name", "", ProductDetailType.TYPE_NAME));

    // A style whose only size is the no-size entry hides the size row; the SkuMatrix below can
    // override this decision.
    final List<ProductSize> sizeList = style.getSizeList();
    boolean showSize = true;
    if (sizeList.size() == 1) {
      for (ProductSize ps : sizeList) {
        if (ps.isNoSize()) {
          showSize = false;
        }
      }
    }

    List<SerializableWrapper<ProductColor>> availableColors = new ArrayList<>();
    if (style.getColorList() != null) {
      for (ProductColor c : style.getColorList()) {
        if (!StyleAvailability.isColorOutOfStock(style, c) && StyleAvailability.isColorAvailable(style, c)) {
          availableColors.add(new SerializableWrapper<ProductColor>(c));
        }
      }

      Iterator<SerializableWrapper<ProductColor>> it = availableColors.iterator();
      // A lone available colour whose id equals 1 is removed, so the colour row is left out for
      // that style.
      if (availableColors.size() == 1) {
        while (it.hasNext()) {
          if (it.next().getValue().getColorId().equals(1)) {
            it.remove();
          }
        }
      }
    }

    List<SerializableWrapper<ProductSize>> availableSizes = new ArrayList<>();
    if (style.getSizeList() != null) {
      for (ProductSize s : style.getSizeList()) {
        if (!StyleAvailability.isSizeOutOfStock(style, s) && StyleAvailability.isSizeAvailable(style, s) && !s.isNoSize()) {
          availableSizes.add(new SerializableWrapper<ProductSize>(s));
        }
      }
    }

    if (style.getSkuList() != null) {
      // When the matrix returns a size list, an empty list hides the size row and a non-empty one
      // shows it, whatever the earlier check found.
      SkuMatrix skuMatrix = new SkuMatrix(style.getSkuList(), availableSizes, availableColors);
      if (skuMatrix.getSizes() != null) {
        showSize = skuMatrix.getSizes().size() > 0;
      }
    }

    if (availableColors.size() > 0) {
      detailItems.add(new ProductDetailItem("color", "", ProductDetailType.TYPE_COLOR));
    }

    if (showSize) {
      detailItems.add(new ProductDetailItem("size", "", ProductDetailType.TYPE_SIZE));
    }

    detailItems.add(new ProductDetailItem("Merchant Coupon", "", ProductDetailType.TYPE_MERCHANT_COUPON));

    detailItems.add(new ProductDetailItem("", "", ProductDetailType.TYPE_STORE_ENTRY));

    if (productReview != null) {
      detailItems.add(new ProductDetailItem("Comment", "", ProductDetailType.TYPE_COMMENT));
    }

    detailItems.add(new ProductDetailItem("Recommend", "", ProductDetailType.TYPE_RECOMMEND));
    Boolean shouldHideImage = false;

    // Text description and description images do not show together. With text and 3 images, the 3
    // image items are added but hidden. With any images at all, the suggestion item is hidden.
    if (!TextUtils.isEmpty(style.getSkuDesc())) {
      shouldHideImage = true;
      detailItems.add(new ProductDetailItem("Des", "", ProductDetailType.TYPE_DESC));
    }

    Boolean isDescriptionImageListNotEmpty = false;
    if (!style.getDescriptionImageList().isEmpty()) {
      for (int i = 0; i < style.getDescriptionImageList().size(); i++) {
        isDescriptionImageListNotEmpty = true;
        ProductDetailItem item = new ProductDetailItem("Desc Image", String.valueOf(i), ProductDetailType.TYPE_DESC_IMAGE);
        item.setVisible(!shouldHideImage);
        detailItems.add(item);
      }
    }

    ProductDetailItem item = new ProductDetailItem("Suggestion", "", ProductDetailType.TYPE_SUGGESTION);
    item.setVisible(!isDescriptionImageListNotEmpty);
    detailItems.add(item);

    // Posts come from the PostCache copy for the default SKU. The index stored in each
    // PostDetailItem is what the item decoration uses for spacing.
    List<Post> postList = PostCache.getInstance().getApprovedPosts(PostCache.FeedType.SKU, String.valueOf(style.defaultSkuId()));
    if (postList != null && !postList.isEmpty()) {
      detailItems.add(new PostDetailItem("PostHeader", null, ProductDetailType.TYPE_POST_HEADER, 0));
      int count = postList.size();
      for (int i = 0; i < count; i++) {
        detailItems.add(new PostDetailItem("outfit", postList.get(i), ProductDetailType.TYPE_OUTFIT, i));
      }
    }

    // The adapter is built once, on the first rebuild. The menu is re-prepared first so the like
    // item can be found and passed in, and this fragment is handed in as several listeners.
    if (adapter == null) {
      //need to make the adapter for the first time
      updateMenu();
      MenuItem likeItemMenu = null;
      if (optionsMenu != null) {
        likeItemMenu = optionsMenu.findItem(R.id.action_like);
      }
      adapter = new ProductDetailRvAdapter(getCompatActivity(), detailItems, style, colorMapper, this, ProductDetailsPageFragment.class.getSimpleName(), fragmentArgs.getString("USER_KEY_REFERRER"), this, likeItemMenu, this, coupons, viewKey3, this, this, searchCriteriaId);

      adapter.setItemClickListener(merchantListener);

      adapter.setShareClickListener(productTapListener);

      loadRecommendations(style.getSkuId());
    }

    adapter.setNewsFeedListener(this);

    refreshImages();

    adapter.setViewKey(getViewKey2());
    if (adapter != null) {
      adapter.reviewResponse = productReview;
    }
    adapter.setLikesResponse(productLikes);

    adapter.setColorPreselected(false);

    // The adapter is attached only when the RecyclerView has none yet, which avoids resetting the
    // scroll position on rebuilds.
    if (recyclerView != null && recyclerView.getAdapter() == null) {
      recyclerView.setAdapter(adapter);
    }

    // Preselect the color given in the arguments
    if (productColorKey != null) {
      for (ProductColor color : style.getColorList()) {
        if (color.getColorKey().equals(productColorKey)) {
          adapter.getProductSelection().setColors(new SerializableWrapper<ProductColor>(color));
          break;
        }
      }
    }

    // Every rebuild re-applies flash-sale eligibility, redraws, and ends any pull-to-refresh.
    if (adapter != null) {
      adapter.setShowFlashSale(flashSaleEligible);
      adapter.notifyDataSetChanged();
    }

    stopRefreshing();
  }

  /**
   * Reuses one fan-menu view and attaches it to the adapter. The refresh layout and RecyclerView
   * are passed through weak references, so the helper does not keep them alive.
   */
  private void refreshImages() {
    ProductDetailRvAdapter adapter = this.adapter;
    if (pinterestView == null) {
      pinterestView = ProductFanMenuHelper.createPinterestView(getCompatActivity());
    }
    ProductFanMenuHelper.attachToAdapter(adapter, pinterestView, getCompatActivity(),
      Arrays.asList(new WeakReference[]{new WeakReference<>(mSwipeRefreshLayout), new WeakReference<>(recyclerView)}));
  }

  /**
   * Starts the slider, resets the paging cursors to page 1 with offset 0, marks loading and
   * refreshes the SKU feed. Callbacks are held weakly, so a dead fragment just misses them.
   */
  private void reloadPosts(){
    if(adapter != null) adapter.startSlide();
    //reset the paging indices
    pageIndex = 0;

    currentPage = 1;
    currentPageOffset = 0;
    setLoadingMore(true);

    PostCache.getInstance().refreshFeed(PostCache.FeedType.SKU, String.valueOf(style.defaultSkuId()),
        new WeakReference<PostCache.FetchCallback>(this), new WeakReference<PostCache.PageListener>(this));
  }

  /**
   * Shows the buy bar. For an active, in-stock style it resolves the SKU from the full selection,
   * then from the selected colour, then falls back to the default SKU. A flash-sale SKU hides
   * add-to-cart and relabels checkout as buy-now. Otherwise both buttons are disabled and dimmed
   * to 0.6 alpha.
   */
  public void updateButtons() {
    if (buyItemView != null) {
      buyItemView.setVisibility(View.VISIBLE);
    }
    boolean flashSale = false;
    if (style.isActive() && !style.isOutOfStock()) {
      if (getCompatActivity() != null && isAdded()) {
        Sku sku = CheckoutUtils.resolveSkuAndWarn(getCompatActivity(), style, false);
        if (sku == null && (style.getProductSelection() != null) && (style.getProductSelection().getColors() != null)) {
          sku = style.getSkuByColor(style.getProductSelection().getColors().getValue());
        }
        if (sku == null) {
          sku = style.getDefaultSku();
        }
        flashSale = isFlashSaleSku(sku);
        if (btnAddToCart != null) {
          btnAddToCart.setVisibility(flashSale ? View.GONE : View.VISIBLE);
          btnAddToCart.setOnClickListener(addToCartListener);
        }

        if (btnCheckout != null) {
          btnCheckout.setText(getString((flashSale) ? R.string.LB_CA_NEWBIEPRICE_PDP_BUY_NOW : R.string.LB_CA_CHECKOUT));
          btnCheckout.setOnClickListener(checkoutListener);
        }
      }
    } else {
      // 商品没有上架或者已经售完
      if (btnAddToCart != null) {
        btnAddToCart.setEnabled(false);
        btnAddToCart.setAlpha(0.6f);
      }

      if (btnCheckout != null) {
        btnCheckout.setEnabled(false);
        btnCheckout.setAlpha(0.6f);
      }
    }
  }

  /**
   * True only when the user is eligible and the given SKU is a flash sale; with eligibility false
   * the SKU is never touched.
   */
  private boolean isFlashSaleSku(Sku sku) {
    return flashSaleEligible && sku.isFlashSale();
  }

  /**
   * Needs both a colour and a size. The selected SKU is cleared first, so resolveSkuAndWarn
   * recomputes it from the filter and may warn. The result is stored and its image bound for the
   * cart animation before the style is added with the referrer key. Without both choices, a fading
   * error is shown.
   */
  private void addToCart() {
    if (style.getProductSelection() != null && style.getProductSelection().getColors() != null && style.getProductSelection().getSizes() != null) {
      style.setSkuSelected(null);
      Sku selectedSku = CheckoutUtils.resolveSkuAndWarn((StorefrontActivity) getActivity(), style, true);

      style.setSkuSelected(selectedSku);

      bindSelectedSku(style, false);

      String userKey = fragmentArgs.getString("USER_KEY_REFERRER");
      CheckoutUtils.addStyleToCart(addToCartCallback(), style,  userKey);
    }
    else {
      ErrorDialogUtils.showFadingMessage(tvError, null, StringUtils2.getLocalizedString("MSG_ERR_SKU_COLOR_SIZE_CHOOSE"), getActivity());
    }
  }

  /**
   * On success, the server cart is synced into CartManager and the flying-image animation plays.
   * On failure, add-to-cart is re-enabled; when online, the cart is reloaded, and when offline,
   * the default error handling runs.
   */
  private ApiCallback<Cart> addToCartCallback() { return new ApiCallback<Cart>(getActivity()) {
    @Override
    public void onSuccess(Response<Cart> response) {
      Cart c = CartManager.getInstance().syncCart(response);

      animateCartAdd(c);
    }

    @Override
    public void onThrowable(@NonNull Throwable t) {
      btnAddToCart.setEnabled(true);
      if (NetworkUtils.isConnected()) {
        CartManager.getInstance().reloadCart((StorefrontActivity) ProductDetailsPageFragment.this.getActivity());
      } else {
        super.onThrowable(t);
      }
    }
  }; }

  /**
   * Guests get a login request that resumes checkout. Logged-in users go to flash-sale
   * confirmation when the selected SKU is a flash sale, or to the normal checkout screen
   * otherwise, and the buy tap is tracked.
   */
  private void checkout() {
    if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
      requestLogin(REQUEST_LOGIN_FOR_CHECKOUT);
    } else {
      if (!isFlashSaleSelected()) {
        checkoutNormal();
      } else {
        checkoutFlashSale();
      }

      if (style != null) {
        recordViewTrack(TrackFactory.productDetailBuySlide(getViewKey2(), style.getStyleCode()));
      }

    }
  }

  // 显示 checkout confirm
  private void checkoutFlashSale() {
    // Looks up the style's merchant across all zones and attaches it. The order manager is then
    // reset and set up in order: clear, payment, flash flag, listener, styles, refresh. The
    // listener must be set before refreshOrder so the loaded order opens the confirm screen. Order
    // errors are ignored.
    MerchantRepository.getInstance().getMerchantsByZone(new MerchantRepository.MerchantListCallback() {
      @Override
      public void onLoaded(List<Merchant> merchants) {
        for(Merchant merchant : merchants) {
          if(style.getMerchantId() != null && style.getMerchantId().equals(merchant.getMerchantId())) {
            style.setMerchant(merchant);
            break;
          }
        }

        List<Style> flashSaleStyles = new ArrayList<>();
        flashSaleStyles.add(style);
        OrderManager.getInstance().clearAll();

        OrderManager.getInstance().setAlipayPayment();
        OrderManager.getInstance().setFlashSale(true);
        OrderManager.getInstance().setParentOrderListener(new OrderManager.ParentOrderListener() {
          @Override
          public void onOrderLoaded(ParentOrder order) {
            Answers.getInstance().logStartCheckout(new StartCheckoutEvent());
            OrderManager.getInstance().setCheckoutItems(CheckoutConfirmActivity.buildCartRows());

            Intent intent = new Intent(getCompatActivity(), CheckoutConfirmActivity.class);
            intent.putExtra("is_flash_sale", true);

            startActivityForResult(intent, 1000);
          }

          @Override public void onError(String messageKey) { }
        });
        OrderManager.getInstance().setStyles(flashSaleStyles);

        OrderManager.getInstance().refreshOrder();
      }
    }, MerchantRepository.Zone.All);
  }

  /**
   * Copies the adapter selection onto the style, resets the order manager, caches this single
   * style, and opens CheckoutActivity with the selection filter, eligibility and add-to-cart or
   * buy-now action. The activity starts it with request code 1000 and no transition animation.
   */
  private void checkoutNormal() {
    List<Style> checkoutProduct = new ArrayList<>();
    checkoutProduct.add(style);

    ProductColor selectedColor = getSelectedColor();
    ProductSize selectedSize = getSelectedSize();

    Sku selectedSku = style.getSku(selectedSize, selectedColor);
    if (selectedSku != null) {
      style.setSkuSelected(selectedSku);
    }
    OrderManager.getInstance().clearAll();

    OrderManager.getInstance().setCachedStyles(checkoutProduct);
    ProductColorSizeFilter filter = (adapter != null) ? adapter.getProductSelection() : null;

    Intent intent = CheckoutActivity.newIntent(getCompatActivity(), style, fragmentArgs.getString("USER_KEY_REFERRER"), colorMapper, filter, flashSaleEligible);
    intent.putExtra("extra_key_action", addToCartMode ? "action_add_to_cart" : "action_check_out");
    getCompatActivity().startActivityForResult(intent, 1000);
    StorefrontMainActivity.transitionType = StorefrontMainActivity.TransitionType.NONE;
    getCompatActivity().overridePendingTransition(0,0);
  }

  /**
   * When the user is eligible, the style must have a selected SKU, because isFlashSaleSku reads
   * it.
   */
  private boolean isFlashSaleSelected() {
    Sku sku = style.getSkuSelected();
    return isFlashSaleSku(sku);
  }

  /**
   * Both selection getters return null when there is no adapter yet or when that part of the
   * selection is unset.
   */
  private ProductSize getSelectedSize() {
    if (adapter == null) return null;

    ProductColorSizeFilter filter = adapter.getProductSelection();
    return (filter.getSizes() != null) ? filter.getSizes().getValue() : null;
  }

  private ProductColor getSelectedColor() {
    if (adapter == null) return null;

    ProductColorSizeFilter filter = adapter.getProductSelection();
    return (filter.getColors() != null) ? filter.getColors().getValue() : null;
  }


  /**
   * Only RESULT_OK resumes anything. Each login code builds a follow-up and sets loginPending;
   * 1000 clears needsRefresh and 5000 shows a report-success alert without a follow-up. Every
   * other result code without RESULT_OK sets needsRefresh.
   */
  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == Activity.RESULT_OK) {
      io.reactivex.functions.Action andThen;
      switch (requestCode) {
        case 604: {
          andThen = () -> {
            startCustomerService();
          };
          break;
        }

        case REQUEST_LOGIN_FOR_LIKE: {
          if (loginPending) return;
          loginPending = true;

          andThen = () -> {
            toggleWishList();
          };
          break;
        }

        case REQUEST_LOGIN_FOR_CHECKOUT: {
          if (loginPending) return;
          loginPending = true;

          andThen = () -> {
            checkout();
          };
          break;
        }

        case REQUEST_LOGIN_FOR_CS: {
          if (loginPending) return;
          loginPending = true;

          andThen = () -> {
            if ((ImSocketManager.getInstance().getState() == WebSocketState.OPEN) && pendingCsChat) {
              pendingCsChat = false;
              startCustomerService();
            }
          };
          break;
        }

        case REQUEST_LOGIN_FOR_BEAUTY_SHARE_CS: {
          if (loginPending) return;
          loginPending = true;

          andThen = () -> {
            openBeautyFilter();
          };
          break;
        }

        case REQUEST_LOGIN_FOR_SHARE: {
          if (loginPending) return;
          loginPending = true;

          andThen = () -> {
            shareProduct();
          };
          break;
        }

        case REQUEST_LOGIN_FOR_REPORT_REVIEW: {
          if (loginPending) return;
          loginPending = true;

          andThen = () -> {
            // Assumes productReview was loaded, because its SKU review key is read without a
            // check.
            Intent intent = ReportReviewActivity.createIntent(getCompatActivity(), productReview.getSkuReview().getSkuReviewKey());
            getCompatActivity().startActivityForResult(intent, 5000);
          };
          break;
        }

        case 1000: {
          needsRefresh = false;
          return;
        }

        case 5000: {
          StatusAlertUtil.showStatusAlertWithCallback(getCompatActivity(), StatusAlertUtil.AlertType.StatusAlertType_OK, StringUtils2.getLocalizedString("LB_CA_REPORT_REVIEW_SUCCESS"), null);
          return;
        }

        default:
          return;
      }

      // The follow-up runs after eligibility is re-read for the newly logged-in user, so a resumed
      // checkout picks the right flash-sale or normal path.
      refreshFlashSaleThen(andThen);
    } else {
      needsRefresh = true;
    }
  }

  private View.OnClickListener productTapListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      onShareClick(v);
    }
  };

  private View.OnClickListener imageTapListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      onCsClick(v);
    }
  };

  private final View.OnClickListener titleClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      onMerchantClick(v);
    }
  };

  /**
   * Runs only for a style with a positive merchant id. It routes to the merchant page by URL when
   * an activity is present and records a merchant tap either way.
   */
  final void onMerchantClick(View view){
    if((style != null) && (style.getMerchantId().intValue() > 0)){
      if(getCompatActivity() != null){
          Bundle bundle = new Bundle();
          bundle.putInt("DISCOVER_PAGE_TYPE", 0);
          UrlRouter.getInstance().openUrlWithArgs("https://m.store.example/#/merchant/" + style.getMerchantId(), bundle);
      }else{
        Intent intent = new Intent(getCompatActivity(), HomePageActivity.class);
        intent.putExtra("PROFILE_TYPE_KEY", ProfileType.MERCHANT_PROFILE);
        intent.putExtra("ID_KEY", style.getMerchantId());
        startActivity(intent);
      }
      recordViewTrack(TrackFactory.productDetailMerchantTap(getViewKey2(), String.valueOf(style.getMerchantId())));
    }
  }

  private View.OnClickListener createPostListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      onAddPostClick(view);
    }
  };

  /**
   * The tap is tracked even when openBeautyFilter sends the user to login instead.
   */
  final void onAddPostClick(View v) {
    openBeautyFilter();
    recordViewTrack(TrackFactory.productDetailAddPostTap(getViewKey2()));
  }

  /**
   * Guests are sent to login and resume here afterwards. With both colour and size chosen, the
   * matching SKU is decorated and passed on, and no match leaves the list empty. Otherwise the
   * default SKU is used with the default image. These SKUs are objects from the style and are
   * changed in place.
   */
  private void openBeautyFilter() {
    if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
      requestLogin(REQUEST_LOGIN_FOR_BEAUTY_SHARE_CS);
    } else {
      ProductColor selectedColor = getSelectedColor();
      ProductSize selectedSize = getSelectedSize();

      List<Sku> beautySkus = new ArrayList<>();
      if ((selectedColor != null) && (selectedSize != null)) {
        Sku sku = style.getSku(selectedSize, selectedColor);
        if (sku != null) {
          sku.setProductImage(style.getImageBaseColorKey(selectedColor.getColorKey()));
          sku.setBrandImage(style.getBrandHeaderLogoImage());
          sku.setBrandName(style.getBrandName());
          setSkuPosition(sku);
          beautySkus.add(sku);
        }
      } else {
        Sku sku = style.getDefaultSku();
        sku.setProductImage(style.getImageDefault());
        sku.setBrandImage(style.getBrandHeaderLogoImage());
        sku.setBrandName(style.getBrandName());
        setSkuPosition(sku);
        beautySkus.add(sku);
      }
      Intent beautyIntent = FilterBeautyActivity.createIntentForSkus(getCompatActivity(), beautySkus, false);
      startActivityForResult(beautyIntent, 602);
    }
  }

  /**
   * Both coordinates get the same fixed value; a null SKU is skipped.
   */
  private void setSkuPosition(Sku sku) {
    if (sku != null) {
      int defaultXY = 5000;
      sku.setPositionX(defaultXY);
      sku.setPositionY(defaultXY);
    }
  }

  private void setupToolbar(){
    StorefrontNavHelper.setupToolbar(mToolbar, getCompatActivity());
  }

  public boolean isPostsLoadingMore() {
    return loadingMore;
  }

  /**
   * A successful feed refresh re-applies the stock state, which also requests the review and
   * rebuilds the items.
   */
  @Override
  public void onSuccess() {
    refreshStockState();

    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * A failed feed refresh ends the spinner, shows the no-result layout and disables every action.
   */
  @Override
  public void onFailure() {
    stopRefreshing();

    if (llNoResultLayout != null) {
      llNoResultLayout.setVisibility(View.VISIBLE);
    }

    setActionsEnabled(false);
  }

  /**
   * Runs after every post page and every feed success. It clears the loading flag, requests the
   * review (which rebuilds the items), hides the no-result layout and enables actions based on
   * stock. Any exception is reported instead of thrown.
   */
  private void refreshStockState() {
    try {
      setLoadingMore(false);

      stopRefreshing();

      loadProductReview();

      if (llNoResultLayout != null) {
        llNoResultLayout.setVisibility(View.GONE);
      }

      if (style.isOutOfStock()) {
        setActionsEnabled(false);
      } else {
        setActionsEnabled(true);
      }
    } catch (Exception e) {
      AppLogger.reportException(TAG_D, e, e.getMessage());
    }
  }

  /**
   * Ends the pull-to-refresh spinner and unfreezes the layout that onViewCreated froze.
   */
  private void stopRefreshing() {
    if (mSwipeRefreshLayout != null) {
      mSwipeRefreshLayout.setRefreshing(false);
    }

    if (recyclerView != null) {
      recyclerView.setLayoutFrozen(false);
    }
  }

  @Override
  public void onPositionClick(int position) {
    // Post interactions are delegated to PostActions with this fragment as host; the post opener
    // gets the SKU feed for the default SKU id.
    PostActions.openBrand(this, position);
  }

  @Override
  public void onPositionRemoved(int position) {
    PostActions.openMerchant(this, position);
  }

  @Override
  public void onUserClick(User user) {
    PostActions.openUserProfile(this, user.getUserKey());
  }

  @Override
  public void onSkuClick(Sku sku, Post post) {
    PostActions.openProduct(this, sku, post);
  }

  @Override
  public void onPostClick(Post post) {
    PostActions.openPost(PostCache.FeedType.SKU, String.valueOf(style.defaultSkuId()), this, post);
  }

  @Override
  public void onPostPositionClick(Post post, int position) {

  }

  /**
   * Opens PostDetailFragment for the post in the SKU feed, with a new random UUID. It returns
   * early when the post, style or default SKU id is missing, and the author key is empty when the
   * post has no user.
   */
  @Override
  public void onPostRemoved(Post post) {
    if ((post == null) || (style == null)) {
      return;
    }
    if (style.defaultSkuId() == null) {
      return;
    }

    Fragment fragment = PostDetailFragment.newInstance(post.getPostId(), (post.getUser() != null) ? post.getUser().getUserKey() : "",
            PostCache.FeedType.SKU, String.valueOf(style.defaultSkuId()), UUID.randomUUID());
    replaceWithFragment(fragment);
  }

  @Override
  public void onDestroyView() {
    // recyclerView is nulled so later network callbacks skip it through their null checks; the
    // adapter is detached and the slider stopped.
    if (recyclerView != null) {
      recyclerView.clearOnScrollListeners();
      recyclerView.setAdapter(null);
      recyclerView = null;
    }

    if (mSwipeRefreshLayout != null) {
      mSwipeRefreshLayout.setOnRefreshListener(null);
    }

    pinterestView = null;

    if (adapter != null) {
      adapter.stopSlide();
    }
    super.onDestroyView();
  }

  private View.OnClickListener retryListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      onRetryClick(view);
    }
  };

  /**
   * Retries only while a network connection exists, by running the full argument resolution again.
   */
  final void onRetryClick(View v) {
    if (!NetworkUtils.isConnected()) return;
    fetchProductData();
  }

  /**
   * Holds the fragment weakly, so an unfinished animation does not keep it alive. When the flying
   * image lands, the image is hidden and the cart item and badge fade and zoom in.
   */
  private static class CartAnimationListener
          implements Animation.AnimationListener {
    WeakReference<ProductDetailsPageFragment> fragmentRef;
    Cart cart;
    CartAnimationListener(ProductDetailsPageFragment fragment, Cart cart) {
      fragmentRef = new WeakReference<>(fragment);
      this.cart = cart;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      if (fragmentRef != null) {
        ProductDetailsPageFragment fragment = fragmentRef.get();
        if (fragment != null) {
          // Set the cart visible
          fragment.imgAnimation.setVisibility(View.GONE);
          fragment.cartMenuItem.setVisible(true);
          fragment.cartBadgeView.setVisibility(View.VISIBLE);
          ViewAnimator.playAnimationResource(fragment.getContext(), fragment.cartBadgeView, R.anim.fadein, null);
          ViewAnimator.playAnimationResource(fragment.getContext(), fragment.cartBadgeView, R.anim.zoom_in, null);
        }
      }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
  }


  /**
   * Does nothing unless all five controls are bound. The three text labels are only dimmed and
   * never disabled, and they are assumed bound whenever the icons are.
   */
  private void setActionsEnabled(boolean enabled) {
    if (imageViewIm == null || imageViewAddPost == null || imageViewWishList == null || btnAddToCart == null || btnCheckout == null) {
      return;
    }

    imageViewIm.setEnabled(enabled);
    imageViewAddPost.setEnabled(enabled);
    imageViewWishList.setEnabled(enabled);
    btnAddToCart.setEnabled(enabled);
    btnCheckout.setEnabled(enabled);

    if (enabled) {
      imageViewIm.setAlpha(1.0f);
      imageViewAddPost.setAlpha(1.0f);
      imageViewWishList.setAlpha(1.0f);
      tvCS.setAlpha(1.0f);
      tvCreatePost.setAlpha(1.0f);
      tvWishList.setAlpha(1.0f);
    } else {
      imageViewIm.setAlpha(0.6f);
      imageViewAddPost.setAlpha(0.6f);
      imageViewWishList.setAlpha(0.6f);
      tvCS.setAlpha(0.6f);
      tvCreatePost.setAlpha(0.6f);
      tvWishList.setAlpha(0.6f);
    }
  }

  private View.OnClickListener wishListListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      onWishListClick(view);
    }
  };

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clears leftover items so re-creating the menu does not duplicate them. The cart item's
    // action view provides the badge and icon used by onResume and the cart animation.
    if (menu.size() > 0) {
      menu.clear();
    }

    StorefrontNavHelper.setupDiscoverMenu(getCompatActivity(), menu, inflater, true, getViewKey2());

    likeMenuItem = menu.findItem(R.id.action_like);
    likeMenuItem.setVisible(likeVisible);

    cartMenuItem = menu.findItem(org.chromium.content.R.id.position_in_year);
    cartMenuItem.setVisible(true);

    RelativeLayout menuItemView = (RelativeLayout) MenuItemCompat.getActionView(cartMenuItem);
    if (menuItemView != null) {
      cartBadgeView = menuItemView.findViewById(R.id.btnBadge);
      cartIconView = menuItemView.findViewById(R.id.cartIcon);
    }

    super.onCreateOptionsMenu(menu, inflater);

    this.optionsMenu = menu;
  }

  // Re-prepares the options menu
  private void updateMenu() {
    if (optionsMenu != null) {
      onPrepareOptionsMenu(optionsMenu);
    }
  }

  @Override
  public void onCouponClick(Coupon coupon) {
    // Claims the coupon and redraws the adapter once the claim completes; a null coupon is
    // ignored.
    if (coupon == null) {
      return;
    }

    CouponManager.getInstance().claimCoupon(coupon, getCompatActivity(), () -> {
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    });
  }

  /**
   * Keeps the page and total PostCache reports, for the next fetch and for shouldStopPaging.
   */
  @Override
  public void onPageLoaded(int index, int offset) {
    currentPage = index;
    currentPageOffset = offset;
    setLoadingMore(false);

    // Each loaded page also re-applies the stock state, which requests the review and rebuilds the
    // whole item list.
    refreshStockState();
  }

  @Override
  public void onError() {
    setLoadingMore(false);
    if (llNoResultLayout != null) {
      llNoResultLayout.setVisibility(View.VISIBLE);
    }

    setActionsEnabled(false);
  }

  /**
   * A null coupon list keeps the previously loaded coupons instead of clearing them.
   */
  private void loadCoupons() {
    if (style == null) {
      return;
    }

    CouponManager.getInstance().loadCouponsForStyle(style, 5, coupons -> {
      if (coupons != null) {
        ProductDetailsPageFragment.this.coupons = coupons;

        if (adapter != null) {
          adapter.setCoupons(ProductDetailsPageFragment.this.coupons);
          adapter.notifyDataSetChanged();
        }
      }
    });
  }

  /**
   * Sums the best coupons for this merchant. A positive sum shows a savings text with the
   * formatted amount; zero shows a share prompt that opens the referral flow. The popup is made
   * visible in a posted runnable and is skipped once the user has dismissed it.
   */
  private void loadMerchantCoupons() {
    CouponCheckMerchant checkMerchant = CouponManager.getInstance().toCheckMerchant(style);

    CouponManager.getInstance().selectBestCoupons(Arrays.asList(new CouponCheckMerchant[]{checkMerchant}), selectedList -> {
      if (!isAdded()) {
        return;
      }

      double sum = CouponManager.getInstance().sumCoupons(selectedList);
      if (!couponSuggestionDismissed) {
        if (sum > 0) {
          if (tvCouponInfo != null) {
            tvCouponInfo.setText(StringUtils2.getLocalizedString("LB_CA_SAVE_WITH_COUPONS")
              .replace("{0}", PriceFormatUtil.formatCurrency(sum)));
          }

          imgCouponLabel.setImageResource(R.drawable.img_coupon_label);
        } else {
          tvCouponInfo.setText(getResources().getString(R.string.share_pdp_content));
          imgCouponLabel.setImageResource(R.drawable.icon_plp_share);
          rlPopupCouponSuggestion.setOnClickListener(v -> onReferralClick(v));
        }

        if (rlPopupCouponSuggestion != null) {
          rlPopupCouponSuggestion.post(() -> {
            if (rlPopupCouponSuggestion != null) {
              rlPopupCouponSuggestion.setVisibility(View.VISIBLE);
            }
          });
        }
      }
    });
  }

  /**
   * Hiding the popup also sets the dismissed flag, so later coupon loads leave it hidden.
   */
  @OnClick(R.id.img_close_suggest_coupon)
  void onClickImgCloseSuggestCoupon() {
    if (rlPopupCouponSuggestion != null) {
      rlPopupCouponSuggestion.setVisibility(View.GONE);
      couponSuggestionDismissed = true;
    }
  }

  /**
   * Named as an availability check, but it returns PostCache's stop-paging decision for the
   * current page and offset; the scroll listener fetches only while this is false.
   */
  @Override
  public boolean isAvailable() {
    return PostCache.getInstance().shouldStopPaging(getCurrentPage(), getCurrentPageOffset());
  }

  public int getCurrentPage() {
    return currentPage;
  }

  public int getCurrentPageOffset() {
    return currentPageOffset;
  }

  public void setLoadingMore(boolean loading) {
    loadingMore = loading;
  }

  /**
   * Only the icon's selected state changes; the style's wish flag is left alone.
   */
  @Override
  public void onWishChanged(Boolean wished) {
    if (imageViewWishList != null) {
      imageViewWishList.setSelected(wished);
    }
  }

  /**
   * Only post cells held by CompactPostViewHolder get spacing, and it is computed from their post
   * index. Other items keep whatever outRect already holds, because the parent's offsets are not
   * applied to them.
   */
  static class ProductItemDecoration extends StaggeredGridSpacingDecoration {
    ProductItemDecoration(int spanCount, int spacing, boolean includeEdge) {
      super(spanCount, spacing, includeEdge);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      RecyclerView.Adapter adapter = parent.getAdapter();
      int position = parent.getChildAdapterPosition(view);
      if (adapter instanceof ProductDetailRvAdapter &&
              parent.getChildViewHolder(view) instanceof CompactPostViewHolder) {
        ProductDetailRvAdapter detailAdapter = (ProductDetailRvAdapter) adapter;
        if (detailAdapter.getItem(position) != null &&
                detailAdapter.getItem(position) instanceof PostDetailItem) {
          int spanned = ((PostDetailItem) detailAdapter.getItem(position)).getCount();

          applyOffsets(outRect, view, parent, spanned);
        }
      }
    }
  }

  /**
   * Falls back to the default SKU when none is selected. With setFilter, the SKU is also written
   * back as the selected SKU together with its colour and size filter. The SKU's base-colour image
   * is loaded into the animation view, or a spacer when there is no image.
   */
  private void bindSelectedSku(Style style, boolean setFilter) {
    Sku selectedSku = style.getSkuSelected();
    if (selectedSku == null) {
      selectedSku = style.getDefaultSku();
      if (setFilter) {
        style.setSkuSelected(selectedSku);
        if (selectedSku != null) {
          ProductColorSizeFilter filter = style.getProductSelection();
          if (filter == null) {
            filter = new ProductColorSizeFilter();
            style.setProductSelection(filter);
          }
          filter.setColors(new SerializableWrapper<ProductColor>(style.findColorByColorKey(selectedSku.getColorKey())));
          filter.setSizes(new SerializableWrapper<ProductSize>(style.findSizeBySizeId(selectedSku.getSizeId())));
        }
      }
    }
    String selectedImageUrl = style.getImageBaseColor((selectedSku != null) ? StyleAvailability.findColorByKey(style.getColorList(), selectedSku.getColorId().intValue(), selectedSku.getColorKey()) : null);
    if (TextUtils.isEmpty(selectedImageUrl)) {
      if (imgAnimation != null) {
        imgAnimation.setImageResource(R.drawable.spacer);
      }
    } else {
      if (imgAnimation != null) {
        ImageLoader.getInstance().loadImage(selectedImageUrl, imgAnimation);
      }
    }
  }

  /**
   * Plays the flying-image animation with a one-dip border in the secondary colour; its listener
   * restores the cart icon when it ends.
   */
  private void animateCartAdd(Cart cart) {
    if (animateCart.get()) {
      if (imgAnimation != null) {
        imgAnimation.setBorderColor(ContextCompat.getColor(getContext(), R.color.secondary1));
        imgAnimation.setBorderWidth(DensityUtils.dipToPx(1));
        imgAnimation.setVisibility(View.VISIBLE);

        Animation.AnimationListener animationListener = new CartAnimationListener(ProductDetailsPageFragment.this, cart);

        ViewAnimator.playAnimationResource(getContext(), imgAnimation, R.anim.product_detail, animationListener);
      }
    }
  }

  /**
   * Guests get a login request that resumes the toggle. Logged-in users toggle the selected colour
   * and size; either may be null when not chosen. The toggle needs the options menu for the like
   * item, and it redraws the adapter and menu when done.
   */
  private void toggleWishList() {
    if (adapter == null) {
      return;
    }

    if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
      LoginAction loginAction = new LoginAction(getCompatActivity(), REQUEST_LOGIN_FOR_LIKE, true);
      LoginManager.getInstance().launchLoginWithFlag(loginAction, true);
      return;
    }

    if (adapter.getProductSelection() != null) {
      ProductColorSizeFilter filter = adapter.getProductSelection();
      String selectedColorKey = (filter.getColors() != null) ? adapter.getProductSelection().getColors().getValue().getColorKey() : null;
      Integer selectedSizeId = (filter.getSizes() != null) ? filter.getSizes().getValue().getSizeId() : null;
      if (optionsMenu != null) {
        updateMenu();
        MenuItem likeItemMenu = optionsMenu.findItem(R.id.action_like);
        WishListManager.getInstance().toggleWishListItem(imageViewWishList, style, selectedColorKey, selectedSizeId, getCompatActivity(), fragmentArgs.getString("USER_KEY_REFERRER"), added -> {
          if (adapter != null) {
            adapter.notifyDataSetChanged();
          }
          if (getCompatActivity() != null && isAdded()) {
            getCompatActivity().invalidateOptionsMenu();
          }
        }, likeItemMenu);
      }
    }
  }

  /**
   * Forwards the new view key to the adapter so its tracking uses the same key as the fragment.
   */
  @Override
  public void onViewKeySet(String viewKey2) {
    super.onViewKeySet(viewKey2);

    if (adapter != null) {
      adapter.setViewKey(viewKey2);
    }
  }

}
