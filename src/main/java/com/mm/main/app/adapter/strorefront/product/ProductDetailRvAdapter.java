/*
 * Drives a product detail RecyclerView: each ProductDetailItem maps to a row by its type's
 * ordinal, while rows the parent PostListAdapter reports as type 1002, and outfit posts, are
 * handled by the parent. The constructor builds a SkuMatrix and seeds the style's
 * ProductColorSizeFilter from the search criteria registered for the request id. The color, size,
 * image and wish rows then read and write that shared filter and the style's selected SKU. A color
 * or size tap updates both, records a track, asks a ProductDetailsPageFragment to update its
 * buttons and calls notifyDataSetChanged. The hero pager is driven through sharedImageHolder and
 * ImagePageChangeListener, and the suggestion row pages search results into loadedStyles.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.checkout.CheckoutUtils;
import com.mm.main.app.activity.storefront.checkout.SizeGridActivity;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.newsfeed.NewsFeedListener;
import com.mm.main.app.activity.storefront.product.PhotosViewerActivity;
import com.mm.main.app.activity.storefront.product.ProductReviewListActivity;
import com.mm.main.app.activity.storefront.product.ProductUserLikesActivity;
import com.mm.main.app.activity.storefront.review.ReportReviewActivity;
import com.mm.main.app.adapter.strorefront.coupon.SingleLineCouponRvAdapter;
import com.mm.main.app.adapter.strorefront.core.BitmapViewHolder;
import com.mm.main.app.adapter.strorefront.post.CompactPostViewHolder;
import com.mm.main.app.adapter.strorefront.post.PostContentHolder;
import com.mm.main.app.adapter.strorefront.post.PostListAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.Analysable;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.TrackFactory;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.ProductFanMenuHelper;
import com.mm.main.app.backpress.SkuMatrix;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.checkout.PostDetailItem;
import com.mm.main.app.checkout.ProductDetailItem;
import com.mm.main.app.checkout.SerializableWrapper;
import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.decoration.StaggeredColumnDecoration;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.ContainerProductListFragment;
import com.mm.main.app.fragment.ProductDetailsPageFragment;
import com.mm.main.app.fragment.ProductUserLikesFragment;
import com.mm.main.app.fragment.UserProfileFragment;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.WishListManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.ImageData;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.ProductLikeItem;
import com.mm.main.app.schema.ProductSize;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Size;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.SkuReview;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.ProductLikesResponse;
import com.mm.main.app.schema.response.ProductReviewResponse;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.Availability;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.DebouncedClickListener;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StaggeredLoadMoreListener;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.CountDownTextView;
import com.mm.main.app.view.CrossBorderTagSpan;
import com.mm.main.app.view.CrossBorderTextSpan;
import com.mm.main.app.view.CustomViewPager;
import com.mm.main.app.view.FlowLayout;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the PostContentHolder for a ProductFanMenuHelper: setContent stores it, getContent
 * returns it, and the suggestion row uses it to attach to its list and bind the loaded styles.
 */
public class ProductDetailRvAdapter extends PostListAdapter implements PostContentHolder {

    /**
     * Styles shown in the suggestion grid: search pages appended by the load-more callback, plus
     * recommended styles. The list is trimmed back to 54 entries. It lives on the adapter, so a
     * rebind of the row redraws from it instead of fetching page 1 again.
     */
    private final List<Style> loadedStyles = new ArrayList<>();
    /**
     * Related styles from getRelatedStyles or appendStyles; they are also copied into
     * loadedStyles. bindSuggestionHolder compares the two sizes to tell whether any search results
     * are held besides the recommendations.
     */
    private final List<Style> recommendStyles = new ArrayList<>();
    /**
     * Points at the image holder most recently created by this adapter. The slide methods,
     * updateColorImages and ImagePageChangeListener all act on this holder.
     */
    private ImageDefaultViewHolder sharedImageHolder;
    /**
     * Set from outside the adapter. A review row binds nothing while this is null, and each bind
     * hands the current value to the holder, replacing the one it was created with.
     */
    public ProductReviewResponse reviewResponse;
    /**
     * Read only when the store entry holder is created, so it must be set before that row is first
     * laid out to take effect on it.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Attached to the share layout on every bind of the name row, so a new listener takes effect
     * at the next bind.
     */
    private View.OnClickListener shareClickListener;
    /**
     * Images for the current color. updateColorImages refills this one list object and gives it to
     * the image holder's pager adapter, and the next image-row bind sizes the pager and indicators
     * from it.
     */
    private List<ImageData> colorImages;
    /**
     * Replaced each time an image holder is created; updateColorImages and bindImageDefaultHolder
     * act on the latest one.
     */
    private ImagePageChangeListener pageChangeListener;
    /**
     * Last page index seen by ImagePageChangeListener; it becomes the from-position of the next
     * banner slide track before being overwritten.
     */
    private int currentPage;
    /**
     * Guards the one-time initial color choice in bindImageDefaultHolder. Once true, later binds
     * leave colorImages alone; setColorPreselected(false) lets the next bind choose again.
     */
    private boolean colorPreselected = false;
    /**
     * Set by updateColorImages and cleared by the next image-row bind, which then rebuilds the
     * indicators and moves the pager back to page 0.
     */
    private boolean refreshImages = false;
    /**
     * The ProductFanMenuHelper given through setContent; setViewKey forwards new view keys to it,
     * and the suggestion row binds styles through it.
     */
    private ProductFanMenuHelper impressionTracker;
    /**
     * Row models in adapter order: position i here is adapter position i, and the ordinal of its
     * type is the view type, unless the parent claims type 1002.
     */
    private final List<ProductDetailItem> items;
    /**
     * Likes given through setLikesResponse; the recommend row reads it at creation and again on
     * every bind.
     */
    private ProductLikesResponse likesResponse;
    private BaseFragment fragment;
    /**
     * Set only when the fragment implements WishStateListener; stays null otherwise, and
     * onWishClick checks it.
     */
    private WishStateListener wishListener;
    private UUID searchRequestId;
    /**
     * Looked up once in the constructor. The constructor, bindImageDefaultHolder, bindColorHolder
     * and bindSuggestionHolder read it without a null check, so criteria must be registered for
     * the request id.
     */
    private SearchCriteria searchCriteria;
    /**
     * The viewKey constructor argument, passed to wish toggling, the suggestion helper and the
     * suggestion adapters.
     */
    private String pageKey;
    private final MenuItem menuItem;
    /**
     * Search page the suggestion row last loaded. It starts at 1, is set from the response's
     * current page, and is pre-incremented before each load-more request.
     */
    private int pageIndex = 1;
    /**
     * Flash sale pricing replaces the normal price only when this is true and the SKU is a flash
     * sale SKU.
     */
    private boolean showFlashSale = false;
    /**
     * The colorId constructor argument as given, before the single-search-color override. It is
     * used only when the search criteria name no color.
     */
    private int preselectedColorId;

    /**
     * Must be set before the store entry row is created, since that holder takes the listener only
     * at creation.
     */
    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShowFlashSale(boolean showFlashSale) {
        this.showFlashSale = showFlashSale;
    }

    public void setShareClickListener(View.OnClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    /**
     * Called twice per wish tap: first with the like button's state before the toggle, then from
     * the toggle's callback with the style's wished flag.
     */
    public interface WishStateListener {
        void onWishChanged(Boolean wish);
    }

    /**
     * True until the user taps any color. While true, bindColorHolder derives the selected swatch
     * from the searched color or preselectedColorId on every bind, overriding the filter.
     */
    private boolean autoSelectColor;
    /**
     * Set once recommended styles are merged in; while false, every load-more also requests
     * related styles.
     */
    private boolean recommendLoaded = false;

    /**
     * The product on screen. Its ProductColorSizeFilter and selected SKU are shared with the
     * fragment and every row, so a change made by one row is seen by the others on the next bind.
     */
    private Style productStyle;

    /**
     * Built only when the style has a SKU list. The color and size rows call it directly, so those
     * rows rely on the style having SKUs.
     */
    private SkuMatrix selectionManager;

    /**
     * Same object as productStyle.getProductSelection(); it is created and attached to the style
     * when the style has none, so both references always agree.
     */
    private ProductColorSizeFilter productSelection;

    private List<Coupon> coupons;

    /**
     * Held weakly so this adapter does not keep the listener alive; null when no listener is
     * given, and then coupon rows bind with a null listener.
     */
    private WeakReference<SingleLineCouponRvAdapter.OnCouponClickListener> couponListener;

    /**
     * Builds the selection state before any row binds: unavailable color and size lists, the
     * SkuMatrix, the shared filter, and a preselected color and size taken from the search
     * criteria.
     */
    public ProductDetailRvAdapter(StorefrontActivity activity, List<ProductDetailItem> items,
                                  Style style, int colorId, BaseFragment fragment,
                                  String storeCode, String viewKey,
                                  PostCache.FetchCallback postCancellable, MenuItem menuItem,
                                  SingleLineCouponRvAdapter.OnCouponClickListener couponListener,
                                  List<Coupon> coupons, String keyPrefix,
                                  Availability canUserInteract,
                                  NewsFeedListener likeButtonCallback,
                                  UUID searchRequestId) {
        // The parent is set up for the SKU post feed keyed by the style's default SKU id, so style
        // must be non-null when this runs.
        super(activity, fragment, keyPrefix, null, null,
                PostCache.FeedType.SKU, String.valueOf(style.defaultSkuId()), canUserInteract);
        this.items = items;
        productStyle = style;
        this.fragment = fragment;
        // hostRef, declared in the parent, keeps only a weak reference to the fragment.
        if (this.fragment != null) {
            this.hostRef = new WeakReference<>(this.fragment);
        }
        if (fragment instanceof WishStateListener) {
            this.wishListener = (WishStateListener) fragment;
        }
        this.searchRequestId = searchRequestId;
        // The criteria registered under this request id carry the color and size filters the user
        // searched with; they drive the preselection below.
        searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchRequestId);
        pageKey = viewKey;
        this.menuItem = menuItem;
        this.preselectedColorId = colorId;
        colorPreselected = false;
        autoSelectColor = true;

        // Collects colors that are both not in stock and flagged unavailable. Each is wrapped so
        // the SkuMatrix and the filter can mark it selected or disabled.
        List<SerializableWrapper<ProductColor>> unavailableColors = new ArrayList<>();
        if (productStyle != null && productStyle.getColorList() != null) {
            for (ProductColor color : productStyle.getColorList()) {
                if (!StyleAvailability.isColorInStock(productStyle, color) && StyleAvailability.isColorUnavailable(productStyle, color)) {
                    unavailableColors.add(new SerializableWrapper<>(color));
                }
            }
        }

        // Same rule for sizes: a size is listed only when it is not in stock and also flagged
        // unavailable.
        List<SerializableWrapper<ProductSize>> unavailableSizes = new ArrayList<>();
        if (productStyle != null && productStyle.getSizeList() != null) {
            for (ProductSize size : productStyle.getSizeList()) {
                if (!StyleAvailability.isSizeInStock(productStyle, size) && StyleAvailability.isSizeUnavailable(productStyle, size)) {
                    unavailableSizes.add(new SerializableWrapper<>(size));
                }
            }
        }

        // The matrix receives the SKU list together with both unavailable lists, and the color and
        // size rows later ask it which choices remain.
        if (productStyle != null && productStyle.getSkuList() != null) {
            selectionManager = new SkuMatrix(productStyle.getSkuList(), unavailableSizes, unavailableColors);
        }

        // Reusing a filter already on the style keeps a selection made earlier for this style.
        if (productStyle.getProductSelection() == null) {
            productSelection = new ProductColorSizeFilter();
            productStyle.setProductSelection(productSelection);
        } else {
            productSelection = productStyle.getProductSelection();
        }

        // A single searched color overrides the argument; otherwise a non-positive argument
        // becomes 0. Example: search colors [12] with colorId 5 gives 12; two searched colors with
        // colorId -1 give 0; no searched colors with colorId 7 keeps 7.
        List<Color> searchColors = searchCriteria.getColorid();

        if (searchColors != null && searchColors.size() == 1) {
            colorId = searchColors.get(0).getColorId();
        } else if (colorId <= 0) {
            colorId = 0;
        }

        // The loop walks only unavailableColors, so a color is put into the filter here only when
        // it is in that list; matching is by integer color id.
        if (colorId > 0) {
            for (SerializableWrapper<ProductColor> wrappedColor : unavailableColors) {
                if (wrappedColor.getValue().getColorId().intValue() == colorId) {
                    wrappedColor.setSelected(true);
                    productSelection.setColors(wrappedColor);
                }
            }
        }

        // A single searched size is matched by id against the unavailable sizes only, and a match
        // is marked selected and stored in the filter.
        List<Size> searchSizes = searchCriteria.getSizeid();
        if (searchSizes != null && searchSizes.size() == 1) {
            for (SerializableWrapper<ProductSize> wrappedSize : unavailableSizes) {
                if (wrappedSize.getValue().getSizeId().intValue() == searchSizes.get(0).getSizeId().intValue()) {
                    wrappedSize.setSelected(true);
                    productSelection.setSizes(wrappedSize);
                }
            }
        }

        // The list is kept by reference; the coupon row rebuilds its adapter only when it sees a
        // different list object.
        this.coupons = coupons;
        if (couponListener != null) {
            this.couponListener = new WeakReference<>(couponListener);
        }
    }

    /**
     * A new list object makes the coupon row build a fresh coupon adapter on its next bind; the
     * same object only refreshes it.
     */
    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public ProductColorSizeFilter getProductSelection() {
        return productSelection;
    }

