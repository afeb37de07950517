/*
 * Shows a feed's posts in a RecyclerView, seeded from PostCache's approved posts and shifted down
 * by a fixed number of header rows, with a loading footer row after them when a load state says
 * so. Each row goes through three stages: onBindViewHolder fills images and text,
 * onViewAttachedToWindow wires the click handlers and the product strip, and
 * onViewDetachedFromWindow removes the handlers again. Taps become analytics Track records and are
 * then sent to a NewsFeedListener, to fragment replacement on the hosting BaseFragment, to
 * PostCache like, unlike and hide calls, or to a login flow when the user is not valid. The
 * activity, fragment, listeners, callback and menu item are all held through WeakReference, so
 * each use checks that the referent is still there.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.base.FeedItem;
import com.mm.main.app.activity.storefront.base.FollowHost;
import com.mm.main.app.activity.storefront.base.RefreshableFragment;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.newsfeed.NewsFeedListener;
import com.mm.main.app.activity.storefront.save.SavePhotoActivity;
import com.mm.main.app.adapter.strorefront.outfit.LogoImageRVAdapter;
import com.mm.main.app.adapter.strorefront.outfit.UserImageRVAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.PostActions;
import com.mm.main.app.backpress.ProductFanMenuHelper;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.BrandLandingFragment;
import com.mm.main.app.fragment.MerchantLandingFragment;
import com.mm.main.app.fragment.ProductDetailsPageFragment;
import com.mm.main.app.fragment.UserProfileFragment;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.LoginType;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.PostImage;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.Availability;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.DebouncedClickListener;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.MenuItemUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.TagManager;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.main.app.view.ProductTagView;
import com.mm.storefront.app.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Also receives logo, brand and user selections from the outfit adapters and forwards them to the
 * NewsFeedListener. Through PostContentHolder it exposes the product impression tracker so another
 * tracker can replace it.
 */
