/*
 * Adapts the posts held for one feed and source key into RecyclerView rows: header rows first,
 * then one row per post, then an optional loading footer. The constructor fills the adapter's own
 * post list from PostCache, and setPosts later replaces it. Rows are filled in onBindViewHolder.
 * Click listeners are set in onViewAttachedToWindow and removed in onViewDetachedFromWindow. Taps
 * go through small listener objects back into the final on...Click methods here. Those methods
 * check the login state, record analytics Tracks, turn off pull-to-refresh and then call
 * PostCache, the URL routers or the news feed listener. The activity, fragment and callbacks are
 * held weakly, so any of them may already be gone when an action runs.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.base.FeedItem;
import com.mm.main.app.activity.storefront.base.FollowHost;
import com.mm.main.app.activity.storefront.base.RefreshableFragment;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.newsfeed.NewsFeedListener;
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
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.MenuItemUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.TagManager;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Also receives logo and user selections from the nested image adapters, and exposes the product
 * fan menu helper through PostContentHolder so it can be swapped out.
 */
public class PostAdapter extends AnalysableRecyclerView.Adapter<RecyclerView.ViewHolder>
        implements LogoImageRVAdapter.OnLogoClickListener, UserImageRVAdapter.UserSelectionListener, PostContentHolder {
    /**
     * Used as the tag when an OutOfMemoryError during binding is reported.
     */
    protected final String logTag = PostAdapter.class.getSimpleName();

    /**
     * The activity, fragment, fetch callback and news feed listener are held weakly, so the
     * adapter does not keep them alive; most uses check get() for null before acting.
     */
    protected WeakReference<StorefrontActivity> activityRef;
    protected WeakReference<BaseFragment> fragmentRef;
    protected WeakReference<PostCache.FetchCallback> callbackRef;
    protected WeakReference<NewsFeedListener> newsFeedListenerRef;
    /**
     * Together with sourceKey, this selects which PostCache list the adapter reads and which list
     * like, unlike and hide requests change.
     */
    protected PostCache.FeedType feedType;
    protected final String contextName;
    protected String sourceKey;
    /**
     * Number of leading rows that map to no post; getPost subtracts it from the adapter position.
     */
    private int headerCount;
    protected WeakReference<MenuItem> menuItemRef;
    /**
     * One shared map handed to every PostProductRVAdapter created in bindPostItem, so all product
     * rows read and write the same styles.
     */
    private Map<Integer, Style> styleMap = new ConcurrentHashMap<>();
    /**
     * Attached to each product list while its row is attached and detached again in
     * unbindPostItem; setContent can replace it.
     */
    private ProductFanMenuHelper fanMenuHelper;

    /**
     * Together with isLoadDisabled, this decides whether getItemCount adds the footer row.
     */
    boolean loadMoreEnabled = true;
    /**
     * Set by setHeaderVisible and setPosts.
     */
    boolean headerVisible = true;

    /**
     * The adapter's own copy of the post list; it is final, so setPosts clears and refills it
     * instead of swapping the reference.
     */
    protected final List<Post> posts = new ArrayList<>();
    /**
     * The same span objects are reused by every highlightText call to style the shared-from name.
     */
    private StyleSpan boldSpan;
    private ForegroundColorSpan colorSpan;
    /**
     * Stays null when no Availability is passed in, which makes isLoadDisabled report true and
     * hides the footer.
     */
    private WeakReference<Availability> availabilityRef;
    /**
     * Set only through setFollowHost; while it is null, follow changes are not forwarded.
     */
    private WeakReference<FollowHost> followHostRef;

    /**
     * Any posts PostCache already holds for this feed type and source key are copied in, so the
     * first layout can show rows before any fetch completes.
     */
    public PostAdapter(PostCache.FetchCallback callback, StorefrontActivity context, int headerCount, BaseFragment fragment, MenuItem menuItem, String sourceName,
                       PostCache.FeedType feedType, String sourceKey, Availability availability, NewsFeedListener newsFeedListener) {
        callbackRef = new WeakReference<>(callback);
        activityRef = new WeakReference<>(context);
        contextName = sourceName;
        // Also calls notifyDataSetChanged; no observer is registered this early.
        setHeaderCount(headerCount);
        fanMenuHelper = new ProductFanMenuHelper(context);
        fragmentRef = new WeakReference<>(fragment);
        boldSpan = new StyleSpan(Typeface.BOLD);
        // colorSpan is created only when a context with resources is supplied.
        if (context != null && context.getResources() != null) {
            colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.black));
        }
        menuItemRef = new WeakReference<>(menuItem);
        this.feedType = feedType;
        this.sourceKey = sourceKey;
        // A null result leaves the list empty rather than failing.
        List<Post> tmpPosts = PostCache.getInstance().getApprovedPosts(feedType, sourceKey);
        if (tmpPosts != null) {
            posts.addAll(tmpPosts);
        }

        // Each optional collaborator is wrapped only when present, so later checks see a null
        // reference instead of a reference to null.
        if (availability != null) {
            availabilityRef = new WeakReference<>(availability);
        }
        if (newsFeedListener != null) {
            newsFeedListenerRef = new WeakReference<>(newsFeedListener);
        }
    }

    // region TAG CLICK LISTENER
    protected TagManager.OnTagClickListener tagClickListener = new TagManager.OnTagClickListener() {
        // Routes every tapped tag through DeepLinkRouter, but records an analytics tap only when
        // the parsed link is a hash tag.
        @Override
        public void onTagClick(String hashTag) {
            DeepLink deepLink = new DeepLink(hashTag);
            if (deepLink.getType() == DeepLink.Type.HASH_TAG) {
                recordHashTagTap(hashTag);
            }
            DeepLinkRouter.getInstance().route(deepLink, activityRef.get());
        }
    };

    /**
     * Records a tap with the topic text as the source ref, under the current view key.
     */
    private void recordHashTagTap(String topic) {
        AnalyticsManager.getInstance().record(
                new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey())
                        .setActionTrigger(ActionTriggerType.TAP)
                        .setSourceType("Topic")
                        .setSourceRef(topic)
                        .setTargetType(ActionElement.VIEW)
                        .setTargetRef("Newsfeed-Post-Topic")
        );
    }
    // endregion

    protected void setSourceKey(String sourceKey) {
        // Only the key changes; posts already in the list stay until setPosts is called.
        this.sourceKey = sourceKey;
    }

    /**
     * Set product fan menu helper
     *
     * @param fanMenu fan menu to set
     */
    @Override
    public void setContent(ProductFanMenuHelper fanMenu) {
        // The replacement helper is used for rows attached from now on; rows already attached keep
        // the helper they were given.
        fanMenuHelper = fanMenu;
    }

    /**
     * Set follow host reference
     *
     * @param host the follow host
     */
    public void setFollowHost(FollowHost host) {
        // Follow changes from poster rows reach this host through updateFollowState.
        followHostRef = new WeakReference<>(host);
    }

    /**
     * Retrieve product fan menu
     *
     * @return product fan menu
     */
    @Override
    public ProductFanMenuHelper getContent() {
        return fanMenuHelper;
    }

    /**
     * Set news feed listener
     *
     * @param listener news feed listener to set
     */
    public void setNewsFeedListener(NewsFeedListener listener) {
        // Replaces any listener passed to the constructor.
        newsFeedListenerRef = new WeakReference<>(listener);
    }

    /**
     * Returns null when the activity is gone or the view type is neither of the two codes used by
     * getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (activityRef != null && activityRef.get() != null) {
            // Type 1001 covers header positions as well as post positions; getPost returns null
            // for headers.
            if (viewType == 1001) {
                View view = LayoutInflater.from(activityRef.get()).inflate(R.layout.tag_post_content_simplify_item, parent, false);
                vh = new CompactTagPostViewHolder(view, contextName);
            } else if (viewType == 1002) {
                // The footer reuses the base holder with the loading layout.
                View footer = LayoutInflater.from(activityRef.get()).inflate(R.layout.footer_loading, parent, false);
                vh = new PostBaseViewHolder(footer);
            }
        }
        // The instanceof checks in the bind and attach methods below decide what each holder gets.
        return vh;
    }

    /**
     * The type checks are independent ifs, so a holder that matches more than one type runs each
     * step in this order.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getPost can return null here for header positions, so bindPost is only safe for holders
        // placed at post positions.
        if (holder instanceof PostItemViewHolder) {
            bindPost((PostItemViewHolder) holder, getPost(position), position);
        }

        // Compact rows receive the post, its position, the fragment, the news feed listener and
        // the shared tag listener; the fourth argument is always null here.
        if (holder instanceof CompactTagPostViewHolder) {
            ((CompactTagPostViewHolder) holder).bindPost(
                    getPost(position),
                    position,
                    fragmentRef != null ? fragmentRef.get() : null,
                    null,
                    newsFeedListenerRef != null ? newsFeedListenerRef.get() : null,
                    tagClickListener);
        }

        // Runs the footer's own binding.
        if (holder instanceof PostBaseViewHolder) {
            ((PostBaseViewHolder) holder).onBind();
        }
    }

    /**
     * Click listeners are set here rather than in onBindViewHolder so that they exist only while
     * the row is on screen; unbindPostItem removes the same set.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The adapter position is looked up again at attach time because the post under a recycled
        // holder may have changed since binding.
        if (holder instanceof PostItemViewHolder) {
            if (getPost(holder.getAdapterPosition()) != null) {
                bindPostItem((PostItemViewHolder) holder, getPost(holder.getAdapterPosition()));
            }
        }

        // Compact rows get their actions wired with the current feed type and source key, so likes
        // and hides apply to the right PostCache list.
        if (holder instanceof CompactTagPostViewHolder) {
            ((CompactTagPostViewHolder) holder).bindActions(
                    activityRef != null ? activityRef.get() : null,
                    newsFeedListenerRef != null ? newsFeedListenerRef.get() : null,
                    getPost(holder.getAdapterPosition()),
                    this,
                    feedType,
                    sourceKey,
                    fragmentRef != null ? fragmentRef.get() : null);
        }

        if (holder instanceof PostBaseViewHolder) {
            ((PostBaseViewHolder) holder).onViewAttached();
        }
    }

    /**
     * This mirrors onViewAttachedToWindow, clearing each listener that attach set before the
     * holder goes back into the pool.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof PostImageViewHolder) {
            unbindPostImage((PostImageViewHolder) holder);
        }
        if (holder instanceof PostItemViewHolder) {
            unbindPostItem((PostItemViewHolder) holder);
        }
        if (holder instanceof CompactTagPostViewHolder) {
            ((CompactTagPostViewHolder) holder).clearActions();
        }
        if (holder instanceof PostBaseViewHolder) {
            ((PostBaseViewHolder) holder).onRecycle();
        }
        // The superclass call comes last, after every holder-specific cleanup step.
        super.onViewDetachedFromWindow(holder);
    }

    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    @Override
    public int getItemCount() {
        // Header rows count headerCount; one extra row is added when loading is not disabled and
        // loadMoreEnabled is true. Example: headerCount 2, 10 posts, no extra row gives 2 + 10 = 12.
        return getHeaderCount() + posts.size() + ((!isLoadDisabled() && loadMoreEnabled) ? 1 : 0);
    }

    /**
     * Only the last row can be the footer, and only when the footer is counted in getItemCount;
     * every other row, headers included, reports 1001.
     */
    @Override
    public int getItemViewType(int position) {
        // Example: with 2 headers, 10 posts and the footer counted, there are 13 rows; position 12
        // gets 1002 and positions 0 to 11 get 1001.
        if (!isLoadDisabled() && loadMoreEnabled && position == getItemCount() - 1) {
            return 1002;
        } else {
            return 1001;
        }

    }

    /**
     * Maps an adapter position to a post, returning null for the footer, for header rows and for
     * positions past the list.
     */
    protected Post getPost(int position) {
        Post p = null;
        int type = getItemViewType(position);

        if (type == 1001) {
            // Example: with headerCount 2, position 5 gives index 3, which is the fourth post;
            // position 1 gives -1 and returns null.
            int postIndex = position - getHeaderCount();
            if (postIndex >= 0 && postIndex < posts.size()) {
                p = posts.get(postIndex);
            }
        }
        return p;
    }

    /**
     * Reports true when there is no Availability, when it has been collected, or when it reports
     * isAvailable(); the footer shows only when it reports false.
     */
    protected boolean isLoadDisabled() {
        return availabilityRef == null || availabilityRef.get() == null || availabilityRef.get().isAvailable();
    }

    /**
     * Records an impression for the post at this position before filling the poster, like and
     * detail views; post must not be null.
     */
    void bindPost(PostItemViewHolder itemViewHolder, Post post, int position) {
        PostActions.trackPostImpression(post, position, getViewKey(), fragmentRef != null ? fragmentRef.get() : null);
        bindPosterInfo(post, itemViewHolder);
        bindLikeState(itemViewHolder, post.getLikeList(), post);
        bindPostDetails(itemViewHolder, post);
    }

    @Override
    public String getViewKey() {
        // Prefers the fragment's non-empty analytics key, so tracks from this adapter share the
        // hosting screen's view key.
        if (fragmentRef != null && fragmentRef.get() != null && !TextUtils.isEmpty(fragmentRef.get().getAnalyticsViewKey())) {
            return fragmentRef.get().getAnalyticsViewKey();
        } else {
            return super.getViewKey();
        }
    }

    /**
     * Fills the counts, the mention label, the relative time and the post text; the click
     * listeners are added later at attach time.
     */
    private void bindPostDetails(PostItemViewHolder itemViewHolder, Post post) {
        itemViewHolder.tvCommentCount.setText(NumberFormatUtils.formatCompactCount(post.getCommentCount()));
        itemViewHolder.tvLikeCount.setText(NumberFormatUtils.formatCompactCount(post.getLikeCount()));
        itemViewHolder.tvTagged.
                setText(String.format("%s%s", StringUtils2.getLocalizedString("LB_CA_POST_MENTIONED"), ":"));

        // Locale.US keeps the digits ASCII; for example, post 42 gives "UIBT_POST_COMMENT-42".
        itemViewHolder.ivPostComment.setContentDescription(String.format(Locale.US,
                "UIBT_POST_COMMENT-%d", post.getPostId()));

        itemViewHolder.tvContentTime.setText(DateUtils.formatRelativeTime(post.getLastCreated()));

        // An empty or null text hides the description view entirely.
        if (TextUtils.isEmpty(post.getPostText())) {
            itemViewHolder.tvContentDescription.setVisibility(View.GONE);
        } else {
            itemViewHolder.tvContentDescription.setVisibility(View.VISIBLE);
            // Tags in the text become clickable through tagClickListener; the view itself is made
            // non-clickable and its highlight transparent, so a tap on plain text does not flash
            // or trigger a view click.
            TagManager.setTagText(itemViewHolder.tvContentDescription, post.getPostText(), false, tagClickListener);
            itemViewHolder.tvContentDescription.setHighlightColor(Color.TRANSPARENT);
            itemViewHolder.tvContentDescription.setClickable(false);
            itemViewHolder.tvContentDescription.setLongClickable(false);
        }
    }

    /**
     * Either null argument leaves the row without an item click listener.
     */
    protected void bindItemClick(PostItemViewHolder viewHolder, final Post post) {
        if (viewHolder == null) {
            return;
        }

        if (post == null) {
            return;
        }

        // The debounced listener passes the post to the news feed listener's onPostRemoved, if
        // that listener is still reachable.
        viewHolder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if(newsFeedListenerRef != null && newsFeedListenerRef.get() !=null){
                    newsFeedListenerRef.get().onPostRemoved(post);
                }
            }
        });
    }

    /**
     * Wires every click target of an attached post row; each listener set here has a matching
     * clear in unbindPostItem.
     */
    protected void bindPostItem(final PostItemViewHolder itemViewHolder, final Post post) {
        // An OutOfMemoryError anywhere in binding is caught and reported with the post id, so one
        // heavy row does not crash the feed.
        try {
            bindItemClick(itemViewHolder, post);

            // Bind share info
            bindShareInfoClick(post, itemViewHolder);

            //bind like click
            bindLikeClick(post, itemViewHolder);

            //bind comment click
            itemViewHolder.lnComment.setOnClickListener(new StorefrontPostCommentClickListener(this, post));


            //bind action share
            itemViewHolder.ivPostShare.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    recordAction(buildShareTrack(post));
                    sharePost(post);
                }
            });

            // Bind products
            if (post.isExpand()) {
                // The product strip is shown only for expanded posts that have SKUs; for posts
                // that are not expanded, its visibility is left as it was.
                if (post.getSkuList() != null && !post.getSkuList().isEmpty()) {
                    itemViewHolder.rvPostProducts.setVisibility(View.VISIBLE);
                    // Each attach builds a new horizontal layout manager and adapter, both of
                    // which read the shared styleMap.
                    itemViewHolder.rvPostProducts.setLayoutManager(new WrapContentLinearLayoutManager(activityRef.get(), LinearLayoutManager.HORIZONTAL, false));
                    PostProductRVAdapter adapter = new PostProductRVAdapter(activityRef.get(), post, styleMap, getViewKey());
                    adapter.setNewsfeedListener(newsFeedListenerRef != null ? newsFeedListenerRef.get() : null);
                    itemViewHolder.rvPostProducts.setAdapter(adapter);
                    // The fan menu helper is attached to the product list before its SKUs are
                    // bound.
                    fanMenuHelper.attachTo(itemViewHolder.rvPostProducts);

                    // The action bar height is resolved from the theme and falls back to 0 when
                    // the activity is gone or the attribute does not resolve.
                    TypedValue tv = new TypedValue();
                    int actionBarHeight = 0;
                    if (activityRef.get() != null && activityRef.get().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                        actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activityRef.get().getResources().getDisplayMetrics());
                    }
                    // The SKUs are bound with a 0 offset, the action bar height and the referrer
                    // key of the post.
                    fanMenuHelper.bindSkus(post.getSkuList(), 0, actionBarHeight, post.getUserKeyReferrer());

                } else {
                    itemViewHolder.rvPostProducts.setVisibility(View.GONE);
                }
            }
            bindMoreButton(itemViewHolder, post);
            bindPosterClicks(itemViewHolder, post);

            List<Style> styles = new ArrayList<Style>();

            double minPrice = Double.MAX_VALUE;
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
                styles.add(style);

                List<Sku> skuList = new ArrayList<Sku>();
                Sku sku1 = new Sku(sku);
                skuList.add(sku1);
                style.setSkuList(skuList);
                style.setSkuSelected(sku1);

                boolean isSale = sku.getIsSale() != null && ServerTimeManager.getInstance().isWithinPeriod(sku.getSaleFrom(), sku.getSaleTo(), sku.getIsSale() != 0);

                if (isSale) {
                    if (minPrice > sku.getPriceSale()) {
                        minPrice = sku.getPriceSale();
                    }
                } else {
                    if (minPrice > sku.getPriceRetail()) {
                        minPrice = sku.getPriceRetail();
                    }
                }

            }

            // Tapping the description records a post tap only when the news feed listener is still
            // reachable, then hands the post to it.
            itemViewHolder.frDescription.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    if(newsFeedListenerRef!=null && newsFeedListenerRef.get() !=null){
                        PostActions.trackPostTap(getViewKey(), post);
                        newsFeedListenerRef.get().onPostRemoved(post);
                    }
                }
            });

        } catch (OutOfMemoryError e) {
            // The error's cause is wrapped in a new Exception, and the post id is added as extra
            // detail.
            AppLogger.reportException(logTag, new Exception(e.getCause()), e.getMessage(), "postId[" + post.getPostId() + "]");
        }
    }

    /**
     * Refresh is turned off and the comment tap recorded before the login check, so the tap is
     * tracked even when a login screen opens instead.
     */
    final void onCommentClick(Post post, View v) {
        disableRefresh();
        // Only a VALID_USER gets through; any other status opens login with the comment request
        // code and the post.
        recordAction(buildCommentTrack(post));
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            requireLogin(LoginAction.COMMENT_POST_LOGIN_REQUEST_CODE, post);
        } else {
            if (newsFeedListenerRef != null && newsFeedListenerRef.get() != null) {
                newsFeedListenerRef.get().onPostClick(post);
            }
        }
    }

    /**
     * Removes the long-click and click listeners from the tag area's background image.
     */
    protected void unbindPostImage(PostImageViewHolder imageViewHolder) {
        imageViewHolder.productTagArea.backgroundImageView.setOnLongClickListener(null);
        imageViewHolder.productTagArea.backgroundImageView.setOnClickListener(null);
    }

    /**
     * Dropping the product adapter and every listener set at attach time means a detached holder
     * keeps no listener that still holds its post.
     */
    protected void unbindPostItem(PostItemViewHolder itemViewHolder) {
        itemViewHolder.rvPostProducts.setAdapter(null);
        itemViewHolder.lnComment.setOnClickListener(null);
        itemViewHolder.lnLike.setOnClickListener(null);
        itemViewHolder.ivPostShare.setOnClickListener(null);
        itemViewHolder.tvMerchantNameLong.setOnClickListener(null);
        itemViewHolder.tvMerchantNameShort.setOnClickListener(null);
        itemViewHolder.btnActionMore.setOnClickListener(null);
        itemViewHolder.imgIsCurator.setOnClickListener(null);
        itemViewHolder.imgPosterAvatar.setOnClickListener(null);
        itemViewHolder.frDescription.setOnClickListener(null);

        // Checked for null because setContent can replace the helper.
        if (fanMenuHelper != null) {
            fanMenuHelper.detachFrom(itemViewHolder.rvPostProducts);
        }
    }

    /**
     * Missing values become empty strings, so a null post still gives a complete Share track.
     */
    private Track buildShareTrack(Post post) {
        String impressionKey = "", postId = "";
        if (post != null) {
            impressionKey = post.getImpressionKey() != null ? post.getImpressionKey() : "";
            postId = String.valueOf(post.getPostId());
        }

        return new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Share")
                .setTargetType("Post")
                .setTargetRef(postId);
    }

    /**
     * Same shape as the share track, with "Comment" as the source ref; the id is formatted with
     * Locale.US.
     */
    private Track buildCommentTrack(Post post) {
        String postId = post != null ? String.format(Locale.US, "%d", post.getPostId()) : "";

        String impressionKey = "";
        if (post != null && post.getImpressionKey() != null) {
            impressionKey = post.getImpressionKey();
        }

        return new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Comment")
                .setTargetType("Post")
                .setTargetRef(postId);
    }

    /**
     * A single listener instance serves the avatar and both poster name views, so all three open
     * the same profile.
     */
    private void bindPosterClicks(PostItemViewHolder holder, Post post) {
        StorefrontPostUserClickListener clickListener = new StorefrontPostUserClickListener(this, post);
        holder.imgPosterAvatar.setOnClickListener(clickListener);
        holder.tvPosterNameLong.setOnClickListener(clickListener);
        holder.tvPosterNameShort.setOnClickListener(clickListener);
    }

    /**
     * Opens the author's profile through PostActions; the fragment argument may be null once it
     * has been collected.
     */
    final void onPosterClick(Post post, View v) {
        PostActions.openAuthorProfile(post, fragmentRef != null ? fragmentRef.get() : null);
    }

    /**
     * Chooses between a user identity and a merchant identity for the row header, then lays out
     * the poster and merchant names to fit the available width.
     */
    private void bindPosterInfo(final Post post, PostItemViewHolder itemViewHolder) {
        String name = "";

        // Returns before any view is touched, so a null post leaves whatever the recycled holder
        // showed.
        if (post == null || itemViewHolder == null) {
            return;
        }

        // Bind poster image
        User user = post.getUser();
        String imgUrl;
        // The follow button is made INVISIBLE, not GONE, on the poster's own posts, so the header
        // layout keeps its space.
        if (user != null) {
            // The user's key must not be null here, because equals is called on it.
            if (user.getUserKey().equals(UserSession.getInstance().getUserKey())) {
                if (itemViewHolder.btnFollow != null) {
                    itemViewHolder.btnFollow.setVisibility(View.INVISIBLE);
                }
            } else if (itemViewHolder.btnFollow != null) {
                itemViewHolder.btnFollow.setVisibility(View.VISIBLE);
            }

            // The curator badge needs isCurator equal to 1, and is hidden on posts made under a
            // merchant identity.
            if (user.getIsCurator() != null && user.getIsCurator().equals(1) && post.getIsMerchantIdentity() != 1) {
                itemViewHolder.imgIsCurator.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.imgIsCurator.setVisibility(View.GONE);
            }
        }
        // The merchant branch runs only when the merchant id is non-zero, isMerchantIdentity is 1
        // and the merchant object is present; any other combination takes the user branch.
        if (post.getMerchantId() == 0 || post.getIsMerchantIdentity() != 1 || post.getMerchant() == null) {
            itemViewHolder.followFeature = new ButtonFollowFeature.FollowStateListener() {
                @Override
                public void onFollowChanged(boolean isOn) {
                    updateFollowState(isOn, post.getUser());
                    // A follow change redraws every row, because the same poster can appear in
                    // several rows.
                    notifyDataSetChanged();
                }

                @Override
                public void onError() {

                }
            };
            if (itemViewHolder.btnFollow != null) {
                itemViewHolder.btnFollow.bindUser(activityRef != null ? activityRef.get() : null,
                        post.getUser(), itemViewHolder.followFeature, LoginAction.FOLLOW_USER_REQUEST_CODE);
            }
            if (user != null) {
                // For the logged-in user's own posts, the profile image is read from the session,
                // so a newly changed picture shows instead of the copy cached in the post.
                if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER && UserSession.getInstance().getUser() != null &&
                        UserSession.getInstance().getUserKey().equals(user.getUserKey())) {
                    imgUrl = UserSession.getInstance().getUser().getProfileImage();
                } else {
                    imgUrl = user.getProfileImage();
                }
                name = user.getDisplayName();
                imgUrl = ImageUrlUtil.buildResizedImageUrl(imgUrl, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
                ImageLoader.getInstance()
                        .loadImageWithPlaceholder(imgUrl, R.drawable.default_profile_icon, itemViewHolder.imgPosterAvatar);
            }
        } else {
            itemViewHolder.followFeature = new ButtonFollowFeature.FollowStateListener() {
                @Override
                public void onFollowChanged(boolean isOn) {
                    updateFollowState(isOn, post.getMerchant());
                    notifyDataSetChanged();
                }

                @Override
                public void onError() {

                }
            };
            if (itemViewHolder.btnFollow != null) {
                itemViewHolder.btnFollow.bindMerchant(activityRef != null ? activityRef.get() : null,
                        post.getMerchant(), itemViewHolder.followFeature, 874);
            }
            name = post.getMerchant().getMerchantName();
            imgUrl = post.getMerchant().getSmallLogoImage();
            imgUrl = ImageUrlUtil.buildResizedImageUrl(imgUrl, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
            ImageLoader.getInstance().loadImageWithPlaceholder(imgUrl, R.drawable.default_profile_icon,
                    itemViewHolder.imgPosterAvatar);
        }
        // These layout params come from a LinearLayout parent; the gravity set below depends on
        // whether a share line is present.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemViewHolder.rlPostOwner.getLayoutParams();

        // Bind share info
        if (post.getUserSource() == null) {
            itemViewHolder.tvShareInfo.setVisibility(View.GONE);
            // Without a share line, the owner row is centred vertically; with one, gravity is
            // cleared so the row sits with the share text.
            params.gravity = Gravity.CENTER_VERTICAL;
        } else {
            itemViewHolder.tvShareInfo.setVisibility(View.VISIBLE);
            String whoseShareTxt = StringUtils2.getLocalizedString("LB_CA_POST_SHARE_WHOSE_POST")
                    .replace("{0}", post.getUserSource().getDisplayName());
            highlightText(itemViewHolder.tvShareInfo, whoseShareTxt, post.getUserSource().getDisplayName());
            params.gravity = Gravity.NO_GRAVITY;
        }
        itemViewHolder.rlPostOwner.setLayoutParams(params);
        // A new layout is requested only when the view is attached and not already in a layout
        // pass, since a request made during a pass is not picked up by that pass.
        if (itemViewHolder.rlPostOwner.isAttachedToWindow() && !itemViewHolder.rlPostOwner.isInLayout()) {
            itemViewHolder.rlPostOwner.requestLayout();
        }

        // Have brand, user
        if (post.getMerchantId() != 0 && post.getIsMerchantIdentity() == 0) {
            // Both merchant name views get listeners before the null-merchant return below, so
            // taps still work even when the names are not filled.
            itemViewHolder.tvMerchantNameLong.setOnClickListener(new StorefrontPostMerchantClickListener(this, post));
            itemViewHolder.tvMerchantNameShort.setOnClickListener(new StorefrontPostMerchantNameClickListener(this, post));
            // When the merchant object is missing, the name views keep their earlier visibility
            // and text.
            if (post.getMerchant() == null) {
                return;
            }
            String merchantName = TextUtils.isEmpty(post.getMerchant().getMerchantName()) ? post.getMerchant().getMerchantNameInvariant() : post.getMerchant().getMerchantName();
            // This is 0 when the activity is gone, which sends every name pair down the long
            // layout.
            int contentWidth = getContentWidth();
            // If the poster and merchant names together are wider than the content width, the long
            // views are used and the merchant name may be cut short; otherwise both names go in
            // the short views.
            if (DensityUtils.measureTextWidth(itemViewHolder.tvPosterNameMeasure, name) +
                    DensityUtils.measureTextWidth(itemViewHolder.tvMerchantNameMeasure, merchantName) > contentWidth) {
                itemViewHolder.tvMerchantNameLong.setVisibility(View.VISIBLE);
                itemViewHolder.tvPosterNameLong.setVisibility(View.VISIBLE);
                itemViewHolder.tvMerchantNameShort.setVisibility(View.GONE);
                itemViewHolder.tvPosterNameShort.setVisibility(View.GONE);
                itemViewHolder.tvPosterNameLong.setText(name);
                // Names of up to 6 characters are shown whole, even in the long layout.
                if (merchantName.length() > 6) {
                    int posterStringSize = DensityUtils.measureTextWidth(itemViewHolder.tvPosterNameMeasure, name);
                    // Shorten the merchant name until it fills the remaining width
                    String fittedName = merchantName.substring(0, 6) + "...";
                    // This grows the prefix one character at a time and keeps the last one that
                    // fits. Example: if the 6, 7 and 8 character prefixes with "..." fit but 9
                    // does not, the text is the first 8 characters followed by "...". The 6
                    // character prefix is kept even when it is already too wide.
                    for (int i = 6; i < merchantName.length(); i++) {
                        String nameWithDots = merchantName.substring(0, i) + "...";
                        if (posterStringSize + DensityUtils.measureTextWidth(itemViewHolder.tvMerchantNameMeasure, nameWithDots) >= contentWidth) {
                            break;
                        }
                        fittedName = nameWithDots;
                    }
                    itemViewHolder.tvMerchantNameLong.setText(fittedName);
                } else {
                    itemViewHolder.tvMerchantNameLong.setText(merchantName);
                }

            } else {
                // Short layout: both names are on one line and are not cut.
                itemViewHolder.tvMerchantNameLong.setVisibility(View.GONE);
                itemViewHolder.tvPosterNameLong.setVisibility(View.GONE);
                itemViewHolder.tvMerchantNameShort.setVisibility(View.VISIBLE);
                itemViewHolder.tvPosterNameShort.setVisibility(View.VISIBLE);
                itemViewHolder.tvMerchantNameShort.setText(merchantName);
                itemViewHolder.tvPosterNameShort.setText(name);
            }
        } else {
            // Posts with no merchant or under a merchant identity show only the poster name in the
            // short view; name stays empty when the user branch had no user.
            itemViewHolder.tvMerchantNameLong.setVisibility(View.GONE);
            itemViewHolder.tvMerchantNameShort.setVisibility(View.GONE);
            itemViewHolder.tvPosterNameLong.setVisibility(View.GONE);
            itemViewHolder.tvPosterNameShort.setVisibility(View.VISIBLE);
            itemViewHolder.tvPosterNameShort.setText(name);
        }
    }


    /**
     * Both merchant name views lead to the same merchant page.
     */
    final void onMerchantClick(final Post post, View v) {
        openMerchantPage(post);
    }

    final void onMerchantNameClick(final Post post, View v) {
        openMerchantPage(post);
    }

    /**
     * No share-info listener is set for posts under a merchant identity or for posts that were not
     * shared from another user.
     */
    private void bindShareInfoClick(final Post post, PostItemViewHolder itemViewHolder) {
        if (post.getMerchantId() != 0 && post.getIsMerchantIdentity() == 1) {
            return;
        }

        if (post.getUserSource() == null) {
            return;
        }

        itemViewHolder.tvShareInfo.setOnClickListener(new StorefrontPostClickListener(this, post));
    }

    /**
     * Opens the profile of the user the post was shared from; userSource must be present, which
     * bindShareInfoClick makes sure of before wiring this.
     */
    final void onUserProfileClick(final Post post, View v) {
        disableRefresh();

        Bundle bundle = new Bundle();
        // The same user key goes into both the bundle and the routed URL.
        bundle.putString("PUBLIC_USER_KEY", post.getUserSource().getUserKey());
        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/u/" + post.getUserSource().getUserKey(), bundle);
    }

    /**
     * The listener carries the holder so the like callback can update this row's icon.
     */
    private void bindLikeClick(final Post post, PostItemViewHolder itemViewHolder) {
        itemViewHolder.lnLike.setOnClickListener(new StorefrontPostLikeClickListener(this, post, itemViewHolder));
    }

    /**
     * Toggles the like through PostCache for this adapter's feed type and source key, choosing
     * like or unlike from post.isLiked().
     */
    final void onLikeClick(final Post post, final PostItemViewHolder itemViewHolder, View v) {
        // Non-valid users are sent to login with the like request code and the post, and nothing
        // is recorded.
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            requireLogin(LoginAction.LIKE_POST_LOGIN_REQUEST_CODE, post);
        } else {
            // The like button stays disabled until the request's success or failure callback runs,
            // so repeated taps cannot send overlapping requests.
            itemViewHolder.lnLike.setClickable(false);
            if (!post.isLiked()) {
                PostCache.getInstance().likePost(feedType, sourceKey, post.getPostId(), new PostCache.FetchCallback() {
                    @Override
                    public void onSuccess() {
                        itemViewHolder.ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_post_heart_red));
                        itemViewHolder.lnLike.setClickable(true);
                        // Only on success are the local liked flag and icon flipped; on failure,
                        // only clickability comes back.
                        post.setLiked(true);
                        notifyDataSetChanged();
                        // After a like, the menu item tip is shown, and closing it refreshes the
                        // activity's options menu if the activity is still alive.
                        MenuItemUtil.showMenuItemTip((isOpen) -> {
                            if (activityRef.get() != null) {
                                activityRef.get().invalidateOptionsMenu();
                            }
                        }, menuItemRef.get());
                    }

                    @Override
                    public void onFailure() {
                        itemViewHolder.lnLike.setClickable(true);
                    }
                });
            } else {
                PostCache.getInstance().unlikePost(feedType, sourceKey, post.getPostId(), new WeakReference<PostCache.FetchCallback>(new PostCache.FetchCallback() {
                    @Override
                    public void onSuccess() {
                        itemViewHolder.ivPostLike.setImageDrawable(MyApplication.appContext.getResources().getDrawable(R.drawable.ic_post_heart_grey));
                        itemViewHolder.lnLike.setClickable(true);
                        post.setLiked(false);
                        notifyDataSetChanged();
                        if (activityRef.get() != null) {
                            activityRef.get().invalidateOptionsMenu();
                        }
                    }

                    @Override
                    public void onFailure() {
                        itemViewHolder.lnLike.setClickable(true);
                    }
                }));
            }
            // The source ref is taken from post.isLiked() at this moment, which the success
            // callbacks above change.
            recordAction(buildLikeTrack(post));
        }
    }

    /**
     * Turns off refresh and routes to the merchant page with the merchant id, page type 0 and a
     * fresh random UUID as the search criteria, so each open gets a new value.
     */
    private void openMerchantPage(final Post post) {
        disableRefresh();

        Bundle bundle = new Bundle();
        bundle.putInt("ID_KEY", post.getMerchantId());
        bundle.putInt("DISCOVER_PAGE_TYPE", 0);
        bundle.putSerializable("SEARCH_CRITERIA_KEY", UUID.randomUUID());
        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/#/merchant/" + post.getMerchantId(), bundle);
    }

    /**
     * Width left for the poster and merchant names in the header row; the padding values are
     * subtracted twice, once for each side.
     */
    private int getContentWidth() {
        int contentWidth = 0;
        if (activityRef.get() != null) {
            // Example: if the screen is 1080 px and the subtracted sizes add up to 300 px, the
            // names get 780 px.
            contentWidth = DensityUtils.getScreenWidth()
                    - DensityUtils.getDimensionPixels(R.dimen.post_rl_content_post_owner_padding) * 2
                    - DensityUtils.getDimensionPixels(R.dimen.post_cell_avatar_size)
                    - DensityUtils.getDimensionPixels(R.dimen.post_rl_content_post_owner_mr)
                    - DensityUtils.getDimensionPixels(R.dimen.post_rl_merchant_name_padding) * 2
                    - DensityUtils.getDimensionPixels(R.dimen.post_rl_content_post_owner_ml)
                    - DensityUtils.getDimensionPixels(R.dimen.post_rl_merchant_name_ml)
                    - DensityUtils.dipToPx(1);

        }
        return contentWidth;
    }

    /**
     * The listener carries the holder so the popup can anchor to that row's more button.
     */
    private void bindMoreButton(final PostItemViewHolder postItemViewHolder, final Post post) {
        postItemViewHolder.btnActionMore.setOnClickListener(new StorefrontPostMoreClickListener(this, postItemViewHolder, post));
    }

    /**
     * Does nothing when the activity is gone.
     */
    final void onMoreClick(final PostItemViewHolder postItemViewHolder, Post post, View v) {
        if (activityRef.get() != null) {
            PopupMenu popup = new PopupMenu(activityRef.get(), postItemViewHolder.btnActionMore);
            // The current-user menu is used only when the session user wrote the post; posts with
            // no user fall back to the other-user menu.
            if (post.getUser() != null) {
                if (UserSession.getInstance().getUserKey().equals(post.getUser().getUserKey())) {
                    popup.getMenuInflater().inflate(R.menu.popup_menu_post_current_user, popup.getMenu());
                } else {
                    popup.getMenuInflater().inflate(R.menu.popup_menu_post_another_user, popup.getMenu());
                }
            } else {
                popup.getMenuInflater().inflate(R.menu.popup_menu_post_another_user, popup.getMenu());
            }
            popup.setOnMenuItemClickListener(new StorefrontPostMenuClickListener(this, post));
            popup.show();
            // Analytics SDK hooks for the shown popup
            boolean isTracked = false;
            // The isTracked flag lets at most one of these hooks run for a single show.
            if (VdsAgent.isRightClass("android/support/v7/widget/PopupMenu", "show", "()V",
                    "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) (Object) popup);
                isTracked = true;
            }
            if (!isTracked && VdsAgent.isRightClass("android/support/v7/widget/PopupMenu", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) popup);
                isTracked = true;
            }
            if (!isTracked && VdsAgent.isRightClass("android/support/v7/widget/PopupMenu", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) popup);
                isTracked = true;
            }
            if (!isTracked && VdsAgent.isRightClass("android/support/v7/widget/PopupMenu", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((android.widget.PopupMenu) (Object) popup);
            }
        }
    }

    /**
     * Always returns true, so every menu item counts as handled.
     */
    final boolean onMenuItemClick(Post post, MenuItem item) {
        switch (item.getItemId()) {
            // Reporting goes through the login check in onReportClick.
            case R.id.action_report_post:
                onReportClick(post);
                break;
            case R.id.action_delete_post:
                // Deleting first asks for confirmation; the delete button leads to
                // onDeleteConfirmed through StorefrontPostDialogClickListener, and cancel uses the
                // shared default listener.
                ErrorDialogUtils.showTwoButtonDialog(activityRef.get(),
                        "",
                        StringUtils2.getLocalizedString("LB_DELETE_POST_MESSAGE"),
                        StringUtils2.getLocalizedString("BTN_IMG_DEL"),
                        StringUtils2.getLocalizedString("LB_CA_CANCEL"),
                        new StorefrontPostDialogClickListener(this, post), StorefrontPostDialogDefaultClickListener.INSTANCE);
            default:
                break;
        }

        return true;
    }

    /**
     * Dismisses the dialog whichever button was pressed.
     */
    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Hides the post in PostCache for this feed and source key, reporting to the fetch callback
     * from the constructor, or passing null if it has been collected.
     */
    final void onDeleteConfirmed(Post post, DialogInterface dialog, int which) {
        PostCache.getInstance().hidePost(feedType, sourceKey, post.getPostId(), callbackRef.get());
    }

    /**
     * Returns early when the adapter holds no posts, leaving the icon and the flag unchanged.
     */
    private void bindLikeState(final PostItemViewHolder itemViewHolder, List<User> likeList, final Post post) {
        if (posts == null || posts.isEmpty()) {
            return;
        }
        boolean isLiked = false;

        // A post counts as liked only when there is a non-empty session user key and PostCache
        // says this user liked it; otherwise the grey heart is shown.
        if (UserSession.getInstance().getUserKey() != null && !UserSession.getInstance().getUserKey().isEmpty() && PostCache.getInstance().isPostLikedByUser(post)) {
            itemViewHolder.ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_post_heart_red));
            isLiked = true;
        } else {
            itemViewHolder.ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_post_heart_grey));
        }
        // The local flag is rewritten on each bind, so it follows PostCache rather than any
        // earlier tap.
        post.setLiked(isLiked);

    }

    /**
     * Null values are sent as empty strings in the track.
     */
    private Track buildLikeTrack(Post post) {
        String postId = post != null ? String.valueOf(post.getPostId()) : "";

        String s = "";
        if (post != null) {
            // A post that is currently liked records "Unlike", because the tap is about to remove
            // the like.
            s = post.isLiked() ? "Unlike" : "Like";
        }

        String impressionKey = "";
        if (post != null && post.getImpressionKey() != null) {
            impressionKey = post.getImpressionKey();
        }

        return new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef(s)
                .setTargetType("Post")
                .setTargetRef(postId);
    }

    /**
     * These three selection callbacks forward to the news feed listener only while it is still
     * reachable.
     */
    @Override
    public void onUserSelected(User user) {
        if (newsFeedListenerRef != null && newsFeedListenerRef.get() != null) {
            newsFeedListenerRef.get().onUserClick(user);
        }
    }

    /**
     * Forwards only the merchant id.
     */
    @Override
    public void onMerchantClick(Merchant merchant) {
        if (newsFeedListenerRef != null && newsFeedListenerRef.get() != null) {
            newsFeedListenerRef.get().onPositionRemoved(merchant.getMerchantId());
        }
    }

    /**
     * Forwards only the brand id.
     */
    @Override
    public void onBrandClick(Brand brand) {
        if (newsFeedListenerRef != null && newsFeedListenerRef.get() != null) {
            newsFeedListenerRef.get().onPositionClick(brand.getBrandId());
        }
    }

    public int getHeaderCount() {
        return headerCount;
    }

    /**
     * Every change to the header count refreshes all rows, because it shifts every post position.
     */
    private void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
        notifyDataSetChanged();
    }

    /**
     * Open sharing on a post
     *
     * @param post the post to be shared
     */
    private void sharePost(Post post) {
        // Does nothing once the activity has been collected.
        openSharing(post);
    }

    private void openSharing(Post post) {
        if (activityRef.get() != null) {
            PostActions.openSharing(activityRef.get(), getViewKey(), post);
        }
    }

    /**
     * Refresh is turned off even when the activity is gone and no login screen opens.
     */
    private void requireLogin(int postRequestCode, Post post) {
        disableRefresh();
        if (activityRef.get() != null) {
            LoginAction action = new LoginAction(activityRef.get());
            Bundle bundle = new Bundle();
            // The login type, the request code and, when present, the post are passed in the
            // bundle; the request code is also set on the action itself.
            bundle.putSerializable("LOGIN_TYPE_KEY", LoginType.DEFAULT);
            bundle.putSerializable("LOGIN_REQUEST_CODE_KEY", postRequestCode);
            if (post != null) {
                bundle.putSerializable("LOGIN_EXTRA_DATA", post);
            }
            action.setBundle(bundle);
            action.setRequestCode(postRequestCode);
            LoginManager.getInstance().launchLogin(action);
        }
    }

    /**
     * Unregistered users are sent to login with the report request code; valid users go straight
     * to the report flow if the activity is alive.
     */
    private void onReportClick(Post post) {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            requireLogin(LoginAction.REPORT_POST_LOGIN_REQUEST_CODE, post);
        } else {
            if (activityRef.get() != null) {
                PostActions.reportPost(activityRef.get(), post);
            }
        }
    }

    /**
     * Passes the key to the current fan menu helper too, so product menu tracks share this
     * adapter's view key.
     */
    @Override
    public void setViewKey(String viewKey) {
        super.setViewKey(viewKey);
        fanMenuHelper.setViewKey(viewKey);
    }

    /**
     * Checks both the activity and the fragment, and turns refresh off on whichever implements
     * RefreshableFragment.
     */
    private void disableRefresh() {
        if (activityRef.get() != null && activityRef.get() instanceof RefreshableFragment) {
            ((RefreshableFragment) activityRef.get()).setRefreshEnabled(false);
        }
        if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get() instanceof RefreshableFragment) {
            ((RefreshableFragment) fragmentRef.get()).setRefreshEnabled(false);
        }
    }

    /**
     * Generic over FeedItem, so both users and merchants can be reported to the follow host.
     */
    private <T extends FeedItem> void updateFollowState(boolean isOn, T item) {
        if (followHostRef != null && followHostRef.get() != null) {
            followHostRef.get().onFollowStateChanged(isOn, item);
        }
    }

    /**
     * Makes the first occurrence of part bold and coloured across its full length.
     */
    private void highlightText(TextView textView, String str, String part) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // Example: in "abc XYZ post" with part "XYZ", indexOf gives 4, so the spans cover
        // characters 4 to 7.
        int i = str.indexOf(part);
        builder.setSpan(boldSpan, i, i + part.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(colorSpan, i, i + part.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    public void setPosts(List<Post> posts, boolean showFilterHeader) {
        // Header visibility is stored and the list refreshed even when posts is null.
        this.headerVisible = showFilterHeader;
        if (posts == null) {
            notifyDataSetChanged();
            return;
        }
        // The given list is copied, so later changes to the caller's list do not show until
        // setPosts is called again.
        this.posts.clear();
        this.posts.addAll(posts);
        notifyDataSetChanged();
    }
}