    /**
     * The parent's 1002 type takes precedence. Otherwise the type is the ordinal of the item's
     * ProductDetailType, which onCreateViewHolder turns back into the enum with
     * values()[viewType].
     */
    @Override
    public int getItemViewType(int position) {
        int postViewType = super.getItemViewType(position);
        if (postViewType == 1002) {
            return 1002;
        } else {
            return items.get(position).getType().ordinal();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1002) {
            return super.onCreateViewHolder(parent, viewType);
        }
        // The enum lookup runs before the activity check, so every view type reaching here other
        // than 1002 must be a valid ordinal.
        ProductDetailItem.ProductDetailType type = ProductDetailItem.ProductDetailType.values()[viewType];
        // Without a live activity no product row can be built, so creation falls back to the
        // parent's holder.
        if (activityRef == null || activityRef.get() == null) {
            return super.onCreateViewHolder(parent, viewType);
        }

        switch (type) {
            case TYPE_FREE_SHIPPING:
                View shippingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.free_shipping_item_view, parent, false);
                return new FreeShippingViewHolder(shippingView);
            case TYPE_IMAGE_DEFAULT:
                View defaultValue = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_default_item_view, parent, false);
                // A fresh listener for each image holder; it holds this adapter weakly and
                // receives the holder's indicators inside the holder's constructor.
                pageChangeListener = new ImagePageChangeListener(this);
                ImageDefaultViewHolder imageDefaultViewHolder = new ImageDefaultViewHolder(defaultValue, productStyle,
                        fragment, activityRef.get(), pageChangeListener);
                // Only the most recently created image holder is reachable for slide control and
                // color image updates.
                sharedImageHolder = imageDefaultViewHolder;
                return imageDefaultViewHolder;
            case TYPE_NAME:
                View nameValue = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_item_view, parent, false);
                return new ViewHolderName(nameValue, fragment);
            case TYPE_SIZE:
                View sizeValue = LayoutInflater.from(parent.getContext()).inflate(R.layout.size_item_view, parent, false);
                return new SizeViewHolder(sizeValue, activityRef.get(), productStyle, selectionManager);
            case TYPE_COLOR:
                View colorValue = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item_view, parent, false);
                return new ColorViewHolder(colorValue, productStyle, selectionManager, fragment);
            case TYPE_DESC:
                View descValue = LayoutInflater.from(parent.getContext()).inflate(R.layout.desc_item_view, parent, false);
                return new DescriptionViewHolder(descValue);
            case TYPE_PARAMETER:
                View paramView = LayoutInflater.from(parent.getContext()).inflate(R.layout.parameter_item_view, parent, false);
                return new ParameterViewHolder(paramView);
            case TYPE_COMMENT:
                View commentValue = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item_view, parent, false);
                return new ViewHolderComment(commentValue, activityRef.get(), fragment, reviewResponse, productStyle);
            case TYPE_RECOMMEND:
                View recommendValue = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_item_view, parent, false);
                return new ViewHolderRecommend(recommendValue, likesResponse, activityRef.get());
            case TYPE_DESC_IMAGE:
                View descriptionImageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_default, parent, false);
                return new DescriptionImageHolder(descriptionImageView, fragment);
            case TYPE_OUTFIT: {
                View detailContentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_content_simplify_item,
                        parent, false);
                return new CompactPostViewHolder(detailContentView, keyPrefix);
            }
            case TYPE_POST_HEADER: {
                View postHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_header_view,
                        parent, false);
                return new PostHeaderViewHolder(postHeaderView);
            }
            case TYPE_SUGGESTION:
                View suggestionValue = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggest_item_view, parent, false);
                // This local shadows the pageKey field and uses the fragment's view key instead,
                // or an empty string without a fragment.
                String pageKey = fragment != null ? fragment.getViewKey2() : "";
                return new SuggestionViewHolder(suggestionValue, pageKey);
            case TYPE_TAX_DES:
                View taxDescView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdp_tax_description_item, parent, false);
                return new TaxDescriptionViewHolder(taxDescView, fragment);
            case TYPE_MERCHANT_COUPON:
                String key = fragment != null ? fragment.getViewKey2() : "";
                View couponView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_merchant_coupon, parent, false);
                return new MerchantCouponViewHolder(couponView, key);
            case TYPE_STORE_ENTRY: {
                View storeEntryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_store_entry_point_item,
                        parent, false);
                StoreEntryViewHolder storeEntryViewHolder = new StoreEntryViewHolder(storeEntryView, fragment);
                // itemClickListener is read at this moment, so a listener set later does not reach
                // an existing store entry row.
                storeEntryViewHolder.itemView.setOnClickListener(itemClickListener);
                return storeEntryViewHolder;
            }
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Binds the hero image row: stock label, the one-time initial color images, a pending image
     * refresh, the like button and the badge.
     */
    private void bindImageDefaultHolder(final ImageDefaultViewHolder holder) {

        // Out of stock takes precedence over inactive for the label text. This method only shows
        // the label; it does not hide it again.
        if (productStyle.isOutOfStock() || !productStyle.isActive()) {
            if (productStyle.isOutOfStock()) {
                holder.invalidText.setText(StringUtils2.getLocalizedString("LB_INVENTORY_STATUS_OUTOFSTOCK"));
            } else if (!productStyle.isActive()) {
                holder.invalidText.setText(StringUtils2.getLocalizedString("LB_PRODUCT_INACTIVATED"));
            }
            holder.invalidText.setVisibility(View.VISIBLE);
        }

        // Picks the initial color images once, in priority: first searched color, then
        // preselectedColorId, then a color already in the filter, then the default SKU's color
        // matched by id and key. Only one branch runs, and colorPreselected blocks all of them
        // afterwards.
        if (!colorPreselected && searchCriteria.getColorid() != null && searchCriteria.getColorid().size() != 0) {
            updateColorImages(new SerializableWrapper<>(StyleAvailability.findColor(productStyle.getColorList(), searchCriteria.getColorid().get(0))));
            colorPreselected = true;
        } else if (!colorPreselected && preselectedColorId > 0) {
            updateColorImages(new SerializableWrapper<>(StyleAvailability.findColorById(productStyle.getColorList(), preselectedColorId)));
            colorPreselected = true;
        } else if (!colorPreselected && productSelection != null && productSelection.getColors() != null) {
            updateColorImages(productSelection.getColors());
            colorPreselected = true;
        } else if (!colorPreselected && (searchCriteria.getColorid() == null || searchCriteria.getColorid().size() == 0)) {
            updateColorImages(new SerializableWrapper<>(StyleAvailability.findColorByKey(productStyle.getColorList(), productStyle.getDefaultSku().getColorId().intValue(), productStyle.getDefaultSku().getColorKey())));
            colorPreselected = true;
        }

        // Each branch above calls updateColorImages, which sets refreshImages, so this block runs
        // in the same bind: indicators are rebuilt for the new image count, the pager jumps to
        // page 0 without animation, and the listener gets the new indicator array before the pager
        // is resized.
        if (refreshImages) {
            holder.indicators = createIndicators(productStyle, holder.indicatorLayout, colorImages);
            holder.imagePager.setCurrentItem(0, false);
            pageChangeListener.indicators = holder.indicators;
            refreshImages = false;
            holder.updateImages(colorImages);
        }

        // The click handler is set on every bind so it captures this holder.
        if (holder.likeButton != null) {
            holder.likeButton.setOnClickListener(view -> onWishClick(holder, view));
        }

        if (productStyle != null) {
            // The like button's selected state mirrors the style's wished flag on every bind,
            // including the rebind that follows a wish toggle.
            holder.likeButton.setSelected(productStyle.isWished());
        }

        // The badge image URL is built by formatting UrlConfig.badgeTextUrlFormat with the style's
        // badge value.
        if (productStyle.getBadgeImage() != null) {
            String url = String.format(UrlConfig.badgeTextUrlFormat, productStyle.getBadgeImage());
            ImageLoader.getInstance().loadImage(url, holder.badgeImage);
        }
    }

    /**
     * Guests on a ProductDetailsPageFragment are sent to login with the like request code and
     * nothing is toggled. Otherwise the selected color key and size id, either possibly null, go
     * with the toggle.
     */
    final void onWishClick(final ImageDefaultViewHolder holder, View view) {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER
                && fragment instanceof ProductDetailsPageFragment) {
            ((ProductDetailsPageFragment) fragment).requestLogin(LoginAction.LIKE_PRODUCT_LOGIN_REQUEST_CODE);
            return;
        }

        String colorCode = null;
        Integer sizeCode = null;
        if (productSelection != null && productSelection.getColors() != null) {
            colorCode = productSelection.getColors().getValue().getColorKey();
        }
        if (productSelection != null && productSelection.getSizes() != null) {
            sizeCode = productSelection.getSizes().getValue().getSizeId();
        }

        // Reports the button's state before the toggle, ahead of the request.
        if (wishListener != null) {
            wishListener.onWishChanged(holder.likeButton.isSelected());
        }

        // The toggle callback calls notifyDataSetChanged, records Wishlist-Add or Wishlist-Remove
        // from the button's selected state, refreshes the activity's options menu and reports the
        // style's wished flag to the listener.
        WishListManager.getInstance().toggleWishListItem(view, productStyle, colorCode, sizeCode,
                activityRef.get(), pageKey, wished -> {
                    ProductDetailRvAdapter.this.notifyDataSetChanged();
                    String wishTarget = holder.likeButton.isSelected() ? "Wishlist-Add" : "Wishlist-Remove";
                    holder.recordAction(TrackFactory.productDetailWishClick(holder.getViewKey(), productStyle.getStyleCode(),
                            wishTarget));
                    if (activityRef != null) {
                        activityRef.get().invalidateOptionsMenu();
                    }
                    if (wishListener != null) {
                        wishListener.onWishChanged(productStyle.isWished());
                    }
                }, menuItem);
    }

    /**
     * Red dot at index, light gray everywhere else. The caller reduces the page position modulo
     * the array length first, so index stays in range.
     */
    private void highlightIndicator(ImageView[] indicators, int index) {
        for (int i = 0; i < indicators.length; i++) {
            if (i == index) {
                indicators[i].setImageDrawable(MyApplication.appContext.getResources().getDrawable(R.drawable.scroll_color_ball_red));
            } else {
                indicators[i].setImageDrawable(MyApplication.appContext.getResources().getDrawable(R.drawable.scroll_color_ball_light_gray));
            }
        }
    }

    /**
     * Builds the free shipping tag for the name row. Example: threshold 200 with a nonzero
     * shipping fee fills the minimum-amount template with formatDecimal(200) stripped of
     * whitespace; a zero fee gives the all-free text instead.
     */
    private String getFreeShippingText() {

        // A threshold of 9999999 or more yields an empty string, so the name row's shipping span
        // then covers no characters.
        if (productStyle.getMerchantFreeShippingThreshold().intValue() >= 9999999) {
            return "";
        }

        String minOrderText = StringUtils2.getLocalizedString("LB_CA_FREE_SHIPPING_MIN_AMT");

        String orderText;
        if (productStyle.getShippingFee() == 0) {
            orderText = StringUtils2.getLocalizedString("LB_CA_ALL_FREE_SHIPPING");
        } else {
            String amount = NumberFormatUtils.formatDecimal(productStyle.getMerchantFreeShippingThreshold().intValue());
            // Whitespace is removed from the formatted amount before it replaces the placeholder.
            orderText = minOrderText.replace("{FreeShippingMinOrderAmount}", amount.replaceAll("\\s", ""));
        }
        // Removes every occurrence of the escaped character from the chosen text, then trims
        // surrounding whitespace.
        return orderText.replace("\uffe5", "").trim();
    }

    /**
     * Builds the title as an optional overseas tag, then the free shipping tag, then the SKU name,
     * and sets the price block, the brand name and the click handlers.
     */
    private void bindNameHolder(ViewHolderName holder) {
        Sku sku = productStyle.getDefaultSku();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Cross-border merchants get a localized tag at the start, and the tag span covers
        // characters 0 to its length.
        if (productStyle.getMerchantIsCrossBorder() > 0) {
            spannableStringBuilder.append(StringUtils2.getLocalizedString("LB_CA_OMS_OVERSEAS"));

            CrossBorderTagSpan crossBorderTagSpan = new CrossBorderTagSpan(activityRef.get());
            crossBorderTagSpan.setHeight(15);
            crossBorderTagSpan.setWidth(26);
            crossBorderTagSpan.setTextSize(11);
            crossBorderTagSpan.setLeftPadding(3);
            crossBorderTagSpan.setTopPadding(3);
            crossBorderTagSpan.setTextMargin(2);
            crossBorderTagSpan.setBottomPadding(2);

            spannableStringBuilder.setSpan(crossBorderTagSpan, 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        String shippingText = getFreeShippingText();

        // start and end bracket just the shipping text, so its span covers that text and not the
        // SKU name; when the text is empty, start equals end.
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(shippingText);

        int end = spannableStringBuilder.length();
        spannableStringBuilder.append(sku.getSkuName());

        CrossBorderTextSpan freeShippingTextSpan = new CrossBorderTextSpan(activityRef.get());
        freeShippingTextSpan.setHeight(15);
        freeShippingTextSpan.setText(shippingText);
        freeShippingTextSpan.setTextSize(11);
        freeShippingTextSpan.setLeftPadding(3);
        freeShippingTextSpan.setTopPadding(3);
        freeShippingTextSpan.setTextMargin(3);
        freeShippingTextSpan.setBottomPadding(2);

        spannableStringBuilder.setSpan(freeShippingTextSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        holder.textViewSkuName.setText(spannableStringBuilder);

        // A null SKU from CheckoutUtils.resolveSkuAndWarn hides the price in the same way as an
        // out-of-stock style.
        Sku defaultSku = CheckoutUtils.resolveSkuAndWarn(activityRef != null ? activityRef.get() : null,
                productStyle, false);
        // Out of stock, or no SKU from resolveSkuAndWarn, hides both the normal price block and
        // the flash sale view.
        if (productStyle.isOutOfStock() || defaultSku == null) {
            holder.lnPrice.setVisibility(View.GONE);
            holder.flashSaleHolder.hide();
        } else {
            // Flash sale pricing needs both the SKU's flag and setShowFlashSale(true); it hides
            // the normal price block and lets the flash sale view show the SKU.
            if (defaultSku.isFlashSale() && showFlashSale) {
                holder.lnPrice.setVisibility(View.GONE);
                holder.flashSaleHolder.bindSku(defaultSku);
            } else {
                holder.lnPrice.setVisibility(View.VISIBLE);
                holder.flashSaleHolder.hide();
                double priceRetail = defaultSku.getPriceRetail();
                double priceSale = defaultSku.getPriceSale();
                // getIsSale of 0 means not on sale; any other value means on sale, and the flag is
                // passed to the server-time window check.
                boolean isOnSale = defaultSku.getIsSale() == 0 ? false : true;

                String saleFrom = defaultSku.getSaleFrom();
                String saleTo = defaultSku.getSaleTo();

                // Sale price shows only when it is nonzero and server time is inside the sale
                // window. Then the sale price is set and the retail price is struck through in
                // black at the retail text size.
                if (priceSale != 0.0f && ServerTimeManager.getInstance().isWithinPeriod(saleFrom, saleTo, isOnSale)) {

                    holder.tvPriceSale.setText(PriceFormatUtil.formatCurrency(priceSale));
                    DensityUtils.setTextSizeRes(holder.tvPriceRetail, R.dimen.item_pdp_tv_price_retail);
                    DensityUtils.setStrikeThrough(holder.tvPriceRetail);
                    holder.tvPriceRetail.setTextColor(android.graphics.Color.rgb(0, 0, 0));

                    // Milliseconds from server time to the sale end. Example: a sale ending 3 days
                    // after server time gives 259200000, below the limit, so the countdown is
                    // shown.
                    long duration = DateUtils.parseToMillis(saleTo) - ServerTimeManager.getInstance().getServerTime();
                    // the count down is only shown within two weeks of the sale end
                    if (saleFrom == null || saleTo == null || duration >= 1209600000L) {
                        holder.remainingTimeTv.setText("");
                        holder.remainingTimeTv.setVisibility(View.GONE);
                    } else {
                        holder.remainingTimeTv.setVisibility(View.VISIBLE);
                        // A sale end at or before server time leaves the countdown view visible
                        // but does not start it.
                        if (duration > 0) {
                            holder.remainingTimeTv.setCountDown(duration);
                            holder.remainingTimeTv.start();
                        }
                    }
                } else {
                    // No active sale: the sale text is cleared and the retail price shows alone in
                    // red at the sale text size, without strikethrough and without a countdown.
                    holder.tvPriceSale.setText("");
                    DensityUtils.setTextSizeRes(holder.tvPriceRetail, R.dimen.item_pdp_tv_price_sale);
                    DensityUtils.clearStrikeThrough(holder.tvPriceRetail);
                    holder.tvPriceRetail.setTextColor(android.graphics.Color.rgb(237, 34, 71));
                    holder.remainingTimeTv.setVisibility(View.GONE);
                }

                // The retail price is written after either branch, so it is set in both the sale
                // and the non-sale case.
                holder.tvPriceRetail.setText(PriceFormatUtil.formatCurrency(priceRetail));
            }
        }

        // The brand name is written only when the merchant is in the repository; otherwise the
        // text view keeps whatever it held.
        Merchant merchant = MerchantRepository.getInstance().findMerchant(productStyle.getMerchantId());
        if (merchant != null) {
            holder.tvStoreName.setText(productStyle.getBrandName());
        }
        holder.llShare.setOnClickListener(shareClickListener);

        // The store name text is neither enabled nor clickable; the whole row is the brand link
        // through onBrandClick.
        holder.tvStoreName.setEnabled(false);
        holder.tvStoreName.setClickable(false);
        holder.itemView.setOnClickListener(view -> onBrandClick(holder, view));
    }

    /**
     * Needs a style with a positive brand id; it records a brand tap with that id, then opens the
     * brand page URL, built from the id, through UrlRouter.
     */
    final void onBrandClick(ViewHolderName holder, View view) {
        if (productStyle != null && productStyle.getBrandId() > 0) {
            String targetId = String.valueOf(productStyle.getBrandId());
            holder.recordAction(TrackFactory.productDetailBrandTap(holder.getViewKey(), targetId));

            String url = "https://m.store.example/#/brand/" + productStyle.getBrandId();
            UrlRouter.getInstance().openUrl(url);
        }
    }

    /**
     * Rebuilds the size chips from the matrix's current size list on each bind, passing this
     * adapter so a size tap can call notifyDataSetChanged.
     */
    private void bindSizeHolder(final SizeViewHolder holder) {
        holder.bindSizes(selectionManager.getSizes(),
                activityRef.get(), productSelection, productStyle, selectionManager, fragment, this);
    }

    /**
     * Refills colorImages: images of the selected color, else images of the default color, else
     * every color image of the style. Example: a selected color with no matching images and a
     * default color with 3 gives those 3.
     */
    private void updateColorImages(SerializableWrapper<ProductColor> selectedColor) {
        // Flags the next image-row bind to rebuild indicators and move the pager to page 0.
        refreshImages = true;
        if (colorImages != null) {
            colorImages.clear();
        } else {
            colorImages = new ArrayList<>();
        }
        // A null selected color skips both lookups and falls through to the full style image list.
        if (selectedColor != null) {
            List<ImageData> selectedColorImages = buildColorImages(selectedColor);
            if (selectedColorImages.size() > 0) {
                colorImages.addAll(selectedColorImages);
            } else {
                selectedColorImages = buildColorImages(new SerializableWrapper<>(getDefaultColor()));
                if (selectedColorImages.size() > 0) {
                    colorImages.addAll(selectedColorImages);
                }
            }
        }
        // Falls back to every color image when neither color matched any image.
        if (colorImages != null && colorImages.isEmpty()) {
            colorImages.addAll(productStyle.getColorImageList());
        }

        // When an image holder with a pager adapter exists, it gets the list now, and page 0's
        // selection logic runs at once: indicator highlight, video resume and an impression.
        // pageChangeListener is set together with sharedImageHolder, so it is non-null here.
        if (sharedImageHolder != null && sharedImageHolder.imagePager != null
                && sharedImageHolder.imagePager.getAdapter() != null) {
            sharedImageHolder.imageAdapter.setImages(colorImages);
            sharedImageHolder.imagePager.getAdapter().notifyDataSetChanged();
            pageChangeListener.onPageSelected(0);
        }
    }

    /**
     * Forwards to the image holder, whose startSlide stops the pager adapter's video.
     */
    public void startSlide() {
        if (sharedImageHolder != null) {
            sharedImageHolder.startSlide();
        }
    }

    /**
     * Forwards to the image holder, whose stopSlide pauses the video.
     */
    public void stopSlide() {
        if (sharedImageHolder != null) {
            sharedImageHolder.stopSlide();
        }
    }

    /**
     * Resumes the video only while the pager shows page 0, the same page on which onPageSelected
     * resumes it.
     */
    public void resumeSlide() {
        if (sharedImageHolder != null && sharedImageHolder.imagePager.getCurrentItem() == 0) {
            sharedImageHolder.resumeSlide();
        }
    }

    /**
     * Forwards to the image holder, whose pauseSlide only hides the media controller.
     */
    public void pauseSlide() {
        if (sharedImageHolder != null) {
            sharedImageHolder.pauseSlide();
        }
    }

    /**
     * Copies each style image whose color key equals the color's key into new ImageData objects,
     * so changes to the returned list do not touch the style's list. A null color or null key
     * gives an empty list.
     */
    private List<ImageData> buildColorImages(SerializableWrapper<ProductColor> color) {
        List<ImageData> images = new ArrayList<>();
        for (ImageData imageData : productStyle.getColorImageList()) {
            if (color.getValue() != null && color.getValue().getColorKey() != null
                    && color.getValue().getColorKey().equals(imageData.getColorKey())) {
                images.add(new ImageData(imageData.getColorKey(), imageData.getImageKey()));
            }
        }
        return images;
    }

    /**
     * Walks the swatches by index against the matrix's color list, so that list must have at least
     * as many entries as colorViews, which was sized from getAvailableColors when the holder was
     * created.
     */
    private void bindColorHolder(final ColorViewHolder holder) {

        CircleImageView[] colorViews = holder.colorViews;
        CircleImageView[] borderViews = holder.borderViews;

        // The color name is cleared first and set again only if a swatch matches the chosen color
        // in the loop below.
        List<SerializableWrapper<ProductColor>> colors = selectionManager.getColors();

        holder.setColorName("", false);

        for (int i = 0; i < colorViews.length; i++) {

            final SerializableWrapper<ProductColor> colorWrapper = colors.get(i);
            // Starts from the filter's color; while autoSelectColor is true, a searched color or
            // preselectedColorId replaces it for this comparison only.
            SerializableWrapper<ProductColor> selected = productStyle.getProductSelection().getColors();

            if (searchCriteria.getColorid() != null && searchCriteria.getColorid().size() != 0 && autoSelectColor) {
                selected = new SerializableWrapper<>(StyleAvailability.findColor(productStyle.getColorList(), searchCriteria.getColorid().get(0)));
            } else if (preselectedColorId > 0 && autoSelectColor) {
                selected = new SerializableWrapper<>(StyleAvailability.findColorById(productStyle.getColorList(), preselectedColorId));
            }

            int colorId = R.color.black;
            // A swatch matching that choice by both SKU color name and color id becomes the
            // filter's color, is drawn selected with a black border, and narrows sizes through
            // getSizesForColor.
            if (selected != null
                    && colorWrapper != null
                    && selected.getValue() != null
                    && colorWrapper.getValue() != null
                    && selected.getValue().getSkuColor().equals(colorWrapper.getValue().getSkuColor())
                    && selected.getValue().getColorId().equals(colorWrapper.getValue().getColorId())) {
                holder.setColorName(colorWrapper.getValue().getSkuColor() == null ? "" : colorWrapper.getValue().getSkuColor(), true);
                productSelection.setColors(colorWrapper);
                colorViews[i].setSelected(true);
                colorViews[i].setBorderColor(ContextCompat.getColor(activityRef.get(), R.color.black));

                selectionManager.getSizesForColor(colorWrapper);
            }
            // The border follows the filter after any change above: black for the filter's color,
            // the secondary color for every other swatch.
            if (colorWrapper != null && productSelection != null && productSelection.getColors() != null
                    && colorWrapper.getValue().getColorId().equals(productSelection.getColors().getValue().getColorId())
                    && colorWrapper.getValue().getSkuColor().equals(productSelection.getColors().getValue().getSkuColor())) {
                colorId = R.color.black;
            } else {
                colorId = R.color.secondary1;
            }
            colorViews[i].setBorderColor(ContextCompat.getColor(activityRef.get(), colorId));
            colorViews[i].setOnClickListener(view -> onColorClick(colorWrapper, holder, view));

            // Enabled colors hide their overlay; disabled ones show it. A disabled color that is
            // currently selected is dropped from the filter and un-highlighted, so a preselected
            // color the matrix disabled is selected above and cleared here in the same pass.
            if (colorWrapper != null) {
                if (colorWrapper.isEnabled()) {
                    borderViews[i].setVisibility(View.INVISIBLE);
                } else {
                    borderViews[i].setVisibility(View.VISIBLE);
                    if (productSelection == null
                            || productSelection.getColors() == null) {
                        continue;
                    }

                    if (colorWrapper.getValue().getColorId().equals(productSelection.getColors().getValue().getColorId())
                            && colorWrapper.getValue().getSkuColor().equals(productSelection.getColors().getValue().getSkuColor())) {
                        productSelection.setColors(null);
                        colorViews[i].setSelected(false);
                        colorViews[i].setBorderColor(ContextCompat.getColor(activityRef.get(), R.color.secondary1));
                    }
                }
            }
        }
    }

    /**
     * Handles a swatch tap. Any tap ends auto-selection, and taps on disabled colors skip the
     * selection change but still update the fragment's buttons and rebind.
     */
    final void onColorClick(SerializableWrapper<ProductColor> colorWrapper, ColorViewHolder holder, View view) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        autoSelectColor = false;
        if (colorWrapper != null && colorWrapper.isEnabled()) {
            CircleImageView imageView = (CircleImageView) view;
            String targetId = String.valueOf(productStyle.getBrandId());
            holder.recordAction(TrackFactory.productDetailColorTap(holder.getViewKey(), targetId));

            // Tapping the selected color toggles it off: the name hides, sizes are recomputed
            // without a color and the images revert to the default color.
            if (productSelection.getColors() != null
                    && productSelection.getColors().getValue().getSkuColor().equals(colorWrapper.getValue().getSkuColor())
                    && productSelection.getColors().getValue().getColorId().equals(colorWrapper.getValue().getColorId())) {
                holder.setColorName("", false);
                productSelection.setColors(null);
                imageView.setSelected(false);
                imageView.setBorderColor(ContextCompat.getColor(activityRef.get(), R.color.secondary1));
                selectionManager.getAvailableSizes();
                updateColorImages(new SerializableWrapper<>(getDefaultColor()));
            } else {
                // Otherwise the tapped color becomes the selection, sizes narrow to it and its
                // images are loaded.
                productSelection.setColors(colorWrapper);
                holder.setColorName(colorWrapper.getValue().getSkuColor() == null ? "" : colorWrapper.getValue().getSkuColor(), true);
                imageView.setSelected(true);
                imageView.setBorderColor(ContextCompat.getColor(activityRef.get(), R.color.black));
                selectionManager.getSizesForColor(colorWrapper);
                updateColorImages(colorWrapper);
            }

            // The color key, or an empty string, becomes the source ref of the tap track.
            String sourceRef = colorWrapper.getValue().getColorKey() == null
                    ? "" : colorWrapper.getValue().getColorKey();

            // When a size is selected, its SKU in this color is kept only if it is ACTIVE and
            // StyleAvailability.isOutOfStock returns false. This is the same test bindSizes uses to
            // disable a size. Otherwise the SKU from getSkuByColor is used. Either result may be
            // null, and null is stored as the selected SKU.
            Sku defaultSku = null;
            SerializableWrapper<ProductSize> selectedSize = productSelection.getSizes();
            if (selectedSize != null && selectedSize.getValue() != null) {
                defaultSku = productStyle.getSku(selectedSize.getValue(), colorWrapper.getValue());
                if (defaultSku != null && (defaultSku.getStatus() != Sku.SKU_STATUS.ACTIVE
                        || StyleAvailability.isOutOfStock(defaultSku.getQtyAts(), defaultSku.getInventoryStatus()))) {
                    defaultSku = null;
                }
            }
            if (defaultSku == null) {
                defaultSku = productStyle.getSkuByColor(colorWrapper.getValue());
            }

            String targetRef = "";

            if (defaultSku != null) {
                targetRef = defaultSku.getSkuCode();
            }

            // The SKU chosen above, possibly null, becomes the style's selected SKU before the
            // track records its code.
            productStyle.setSkuSelected(defaultSku);

            // Records a tap on a COLOR with the color key as source and the PRODUCT as target,
            // with the chosen SKU code or an empty string.
            Track track = new Track(AnalyticsApi.Type.Action);
            track.setViewKey(getViewKey())
                    .setActionTrigger(ActionTriggerType.TAP)
                    .setSourceType(ActionElement.COLOR)
                    .setSourceRef(sourceRef)
                    .setTargetType(ActionElement.PRODUCT)
                    .setTargetRef(targetRef);

            AnalyticsManager.getInstance().record(track);
        }

        // Lets a ProductDetailsPageFragment refresh its buttons for the new selection before the
        // rows rebind.
        if (fragment instanceof ProductDetailsPageFragment) {
            ((ProductDetailsPageFragment) fragment).updateButtons();
        }

        // Rebinds every row so the size chips, swatches and images reflect the new selection.
        notifyDataSetChanged();
    }

    /**
     * Sets the description text and records a description impression on every bind; fragment must
     * be non-null here, since its view key is read directly.
     */
    private void bindDescHolder(DescriptionViewHolder holder) {
        holder.descText.setText(productStyle.getSkuDesc());

        Merchant merchant = MerchantRepository.getInstance().findMerchant(productStyle.getMerchantId());
        String merchantKey = (merchant != null) ? merchant.getMerchantCode() : "";
        AnalyticsManager.getInstance().record(TrackFactory.productDetailDescImpression(fragment.getViewKey2(), productStyle, merchantKey));
    }

    public static class DescriptionViewHolder extends RecyclerView.ViewHolder {

        public TextView descText;

        public DescriptionViewHolder(View view) {
            super(view);
            descText = (TextView) view.findViewById(R.id.textViewDesc);
        }

    }

    /**
     * The parameter row is bound as hidden on every bind.
     */
    private void bindParameterHolder(ParameterViewHolder holder) {
        holder.itemView.setVisibility(View.GONE);
    }

    /**
     * Nothing is bound until reviewResponse is set. Each bind hands the current review to the
     * holder before it is shown.
     */
    private void bindCommentHolder(final ViewHolderComment holder) {
        if (reviewResponse == null) {
            return;
        }

        // The review is handed over as a weak reference on every bind, so a newer reviewResponse
        // replaces the one the holder was created with.
        holder.reviewRef = new WeakReference<>(reviewResponse);
        holder.bindReview();

        Merchant merchant = MerchantRepository.getInstance().findMerchant(productStyle.getMerchantId());
        String merchantKey = (merchant != null) ? merchant.getMerchantCode() : "";

        // The impression uses the merchant code, or an empty string when the merchant is not in
        // the repository.
        holder.recordImpression(TrackFactory.productDetailCommentImpression(holder.getViewKey(), productStyle, merchantKey));
    }

    /**
     * The holder shows the likes that setLikesResponse gave last: they come after the rows are listed.
     */
    private void bindRecommendHolder(final ViewHolderRecommend holder) {
        // A null likesResponse makes populateRecommend collapse the row to zero size.
        holder.likesRef = new WeakReference<>(likesResponse);
        holder.populateRecommend();
    }

    /**
     * Each description image row's item text holds an index into the style's description image
     * list. Example: text "2" loads the third description image at medium size. Non-numeric text
     * is logged and skipped; empty text loads nothing.
     */
    private void bindDescImageHolder(final DescriptionImageHolder holder, int position, boolean visible) {
        holder.topLine.setVisibility(visible ? View.VISIBLE : View.GONE);

        Merchant merchant = MerchantRepository.getInstance().findMerchant(productStyle.getMerchantId());
        String merchantKey = (merchant != null) ? merchant.getMerchantCode() : "";

        holder.recordImpression(
                TrackFactory.productDetailDescriptionImageImpression(holder.getViewKey(), productStyle, merchantKey));

        // Tags the row view with its adapter position.
        holder.itemView.setTag(position);
        // Adjusting view bounds keeps the loaded bitmap's aspect ratio; circle images are left
        // alone.
        if (!(holder.defaultImage instanceof CircleImageView) && holder.defaultImage != null) {
            holder.defaultImage.setAdjustViewBounds(true);
            holder.defaultImage.requestLayout();
        }
        // A position past the items list, such as the load-more footer, loads nothing.
        if (items.size() > position) {
            String idxString = items.get(position).getText();
            if (!TextUtils.isEmpty(idxString)) {
                try {
                    int idx = Integer.valueOf(idxString);
                    String url = productStyle.getDescriptionImageList().get(idx).getImageKey();
                    url = ImageUrlUtil.buildResizedImageUrl(url, ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Product);
                    // The first load creates a Glide target that sets the bitmap and hides the
                    // loading overlay; later binds reuse that target, so a recycled holder keeps
                    // one target.
                    if (holder.getImageTarget() == null) {
                        holder.setImageTarget(ImageLoader.getInstance().loadImageIntoTarget(activityRef.get(), url,
                                new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition transition) {
                                        showBitmap(resource, transition);
                                    }

                                    public void showBitmap(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition transition) {
                                        holder.defaultImage.setImageBitmap(resource);
                                        holder.loadingLayout.setVisibility(View.GONE);
                                    }
                                }));
                    } else {
                        // Reusing the stored target lets a new load on a recycled holder go into
                        // the same target.
                        ImageLoader.getInstance().loadImageIntoTarget(activityRef.get(), url, holder.getImageTarget());
                    }
                } catch (NumberFormatException e) {
                    // An index text that is not a number is only logged; the row keeps its
                    // previous image.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a two-column grid of styles from a search narrowed to badge id 1, the style's merchant
     * and its brand, plus related styles. A bind redraws from loadedStyles when search results are
     * held; otherwise it requests page 1 with page size 6.
     */
    private void bindSuggestionHolder(final SuggestionViewHolder holder, Boolean visible) {
        holder.topLine.setVisibility(visible ? View.VISIBLE : View.GONE);

        // The ProductFanMenuHelper from setContent attaches to the grid before any styles are
        // bound.
        getContent().attachTo(holder.recyclerView);

        Badge badge = new Badge();
        badge.setBadgeId(1);

        // This is a copy of the criteria the constructor got from SearchCriteriaRegistry. The
        // badge, merchant and brand set below change only the copy.
        final SearchCriteria loadMoreCriteria = new SearchCriteria();
        loadMoreCriteria.copyFrom(searchCriteria);

        // Filters the search copy by a single badge with id 1.
        List<Badge> badges = Arrays.asList(badge);
        loadMoreCriteria.setBadgeid(badges);

        // Merchant and brand filters are added only when the style has them, so a style without a
        // brand searches by merchant and badge alone.
        if (productStyle != null) {
            loadMoreCriteria.setMerchantid(productStyle.getMerchantId());
        }

        if (productStyle != null && productStyle.getBrand() != null) {
            loadMoreCriteria.setBrandid(Arrays.asList(productStyle.getBrand()));
        }

        // Handles a search page: it appends the results, records the page, caps the list at 54 and
        // decides whether another page may load.
        final ApiCallback<SearchResponse> callback = new ApiCallback<SearchResponse>(MyApplication.appContext) {
            @Override
            public void onSuccess(retrofit2.Response<SearchResponse> result) {
                SearchResponse searchResponse;
                if (result == null || result.body() == null) {
                    return;
                }

                searchResponse = result.body();

                // A response without page data leaves loadedStyles and the title unchanged.
                if (searchResponse.getPageData() == null) {
                    return;
                }

                // Results are appended, never replacing what earlier pages loaded.
                loadedStyles.addAll(searchResponse.getPageData());

                if (!loadedStyles.isEmpty()) {
                    pageIndex = searchResponse.getPageCurrent();
                    holder.titleText.setVisibility(View.VISIBLE);

                    // Styles past 54 are dropped and setLoadingState(true) is called, the same
                    // call made when loading fails or the listener reports page -1.
                    if (loadedStyles.size() > 54) {
                        while (loadedStyles.size() > 54) {
                            loadedStyles.remove(54);
                        }
                        if (holder.recyclerView.getAdapter() != null) {
                            ((ChannelStyleProductRVAdapter) (holder.recyclerView.getAdapter())).setLoadingState(true);
                        }
                    }

                    // Passes 0, so the grid shows loadedStyles.
                    setupSuggestionList(holder, 0);

                    // Resolves the theme's action bar height in pixels, or 0 when it cannot be
                    // resolved; it is passed to the helper's bindStyles.
                    TypedValue tv = new TypedValue();
                    int actionBarHeight = 0;
                    if (activityRef != null
                            && activityRef.get() != null
                            && activityRef.get().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                        actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                                activityRef.get().getResources().getDisplayMetrics());
                    }

                    getContent().bindStyles(loadedStyles, preselectedColorId, actionBarHeight, pageKey);

                    // Gives the list to the holder so its scroll listener can record slide tracks
                    // against it.
                    holder.bindStyles(loadedStyles);

                    if (holder.recyclerView.getAdapter() != null) {
                        AppLogger.info("PDPLoadMore", "page === " + holder.loadMoreListener.getPage() + "\n" +
                                "Total ==== " + searchResponse.getPageTotal() + "\n");
                        // Another page may load only while pageIndex is below 9, the server has
                        // more pages and fewer than 54 styles are held. Example: page 3 of 10 with
                        // 18 styles allows more; page 9 stops whatever the rest.
                        if (pageIndex < 9
                                && searchResponse.getPageTotal() > pageIndex
                                && loadedStyles.size() < 54) {
                            ((ChannelStyleProductRVAdapter) (holder.recyclerView.getAdapter())).setLoadingState(false);
                        } else {
                            ((ChannelStyleProductRVAdapter) (holder.recyclerView.getAdapter())).setLoadingState(true);
                        }
                    }
                } else {
                    holder.titleText.setVisibility(View.GONE);
                }

                // Title visibility is settled again from the final list, covering both branches
                // above.
                if (loadedStyles.isEmpty()) {
                    holder.titleText.setVisibility(View.GONE);
                } else {
                    holder.titleText.setVisibility(View.VISIBLE);
                }
                // Refreshes the grid whether or not styles were added.
                if (holder.recyclerView.getAdapter() != null) {
                    holder.recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onThrowable(@NonNull Throwable t) {
                // The parent handles the failure first; then the grid's adapter is given
                // setLoadingState(true).
                super.onThrowable(t);
                AppLogger.info("PDPLoadMore", "load failure");
                if (holder.recyclerView.getAdapter() != null) {
                    ((ChannelStyleProductRVAdapter) (holder.recyclerView.getAdapter())).setLoadingState(true);
                }
            }
        };

        // Handles related styles. They are appended to recommendStyles and, when there are any, to
        // loadedStyles, and recommendLoaded stops further related-style requests. An empty result
        // leaves it false so the next load-more asks again.
        final ApiCallback<SearchResponse> recommendCallback = new ApiCallback<SearchResponse>(MyApplication.appContext) {
            @Override
            public void onSuccess(retrofit2.Response<SearchResponse> result) {
                SearchResponse searchResponse;
                if (result == null || result.body() == null) {
                    return;
                }

                searchResponse = result.body();

                if (searchResponse.getPageData() == null) {
                    return;
                }

                recommendStyles.addAll(searchResponse.getPageData());

                if (!recommendStyles.isEmpty()) {
                    recommendLoaded = true;
                    // All of recommendStyles is appended to loadedStyles, and the 54 cap is not
                    // applied in this callback.
                    loadedStyles.addAll(recommendStyles);

                    setupSuggestionList(holder, 0);

                    TypedValue tv = new TypedValue();
                    int actionBarHeight = 0;
                    if (activityRef != null
                            && activityRef.get() != null
                            && activityRef.get().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                        actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                                activityRef.get().getResources().getDisplayMetrics());
                    }

                    getContent().bindStyles(loadedStyles, preselectedColorId, actionBarHeight, pageKey);

                    holder.bindStyles(loadedStyles);
                } else {
                    // No related styles yet, so the next load-more requests them again.
                    recommendLoaded = false;
                }

                // The title shows whenever anything is loaded, search results or related styles.
                if (loadedStyles.isEmpty()) {
                    holder.titleText.setVisibility(View.GONE);
                } else {
                    holder.titleText.setVisibility(View.VISIBLE);
                }
                if (holder.recyclerView.getAdapter() != null) {
                    holder.recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onThrowable(@NonNull Throwable t) {
                super.onThrowable(t);
                if (holder.recyclerView.getAdapter() != null) {
                    ((ChannelStyleProductRVAdapter) (holder.recyclerView.getAdapter())).setLoadingState(true);
                }
            }
        };

        // A second copy with style codes cleared is the criteria the requests actually use; the
        // load-more listener captures it.
        SearchCriteria criteria = new SearchCriteria();
        criteria.copyFrom(loadMoreCriteria);
        criteria.setStyleCodes(null);
        // The listener is created once per holder and captures this bind's criteria and callbacks,
        // so later binds keep using the first ones.
        if (holder.loadMoreListener == null) {
            holder.loadMoreListener = new StaggeredLoadMoreListener(holder.layoutManager) {
                @Override
                public void onLoadMore(int page) {
                    // A page of -1 from the listener ends loading without any request.
                    if (page == -1) {
                        if (holder.recyclerView.getAdapter() != null) {
                            ((ChannelStyleProductRVAdapter) (holder.recyclerView.getAdapter())).setLoadingState(true);
                        }
                        return;
                    }
                    // Pre-increments pageIndex, so after page 1 the first load-more asks for page
                    // 2, with page size 6.
                    SearchRequests.buildSearchRequest(criteria, ++pageIndex, 6).enqueue(callback);

                    // Also asks for related styles of the SKU with arguments 1, 50 and 1, until
                    // some have arrived.
                    if (!recommendLoaded) {
                        ServiceProvider.getInstance().getSearchApi()
                                .getRelatedStyles(productStyle.getSkuId(), 1, 50, 1).enqueue(recommendCallback);
                    }
                }
            };
            holder.recyclerView.addOnScrollListener(holder.loadMoreListener);
        }

        // Redraws from the held list when it has search results beyond the recommendations;
        // otherwise fetches page 1. Example: 12 loaded and 0 recommended redraws; 50 loaded and 50
        // recommended fetches page 1.
        if (!loadedStyles.isEmpty() && loadedStyles.size() > recommendStyles.size()) {

            // At 54 or more the list is trimmed to 54 and the grid's adapter gets
            // setLoadingState(true).
            if (loadedStyles.size() >= 54) {
                while (loadedStyles.size() > 54) {
                    loadedStyles.remove(54);
                }
                if (holder.recyclerView.getAdapter() != null) {
                    ((ChannelStyleProductRVAdapter) (holder.recyclerView.getAdapter())).setLoadingState(true);
                }
            }

            setupSuggestionList(holder, 0);

            TypedValue tv = new TypedValue();
            int actionBarHeight = 0;
            if (activityRef != null
                    && activityRef.get() != null
                    && activityRef.get().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                        activityRef.get().getResources().getDisplayMetrics());
            }

            getContent().bindStyles(loadedStyles, preselectedColorId, actionBarHeight, pageKey);

            holder.bindStyles(loadedStyles);
        } else {
            // First fetch for this adapter: page 1, page size 6, with the same callback that
            // load-more uses.
            SearchRequests.buildSearchRequest(criteria, 1, 6)
                    .enqueue(callback);
        }
    }

    /**
     * Accepts styles only while no recommendations are held; they become the recommendations, are
     * appended to loadedStyles and the whole list rebinds. Later calls are ignored.
     */
    public void appendStyles(List<Style> styles) {
        if (!recommendLoaded && recommendStyles.isEmpty()) {
            recommendLoaded = true;
            recommendStyles.addAll(styles);
            loadedStyles.addAll(recommendStyles);
            notifyDataSetChanged();
        }
    }

    /**
     * clear 0 shows loadedStyles, any other value shows recommendStyles; every call in this class
     * passes 0.
     */
    private void setupSuggestionList(SuggestionViewHolder holder, int clear) {
        // The layout manager is set again on every call, so the grid uses the holder's two-column
        // manager.
        holder.recyclerView.setLayoutManager(holder.layoutManager);

        // First call builds a ChannelStyleProductRVAdapter over the chosen list; later calls hand
        // the list to whichever of the two known adapter types is already set and refresh it.
        if (holder.recyclerView.getAdapter() == null) {
            ChannelStyleProductRVAdapter adapter;
            if (clear == 0) {
                adapter = new ChannelStyleProductRVAdapter(loadedStyles, 0, null,
                        pageKey, menuItem, fragment, null, ContainerProductListFragment.LandingType.OLD, keyPrefix,
                        searchRequestId);
            } else {
                adapter = new ChannelStyleProductRVAdapter(recommendStyles, 0, null,
                        pageKey, menuItem, fragment, null, ContainerProductListFragment.LandingType.OLD, keyPrefix,
                        searchRequestId);
            }
            adapter.setHostActivity(activityRef.get());
            holder.recyclerView.setAdapter(adapter);
        } else if (holder.recyclerView.getAdapter() instanceof ProductRVAdapter) {
            ProductRVAdapter adapter;
            if (clear == 0) {
                adapter = (ProductRVAdapter) holder.recyclerView.getAdapter();
                adapter.replaceProducts(loadedStyles);
            } else {
                adapter = (ProductRVAdapter) holder.recyclerView.getAdapter();
                adapter.replaceProducts(recommendStyles);
            }
            holder.recyclerView.getAdapter().notifyDataSetChanged();
        } else if (holder.recyclerView.getAdapter() instanceof ChannelStyleProductRVAdapter) {
            ChannelStyleProductRVAdapter adapter;
            if (clear == 0) {
                adapter = (ChannelStyleProductRVAdapter) holder.recyclerView.getAdapter();
                adapter.setStyles(loadedStyles);
            } else {
                adapter = (ChannelStyleProductRVAdapter) holder.recyclerView.getAdapter();
                adapter.setStyles(recommendStyles);
            }
            holder.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Coupon strip row: a horizontal list of coupons and a More button. The adapter sets the
     * listeners on attach and clears them on detach.
     */
    static class MerchantCouponViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ln_coupon_info)
        View lnCouponInfo;

        @BindView(R.id.rv_coupon)
        RecyclerView rvCoupon;

        @BindView(R.id.btn_coupon_more)
        Button btnCouponMore;

        /**
         * Built from boundCoupons and rebuilt only when a different list object arrives.
         */
        private SingleLineCouponRvAdapter couponAdapter;

        private List<Coupon> boundCoupons;

        /**
         * The fragment's view key, or an empty string; used for coupon adapter tracking and the
         * More button's tap track.
         */
        String viewKey = "";

        public MerchantCouponViewHolder(View itemView, String viewKey) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.viewKey = viewKey;

            // The first coupon gets the first-divider left offset and every other coupon the
            // regular divider offset.
            rvCoupon.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.left = MyApplication.appContext.getResources().getDimensionPixelOffset(R.dimen.item_rv_single_line_coupon_first_divider);
                    } else {
                        outRect.left = MyApplication.appContext.getResources().getDimensionPixelOffset(R.dimen.item_rv_single_line_coupon_divider);
                    }
                }
            });
        }

        public void bindCoupons(Activity activity, List<Coupon> coupons,
                                SingleLineCouponRvAdapter.OnCouponClickListener couponClickListener) {
            // A null or empty list hides the row and sets its height to 0 so it takes no space; a
            // list restores visibility and wrap-content height.
            if (coupons == null || coupons.isEmpty()) {
                itemView.setVisibility(View.GONE);
                itemView.getLayoutParams().height = 0;
                return;
            } else {
                itemView.setVisibility(View.VISIBLE);
                itemView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }

            // The coupon adapter is built with the first list and rebuilt when a different list
            // arrives through setCoupons. Other binds only refresh it.
            if (couponAdapter == null || coupons != boundCoupons) {
                // The layout manager and adapter are replaced together when the list changes.
                boundCoupons = coupons;
                couponAdapter = new SingleLineCouponRvAdapter(coupons, couponClickListener, activity, viewKey, SingleLineCouponRvAdapter.SourcePage.PDP);
                rvCoupon.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                rvCoupon.setAdapter(couponAdapter);
            } else {
                couponAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Called on attach. The debounced More button needs both an activity and a merchant found
         * in the repository; it records a LINK tap with the merchant id and opens the coupon claim
         * page with entity merchant and the merchant id.
         */
        public void bindMoreButton(StorefrontActivity activity, SingleLineCouponRvAdapter.OnCouponClickListener couponClickListener,
                                   Style style) {
            btnCouponMore.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    Merchant merchant = (style != null)
                            ? MerchantRepository.getInstance().findMerchant(style.getMerchantId())
                            : null;

                    if (activity == null || merchant == null) {
                        return;
                    }
                    AnalyticsManager.getInstance()
                            .record(new Track(AnalyticsApi.Type.Action)
                                    .setViewKey(viewKey)
                                    .setActionTrigger(ActionTriggerType.TAP)
                                    .setSourceType(ActionElement.LINK)
                                    .setSourceRef("MoreCoupon")
                                    .setTargetType("PDP")
                                    .setTargetRef(String.valueOf(merchant.getMerchantId())));
                    Bundle data = new Bundle();
                    data.putString("entity", "merchant");
                    data.putString("merchantid", "" + merchant.getMerchantId());
                    UrlRouter.getInstance().openUrlWithArgs("https://m.store.example/dk/coupon-masterclaim",
                            data);
                }
            });
            // Hands the coupon adapter the current listener, restoring what clearCouponListener
            // removed on the last detach.
            if (couponAdapter != null) {
                couponAdapter.setListener(couponClickListener);
            }
        }

        /**
         * Called on detach so neither the coupon adapter nor the More button holds a listener
         * while the row is off screen.
         */
        public void clearCouponListener() {
            if (couponAdapter != null) {
                couponAdapter.setListener(null);
            }
            btnCouponMore.setOnClickListener(null);
        }
    }

    /**
     * Store entry row: the merchant's logo and name; the adapter attaches itemClickListener to the
     * whole row at creation.
     */
    static class StoreEntryViewHolder extends AnalysableRecyclerViewViewHolder {
        TextView brandName;
        LinearLayout brandNameLayout;
        ImageView brandImage;

        WeakReference<BaseFragment> fragmentRef;

        public StoreEntryViewHolder(View itemView, BaseFragment fragment) {
            super(itemView);
            brandName = (TextView) itemView.findViewById(R.id.tvBrandName);
            brandImage = (ImageView) itemView.findViewById(R.id.ivBrandImageView);
            brandNameLayout = (LinearLayout) itemView.findViewById(R.id.llBrandName);
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Falls back to an empty string once the fragment is gone; the other holders' getViewKey
         * methods follow the same rule.
         */
        @Override
        public String getViewKey() {
            if (fragmentRef != null) {
                BaseFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    return fragment.getViewKey2();
                }
            }
            return "";
        }

        /**
         * Loads the merchant's header logo at small size into the brand image.
         */
        public void bindMerchant(Activity activity, Merchant merchant) {
            String url = merchant.getHeaderLogoImage();
            url = ImageUrlUtil.buildResizedImageUrl(url, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
            ImageLoader.getInstance().loadImageWithContext(activity, url, brandImage);

            // Names over 32 characters are cut to 32 and followed by three dots. Example: a
            // 40-character name shows its first 32 characters and the dots.
            if (merchant.getMerchantName().length() > 32) {
                brandName.setText(merchant.getMerchantName().substring(0, 32) + "...");
            } else {
                brandName.setText(merchant.getMerchantName());
            }

            // For cross-border merchants, the name width is capped at screen width minus two brand
            // image widths and five left margins. Example: screen 1080, image width 120 and margin
            // 20 give 1080 - 240 - 100 = 740.
            if (merchant.getIsCrossBorder() == 1) {
                int maxWidth = DensityUtils.getScreenWidth();
                maxWidth = maxWidth - (int) activity.getResources().getDimension(R.dimen.product_detail_store_entry_item_brand_image_width) * 2
                        - (int) activity.getResources().getDimension(R.dimen.product_detail_store_entry_item_brand_margin_left) * 5;
                brandName.setMaxWidth(maxWidth);
            }
        }
    }

    public static class FreeShippingViewHolder extends RecyclerView.ViewHolder {
        public TextView shippingText;

        public FreeShippingViewHolder(View itemView) {
            super(itemView);
            shippingText = (TextView) itemView.findViewById(R.id.tvFreeShipping);
        }
    }

    /**
     * Hero image row: the pager with its adapter, the dot indicators, the like button, the stock
     * label and the badge. Its slide methods map to video control on the pager adapter.
     */
    public static class ImageDefaultViewHolder extends AnalysableRecyclerViewViewHolder implements CustomViewPager.TouchEventListener {
        public ImageView likeButton;
        public CustomViewPager imagePager;
        public TextView invalidText;
        public LinearLayout indicatorLayout;
        public ImageView badgeImage;
        public WeakReference<BaseFragment> fragmentRef;

        /**
         * Starts with every color image of the style; the adapter later sends color-specific lists
         * through updateColorImages.
         */
        public List<ImageData> colorImages = new ArrayList<>();
        public ImageView[] indicators;
        public ProductImagePagerAdapter imageAdapter;

        public ImageDefaultViewHolder(View view, Style style, BaseFragment fragment, StorefrontActivity activity, ImagePageChangeListener pageChangeListener) {
            super(view);

            colorImages.addAll(style.getColorImageList());
            likeButton = (ImageView) view.findViewById(R.id.buttonLike);
            imagePager = (CustomViewPager) view.findViewById(R.id.rvFeatureImages);
            invalidText = (TextView) view.findViewById(R.id.tvInvalid);
            indicatorLayout = (LinearLayout) view.findViewById(R.id.llIndicator);
            badgeImage = (ImageView) view.findViewById(R.id.imgBadge);

            // The fragment's view key is read here, so this holder needs a non-null fragment.
            imageAdapter = new ProductImagePagerAdapter(style, fragment.getViewKey2(), activity);
            imageAdapter.setImages(colorImages);
            // Keeps every initial page alive off screen, sized to the initial image count.
            imagePager.setOffscreenPageLimit(colorImages.size());
            imagePager.setAdapter(imageAdapter);
            imagePager.setCurrentItem(0, false);

            // Indicators are built for the initial images and handed to the shared listener, which
            // highlights by position modulo their count.
            indicators = createIndicators(style, indicatorLayout, colorImages);
            pageChangeListener.indicators = indicators;
            // Clearing first leaves only this adapter's listener on the pager.
            imagePager.clearOnPageChangeListeners();
            imagePager.addOnPageChangeListener(pageChangeListener);
            imagePager.setTouchEventCallBack(this);

            // Sizes the pager for the initial images.
            updateImages(colorImages);

            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Sets the pager width to image count times screen width and its height to screen width
         * scaled by 1.2, then refreshes the pager adapter. Example: 4 images on a 1080 px screen
         * give a width of 4320.
         */
        public void updateImages(List<ImageData> images) {
            int nSize = images.size();
            RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(nSize * DensityUtils.getScreenWidth(), DensityUtils.scale(DensityUtils.getScreenWidth(), 1.2f));
            imagePager.setLayoutParams(vp);
            imageAdapter.notifyDataSetChanged();
        }

        @Override
        public void handleTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_DOWN:
                    break;
            }
        }

        /**
         * startSlide stops the pager adapter's video, stopSlide pauses it, resumeSlide resumes it,
         * and pauseSlide only hides the media controller.
         */
        public void startSlide() {
            imageAdapter.stopVideo();
        }

        public void stopSlide() {
            imageAdapter.pauseVideo();
        }

        public void resumeSlide() {
            imageAdapter.resumeVideo();
        }

        public void pauseSlide() {
            imageAdapter.hideMediaController();
        }

        @Override
        public String getViewKey() {
            if (fragmentRef != null) {
                BaseFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    return fragment.getViewKey2();
                }
            }
            return "";
        }
    }

    /**
     * Updates the page indicators and the hero image impression, and pauses the
     * video slide while the user drags or leaves the first page.
     */
    private static class ImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener implements Analysable {
        /**
         * Dots for the current image list; replaced by bindImageDefaultHolder and the holder's
         * constructor, and null or empty until one of them runs.
         */
        ImageView[] indicators;
        /**
         * Weak, so the listener on the pager does not keep the adapter alive.
         */
        WeakReference<ProductDetailRvAdapter> adapterRef;
        /**
         * Key of the last hero impression; it stays empty until the first one, so the first page
         * selection records no slide action.
         */
        private String lastImpressionKey = "";

        ImagePageChangeListener(ProductDetailRvAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            // A drag start hides the video's media controller through the shared image holder.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                ProductDetailRvAdapter owner = adapterRef != null ? adapterRef.get() : null;
                if (owner != null && owner.sharedImageHolder != null) {
                    owner.sharedImageHolder.pauseSlide();
                }
            }
        }

        /**
         * Runs on every page change, and also when updateColorImages resets to page 0. Page 0
         * resumes the video and any other page stops it, through the adapter's sharedImageHolder
         * when it is set.
         */
        @Override
        public void onPageSelected(int position) {
            ProductDetailRvAdapter owner = adapterRef != null ? adapterRef.get() : null;
            if (owner != null && owner.sharedImageHolder != null) {
                if (position != 0) {
                    owner.sharedImageHolder.stopSlide();
                } else {
                    owner.sharedImageHolder.resumeSlide();
                }
            }

            // The rest needs the adapter for the page state, the indicators and the style.
            if (adapterRef == null || adapterRef.get() == null) {
                return;
            }
            AppLogger.debug("Current", "page selected "+position);
            // The previous page becomes the slide's from-position before the adapter's current
            // page is overwritten.
            int fromPosition = adapterRef.get().currentPage;
            adapterRef.get().currentPage = position;
            // Without indicators nothing is highlighted or tracked.
            if (indicators == null
                    || indicators.length == 0) {
                return;
            }

            // Position is reduced modulo the indicator count. Example: 5 indicators and position 6
            // highlight index 1, and 1 is also reported as the slide's to-position.
            int toPosition = position % indicators.length;
            adapterRef.get().highlightIndicator(indicators, toPosition);

            // The slide track is tied to the previous impression and recorded before this page's
            // impression replaces it.
            if (!TextUtils.isEmpty(lastImpressionKey)) {
                recordAction(TrackFactory.productDetailBannerSlide(getViewKey(),
                        lastImpressionKey, fromPosition, toPosition));
            }
            Style productStyle = adapterRef.get().productStyle;
            if (productStyle == null) {
                return;
            }
            String skuName = productStyle.getSkuName();
            String skuCode = productStyle.getSkuCode();

            // The impression reports the SKU of the selected color when one exists, else the
            // style's own SKU name and code.
            ProductColorSizeFilter filter = productStyle.getProductSelection();
            if (filter != null && filter.getColors() != null) {
                Sku sku = productStyle.getSkuByColor(filter.getColors().getValue());
                if (sku != null) {
                    skuName = sku.getSkuName();
                    skuCode = sku.getSkuCode();
                }
            }

            Merchant merchant = MerchantRepository.getInstance().findMerchant(productStyle.getMerchantId());
            String merchantKey = (merchant != null) ? merchant.getMerchantCode() : "";

            // Impression of the product in the hero image at a 1-based position: page 0 is
            // reported as position 1.
            Track track = new Track(AnalyticsApi.Type.Impression);
            track.setViewKey(getViewKey())
                    .setImpressionType("Product")
                    .setImpressionRef(productStyle.getStyleCode())
                    .setImpressionVariantRef(skuCode)
                    .setImpressionDisplayName(skuName)
                    .setPositionLocation("PDP")
                    .setPositionComponent("HeroImage")
                    .setPositionIndex(String.valueOf(position + 1))
                    .setMerchantCode(merchantKey)
                    .setBrandCode("");
            // The key returned here links the next slide track to this impression.
            lastImpressionKey = recordImpression(track);
        }

        @Override
        public String recordView(Track track) {
            return AnalyticsManager.getInstance().record(track);
        }

        @Override
        public String recordImpression(Track track) {
            return AnalyticsManager.getInstance().record(track);
        }

        @Override
        public String recordAction(Track track) {
            return AnalyticsManager.getInstance().record(track);
        }

        /**
         * Reads the adapter and its fragment without checks, so both must still exist when a track
         * is recorded.
         */
        @Override
        public String getViewKey() {
            return adapterRef.get().fragment.getViewKey2();
        }

        @Override
        public String getImpressionKey() {
            return null;
        }
    }

    /**
     * One dot per image, plus one more when the style has a video. Example: 3 images and a video
     * give 4 dots. Old dots are removed first, dot 0 starts red and the rest light gray.
     */
    private static ImageView[] createIndicators(Style style, LinearLayout indicatorLayout, List<ImageData> imageList) {
        indicatorLayout.removeAllViews();
        int indicatorCount;
        if (style.hasVideo()) {
            indicatorCount = imageList.size() + 1;
        } else {
            indicatorCount = imageList.size();
        }
        ImageView[] indicators = new ImageView[indicatorCount];
        for (int i = 0; i < indicatorCount; i++) {
            indicators[i] = new ImageView(MyApplication.appContext);
            // Each dot is 5 by 5 with 5 dp side margins, and its view id is its index.
            LinearLayout.LayoutParams params = DensityUtils.createLayoutParams(5, 5);
            int px = DensityUtils.dipToPx(5);
            params.setMargins(px, 0, px, 0);
            indicators[i].setLayoutParams(params);
            indicators[i].setId(i);
            if (i == 0) {
                indicators[i].setImageDrawable(MyApplication.appContext.getResources().getDrawable(R.drawable.scroll_color_ball_red));
            } else {
                indicators[i].setImageDrawable(MyApplication.appContext.getResources().getDrawable(R.drawable.scroll_color_ball_light_gray));
            }
            indicatorLayout.addView(indicators[i]);
        }

        return indicators;
    }


    /**
     * Adds one row for the parent's load-more footer while loading more is enabled and the end has
     * not been reached.
     */
    @Override
    public int getItemCount() {
        return items.size() + (loadMoreEnabled && !isEndReached() ? 1 : 0);
    }

    /**
     * Color swatch row: the swatch and overlay arrays plus the color name header. The adapter's
     * bindColorHolder sets their state and click handlers.
     */
    public static class ColorViewHolder extends AnalysableRecyclerViewViewHolder {
        public FlowLayout colorFlow;
        public boolean initialized;
        public CircleImageView[] colorViews;
        public CircleImageView[] borderViews;

        public TextView colorNameText;
        public TextView colorTitle;
        public LinearLayout statusLayout;
        /**
         * The style's color image list, given to populateColorViews for drawing the swatches.
         */
        public List<ImageData> colorImages;
        public WeakReference<BaseFragment> fragmentRef;

        public ColorViewHolder(View view, Style style, SkuMatrix selectionManager, BaseFragment fragment) {
            super(view);
            colorFlow = (FlowLayout) view.findViewById(R.id.horizontal_scroll);
            colorTitle = (TextView) view.findViewById(R.id.tv_color_title);
            statusLayout = (LinearLayout) view.findViewById(R.id.ll_color_status);
            colorNameText = (TextView) view.findViewById(R.id.tv_color_name);
            setColorName("", false);

            // Swatch arrays are sized from the matrix's available colors when the holder is
            // created and filled by DensityUtils.populateColorViews.
            List<SerializableWrapper<ProductColor>> availableColors = new ArrayList<>(selectionManager.getAvailableColors());
            colorImages = style.getColorImageList();

            if (!initialized) {
                colorViews = new CircleImageView[availableColors.size()];
                borderViews = new CircleImageView[availableColors.size()];
                DensityUtils.populateColorViews(colorFlow, colorViews, availableColors, borderViews, colorImages);
            }
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public String getViewKey() {
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                return fragment.getViewKey2();
            }
            return "";
        }

        /**
         * selected shows the status row with the localized color label and the name; otherwise
         * both texts are cleared and the row is removed from layout.
         */
        public void setColorName(String name, Boolean selected) {
            statusLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
            if (selected) {
                colorTitle.setText(StringUtils2.getLocalizedString("LB_CA_COLOUR") + ": ");
                colorNameText.setText(name);
            } else {
                colorTitle.setText("");
                colorNameText.setText("");
            }

        }
    }

    /**
     * Size chip row with a size-grid button and the selected size's group name; chips are rebuilt
     * by bindSizes on each bind.
     */
    public static class SizeViewHolder extends AnalysableRecyclerViewViewHolder {
        public FlowLayout sizeFlow;
        private Button chatButton;
        private TextView groupNameText;
        private LinearLayout statusLayout;
        public WeakReference<BaseFragment> fragmentRef;

        public SizeViewHolder(View view, StorefrontActivity activity, Style style, SkuMatrix selectionManager) {
            super(view);
            sizeFlow = (FlowLayout) view.findViewById(R.id.horizontal_scroll);
            chatButton = (Button) view.findViewById(R.id.size_chat_btn);
            groupNameText = (TextView) view.findViewById(R.id.size_group_name_tv);
            statusLayout = (LinearLayout) view.findViewById(R.id.size_status_ll);

            // The size-grid button shows only for styles that have a size grid, and it opens
            // SizeGridActivity for the style.
            chatButton.setVisibility(View.VISIBLE);

            chatButton.setOnClickListener(v -> openSizeGrid(activity, style, v));
            if (!style.haveSizeGrid()) {
                chatButton.setVisibility(View.GONE);
            }
            List<SerializableWrapper<ProductSize>> availableSizes = new ArrayList<>(selectionManager.getAvailableSizes());
            if (availableSizes.size() == 1) {
                Iterator<SerializableWrapper<ProductSize>> iterator = availableSizes.iterator();
                while (iterator.hasNext()) {
                    SerializableWrapper<ProductSize> s = iterator.next();
                    if (s.getValue().getSizeId().equals(1)) {
                        iterator.remove();
                    }
                }
            }
        }

        final static void openSizeGrid(StorefrontActivity activity, Style style, View view) {
            Intent intent = SizeGridActivity.createIntent(activity, style);
            activity.startActivity(intent);
        }

        /**
         * Rebuilds one chip per size. A chip is highlighted when its size id matches the filter's
         * size, and that size's group name fills the header.
         */
        private void bindSizes(List<SerializableWrapper<ProductSize>> sizes,
                               final StorefrontActivity activity, final ProductColorSizeFilter productSelection,
                               final Style style, final SkuMatrix selectionManager,
                               BaseFragment fragment, ProductDetailRvAdapter adapter) {
            sizeFlow.removeAllViews();
            String sizeGroupName = "";
            for (final SerializableWrapper<ProductSize> item : sizes) {

                // Inflated without a parent, so the chip's layout params are set here: 5 dp top
                // and bottom margins and a 10 dp right margin.
                View view = LayoutInflater.from(sizeFlow.getContext()).inflate(R.layout.size_item_layout, null);

                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                int px = DensityUtils.dipToPx(10);
                int py = DensityUtils.dipToPx(5);
                params.setMargins(0, py, px, py);

                view.setLayoutParams(params);
                TextView sizeText = (TextView) view.findViewById(R.id.sizeItemTv);
                px = DensityUtils.dipToPx(7);
                py = DensityUtils.dipToPx(3);
                sizeText.setPadding(px, py, px, py);
                sizeText.setText(item.getValue().getSizeName());
                sizeText.setTextColor(ContextCompat.getColor(activity, R.color.secondary2));
                boolean inSelection = false;
                if (productSelection != null && productSelection.getSizes() != null) {
                    if (item.getValue().getSizeId().equals(productSelection.getSizes().getValue().getSizeId())) {
                        inSelection = true;
                    }
                }
                if (inSelection) {
                    view.setBackgroundResource(R.drawable.size_selection_background);
                    sizeText.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    sizeGroupName = item.getValue().getSizeGroupName();
                } else {
                    view.setBackgroundResource(R.drawable.size_unselection_background);
                    sizeText.setTextColor(ContextCompat.getColor(activity, R.color.secondary2));
                }
                view.setEnabled(true);
                // With a color selected, a size whose SKU in that color is missing, unavailable or
                // out of stock is marked disabled on the wrapper itself.
                if (productSelection.getColors() != null && productSelection.getColors().getValue() != null) {
                    Sku sku = style.getSku(item.getValue(), productSelection.getColors().getValue());
                    if (sku == null || !StyleAvailability.isSkuAvailable(sku)
                            || StyleAvailability.isOutOfStock(sku.getQtyAts(), sku.getInventoryStatus())) {
                        item.setEnabled(false);
                    }
                }
                // Disabled chips get the disabled background, a light text color and
                // strikethrough; a disabled view does not fire its click listener.
                if (!item.isEnabled()) {
                    view.setEnabled(false);
                    view.setBackgroundResource(R.drawable.size_disable_background);
                    sizeText.setTextColor(ContextCompat.getColor(activity, R.color.whitesmoke));
                    sizeText.setPaintFlags(sizeText.getPaintFlags() | (Paint.STRIKE_THRU_TEXT_FLAG));
                }
                view.setOnClickListener(v -> onSizeClick(productSelection, item,
                        selectionManager, view, sizeText, activity, style, fragment, adapter, v));

                sizeFlow.addView(view);
            }
            // An empty group name keeps the header's space but hides it.
            if (TextUtils.isEmpty(sizeGroupName)) {
                groupNameText.setText(sizeGroupName);
                statusLayout.setVisibility(View.INVISIBLE);
            } else {
                groupNameText.setText(sizeGroupName);
                statusLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Tapping the selected size clears it and recomputes colors without a size. Tapping
         * another size selects it, narrows colors and, with a color selected, sets the style's
         * selected SKU for that pair before recording a size tap.
         */
        final void onSizeClick(ProductColorSizeFilter productSelection, SerializableWrapper<ProductSize> item,
                               SkuMatrix selectionManager, View view, TextView sizeText, StorefrontActivity activity,
                               Style style, BaseFragment fragment, ProductDetailRvAdapter adapter, View v) {
            if (productSelection.getSizes() != null &&
                    productSelection.getSizes().getValue().getSizeId().intValue() == item.getValue().getSizeId().intValue()) {
                productSelection.setSizes(null);
                selectionManager.getAvailableColors();
                view.setBackgroundResource(R.drawable.size_unselection_background);
                sizeText.setTextColor(ContextCompat.getColor(activity, R.color.secondary2));
                groupNameText.setText("");
            } else {
                productSelection.setSizes(item);
                selectionManager.getColorsForSize(item);
                view.setBackgroundResource(R.drawable.size_selection_background);
                sizeText.setTextColor(ContextCompat.getColor(activity, R.color.white));
                groupNameText.setText(item.getValue().getSizeGroupName());
                if (productSelection != null && productSelection.getColors() != null && productSelection.getColors().getValue() != null) {
                    style.setSkuSelected(style.getSku(item.getValue(), productSelection.getColors().getValue()));
                }
                // The tap track uses the size id as target and the style's SKU code after any
                // update above.
                String targetId = String.valueOf(item.getValue().getSizeId());
                recordAction(TrackFactory.productDetailSizeTap(getViewKey(), style.getSkuCode(), targetId));
            }

            // Lets a ProductDetailsPageFragment refresh its buttons before every row rebinds.
            if (fragment instanceof ProductDetailsPageFragment) {
                ((ProductDetailsPageFragment) fragment).updateButtons();
            }


            adapter.notifyDataSetChanged();

        }

        @Override
        public String getViewKey() {
            if (fragmentRef != null) {
                BaseFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    return fragment.getViewKey2();
                }
            }
            return "";
        }
    }

    /**
     * Review row: the first review, its author and images, the average rating and the review
     * count. Click handlers open reporting, the author's profile, the full review list or a photo
     * viewer.
     */
    public static class ViewHolderComment extends AnalysableRecyclerViewViewHolder {
        /**
         * ButterKnife binding for this holder's views and click handlers.
         */
        protected Unbinder unbinder;
        String impressionKey;
        public LinearLayout imageLayout;

        @BindView(R.id.comment_item_rl)
        RelativeLayout comment_item_rl;
        @BindView(R.id.rating_comment)
        RatingBar avgRatingBar;
        @BindView(R.id.button_all_comments)
        Button btnAllComment;
        @BindView(R.id.comment_num)
        TextView commentNum;

        @BindView(R.id.iv_post_user)
        CircleImageView userIv;
        @BindView(R.id.tv_post_user)
        TextView userTv;
        @BindView(R.id.user_comment_rating)
        RatingBar userRatingBar;
        @BindView(R.id.tv_comment_content)
        TextView commentTv;
        @BindView(R.id.tv_comment_time)
        TextView commentDateTv;
        @BindView(R.id.report_review_btn)
        ImageView reportReviewBtn;
        @BindView(R.id.reply_comments_tv)
        TextView replyCommentsTv;
        @BindView(R.id.ivCuratorDiamond)
        ImageView ivCuratorDiamond;

        /**
         * All references are weak so the holder does not keep the activity, fragment, review or
         * style alive.
         */
        WeakReference<StorefrontActivity> activityRef;
        WeakReference<BaseFragment> fragmentRef;
        WeakReference<ProductReviewResponse> reviewRef;
        WeakReference<Style> styleRef;

        /**
         * Shows a one-item popup with the localized report label, then records a review click with
         * the review id when the review is still held.
         */
        @OnClick(R.id.report_review_btn)
        public void onReportReview() {
            PopupMenu popup = new PopupMenu(reportReviewBtn.getContext(), reportReviewBtn);
            popup.getMenu().add(StringUtils2.getLocalizedString("LB_CA_REPORT"));
            popup.setOnMenuItemClickListener(item -> onReportMenuItemClick(popup, item));
            popup.show();

            ProductReviewResponse reviewResponse = reviewRef.get();
            if (reviewResponse != null) {
                String targetId = String.valueOf(reviewResponse.getSkuReview().getSkuReviewId());
                recordAction(TrackFactory.productDetailReviewClick(getViewKey(), getImpressionKey(), targetId));
            }
        }

        /**
         * Guests on a ProductDetailsPageFragment are sent to login and the event is consumed.
         * Anyone else choosing the report item gets ReportReviewActivity for the review key,
         * started from the fragment with request code 5000. Always returns true.
         */
        final boolean onReportMenuItemClick(PopupMenu popup, MenuItem item) {
            //check login
            if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
                BaseFragment fragment = fragmentRef.get();
                if (fragment != null
                        && fragment instanceof ProductDetailsPageFragment) {
                    ((ProductDetailsPageFragment) fragment).requestLogin(LoginAction.PDP_REPORT_COMMENT_LOGIN_REQUEST_CODE);
                    return true;
                }
            }

            // The item is matched by its title against the localized report label,
            // case-insensitively.
            if (item.getTitle().toString().equalsIgnoreCase(StringUtils2.getLocalizedString("LB_CA_REPORT"))) {
                popup.dismiss();
                StorefrontActivity activity = activityRef.get();
                BaseFragment fragment = fragmentRef.get();
                ProductReviewResponse reviewResponse = reviewRef.get();
                if (activity == null
                        || fragment == null
                        || reviewResponse == null) {
                    return true;
                }

                Intent intent = ReportReviewActivity.createIntent(activity, reviewResponse.getSkuReview().getSkuReviewKey());
                // Started from the fragment, so the result is delivered to the fragment.
                fragment.startActivityForResult(intent, 5000);
            }
            return true;

        }

        /**
         * Opens the review author's profile as a fragment in the activity.
         */
        @OnClick(R.id.ivCuratorDiamond)
        void onCuratorClick() {
            ProductReviewResponse reviewResponse = reviewRef.get();
            if (reviewResponse != null) {
                UserProfileFragment fragment = UserProfileFragment.newInstance(reviewResponse.getSkuReview().getUserKey());
                StorefrontActivity activity = activityRef.get();
                if (activity != null) {
                    activity.addFragment(fragment);
                }
            }
        }

        /**
         * Opens the full review list for the style and records the click against this row's
         * impression.
         */
        @OnClick(R.id.button_all_comments)
        void onViewAllCommentClick() {
            StorefrontActivity activity = activityRef.get();
            Style style = styleRef.get();
            if (style != null && activity != null) {
                Intent intent = ProductReviewListActivity.createIntent(activity, style);
                activity.startActivity(intent);
                recordAction(TrackFactory.productDetailViewAllCommentClick(getViewKey(), getImpressionKey()));
            }
        }

        ViewHolderComment(View view, StorefrontActivity activity, BaseFragment fragment,
                          ProductReviewResponse reviewResponse, Style style) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
            imageLayout = (LinearLayout) view.findViewById(R.id.linearLayoutCommentImage);

            activityRef = new WeakReference<>(activity);
            fragmentRef = new WeakReference<>(fragment);
            reviewRef = new WeakReference<>(reviewResponse);
            styleRef = new WeakReference<>(style);

        }

        /**
         * Adds one ImageView per image key. Each loads at (screen width − 15 dp) / 3 px square,
         * while its layout params come from createLayoutParams(100, 100) with a 10 dp right
         * margin. Example: a 1080 px screen where 15 dp is 45 px gives a 345 px load size.
         */
        private void bindReviewImages(ProductReviewResponse productReviewResponse) {
            SkuReview skuReview = productReviewResponse.getSkuReview();
            imageLayout.removeAllViews();
            int idx = 0;
            for (String imageKey : skuReview.getImages()) {
                ImageView imageView = new ImageView(MyApplication.appContext);
                int w = (DensityUtils.getScreenWidth() - DensityUtils.dipToPx(15)) / 3;
                int h = w;
                String url = ImageUrlUtil.buildResizedImageUrl(imageKey,
                        ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Review);
                LinearLayout.LayoutParams params = DensityUtils.createLayoutParams(100, 100);
                params.setMargins(0, 0, DensityUtils.dipToPx(10), 0);
                imageView.setLayoutParams(params);
                // Each view's id and click index is its place in the list, which openPhotoViewer
                // uses as the starting photo.
                imageView.setId(idx);
                final int position = idx;
                imageView.setOnClickListener(v -> onImageClick(position, v));
                // Loads with the fragment's activity, so the fragment must still be held here.
                ImageLoader.getInstance().loadImageSized(fragmentRef.get().getActivity(), w, h, url, imageView);
                imageLayout.addView(imageView);
                idx++;
            }

        }

        final void onImageClick(int idx, View view) {
            openPhotoViewer(idx);
        }

        /**
         * Rebuilds an image list from the review's image keys, with empty color keys, and starts
         * the photo viewer at the given position.
         */
        private void openPhotoViewer(int position) {
            List<ImageData> mImages = new ArrayList<>();
            ProductReviewResponse reviewResponse = reviewRef.get();
            if (reviewResponse != null) {
                for (String reviewImage : reviewResponse.getSkuReview().getImages()) {
                    ImageData image = new ImageData("", reviewImage);
                    mImages.add(image);
                }
            }

            StorefrontActivity activity = activityRef.get();
            if (activity != null) {
                Intent intent = PhotosViewerActivity.createIntent(activity, (Serializable) mImages, position);
                activity.startActivity(intent);
            }
        }

        /**
         * Loads the author's profile picture with a default icon placeholder, sets the display
         * name and shows the curator mark only for curators.
         */
        private void bindAuthor() {
            int w = (DensityUtils.getScreenWidth() - DensityUtils.dipToPx(15)) / 3;
            int h = w;
            ProductReviewResponse reviewResponse = reviewRef.get();
            if (reviewResponse != null) {
                String url = ImageUrlUtil.buildResizedImageUrl(reviewResponse.getSkuReview().getProfileImage(),
                        ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.User);
                ImageLoader.getInstance().loadImageSizedPlaceholder(fragmentRef.get().getContext(), w, h, url,
                        R.drawable.default_profile_icon, userIv);
                userTv.setText(reviewResponse.getSkuReview().getDisplayName());
                ivCuratorDiamond.setVisibility(reviewResponse.getSkuReview().isCurator() ? View.VISIBLE : View.GONE);
            }
        }

        private void bindReview() {
            ProductReviewResponse reviewResponse = reviewRef.get();
            if (reviewResponse == null) {
                return;
            }
            SkuReview skuReview = reviewResponse.getSkuReview();

            bindAuthor();

            // The average is shown to one decimal place in the default locale. Example: 3.96 shows
            // as (4.0), while the rating bar gets 3.96 itself.
            float et = reviewResponse.getRatingAverage().floatValue();
            String f = String.format("%.1f", et);
            avgRatingBar.setRating(et);
            commentNum.setText(String.format("%s%s%s", "(", f, ")"));
            // The all-reviews button reads as the review count and the localized label inside
            // parentheses.
            btnAllComment.setText(String.format("%s%s%s%s", "(", reviewResponse.getReviewCount(),
                    StringUtils2.getLocalizedString("LB_MC_POST_COMMENTS"), ")"));
            // The user's rating is truncated to a whole number before display.
            userRatingBar.setRating(skuReview.getRating().intValue());
            commentTv.setText(skuReview.getDescription());

            // The date text is set only while the activity is still held.
            StorefrontActivity activity = activityRef.get();
            if (activity != null) {
                commentDateTv.setText(skuReview.getLastModified());
            }
            // The reply text shows only when the review has a reply.
            replyCommentsTv.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(skuReview.getReplyDescription())) {
                replyCommentsTv.setVisibility(View.GONE);
            }
            replyCommentsTv.setText(skuReview.getReplyDescription());

            // Images are gathered from the three image fields, skipping empty ones, and stored on
            // the review, so bindReviewImages and openPhotoViewer read the same list.
            List<String> images = new ArrayList<>();
            if (!TextUtils.isEmpty(skuReview.getImage1())) {
                images.add(skuReview.getImage1());
            }
            if (!TextUtils.isEmpty(skuReview.getImage2())) {
                images.add(skuReview.getImage2());
            }
            if (!TextUtils.isEmpty(skuReview.getImage3())) {
                images.add(skuReview.getImage3());
            }
            // The report button is hidden, keeping its space, on the current user's own review;
            // user keys are compared case-insensitively.
            reportReviewBtn.setVisibility(View.VISIBLE);
            if (UserSession.getInstance().getUserKey().equalsIgnoreCase(skuReview.getUserKey())) {
                reportReviewBtn.setVisibility(View.INVISIBLE);

            }
            skuReview.setImages(images);

            bindReviewImages(reviewResponse);

            // The impression previews at most the first 50 characters of the review text.
            String previewText = skuReview.getDescription();
            if (previewText.length() > 50) {
                previewText = skuReview.getDescription().substring(0, 50);
            }

            Style style = styleRef.get();

            // Curator takes precedence over merchant; everyone else is a plain user.
            AuthorType authorType = AuthorType.User;
            if (skuReview.isCurator()) {
                authorType = AuthorType.Curator;
            } else if (skuReview.isMerchant()) {
                authorType = AuthorType.MerchantUser;
            }

            // The style must still be held here, since its merchant id and style code are read
            // directly.
            Merchant merchant = MerchantRepository.getInstance().findMerchant(style.getMerchantId());
            String merchantKey = (merchant != null) ? merchant.getMerchantCode() : "";

            // The impression key is kept for the click tracks of this row.
            impressionKey = recordImpression(TrackFactory.productDetailReviewImpression(getViewKey(),
                    skuReview, previewText,
                    merchantKey, style.getStyleCode(), authorType));
        }

        @Override
        public String getViewKey() {
            if (fragmentRef != null) {
                BaseFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    return fragment.getViewKey2();
                }
            }
            return "";
        }

        @Override
        public String getImpressionKey() {
            return impressionKey;
        }
    }

    /**
     * Name and price row. The adapter's bindNameHolder fills the title, prices, countdown, flash
     * sale view and store name.
     */
    public static class ViewHolderName extends AnalysableRecyclerViewViewHolder {
        @BindView(R.id.ln_price)
        LinearLayout lnPrice;
        @BindView(R.id.tv_price_sale)
        TextView tvPriceSale;
        @BindView(R.id.tv_store_name)
        TextView tvStoreName;
        @BindView(R.id.tv_sku_name)
        TextView textViewSkuName;
        @BindView(R.id.tv_price_retail)
        TextView tvPriceRetail;
        @BindView(R.id.remaining_time_tv)
        CountDownTextView remainingTimeTv;
        @BindView(R.id.ln_share)
        LinearLayout llShare;

        /**
         * Shows flash sale pricing in place of the normal price block; bindNameHolder binds or
         * hides it on every bind.
         */
        private SkuPriceView flashSaleHolder;

        public WeakReference<BaseFragment> fragmentRef;

        public ViewHolderName(View view, BaseFragment fragment) {
            super(view);
            ButterKnife.bind(this, view);
            fragmentRef = new WeakReference<>(fragment);
            flashSaleHolder = new SkuPriceView(view.findViewById(R.id.layout_flash_sale));
        }

        @Override
        public String getViewKey() {
            if (fragmentRef != null) {
                BaseFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    return fragment.getViewKey2();
                }
            }
            return "";
        }

    }

    /**
     * Description image row; the Glide target is stored so recycled binds reuse it.
     */
    public static class DescriptionImageHolder extends AnalysableRecyclerViewViewHolder {
        protected Unbinder unbinder;
        com.bumptech.glide.request.target.SimpleTarget<Bitmap> imageTarget;
        public String impressionKey;
        @BindView(R.id.default_image)
        ImageView defaultImage;
        @BindView(R.id.topLine)
        View topLine;
        @BindView(R.id.rl_loading)
        RelativeLayout loadingLayout;
        WeakReference<BaseFragment> fragmentRef;


        DescriptionImageHolder(View view, BaseFragment fragment) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
            fragmentRef = new WeakReference<>(fragment);
        }

        public com.bumptech.glide.request.target.SimpleTarget<Bitmap> getImageTarget() {
            return imageTarget;
        }

        public void setImageTarget(com.bumptech.glide.request.target.SimpleTarget<Bitmap> target) {
            imageTarget = target;
        }

        @Override
        public String getViewKey() {
            if (fragmentRef != null) {
                BaseFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    return fragment.getViewKey2();
                }
            }
            return "";
        }

        @Override
        public String getImpressionKey() {
            return impressionKey;
        }
    }

    /**
     * Suggestion grid row: a two-column vertical staggered grid with its own load-more listener
     * and slide tracking.
     */
    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public View topLine;
        public TextView titleText;
        public RecyclerView recyclerView;
        public StaggeredGridLayoutManager layoutManager;
        /**
         * The list last given to bindStyles; the scroll listener reads it for slide tracking.
         */
        private List<Style> styles;
        private RecyclerView.OnScrollListener scrollListener;
        /**
         * Created once by bindSuggestionHolder and kept for the life of the holder.
         */
        private StaggeredLoadMoreListener loadMoreListener;
        private String viewKey;
        /**
         * First visible position when scrolling last stopped; starts at 0.
         */
        private int lastFirstPosition = 0;

        SuggestionViewHolder(View view, String viewKey) {
            super(view);
            topLine = view.findViewById(R.id.topLine);
            titleText = (TextView) view.findViewById(R.id.tvTitle);
            this.viewKey = viewKey;
            recyclerView = (RecyclerView) view.findViewById(R.id.rvSuggestionImage);
            recyclerView.addItemDecoration(new StaggeredColumnDecoration());
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }

        /**
         * Keeps the latest list and installs one scroll listener. Removing before adding keeps it
         * registered once across binds.
         */
        public void bindStyles(List<Style> styles) {
            this.styles = styles;
            if (scrollListener == null) {
                scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // When scrolling stops, the first span's first visible position is
                        // compared with the last one seen and a slide is tracked. Example:
                        // stopping at 8 after 2 records a slide from 8 to 2, then stores 8.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (recyclerView.getLayoutManager() == null
                                    || SuggestionViewHolder.this.styles == null) {
                                return;
                            }
                            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                                int[] firstItems = new int[((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getSpanCount()];
                                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(firstItems);
                                // No slide is recorded when the first visible position is past the
                                // list, such as the footer, but the position is still stored.
                                if (firstItems[0] < SuggestionViewHolder.this.styles.size()) {
                                    trackSlide(firstItems[0], lastFirstPosition);
                                }
                                lastFirstPosition = firstItems[0];
                            }
                        } else {
                            super.onScrollStateChanged(recyclerView, newState);
                        }
                    }
                };
            }
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }

        /**
         * The style at from, the new first position, gives the impression key and target ref; the
         * style at to, the previous first position, gives the source ref.
         */
        private void trackSlide(int from, int to) {
            Style target = styles.get(from);
            Style source = styles.get(to);

            String targetKey = source.getStyleCode();
            String targetRef = target.getStyleCode();

            Track track = new Track(AnalyticsApi.Type.Action);
            track.setViewKey(viewKey)
                    .setImpressionKey(target.getImpressionKey())
                    .setActionTrigger(ActionTriggerType.SLIDE)
                    .setSourceType(ActionElement.PRODUCT)
                    .setSourceRef(targetKey)
                    .setTargetType(ActionElement.VIEW)
                    .setTargetRef(targetRef);

            AnalyticsManager.getInstance().record(track);
        }
    }

    /**
     * Likes row: the like count, up to 7 avatars and a click through to the full like list.
     */
    static class ViewHolderRecommend extends BitmapViewHolder {
        protected Unbinder unbinder;
        @BindView(R.id.linearLayoutRecommendImage)
        LinearLayout linearLayoutRecommendImage;
        @BindView(R.id.liked_num)
        TextView textViewRecommendNumber;
        View itemLayout;
        WeakReference<ProductLikesResponse> likesRef;
        WeakReference<StorefrontActivity> activityRef;
        /**
         * Set after the first avatars are added; later binds leave the avatars as they are.
         */
        boolean populated;

        ViewHolderRecommend(View itemView, ProductLikesResponse likes, StorefrontActivity activity) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
            itemLayout = itemView;
            likesRef = new WeakReference<>(likes);
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Shows the full like count but at most 7 avatars, so 12 likes read 12 with 7 faces.
         * Avatars are added once per holder, because populated stays true afterwards. An empty or
         * missing list collapses the row to 0 × 0; likes that come later open it again.
         */
        private void populateRecommend() {
            ProductLikesResponse likesResponse = likesRef.get();
            StorefrontActivity activity = activityRef.get();
            if (likesResponse == null || likesResponse.getLikeList() == null || likesResponse.getLikeList().isEmpty()) {
                itemLayout.setVisibility(View.GONE);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
                itemLayout.setLayoutParams(lp);
                return;
            }
            // Reopens a collapsed row with full-span staggered-grid layout params.
            if (itemLayout.getVisibility() == View.GONE) {
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                itemLayout.setLayoutParams(lp);
                itemLayout.setVisibility(View.VISIBLE);
            }
            textViewRecommendNumber.setText(String.format("%s%s", likesResponse.getLikeList().size(),
                    StringUtils2.getLocalizedString("LB_CA_NUM_PPL_RCMD_ITEM")));
            int size = likesResponse.getLikeList().size();
            if (size >= 7) {
                size = 7;
            }
            // Avatars load only while the activity is still held, but the views are added either
            // way.
            if (!populated) {
                for (int i = 0; i < size; i++) {
                    ProductLikeItem likeItem = likesResponse.getLikeList().get(i);
                    CircleImageView iv = new CircleImageView(MyApplication.appContext);
                    LinearLayout.LayoutParams lp = DensityUtils.createLayoutParams(30, 30);
                    lp.setMargins(0, 0, DensityUtils.dipToPx(5), 0);
                    iv.setLayoutParams(lp);
                    iv.setId(i);
                    if (activity != null) {
                        String url = ImageUrlUtil.buildResizedImageUrl(likeItem.getProfileImage(),
                                ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
                        ImageLoader.getInstance().loadImageWithContextPlaceholder(activityRef.get(), url,
                                R.drawable.default_profile_icon, iv);

                        iv.setBorderColor(ContextCompat.getColor(activity, R.color.secondary2));
                    }
                    iv.setBorderWidth(1);
                    linearLayoutRecommendImage.addView(iv);
                }
                populated = true;
            }
        }

        /**
         * With a likes response, opens ProductUserLikesFragment with it as a serializable
         * argument; without one, starts ProductUserLikesActivity.
         */
        @OnClick(R.id.recommend_layout)
        void onLikeLayoutClickListener() {
            ProductLikesResponse likesResponse = likesRef.get();
            StorefrontActivity activity = activityRef.get();
            if (activity != null) {
                if (likesResponse != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PRODUCT_USER_LIKES_LIST", likesResponse);
                    ProductUserLikesFragment productUserLikesFragment = new ProductUserLikesFragment();
                    productUserLikesFragment.setArguments(bundle);
                    activity.addFragment(productUserLikesFragment);
                } else {
                    activity.startActivity(new Intent(activity, ProductUserLikesActivity.class));
                }
            }
        }

    }

    public static class ParameterViewHolder extends RecyclerView.ViewHolder {
        public TextView valueText;

        public ParameterViewHolder(View view) {
            super(view);
            valueText = (TextView) view.findViewById(R.id.textViewParameterValue);
        }
    }

    /**
     * Cross-border tax notice row; the text is set once at creation.
     */
    public static class TaxDescriptionViewHolder extends AnalysableRecyclerViewViewHolder {

        LinearLayout taxLayout;
        TextView taxText;

        WeakReference<BaseFragment> fragmentRef;

        public TaxDescriptionViewHolder(View itemView, BaseFragment fragment) {
            super(itemView);
            taxLayout = (LinearLayout) itemView.findViewById(R.id.tax_des_ll);
            taxText = (TextView) itemView.findViewById(R.id.tax_des_text);
            // The localized text stores line breaks as a backslash followed by n, which are turned
            // into real newlines.
            String taxValue = StringUtils2.getLocalizedString("LB_CA_XB_TAX_DESC_DTL");
            taxText.setText(taxValue.replace("\\n", "\n"));
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public String getViewKey() {
            if (fragmentRef != null) {
                BaseFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    return fragment.getViewKey2();
                }
            }
            return "";
        }
    }

    /**
     * Holder for the post header row; it has no bound content.
     */
    class PostHeaderViewHolder extends RecyclerView.ViewHolder {
        public PostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the post only for outfit rows backed by a PostDetailItem; every other row gives
     * null.
     */
    @Override
    protected Post getPost(int position) {
        int type = getItemViewType(position);
        if (type == ProductDetailItem.ProductDetailType.TYPE_OUTFIT.ordinal()
                && items != null
                && position < items.size()
                && items.get(position) != null
                && items.get(position) instanceof PostDetailItem) {
            return ((PostDetailItem) items.get(position)).getPost();
        }
        return null;
    }

    public void setColorPreselected(boolean colorPreselected) {
        this.colorPreselected = colorPreselected;
    }

    /**
     * Only stored; the recommend row picks it up on its next bind, so a caller must trigger a
     * rebind to show it.
     */
    public void setLikesResponse(ProductLikesResponse likesResponse) {
        this.likesResponse = likesResponse;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The parent's applyFullSpan runs on every holder before binding, including the parent's
        // own rows.
        applyFullSpan(holder);

        int initPosition = position;

        // Parent rows of type 1002 are bound by the parent and skip the items list.
        int type = getItemViewType(position);
        if (type == 1002) {
            super.onBindViewHolder(holder, position);
            return;
        }

        ProductDetailItem item = items.get(initPosition);
        switch (item.getType()) {
            // Free shipping text: a zero fee shows the all-free text; otherwise the min-amount
            // template is filled and a free-shipping period, when set, is put in front.
            case TYPE_FREE_SHIPPING:
                FreeShippingViewHolder freeShippingViewHolder = (FreeShippingViewHolder) holder;

                String shippingText = StringUtils2.getLocalizedString("LB_CA_FREE_SHIPPING_MIN_AMT");
                if (productStyle.getShippingFee() == 0) {
                    shippingText = StringUtils2.getLocalizedString("LB_CA_ALL_FREE_SHIPPING");
                    freeShippingViewHolder.shippingText.setText(shippingText);
                } else {
                    String freeShippingAmount = NumberFormatUtils.formatDecimal(productStyle.getMerchantFreeShippingThreshold().intValue());
                    shippingText = shippingText.replace("{FreeShippingMinOrderAmount}", freeShippingAmount);

                    String periodText = StringUtils2.getLocalizedString("LB_CA_FREE_SHIPPING_PERIOD");

                    Date startDate = null, endDate = null;
                    // Month and day numbers replace the start placeholders; Calendar months count
                    // from 0, so month index 2 is written as 3.
                    if (!TextUtils.isEmpty(productStyle.getFreeShippingFrom())) {
                        startDate = DateUtils.parseDate(productStyle.getFreeShippingFrom(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
                        Calendar c = Calendar.getInstance();
                        c.setTime(startDate);
                        periodText = periodText.replace("{FreeShippingStartMonthInAlphabet}", String.valueOf(c.get(Calendar.MONTH) + 1))
                                .replace("{FreeShippingStartDayInAlphabet}", String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
                    }

                    // The end placeholders are filled in the same way from the end date.
                    if (!TextUtils.isEmpty(productStyle.getFreeShippingTo())) {
                        endDate = DateUtils.parseDate(productStyle.getFreeShippingTo(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
                        Calendar c = Calendar.getInstance();
                        c.setTime(endDate);
                        periodText = periodText.replace("{FreeShippingEndMonthInAlphabet}", String.valueOf(c.get(Calendar.MONTH) + 1))
                                .replace("{FreeShippingEndDayInAlphabet}", String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
                    }

                    // With neither bound set, no period text is shown.
                    if (TextUtils.isEmpty(productStyle.getFreeShippingFrom()) && TextUtils.isEmpty(productStyle.getFreeShippingTo())) {
                        periodText = "";
                    }

                    // Inside the period means both dates are set and now lies strictly between
                    // them. With only one bound set the check fails, and the partly filled period
                    // text still comes first.
                    boolean isWithinPeriod = false;
                    if (startDate != null && endDate != null) {
                        Date currentDate = Calendar.getInstance().getTime();
                        if (startDate.before(currentDate) && endDate.after(currentDate)) {
                            isWithinPeriod = true;
                        }
                    }

                    // Inside the period: period text plus the all-free text when the threshold is
                    // 0, else the min-amount text. Outside it: period text plus the min-amount
                    // text built above.
                    shippingText = String.format("%s%s",
                            periodText,
                            isWithinPeriod
                                    ? (productStyle.getMerchantFreeShippingThreshold() != null && productStyle.getMerchantFreeShippingThreshold().intValue() == 0)
                                    ? StringUtils2.getLocalizedString("LB_CA_ALL_FREE_SHIPPING")
                                    : StringUtils2.getLocalizedString("LB_CA_FREE_SHIPPING_MIN_AMT").replace("{FreeShippingMinOrderAmount}",
                                    NumberFormatUtils.formatDecimal(productStyle.getMerchantFreeShippingThreshold().intValue()))
                                    : shippingText);
                    freeShippingViewHolder.shippingText.setText(shippingText);
                }

                break;
            case TYPE_IMAGE_DEFAULT:
                bindImageDefaultHolder((ImageDefaultViewHolder) holder);
                break;
            case TYPE_NAME:
                bindNameHolder((ViewHolderName) holder);
                break;
            case TYPE_SIZE:
                bindSizeHolder((SizeViewHolder) holder);
                break;
            case TYPE_COLOR:
                bindColorHolder((ColorViewHolder) holder);
                break;
            case TYPE_DESC:
                bindDescHolder((DescriptionViewHolder) holder);
                break;
            case TYPE_PARAMETER:
                bindParameterHolder((ParameterViewHolder) holder);
                break;
            case TYPE_COMMENT:
                bindCommentHolder((ViewHolderComment) holder);
                break;
            case TYPE_RECOMMEND:
                bindRecommendHolder((ViewHolderRecommend) holder);
                break;
            case TYPE_DESC_IMAGE:
                // Passes the item's visible flag, which shows or hides the row's top line.
                bindDescImageHolder((DescriptionImageHolder) holder, position, item.getVisible());
                break;
            case TYPE_OUTFIT:
                // Outfit rows are bound by the parent, which gets the post through getPost.
                super.onBindViewHolder(holder, position);
                break;
            case TYPE_POST_HEADER:
                break;
            case TYPE_SUGGESTION:
                bindSuggestionHolder((SuggestionViewHolder) holder, item.getVisible());
                break;
            case TYPE_TAX_DES:
                bindTaxHolder((TaxDescriptionViewHolder) holder);
                break;
            // Binds with the weakly held listener, or with null once it has been collected.
            case TYPE_MERCHANT_COUPON:
                if (holder instanceof MerchantCouponViewHolder) {
                    ((MerchantCouponViewHolder) holder).bindCoupons(activityRef != null ? activityRef.get() : null,
                            coupons, couponListener != null ? couponListener.get() : null);
                }
                break;
            case TYPE_STORE_ENTRY:
                // A missing merchant leaves the row unchanged.
                if (holder instanceof StoreEntryViewHolder
                        && activityRef != null
                        && activityRef.get() != null) {
                    StoreEntryViewHolder storeEntryViewHolder = (StoreEntryViewHolder) holder;
                    Merchant merchant = MerchantRepository.getInstance().findMerchant(productStyle.getMerchantId());
                    if (merchant != null) {
                        storeEntryViewHolder.bindMerchant(activityRef.get(), merchant);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the More button and the coupon listener when the coupon row comes on screen;
     * onViewDetachedFromWindow removes them.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof MerchantCouponViewHolder) {
            ((MerchantCouponViewHolder) holder).bindMoreButton(activityRef != null ? activityRef.get() : null,
                    couponListener != null ? couponListener.get() : null, productStyle);
        }
    }

    /**
     * Pairs with onViewAttachedToWindow so off-screen coupon rows hold no listeners.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof MerchantCouponViewHolder) {
            ((MerchantCouponViewHolder) holder).clearCouponListener();
        }
    }

    /**
     * Forces match-parent width and wrap-content height on each bind, then records a tax
     * impression.
     */
    private void bindTaxHolder(TaxDescriptionViewHolder taxHolder) {
        LinearLayout.LayoutParams paramsParrent = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        taxHolder.taxLayout.setLayoutParams(paramsParrent);
        taxHolder.taxLayout.invalidate();

        Merchant merchant = MerchantRepository.getInstance().findMerchant(productStyle.getMerchantId());
        String merchantKey = (merchant != null) ? merchant.getMerchantCode() : "";
        taxHolder.recordImpression(TrackFactory.productDetailTaxImpression(getViewKey(), productStyle, merchantKey));
    }

    /**
     * Returns the color whose id equals the default SKU's color id, else the first color, or null
     * when the style has no colors. Example: colors [3, 8] with default color 8 give 8; default
     * color 5 gives 3.
     */
    private ProductColor getDefaultColor() {
        ProductColor defaultColor = null;

        if (productStyle.getColorList() != null
                && productStyle.getColorList().size() > 0) {

            Sku defaultSku = productStyle.getDefaultSku();
            for (ProductColor color : productStyle.getColorList()) {
                if (defaultSku == null || defaultSku.getColorId() == null
                        || color.getColorId().intValue() != defaultSku.getColorId()) {
                    continue;
                }
                defaultColor = color;
                break;
            }

            if (defaultColor == null) {
                defaultColor = productStyle.getColorList().get(0);
            }
        }
        return defaultColor;
    }

    /**
     * Positions past the items list, such as the load-more footer, give null.
     */
    public ProductDetailItem getItem(int position) {
        if (position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    /**
     * Keeps the helper's view key in step with the adapter's.
     */
    @Override
    public void setViewKey(String viewKey) {
        super.setViewKey(viewKey);
        if (impressionTracker != null) {
            impressionTracker.setViewKey(viewKey);
        }
    }

    /**
     * The helper stored here is what getContent returns to the suggestion row.
     */
    @Override
    public void setContent(ProductFanMenuHelper content) {
        impressionTracker = content;
    }

    @Override
    public ProductFanMenuHelper getContent() {
        return impressionTracker;
    }
}