public class CuratorPostAdapter extends AnalysableRecyclerView.Adapter<RecyclerView.ViewHolder> implements
        LogoImageRVAdapter.OnLogoClickListener, UserImageRVAdapter.UserSelectionListener, PostContentHolder {
    /**
     * Used as the log tag when an OutOfMemoryError during action binding is reported.
     */
    protected final String logTag = CuratorPostAdapter.class.getSimpleName();
    /**
     * Number of rows above the first post; positions are shifted by this count when they are
     * mapped to the posts list.
     */
    private int headerCount;
    /**
     * Only set through setActivity; until then follow-state changes are not forwarded anywhere.
     */
    private WeakReference<FollowHost> activityRef;
    /**
     * One map handed to every PostProductRVAdapter this adapter creates, so all product strips
     * share it; ConcurrentHashMap permits concurrent access.
     */
    private Map<Integer, Style> styleCache = new ConcurrentHashMap<>();

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder; any other id
     * gets no holder.
     */
    protected final static int VIEW_TYPE_POST = 1001;
    protected final static int VIEW_TYPE_FOOTER_LOADING = 1002;

    /**
     * When false, getItemCount adds no footer row and getItemViewType never reports the footer
     * type.
     */
    boolean hasMoreItems = true;

    /**
     * The list object never changes; setPosts and the constructor only replace or add to its
     * contents.
     */
    protected final List<Post> posts;

    /**
     * Shared by every row's description text, so a hashtag tap in any post goes through the same
     * analytics and routing.
     */
    private final TagManager.OnTagClickListener hashTagListener;

    /**
     * Stays null when the constructor gets no listener, which is why callers check both the
     * reference and its referent.
     */
    WeakReference<NewsFeedListener> listenerRef;
    /**
     * Passed to PostCache.hidePost after a delete is confirmed; get() may return null there.
     */
    protected WeakReference<PostCache.FetchCallback> callbackRef;
    protected WeakReference<StorefrontActivity> contextRef;
    protected WeakReference<BaseFragment> fragmentRef;

    /**
     * Stored at construction; nothing in this adapter reads it.
     */
    protected final String sourceKey;
    /**
     * Together with sourceType, names the feed in PostCache for the approved-post lookup and for
     * like, unlike and hide calls.
     */
    protected String sourceId;
    private PostCache.FeedType sourceType;
    /**
     * The menu item handed to MenuItemUtil.showMenuItemTip after a successful like.
     */
    protected WeakReference<MenuItem> menuItemRef;

    /**
     * One bold span and one black color span are created once and reused for every row's
     * share-info text.
     */
    private StyleSpan boldSpan;
    /**
     * Stays null if the context or its resources were missing at construction.
     */
    private ForegroundColorSpan colorSpan;

    /**
     * Tracks product impressions in each expanded post's product strip; replaced by setContent and
     * given the view key by setViewKey.
     */
    private ProductFanMenuHelper impressionTracker;

    /**
     * Stays null when no load state is given, and isLoading then reports true, which hides the
     * footer row.
     */
    private WeakReference<Availability> loadStateRef;

    /**
     * The list is seeded from PostCache's approved posts for this feed type and source id, so
     * cached posts show before any fetch. Null loadState or newsFeedListener leave their
     * references null rather than wrapping null.
     */
    public CuratorPostAdapter(@Nullable PostCache.FetchCallback callback, StorefrontActivity context, int headerCount,
            BaseFragment fragment, MenuItem menuItem, String sourceKey, PostCache.FeedType type, String sourceId,
            Availability loadState, @Nullable NewsFeedListener newsFeedListener) {
        posts = new ArrayList<>();
        // Records a topic tap, then routes a hashtag deep link with the current activity, which
        // may be null if it has been collected.
        hashTagListener = new TagManager.OnTagClickListener() {
            @Override
            public void onTagClick(String hashTag) {
                recordTopicTap(hashTag);
                DeepLinkRouter.getInstance()
                      .route(new DeepLink(DeepLink.Type.HASH_TAG, hashTag), contextRef.get());
            }
        };

        callbackRef = new WeakReference<>(callback);
        contextRef = new WeakReference<>(context);
        this.sourceKey = sourceKey;
        // Goes through setHeaderCount, which also calls notifyDataSetChanged while the adapter is
        // still being built.
        setHeaderCount(headerCount);
        impressionTracker = new ProductFanMenuHelper(context);
        fragmentRef = new WeakReference<>(fragment);

        boldSpan = new StyleSpan(Typeface.BOLD);
        // The color span is only built when resources are reachable; otherwise highlightText gets
        // a null colorSpan.
        if (context != null && context.getResources() != null) {
            colorSpan = new ForegroundColorSpan(context.getResources()
                    .getColor(R.color.black));

        }
        menuItemRef = new WeakReference<>(menuItem);

        sourceType = type;
        this.sourceId = sourceId;

        // A null or empty cache result leaves posts empty.
        List<Post> cachedPosts = PostCache.getInstance()
                .getApprovedPosts(type, sourceId);
        if (cachedPosts != null && !cachedPosts.isEmpty()) {
            posts.addAll(cachedPosts);
        }

        if (loadState != null) {
            loadStateRef = new WeakReference<>(loadState);
        }

        if (newsFeedListener != null) {
            listenerRef = new WeakReference<>(newsFeedListener);
        }
    }

    /**
     * Logs a tap on a hashtag as an action from source type "Topic" with the tag as its ref, aimed
     * at the post-topic view.
     */
    private void recordTopicTap(String hashTag) {
        AnalyticsManager.getInstance()
                .record(new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey())
                        .setActionTrigger(ActionTriggerType.TAP)
                        .setSourceType("Topic")
                        .setSourceRef(hashTag)
                        .setTargetType(ActionElement.VIEW)
                        .setTargetRef("Newsfeed-Post-Topic"));
    }

    /**
     * Replaces the impression tracker; holders attached afterwards use the new one, and detach
     * calls detachFrom on whichever tracker is current then.
     */
    @Override
    public void setContent(ProductFanMenuHelper impressionTracker) {
        this.impressionTracker = impressionTracker;
    }

    /**
     * Needed before follow changes can reach the host; see updateFollowState.
     */
    public void setActivity(FollowHost activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public ProductFanMenuHelper getContent() {
        return impressionTracker;
    }

    /**
     * Post rows use post_content_item and the footer uses footer_loading, both inflated with the
     * activity as context.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (contextRef != null && contextRef.get() != null) {
            if (viewType == VIEW_TYPE_POST) {
                View v = LayoutInflater.from(contextRef.get())
                        .inflate(R.layout.post_content_item, parent, false);
                return new CuratorPostItemViewHolder(v);
            }
            if (viewType == VIEW_TYPE_FOOTER_LOADING) {
                View vFooter = LayoutInflater.from(contextRef.get())
                        .inflate(R.layout.footer_loading, parent, false);
                return new PostBaseViewHolder(vFooter);
            }
        }

        // Reached when the activity is gone or the view type is neither of the two known ids.
        return null;
    }

    /**
     * Only fills row content here; click handlers are set later in onViewAttachedToWindow.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, final int position) {

        if (rawHolder instanceof CuratorPostItemViewHolder) {
            CuratorPostItemViewHolder holder = (CuratorPostItemViewHolder) rawHolder;
            // Looks the post up by the holder's adapter position; NO_POSITION (-1) fails getPost's
            // header check with a non-negative header count, returns null, and nothing is bound.
            final Post post = getPost(rawHolder.getAdapterPosition());
            if (post != null) {
                bindPostItem(holder, post, holder.getAdapterPosition());
            }
        }

        // Every PostBaseViewHolder, including the footer holder, gets its own onBind.
        if (rawHolder instanceof PostBaseViewHolder) {
            ((PostBaseViewHolder) rawHolder).onBind();
        }

    }

    /**
     * Post rows get all their click handlers and the product strip here, and unbindPostItem
     * removes them on detach, so handlers are live only while a row is on screen.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof CuratorPostItemViewHolder) {
            CuratorPostItemViewHolder postItemViewHolder = (CuratorPostItemViewHolder) holder;
            if (getPost(holder.getAdapterPosition()) != null) {
                bindPostActions(postItemViewHolder, getPost(holder.getAdapterPosition()));
            }

        }
        if (holder instanceof PostBaseViewHolder) {
            ((PostBaseViewHolder) holder).onViewDetached();
        }
    }

    /**
     * Clears the row's handlers before the superclass call; any PostBaseViewHolder also gets
     * onRecycle.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof CuratorPostItemViewHolder) {
            CuratorPostItemViewHolder postItemViewHolder = (CuratorPostItemViewHolder) holder;
            unbindPostItem(postItemViewHolder);
        }
        if (holder instanceof PostBaseViewHolder) {
            ((PostBaseViewHolder) holder).onRecycle();
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Posts plus headers plus one footer row when not loading and more items exist; 5 posts with 1
     * header and a footer gives 7 rows.
     */
    @Override
    public int getItemCount() {
        return posts.size() + getHeaderCount() + ((isLoading() || !hasMoreItems) ? 0 : 1);
    }

    /**
     * The footer is the last row, and only when isLoading is false and hasMoreItems is true; with
     * 7 rows, position 6 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (!isLoading() && hasMoreItems && position == (getItemCount() - 1)) {
            return VIEW_TYPE_FOOTER_LOADING;
        }
        return VIEW_TYPE_POST;
    }

    /**
     * Returns null for the footer, for header rows and for positions past the list; with
     * headerCount 1, position 0 gives null and position 1 gives posts[0].
     */
    protected Post getPost(int position) {
        if (getItemViewType(position) == VIEW_TYPE_POST && position >= getHeaderCount()
                && (position - getHeaderCount() < posts.size())) {
            return posts.get(position - getHeaderCount());
        }
        return null;
    }

    /**
     * True when there is no load state, when it has been collected, or when its isAvailable()
     * returns true, so a footer appears only for a live load state that reports false.
     */
    protected boolean isLoading() {
        return loadStateRef == null || loadStateRef.get() == null || loadStateRef.get()
                .isAvailable();
    }

    /**
     * Loads the post image, records an impression for this position, then fills poster info, like
     * state, counts and text, and the tag overlay.
     */
    void bindPostItem(final CuratorPostItemViewHolder holder, final Post post, final int position) {

        // A null or empty image leaves the previous image in the recycled view.
        if (post.getPostImage() != null && !post.getPostImage()
                .isEmpty()) {
            String imgUrl = ImageUrlUtil.buildResizedImageUrl(post.getPostImage(), ImageUrlUtil.ImageSize.Large,
                    ImageUrlUtil.ImageType.Post);
            ImageLoader.getInstance()
                    .loadImageWithPlaceholder(imgUrl, R.drawable.img_post_placeholder,
                            holder.productTagArea.backgroundImageView);
        }

        BaseFragment frag = null;
        if (fragmentRef != null) {
            frag = fragmentRef.get();
        }
        // The fragment may be null here when it has been collected; PostActions receives it as is.
        PostActions.trackPostImpression(post, holder.getAdapterPosition(), getViewKey(), frag);

        bindPosterInfo(post, holder);

        bindLikeState(holder, post.getLikeList(), post);

        bindPostDetails(holder, post);

        bindTagArea(holder, post);

    }

    /**
     * Prefers the fragment's getViewKey2 when it is non-empty; otherwise falls back to the
     * superclass key.
     */
    @Override
    public String getViewKey() {
        if (fragmentRef != null && fragmentRef.get() != null && !TextUtils.isEmpty(fragmentRef.get()
                .getViewKey2())) {

            return fragmentRef.get()
                    .getViewKey2();
        }
        return super.getViewKey();
    }

    /**
     * Fills comment and like counts in compact form, the localized mentioned label with a colon
     * appended, the post time, and the description text.
     */
    private void bindPostDetails(final CuratorPostItemViewHolder holder, final Post post) {
        holder.tvCommentCount.setText(NumberFormatUtils.formatCompactCount(post.getCommentCount()));
        holder.tvLikeCount.setText(NumberFormatUtils.formatCompactCount(post.getLikeCount()));
        holder.tvTagged.setText(String.format("%s%s", StringUtils2.getLocalizedString("LB_CA_POST_MENTIONED"), ":"));

        // Locale.US keeps the post id in ASCII digits whatever the device locale, giving a stable
        // content description.
        holder.ivPostComment.setContentDescription(
                String.format(Locale.US, "UIBT_POST_COMMENT-%d", post.getPostId()));

        holder.tvContentTime.setText(DateUtils.formatPostTime(post.getLastCreated()));

        // An empty description hides the view so it takes no space; otherwise the text is parsed
        // for hashtags, and taps on them go to hashTagListener.
        if (TextUtils.isEmpty(post.getPostText())) {
            holder.tvContentDescription.setVisibility(View.GONE);
        }
        else {
            holder.tvContentDescription.setVisibility(View.VISIBLE);
            TagManager.setTagText(holder.tvContentDescription, post.getPostText(), false, hashTagListener);

            holder.tvContentDescription.setHighlightColor(Color.TRANSPARENT); // turn off background highlight
            holder.tvContentDescription.setClickable(false);
            holder.tvContentDescription.setLongClickable(false);
        }
    }

    /**
     * A tap anywhere on the row hands the post to the listener's onPostRemoved; null holder or
     * post leave the row without a handler.
     */
    protected void bindItemClick(CuratorPostItemViewHolder postItemViewHolder, final Post post) {
        if (postItemViewHolder == null || post == null) {
            return;
        }
        postItemViewHolder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get()
                            .onPostRemoved(post);
                }
            }
        });
    }

    /**
     * Wires the row's taps, builds the product strip for expanded posts, and builds per-SKU Style
     * objects. Any OutOfMemoryError from this work is caught and reported with the post id, so the
     * row stays without some handlers instead of crashing.
     */
    protected void bindPostActions(final CuratorPostItemViewHolder holder, final Post post) {
        try {
            bindItemClick(holder, post);

            bindProductTagArea(holder, post);

            bindShareInfoClick(post, holder);

            bindLikeClick(post, holder);

            // Comment taps go through onCommentClick, which gates on login.
            holder.lnComment.setOnClickListener(view -> onCommentClick(post, view));

            // Sharing first records the share action and then opens the share flow for the post.
            holder.ivPostShare.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    recordAction(buildShareTrack(post));
                    trackPost(post);
                }
            });


            // Only expanded posts show the product strip; a collapsed post leaves its visibility
            // unchanged.
            if (post.isExpand()) {
                if (post.getSkuList() == null || post.getSkuList()
                        .isEmpty()) {
                    holder.rvPostProducts.setVisibility(View.GONE);
                }
                else {
                    holder.rvPostProducts.setVisibility(View.VISIBLE);

                    // Each attach creates a new horizontal layout manager and a new product
                    // adapter; the adapter is cleared again in unbindPostItem.
                    holder.rvPostProducts.setLayoutManager(
                            new WrapContentLinearLayoutManager(contextRef.get(), LinearLayout.HORIZONTAL, false));
                    PostProductRVAdapter adapter = new PostProductRVAdapter(contextRef.get(), post, styleCache, getViewKey());
                    adapter.setNewsfeedListener(listenerRef != null ? listenerRef.get() : null);
                    holder.rvPostProducts.setAdapter(adapter);
                    impressionTracker.attachTo(holder.rvPostProducts);

                    // Resolves the theme's actionBarSize to pixels and passes it to bindSkus as an
                    // offset; it stays 0 when the activity is gone or the attribute does not
                    // resolve.
                    TypedValue typedValue = new TypedValue();
                    int toolbarHeight = 0;
                    if (contextRef.get() != null && contextRef.get()
                            .getTheme()
                            .resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                        toolbarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data,
                                contextRef.get()
                                        .getResources()
                                        .getDisplayMetrics());
                    }

                    impressionTracker.bindSkus(post.getSkuList(), 0, toolbarHeight,
                            post.getUserKeyReferrer());
                }
            }

            bindMoreButton(holder, post);

            bindPosterClicks(holder, post);
            // One Style is built per SKU, each inactive and holding a copy of its SKU as both its
            // only SKU and its selected one.
            List<Style> styleList = new ArrayList<>();

            // Starts at Double.MAX_VALUE so the first SKU's price always replaces it.
            double detailPrice = Double.MAX_VALUE;
            for (Sku sku : post.getSkuList() != null ? post.getSkuList() : new ArrayList<Sku>()) {
                Style style = new Style();
                style.setStyleCode(sku.getStyleCode());
                style.setMerchantId(sku.getMerchantId());
                style.setBrandName(sku.getBrandName());
                style.setBrandImage(sku.getBrandImage());
                style.setBrandId(sku.getBrandId());
                style.setSkuName(sku.getSkuName());
                style.setPrimarySkuId(sku.getSkuId());
                style.setImageDefault(sku.getProductImage());
                style.setActive(false);
                styleList.add(style);

                List<Sku> skuList = new ArrayList<>();
                Sku detailSKU = new Sku(sku);
                skuList.add(detailSKU);
                style.setSkuList(skuList);

                style.setSkuSelected(detailSKU);

                // find min price
                if (sku.getIsSale() != null && ServerTimeManager.getInstance()
                        .isWithinPeriod(sku.getSaleFrom(), sku.getSaleTo(), sku.getIsSale() != 0)) {
                    // For each SKU, a sale price counts when isSale is non-null and server time is
                    // inside the sale window; otherwise the retail price counts. With retail 200
                    // and no sale, plus retail 150 on sale at 120 in period, the minimum is 120.
                    if (detailPrice > sku.getPriceSale()) {
                        detailPrice = sku.getPriceSale();
                    }
                }
                else {
                    if (detailPrice > sku.getPriceRetail()) {
                        detailPrice = sku.getPriceRetail();
                    }
                }
            }

            // A description tap records a post tap and then calls onPostRemoved, but only when a
            // listener is present; otherwise nothing is recorded.
            holder.frDescription.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listenerRef != null && listenerRef.get() != null) {
                        PostActions.trackPostTap(getViewKey(), post);
                        listenerRef.get()
                                .onPostRemoved(post);
                    }
                }
            });


        }
        catch (OutOfMemoryError e) {
            // The OutOfMemoryError is wrapped in an Exception built from its cause, with the post
            // id as extra detail.
            AppLogger.reportException(logTag, new Exception(e.getCause()), e.getMessage(),
                    "postId[" + post.getPostId() + "]");
        }
    }

    /**
     * Turns off pull-to-refresh and records the comment tap before the login check, so the tap is
     * logged even when login is required.
     */
    final void onCommentClick(Post postItem, View v) {
        setContentBusy();

        recordAction(buildCommentTrack(postItem));

        if (LoginManager.getInstance()
                .getUserStatus() != UserStatus.VALID_USER) {
            // Each login-gated action passes its own request code, which is stored both in the
            // bundle and as the request code.
            requireLogin(LoginAction.COMMENT_POST_LOGIN_REQUEST_CODE, postItem);
        }
        else {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get()
                        .onPostClick(postItem);
            }
        }
    }

    /**
     * Removes the handlers set in bindPostActions and related binders, clears the product adapter,
     * and detaches the impression tracker. The poster-name handlers from bindPosterClicks and the
     * share-info handler are not cleared here.
     */
    protected void unbindPostItem(CuratorPostItemViewHolder holder) {
        holder.rvPostProducts.setAdapter(null);
        holder.lnComment.setOnClickListener(null);
        holder.lnLike.setOnClickListener(null);
        holder.ivPostShare.setOnClickListener(null);
        holder.productTagArea.backgroundImageView.setOnLongClickListener(null);
        holder.productTagArea.backgroundImageView.setOnClickListener(null);
        holder.tvMerchantNameLong.setOnClickListener(null);
        holder.tvMerchantNameShort.setOnClickListener(null);
        holder.btnActionMore.setOnClickListener(null);
        holder.imgIsCurator.setOnClickListener(null);
        holder.imgPosterAvatar.setOnClickListener(null);
        holder.frDescription.setOnClickListener(null);
        if (impressionTracker != null) {
            impressionTracker.detachFrom(holder.rvPostProducts);
        }
    }

    /**
     * Missing post or impression key fall back to empty strings so the Track is always built.
     */
    private Track buildShareTrack(Post post) {
        String impressionKey = "",
                postId = "";
        if (post != null) {
            if (post.getImpressionKey() != null) {
                impressionKey = post.getImpressionKey();
            }
            postId = String.valueOf(post.getPostId());
        }

        return new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey())
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Share")
                .setTargetType("Post")
                .setTargetRef(postId);
    }

    /**
     * Uses the adapter's own impression key, not the post's, with the SKU's style code as the
     * source ref and PDP as the target.
     */
    private Track buildProductTrack(Sku sku) {
        return new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey())
                .setImpressionKey(getImpressionKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.PRODUCT)
                .setSourceRef(sku.getStyleCode())
                .setTargetType("View")
                .setTargetRef("PDP");
    }

    /**
     * Same fallbacks as the share track; the post id is formatted with Locale.US.
     */
    private Track buildCommentTrack(Post postItem) {
        String postId = (postItem != null) ? String.format(Locale.US, "%d", postItem.getPostId()) : "";
        String impressionKey = (postItem != null && postItem.getImpressionKey() != null) ? postItem.getImpressionKey() : "";

        return new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey())
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Comment")
                .setTargetType("Post")
                .setTargetRef(postId);
    }

    /**
     * An image tap goes to onPostDetailClick, a long press opens SavePhotoActivity, and SKU or
     * brand tags replace the fragment with the product or brand page.
     */
    private void bindProductTagArea(final CuratorPostItemViewHolder holder, final Post post) {
        holder.productTagArea.setImgOnClickListener(view -> onPostDetailClick(post, view));
        holder.productTagArea.backgroundImageView.setOnLongClickListener((view) -> {
            if (contextRef != null && contextRef.get() != null) {
                Intent intent = new Intent(view.getContext(), SavePhotoActivity.class);
                intent.putExtra("POST_BUNDLE_KEY", post);
                intent.putExtra("POSITION_KEY", 0);
                contextRef.get()
                        .startActivity(intent);
            }
            // Returning false leaves the long press unconsumed after the save screen is started.
            return false;
        });
        // Both callbacks ignore null items and turn off pull-to-refresh before navigating;
        // navigation is skipped if the fragment is gone.
        holder.productTagArea.setOnViewDetailListener(new ProductTagView.OnViewDetailListener() {
            @Override
            public void onSkuDetail(Sku sku) {
                if (sku != null) {
                    setContentBusy();
                    recordAction(buildProductTrack(sku));

                    if (fragmentRef != null && fragmentRef.get() != null) {
                        // A new random UUID goes with each product page opened from a tag.
                        BaseFragment pdpFragment = ProductDetailsPageFragment.newInstance(
                                sku.getStyleCode(), 0, false, post.getUserKeyReferrer(), sku.getMerchantId(), UUID.randomUUID());

                        fragmentRef.get()
                                .replaceWithFragment(pdpFragment);
                    }
                }
            }

            @Override
            public void onBrandDetail(Brand brand) {
                if (brand != null) {
                    setContentBusy();
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        BaseFragment brandFragment = BrandLandingFragment.newInstance(brand.getBrandId());
                        fragmentRef.get()
                                .replaceWithFragment(brandFragment);
                    }
                }
            }
        });
    }

    /**
     * Hands the post to the listener's onPostRemoved when a listener is present.
     */
    final void onPostDetailClick(Post post, View view) {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get()
                    .onPostRemoved(post);
        }
    }

    /**
     * The show-tag flag comes from the first image, cast to PostImage; a null or empty image list
     * leaves the previous flag. The outside tag count is reset to 0 on each bind.
     */
    private void bindTagArea(CuratorPostItemViewHolder holder, Post post) {
        if (post.getImages() != null && post.getImages()
                .size() > 0) {
            holder.productTagArea.setShowTag(((PostImage) post.getImages()
                    .get(0))
                    .isShowTag());
        }
        holder.productTagArea.setSkuTags(post.getSkuList());
        holder.productTagArea.setOutsideTagCount(0);
    }

    /**
     * The avatar and both poster-name views share one listener that opens the author's profile.
     */
    private void bindPosterClicks(CuratorPostItemViewHolder holder, final Post post) {
        View.OnClickListener listener = view -> recordPostImpression(post, view);
        holder.imgPosterAvatar.setOnClickListener(listener);
        holder.tvPosterNameLong.setOnClickListener(listener);
        holder.tvPosterNameShort.setOnClickListener(listener);
    }

    /**
     * Passes the post and the fragment, possibly null, to PostActions.openAuthorProfile.
     */
    final void recordPostImpression(Post post, View view) {
        BaseFragment frag = null;
        if (fragmentRef != null) {
            frag = fragmentRef.get();
        }
        PostActions.openAuthorProfile(post, frag);
    }

    /**
     * Decides between merchant and user identity for the avatar, name and follow button, shows the
     * share-source line, then lays out the poster and merchant names to fit one line.
     */
    private void bindPosterInfo(final Post post, CuratorPostItemViewHolder holder) {
        if (post == null || holder == null) {
            return;
        }

        User user = post.getUser();
        if (user != null) {
            // The follow button is made INVISIBLE rather than GONE for the signed-in user's own
            // posts, so the row layout keeps its space.
            if (user.getUserKey()
                    .equals(UserSession.getInstance()
                            .getUserKey())) {
                // Hide follow button if current user profile
                if (holder.btnFollow != null) {
                    holder.btnFollow.setVisibility(View.INVISIBLE);
                }
            }
            else {
                if (holder.btnFollow != null) {
                    holder.btnFollow.setVisibility(View.VISIBLE);
                }
            }

            // The curator badge shows only for a curator user whose post is not posted as the
            // merchant.
            if (user.getIsCurator() != null && user.getIsCurator()
                    .equals(1) && post.getIsMerchantIdentity() != 1) {
                holder.imgIsCurator.setVisibility(View.VISIBLE);
            }
            else {
                holder.imgIsCurator.setVisibility(View.GONE);
            }
        }


        String posterName = "";
        // Merchant identity needs a non-zero merchant id, the identity flag 1 and a merchant
        // object; then the merchant's name and small logo are used and the follow button follows
        // the merchant.
        if (post.getMerchantId() != 0 && post.getIsMerchantIdentity() == 1 && post.getMerchant() != null) {
            posterName = post.getMerchant()
                    .getMerchantName();

            String imgUrl = ImageUrlUtil.buildResizedImageUrl(post.getMerchant()
                    .getSmallLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);

            // A follow change tells the FollowHost about the merchant and then rebinds every row,
            // so other posts by the same merchant refresh.
            holder.followListener = new ButtonFollowFeature.FollowStateListener() {
                @Override
                public void onFollowChanged(boolean isFollowed) {
                    updateFollowState(isFollowed, post.getMerchant());
                    CuratorPostAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onError() {
                }
            };

            StorefrontActivity act = null;
            if (contextRef != null) {
                act = contextRef.get();
            }
            holder.btnFollow.bindMerchant(act, post.getMerchant(), holder.followListener, 874);

            ImageLoader.getInstance()
                    .loadImageWithPlaceholder(imgUrl, R.drawable.default_profile_icon, holder.imgPosterAvatar);
        }
        else {

            // Otherwise the follow button follows the post's user, and the listener reports the
            // user to the FollowHost.
            holder.followListener = new ButtonFollowFeature.FollowStateListener() {
                @Override
                public void onFollowChanged(boolean isFollowed) {
                    updateFollowState(isFollowed, post.getUser());
                    CuratorPostAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onError() {
                }
            };

            StorefrontActivity act = null;
            if (contextRef != null) {
                act = contextRef.get();
            }
            if (holder.btnFollow != null) {
                holder.btnFollow.bindUser(act, post.getUser(), holder.followListener, LoginAction.FOLLOW_USER_REQUEST_CODE);
            }

            if (user != null) {
                // For the signed-in valid user's own post, the avatar comes from the session
                // user's profile image instead of the copy in the post.
                String imgUrl = ImageUrlUtil.buildResizedImageUrl((LoginManager.getInstance()
                        .getUserStatus() == UserStatus.VALID_USER && UserSession.getInstance()
                        .getUser() != null && UserSession.getInstance()
                        .getUserKey()
                        .equals(user.getUserKey())) ? UserSession.getInstance()
                        .getUser()
                        .getProfileImage() : user.getProfileImage(), ImageUrlUtil.ImageSize.Small,
                        ImageUrlUtil.ImageType.User);

                posterName = user.getDisplayName();

                ImageLoader.getInstance()
                        .loadImageWithPlaceholder(imgUrl, R.drawable.default_profile_icon, holder.imgPosterAvatar);
            }
        }

        // The owner block is centred vertically when there is no share line and uses gravity 0
        // when the extra line is shown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.rlPostOwner.getLayoutParams();
        if (post.getUserSource() == null) {
            holder.tvShareInfo.setVisibility(View.GONE);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        }
        else {
            holder.tvShareInfo.setVisibility(View.VISIBLE);

            // share info text with the source user's name highlighted
            String content = StringUtils2.getLocalizedString("LB_CA_POST_SHARE_WHOSE_POST");
            // Replaces the {0} placeholder in the localized template with the source user's name,
            // then highlights that name.
            content = content.replace("{0}", post.getUserSource()
                    .getDisplayName());
            String userName = post.getUserSource()
                    .getDisplayName();
            highlightText(holder.tvShareInfo, content, userName);

            layoutParams.gravity = 0;
        }
        holder.rlPostOwner.setLayoutParams(layoutParams);
        // Only asks for a new layout when the view is attached and not already inside a layout
        // pass.
        if (holder.rlPostOwner.isAttachedToWindow() && !holder.rlPostOwner.isInLayout()) {
            holder.rlPostOwner.requestLayout();
        }

        // Merchant and poster names appear side by side only for posts tied to a merchant but not
        // posted as that merchant; other posts show just the short poster name.
        if (post.getMerchantId() != 0 && post.getIsMerchantIdentity() == 0) {
            holder.tvMerchantNameLong.setOnClickListener(view -> onMerchantClick(post, view));
            holder.tvMerchantNameShort.setOnClickListener(view -> onMerchantNameClick(post, view));


            // Without a merchant object, the click handlers are set but the name views keep their
            // previous state.
            if (post.getMerchant() == null)
                return;

            // Falls back to the invariant merchant name when the localized one is empty.
            String merchantName = TextUtils.isEmpty(post.getMerchant()
                            .getMerchantName()) ? post.getMerchant()
                    .getMerchantNameInvariant()
                    : post.getMerchant()
                            .getMerchantName();

            // Widths are measured with dedicated measuring views, so the displayed views are not
            // changed by measurement.
            int contentWidth = getContentWidth();

            int posterNameWidth = DensityUtils.measureTextWidth(holder.tvPosterNameMeasure, posterName);
            int merchantNameWidth = DensityUtils.measureTextWidth(holder.tvMerchantNameMeasure, merchantName);

            // With a content width of 300, a poster name of 120 and a merchant name of 200, the
            // sum 320 overflows, so the long views are used and the merchant name may be cut.
            if (posterNameWidth + merchantNameWidth > contentWidth) {
                holder.tvMerchantNameLong.setVisibility(View.VISIBLE);
                holder.tvPosterNameLong.setVisibility(View.VISIBLE);
                holder.tvMerchantNameShort.setVisibility(View.GONE);
                holder.tvPosterNameShort.setVisibility(View.GONE);

                holder.tvPosterNameLong.setText(posterName);

                // Names of 6 characters or fewer are shown whole even in the long layout.
                if (merchantName.length() > 6) {

                    posterNameWidth = DensityUtils.measureTextWidth(holder.tvPosterNameMeasure, posterName);

                    // Grows the merchant name one character at a time from 6, adding "...", and
                    // keeps the longest cut whose width together with the poster name still fits
                    // contentWidth, with 6 characters as the minimum. A 10-character name that
                    // first overflows at 9 characters shows as "ABCDEFGH...". The loop never
                    // tries the full name with "...".
                    String fittedName = String.format("%s%s", merchantName.substring(0, 6), "...");
                    for (int i = 6; i < merchantName.length(); ++i) {

                        String resultName = String.format("%s%s", merchantName.substring(0, i),
                                "...");

                        merchantNameWidth = DensityUtils.measureTextWidth(holder.tvMerchantNameMeasure, resultName);
                        if (posterNameWidth + merchantNameWidth > contentWidth) {
                            break;
                        }
                        fittedName = resultName;
                    }
                    holder.tvMerchantNameLong.setText(fittedName);
                }
                else {
                    holder.tvMerchantNameLong.setText(merchantName);
                }
            }
            else {
                // Both names fit, so the short views show them in full.
                holder.tvMerchantNameLong.setVisibility(View.GONE);
                holder.tvPosterNameLong.setVisibility(View.GONE);
                holder.tvMerchantNameShort.setVisibility(View.VISIBLE);
                holder.tvPosterNameShort.setVisibility(View.VISIBLE);
                holder.tvMerchantNameShort.setText(merchantName);
                holder.tvPosterNameShort.setText(posterName);
            }


        }
        else {
            // The poster name alone goes in the short view.
            holder.tvMerchantNameLong.setVisibility(View.GONE);
            holder.tvMerchantNameShort.setVisibility(View.GONE);
            holder.tvPosterNameLong.setVisibility(View.GONE);
            holder.tvPosterNameShort.setVisibility(View.VISIBLE);
            holder.tvPosterNameShort.setText(posterName);
        }
    }

    /**
     * Both merchant-name views open the merchant page the same way.
     */
    final void onMerchantClick(Post post, View v) {
        openMerchantPage(post);
    }

    final void onMerchantNameClick(Post post, View v) {
        openMerchantPage(post);
    }

    /**
     * The share line opens the source user's profile, but only for non-merchant-identity posts
     * that have a source user.
     */
    private void bindShareInfoClick(final Post post, final CuratorPostItemViewHolder holder) {
        if (!(post.getMerchantId() != 0 && post.getIsMerchantIdentity() == 1)) {
            if (post.getUserSource() != null) {
                holder.tvShareInfo.setOnClickListener(view -> onPosterClick(post, view));
            }
        }
    }

    /**
     * Reads the source user's key before disabling refresh; the profile fragment is built even if
     * the fragment reference is gone.
     */
    final void onPosterClick(Post post, View view) {
        UserProfileFragment userProfileFragment = UserProfileFragment.newInstance(post.getUserSource()
                .getUserKey());
        setContentBusy();
        if (fragmentRef != null && fragmentRef.get() != null) {

            fragmentRef.get()
                    .replaceWithFragment(userProfileFragment);
        }
    }

    /**
     * Like taps go through onLikeClick with this row's holder, so the result updates this row's
     * icon.
     */
    private void bindLikeClick(final Post post, final CuratorPostItemViewHolder holder) {
        holder.lnLike.setOnClickListener(view -> onLikeClick(post, holder, view));
    }

    /**
     * Users who are not valid go to login with the like request code. Otherwise the button is
     * disabled until the PostCache call succeeds or fails, and the like or unlike is chosen from
     * the post's current liked flag.
     */
    final void onLikeClick(Post post, CuratorPostItemViewHolder holder, View v) {
        if (LoginManager.getInstance()
                .getUserStatus() != UserStatus.VALID_USER) {
            requireLogin(LoginAction.LIKE_POST_LOGIN_REQUEST_CODE, post);
        }
        else {
            holder.lnLike.setClickable(false);
            // The track is built before the toggle, so buildLikeTrack reads the old state and
            // records "Like" for an unliked post.
            recordAction(buildLikeTrack(post));
            if (!post.isLiked()) {
                // On success the icon turns red, the post is marked liked, all rows rebind, and a
                // menu tip is shown before the options menu is refreshed.
                PostCache.getInstance()
                        .likePost(sourceType, sourceId, post.getPostId(), new PostCache.FetchCallback() {
                            @Override
                            public void onSuccess() {
                                holder.ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_post_heart_red));
                                holder.lnLike.setClickable(true);
                                post.setLiked(true);
                                CuratorPostAdapter.this.notifyDataSetChanged();

                                MenuItemUtil.showMenuItemTip(result -> {
                                    if (contextRef.get() != null) {
                                        contextRef.get()
                                                .invalidateOptionsMenu();
                                    }
                                }, menuItemRef.get());
                            }

                            @Override
                            public void onFailure() {
                                holder.lnLike.setClickable(true);
                            }
                        });
            }
            else {
                // unlikePost takes its callback wrapped in a WeakReference; on success the icon
                // turns grey and the options menu is refreshed.
                PostCache.getInstance()
                        .unlikePost(sourceType, sourceId, post.getPostId(),
                                new WeakReference<PostCache.FetchCallback>(new PostCache.FetchCallback() {
                                    @Override
                                    public void onSuccess() {
                                        holder.ivPostLike.setImageDrawable(
                                                MyApplication.appContext.getResources()
                                                        .getDrawable(R.drawable.ic_post_heart_grey));
                                        holder.lnLike.setClickable(true);
                                        post.setLiked(false);
                                        CuratorPostAdapter.this.notifyDataSetChanged();
                                        if (contextRef.get() != null) {
                                            contextRef.get()
                                                    .invalidateOptionsMenu();
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        holder.lnLike.setClickable(true);
                                    }
                                }));
            }
        }
    }

    /**
     * Opens the merchant page for the post's merchant id with a new random UUID, after turning off
     * pull-to-refresh.
     */
    private void openMerchantPage(Post post) {
        MerchantLandingFragment merchantLandingFragment = MerchantLandingFragment.newInstance(post.getMerchantId(), 0, UUID.randomUUID());
        setContentBusy();
        if (fragmentRef != null && fragmentRef.get() != null) {

            fragmentRef.get()
                    .replaceWithFragment(merchantLandingFragment);
        }
    }

    /**
     * Screen width minus the owner block's paddings and margins, the avatar and the merchant
     * name's padding and margin, less 1dp more. With a 1080 screen, padding 30, avatar 120,
     * margins 20, 20 and 10, name padding 10 and 1dp as 3, the result is 827. Returns 0 when the
     * activity is gone, so any non-empty pair of names overflows.
     */
    private int getContentWidth() {
        if (contextRef.get() != null) {
            int width = DensityUtils.getScreenWidth();
            width -= (DensityUtils.getDimensionPixels(R.dimen.post_rl_content_post_owner_padding) * 2);
            width -= DensityUtils.getDimensionPixels(R.dimen.post_cell_avatar_size);
            width -= DensityUtils.getDimensionPixels(R.dimen.post_rl_content_post_owner_mr);
            width -= (DensityUtils.getDimensionPixels(R.dimen.post_rl_merchant_name_padding) * 2);
            width -= DensityUtils.getDimensionPixels(R.dimen.post_rl_content_post_owner_ml);
            width -= (DensityUtils.getDimensionPixels(R.dimen.post_rl_merchant_name_ml));

            width -= DensityUtils.dipToPx(1);
            return width;
        }
        return 0;
    }

    /**
     * The more button opens a popup anchored to itself.
     */
    private void bindMoreButton(final CuratorPostItemViewHolder holder, final Post post) {
        holder.btnActionMore.setOnClickListener(view -> onMoreClick(holder, post, view));
    }

    /**
     * The signed-in user's own posts get the current-user menu; other users' posts and posts with
     * no user get the other-user menu.
     */
    final void onMoreClick(CuratorPostItemViewHolder holder, Post post, View v) {
        if (contextRef.get() != null) {
            PopupMenu popup = new PopupMenu(contextRef.get(), holder.btnActionMore);
            if (post.getUser() != null) {
                if (UserSession.getInstance()
                        .getUserKey()
                        .equals(post.getUser()
                                .getUserKey())) {
                    popup.getMenuInflater()
                            .inflate(R.menu.popup_menu_post_current_user, popup.getMenu());
                }
                else {
                    popup.getMenuInflater()
                            .inflate(R.menu.popup_menu_post_another_user, popup.getMenu());
                }
            }
            else {
                popup.getMenuInflater()
                        .inflate(R.menu.popup_menu_post_another_user, popup.getMenu());
            }
            popup.setOnMenuItemClickListener(item -> onMenuItemClick(post, item));
            popup.show();
        }
    }

    /**
     * Report goes through the login gate, and delete asks for confirmation first; every item is
     * reported as handled by returning true.
     */
    final boolean onMenuItemClick(Post post, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_report_post:
                reportPost(post);
                break;
            case R.id.action_delete_post:
                // The confirm button hides the post through PostCache, and the cancel button only
                // dismisses the dialog.
                ErrorDialogUtils.showTwoButtonDialog(contextRef.get(), "",
                        StringUtils2.getLocalizedString("LB_DELETE_POST_MESSAGE"),
                        StringUtils2.getLocalizedString("BTN_IMG_DEL"), StringUtils2.getLocalizedString("LB_CA_CANCEL"),
                        (dialog, which) -> onDeleteConfirmed(post, dialog, which),
                        CuratorPostAdapter::dismissDialog);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Used as the cancel handler for the delete dialog.
     */
    final static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
        return;
    }

    /**
     * Hides the post in this feed's cache entry; the dialog arguments are not used.
     */
    final void onDeleteConfirmed(Post post, DialogInterface dialog, int which) {
        PostCache.getInstance()
                .hidePost(sourceType, sourceId, post.getPostId(), callbackRef.get());
    }

    /**
     * Returns without touching the icon when the adapter has no posts.
     */
    private void bindLikeState(CuratorPostItemViewHolder holder, List<User> likeList, Post post) {
        if (posts == null || posts.isEmpty()) {
            return;
        }

        boolean liked;
        // A post shows as liked only when there is a non-empty session user key and PostCache
        // reports the post liked by that user.
        if (UserSession.getInstance()
                .getUserKey() != null && !UserSession.getInstance()
                .getUserKey()
                .isEmpty() && PostCache.getInstance()
                .isPostLikedByUser(post)) {
            holder.ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_post_heart_red));
            liked = true;
        }
        else {
            holder.ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_post_heart_grey));
            liked = false;
        }

        // Writes the result back to the post, so a later like tap decides between like and unlike
        // from it.
        post.setLiked(liked);
    }

    /**
     * Records "Unlike" when the post is currently liked and "Like" otherwise; a null post gives
     * empty action, id and impression key.
     */
    private Track buildLikeTrack(Post post) {
        String postId = (post != null) ? String.valueOf(post.getPostId()) : "";

        String action = "";
        String impressionKey = "";
        if (post != null) {
            action = post.isLiked() ? "Unlike" : "Like";
            if (post.getImpressionKey() != null) {
                impressionKey = post.getImpressionKey();
            }
        }

        return new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey())
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef(action)
                .setTargetType("Post")
                .setTargetRef(postId);
    }

    /**
     * Forwards a user chosen in the user image list to the listener, if there is one.
     */
    @Override
    public void onUserSelected(User user) {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get()
                    .onUserClick(user);
        }
    }

    /**
     * Forwards the merchant's id to the listener's onPositionRemoved; a null merchant would throw
     * here.
     */
    @Override
    public void onMerchantClick(Merchant merchant) {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get()
                    .onPositionRemoved(merchant.getMerchantId());
        }
    }

    /**
     * Forwards the brand's id to the listener's onPositionClick.
     */
    @Override
    public void onBrandClick(Brand brand) {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get()
                    .onPositionClick(brand.getBrandId());
        }
    }

    public int getHeaderCount() {
        return headerCount;
    }

    /**
     * Any header change rebinds the whole list, since every post position shifts.
     */
    private void setHeaderCount(final int count) {
        this.headerCount = count;
        notifyDataSetChanged();
    }

    /**
     * Opens the share flow through trackPostView.
     */
    private void trackPost(Post post) {
        trackPostView(post);
    }

    private void trackPostView(Post post) {
        if (contextRef.get() != null) {
            PostActions.openSharing(contextRef.get(), getViewKey(), post);
        }
    }

    /**
     * Turns off pull-to-refresh, then launches login with the request code in both the bundle and
     * the action. extraData must be Serializable, since the cast throws ClassCastException
     * otherwise. Nothing happens when the activity is gone.
     */
    private void requireLogin(int subcaseCode, Object extraData) {
        setContentBusy();
        if (contextRef.get() != null) {
            LoginAction loginAction = new LoginAction(contextRef.get());
            Bundle b = new Bundle();
            b.putSerializable("LOGIN_TYPE_KEY", LoginType.DEFAULT);
            b.putSerializable("LOGIN_REQUEST_CODE_KEY", subcaseCode);
            if (extraData != null) {
                b.putSerializable("LOGIN_EXTRA_DATA", (Serializable) extraData);
            }
            loginAction.setBundle(b);
            loginAction.setRequestCode(subcaseCode);
            LoginManager.getInstance()
                    .launchLogin(loginAction);
        }
    }

    /**
     * Users who are not valid go to login with the report request code; otherwise the report flow
     * opens with the current activity.
     */
    private void reportPost(Post post) {
        if (LoginManager.getInstance()
                .getUserStatus() != UserStatus.VALID_USER) {
            requireLogin(LoginAction.REPORT_POST_LOGIN_REQUEST_CODE, post);
        }
        else {
            if (contextRef.get() != null) {
                PostActions.reportPost(contextRef.get(), post);
            }
        }
    }

    /**
     * Keeps the impression tracker's view key in step with the adapter's.
     */
    @Override
    public void setViewKey(String viewKey) {
        super.setViewKey(viewKey);

        impressionTracker.setViewKey(viewKey);
    }

    /**
     * Turns off pull-to-refresh on whichever of the activity and the fragment implements
     * RefreshableFragment; it is called before navigating away or starting login.
     */
    private void setContentBusy() {
        if (contextRef.get() != null && contextRef.get() instanceof RefreshableFragment) {
            ((RefreshableFragment) contextRef.get()).setRefreshEnabled(false);
        }
        if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get() instanceof RefreshableFragment) {
            ((RefreshableFragment) fragmentRef.get()).setRefreshEnabled(false);
        }
    }

    /**
     * Does nothing until setActivity has given a FollowHost that is still alive.
     */
    private <T extends FeedItem> void updateFollowState(boolean isFollowed, T t) {
        if (activityRef != null && activityRef.get() != null) {
            FollowHost activity = activityRef.get();
            activity.onFollowStateChanged(isFollowed, t);
        }
    }


    /**
     * Expects userName to occur in text; the spans cover its first occurrence, so "ABC shared"
     * with name "ABC" is bolded and coloured from 0 to 3.
     */
    private void highlightText(TextView textView, String text, String userName) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        int startUserNameIndex = text.indexOf(userName);
        int endUserNameIndex = startUserNameIndex + userName.length();

        spannableString.setSpan(boldSpan, startUserNameIndex, endUserNameIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan, startUserNameIndex, endUserNameIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * A null list is ignored, leaving the current posts in place.
     */
    public void setPosts(List<Post> arrayList) {
        if (arrayList == null) {
            return;
        }

        // Replaces the contents of the existing list in place, then rebinds every row.
        posts.clear();
        posts.addAll(arrayList);
        notifyDataSetChanged();

    }
}
