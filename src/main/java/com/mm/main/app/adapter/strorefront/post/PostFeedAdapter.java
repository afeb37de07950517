/*
 * Binds a feed of posts to RecyclerView rows: header rows first, then one post row per post, then
 * an optional loading footer, with view type 1001 for post and header rows and 1002 for the
 * footer. The post list is seeded from PostCache in the constructor. setPosts, setPostsAndHeader
 * and refreshPosts each replace that list in place and redraw every row. Row content is bound in
 * onBindViewHolder, click handlers are attached in onViewAttachedToWindow and cleared in
 * onViewDetachedFromWindow, so a row has listeners only while it is on screen. Taps pass through
 * small listener classes back into adapter methods that record analytics Tracks, send guests to
 * login, call PostCache to like, unlike or hide a post, or open pages through UrlRouter and
 * DeepLinkRouter. The activity, fragment, listeners and menu item are held through weak
 * references, so a handler may find them gone.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.LoginType;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.WishListManager;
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
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.MenuItemUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.TagManager;
import com.mm.main.app.utils.TagManager.OnTagClickListener;
import com.mm.main.app.view.ButtonFollowFeature.FollowStateListener;
import com.mm.main.app.view.ProductTagView;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Besides acting as the feed adapter, it receives logo and user taps from nested image adapters,
 * and through PostContentHolder it exposes the ProductFanMenuHelper that all rows share.
 */
public class PostFeedAdapter extends AnalysableRecyclerView.Adapter<RecyclerView.ViewHolder> implements LogoImageRVAdapter.OnLogoClickListener, UserImageRVAdapter.UserSelectionListener, PostContentHolder {

    /**
     * Bound to the avatar and both poster-name views. It carries the post captured at bind time,
     * so a tap opens that post's author even if the row is later rebound.
     */
    private static class PosterClickListener implements View.OnClickListener {

        private final PostFeedAdapter adapter;
        private final Post post;

        private PosterClickListener(PostFeedAdapter adapter, Post post) {
            this.adapter = adapter;
            this.post = post;
        }

        @Override
        public void onClick(View view) {
            this.adapter.onPostClick(this.post, view);
        }
    }

    /**
     * Stores which image of the post was tapped, so onPostPositionClick can tell the listener the
     * index as well as the post.
     */
    private static class ImageClickListener implements View.OnClickListener {

        private final PostFeedAdapter adapter;
        private final Post post;
        private final int position;

        private ImageClickListener(PostFeedAdapter adapter, Post post, int position) {
            this.adapter = adapter;
            this.post = post;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            this.adapter.onPostPositionClick(this.post, this.position, view);
        }
    }

    /**
     * Set on the comment area of a row, so a tap goes to onCommentClick rather than to a general
     * post click.
     */
    private static class PostItemClickListener implements View.OnClickListener {

        private final PostFeedAdapter adapter;
        private final Post post;

        PostItemClickListener(PostFeedAdapter adapter, Post post) {
            this.adapter = adapter;
            this.post = post;
        }

        @Override
        public void onClick(View v) {
            this.adapter.onCommentClick(this.post, v);
        }
    }

    /**
     * Passes the result of onPopupItemSelected back to PopupMenu. That result is true for every
     * item, so the menu treats each selection as handled.
     */
    private static class PostItemMenuClickListener implements PopupMenu.OnMenuItemClickListener {

        private final PostFeedAdapter adapter;
        private final Post post;

        private PostItemMenuClickListener(PostFeedAdapter adapter, Post post) {
            this.adapter = adapter;
            this.post = post;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return this.adapter.onPopupItemSelected(this.post, item);
        }
    }

    /**
     * An inner class rather than a static one, so besides the explicit adapter field it also holds
     * an implicit reference to the enclosing adapter.
     */
    private class MoreClickListener implements View.OnClickListener {

        private final PostFeedAdapter adapter;
        private final PostItemViewHolder holder;
        private final Post post;

        protected MoreClickListener(PostFeedAdapter adapter, PostItemViewHolder holder, Post post) {
            this.adapter = adapter;
            this.holder = holder;
            this.post = post;
        }

        @Override
        public void onClick(View view) {
            this.adapter.onMoreClick(this.holder, this.post, view);
        }
    }

    /**
     * Carries the row holder along with the post so the like callbacks can swap that row's heart
     * icon and re-enable its like button.
     */
    private class LikeClickListener implements View.OnClickListener {

        private final PostFeedAdapter adapter;
        private final PostItemViewHolder holder;
        private final Post post;

        protected LikeClickListener(PostFeedAdapter adapter, Post post, PostItemViewHolder holder) {
            this.adapter = adapter;
            this.post = post;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            this.adapter.onLikeClick(this.post, this.holder, view);
        }
    }

    /**
     * Set on the share-info line; a tap opens the profile of the post's source user through
     * onUserClick.
     */
    private static class UserClickListener implements View.OnClickListener {

        private final PostFeedAdapter adapter;
        private final Post post;

        UserClickListener(PostFeedAdapter adapter, Post post) {
            this.adapter = adapter;
            this.post = post;
        }

        @Override
        public void onClick(View v) {
            this.adapter.onUserClick(this.post, v);
        }
    }

    /**
     * Positive button of the delete confirmation dialog; hides the captured post through
     * onDeleteConfirmed.
     */
    private static class PostItemDialogClickListener implements DialogInterface.OnClickListener {

        private final PostFeedAdapter adapter;
        private final Post post;

        private PostItemDialogClickListener(PostFeedAdapter adapter, Post post) {
            this.adapter = adapter;
            this.post = post;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            this.adapter.onDeleteConfirmed(this.post, dialogInterface, i);
        }
    }

    /**
     * Holds no state, so one shared INSTANCE serves every delete dialog as its cancel button,
     * which only dismisses the dialog.
     */
    private static class PostItemDialogDefaultClickListener implements DialogInterface.OnClickListener {

        static final PostItemDialogDefaultClickListener INSTANCE = new PostItemDialogDefaultClickListener();

        private PostItemDialogDefaultClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            PostFeedAdapter.dismissDialog(dialogInterface, i);
        }
    }

    /**
     * Used for the short merchant-name view; it opens the same merchant page as the long-name
     * listener.
     */
    private static class MerchantNameClickListener implements View.OnClickListener {

        private final PostFeedAdapter adapter;
        private final Post post;

        MerchantNameClickListener(PostFeedAdapter adapter, Post post) {
            this.adapter = adapter;
            this.post = post;
        }

        @Override
        public void onClick(View v) {
            this.adapter.onMerchantNameClick(this.post, v);
        }
    }

    /**
     * Used for the long merchant-name view that appears when poster and merchant names do not fit
     * on one line.
     */
    private static class LongMerchantNameClickListener implements View.OnClickListener {

        private final PostFeedAdapter adapter;
        private final Post post;

        LongMerchantNameClickListener(PostFeedAdapter adapter, Post post) {
            this.adapter = adapter;
            this.post = post;
        }

        @Override
        public void onClick(View v) {
            this.adapter.onMerchantNameLongClick(this.post, v);
        }
    }

    /**
     * Turns the tapped link data into a DeepLink. Only HASH_TAG links are recorded as topic taps,
     * but every link is routed, passing the activity, which may already be null.
     */
    private class TopicClickListener implements OnTagClickListener {
        protected TopicClickListener() {
        }

        @Override
        public void onTagClick(String linkData) {
            DeepLink deepLink = new DeepLink(linkData);
            if (deepLink.getType() == DeepLink.Type.HASH_TAG) {
                PostFeedAdapter.this.trackTopicClick(linkData);
            }
            DeepLinkRouter.getInstance().route(deepLink, PostFeedAdapter.this.contextRef.get());
        }
    }

    /**
     * Tag used when reporting the OutOfMemoryError caught in bindPostListeners.
     */
    protected final String logTag = PostFeedAdapter.class.getSimpleName();


    /**
     * Handed to every PostProductRVAdapter built in bindPostListeners, so all product strips in
     * the feed share one map.
     */
    private Map<Integer, Style> styleMap = new ConcurrentHashMap();
    /**
     * Together with hasMore(), decides whether the trailing 1002 footer row exists.
     */
    boolean loadMoreEnabled = true;
    boolean headerVisible = true;
    /**
     * Number of leading rows that come before the first post; getPost subtracts it to find the
     * list index.
     */
    private int headerCount;
    /**
     * Callback handed to PostCache.hidePost when a delete is confirmed; it may be collected by
     * then.
     */
    protected WeakReference<PostCache.FetchCallback> postListenerRef;
    /**
     * Final and changed only through clear and addAll, so the list instance never changes while
     * row counts are computed from it.
     */
    protected final List<Post> posts = new ArrayList();
    /**
     * Stays null when the activity or its resources were missing at construction. highlightText
     * uses it next to boldSpan.
     */
    private ForegroundColorSpan colorSpan;
    /**
     * One instance shared by all rows for tag and topic links inside post text.
     */
    protected OnTagClickListener linkClickListener = new TopicClickListener();
    protected WeakReference<BaseFragment> fragmentRef;
    protected WeakReference<NewsFeedListener> actionListenerRef;
    /**
     * One helper shared by every row. It is attached to an expanded row's product list in
     * bindPostListeners and detached in unbindPostItem. setContent can replace it.
     */
    private ProductFanMenuHelper productListHelper;
    protected WeakReference<StorefrontActivity> contextRef;
    protected final String sourceKey;
    /**
     * Menu item passed to MenuItemUtil.showMenuItemTip after a successful like.
     */
    protected WeakReference<MenuItem> menuItemRef;
    /**
     * feedSource and feedId name the cached feed this adapter shows; they are passed to each
     * PostCache call here, for reading, liking, unliking and hiding posts.
     */
    protected PostCache.FeedType feedSource;
    protected String feedId;
    private StyleSpan boldSpan;
    /**
     * Left null when no Availability is given; hasMore() then reports that paging has stopped, so
     * no footer row appears.
     */
    private WeakReference<Availability> paginationRef;
    /**
     * Set only through setScreen. While it is null, follow changes are not reported anywhere.
     */
    private WeakReference<FollowHost> screenRef;


    /**
     * setHeaderCount runs before the posts are loaded, so its notifyDataSetChanged sees an empty
     * list. Nullable arguments such as availability and actionListener leave their references null
     * rather than wrapping null.
     */
    public PostFeedAdapter(PostCache.FetchCallback listener, StorefrontActivity activityContext, int newHeaderRow, BaseFragment fragment, MenuItem menuItemContainer, String sourceKey, PostCache.FeedType feedType, String feedId, Availability availability, NewsFeedListener actionListener) {
        this.postListenerRef = new WeakReference(listener);
        this.contextRef = new WeakReference(activityContext);
        this.sourceKey = sourceKey;
        this.setHeaderCount(newHeaderRow);
        this.productListHelper = new ProductFanMenuHelper(activityContext);
        this.fragmentRef = new WeakReference(fragment);
        // Style 1 is Typeface.BOLD, used for the sharer's name in the share-info line.
        this.boldSpan = new StyleSpan(1);
        if (activityContext != null && activityContext.getResources() != null) {
            this.colorSpan = new ForegroundColorSpan(activityContext.getResources().getColor(R.color.black));
        }

        this.menuItemRef = new WeakReference(menuItemContainer);
        this.feedSource = feedType;
        this.feedId = feedId;
        // The approved posts are copied into this adapter's own list, so later cache changes
        // appear only after refreshPosts or setPosts.
        List<Post> postList = PostCache.getInstance().getApprovedPosts(feedType, feedId);
        if (postList != null) {
            this.posts.addAll(postList);
        }

        if (availability != null) {
            this.paginationRef = new WeakReference(availability);
        }

        if (actionListener != null) {
            this.actionListenerRef = new WeakReference(actionListener);
        }

    }

    /**
     * Records a TAP action whose source type is Topic and whose source ref is the raw link data,
     * under the current view key.
     */
    private void trackTopicClick(String label) {
        AnalyticsManager.getInstance().record((new Track(AnalyticsApi.Type.Action)).setViewKey(this.getViewKey()).setActionTrigger(ActionTriggerType.TAP).setSourceType("Topic").setSourceRef(label).setTargetType(ActionElement.VIEW).setTargetRef("Newsfeed-Post-Topic"));
    }

    @Override
    public void setContent(ProductFanMenuHelper contentRepresentation) {
        this.productListHelper = contentRepresentation;
    }

    /**
     * Holds the screen weakly; notifyFollowChanged forwards follow changes to it.
     */
    public void setScreen(FollowHost screen) {
        this.screenRef = new WeakReference(screen);
    }

    @Override
    public ProductFanMenuHelper getContent() {
        return this.productListHelper;
    }

    /**
     * Replaces any listener given to the constructor. Rows already attached keep the listener they
     * were bound with until they are attached again.
     */
    public void setActionListener(NewsFeedListener actionListener) {
        this.actionListenerRef = new WeakReference(actionListener);
    }

    /**
     * Only stores the flag. The footer row appears or disappears on the next notify.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * Type 1001 inflates the compact post layout with the source key, and 1002 inflates the
     * loading footer. getItemViewType in this class returns only those two, so null comes back
     * here only when the activity is gone.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.contextRef != null && this.contextRef.get() != null) {
            if (viewType == 1001) {
                View view1 = LayoutInflater.from(this.contextRef.get()).inflate(R.layout.post_content_simplify_item, parent, false);
                return new CompactPostViewHolder(view1, sourceKey);
            } else if (viewType == 1002) {
                View view2 = LayoutInflater.from(this.contextRef.get()).inflate(R.layout.footer_loading, parent, false);
                return new PostBaseViewHolder(view2);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The holder type checks are separate ifs rather than else-if, so a holder matching more than
     * one type gets each binding. Header positions are also type 1001, and getPost returns null
     * for them, so bindPost receives a null post there.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PostItemViewHolder) {
            this.bindPostItem((PostItemViewHolder) holder, this.getPost(position), position);
        }

        if (holder instanceof CompactPostViewHolder) {
            ((CompactPostViewHolder) holder).bindPost(this.getPost(position), position, fragmentRef != null ? fragmentRef.get() : null, null, actionListenerRef != null ? actionListenerRef.get() : null, linkClickListener);
        }

        if (holder instanceof PostBaseViewHolder) {
            ((PostBaseViewHolder) holder).onBind();
        }

    }

    /**
     * Listeners are attached here, with the position read from getAdapterPosition at attach time.
     * A NO_POSITION value of -1 is below headerCount, so getPost returns null for it.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof PostItemViewHolder && this.getPost(holder.getAdapterPosition()) != null) {
            this.bindPostListeners((PostItemViewHolder) holder, this.getPost(holder.getAdapterPosition()));
        }

        if (holder instanceof CompactPostViewHolder) {
            ((CompactPostViewHolder) holder).bindActions(this.contextRef != null ? this.contextRef.get() : null, this.actionListenerRef != null ? this.actionListenerRef.get() : null, this.getPost(holder.getAdapterPosition()), this, feedSource, feedId, this.fragmentRef != null ? this.fragmentRef.get() : null);
        }

        if (holder instanceof PostBaseViewHolder) {
            ((PostBaseViewHolder) holder).onViewAttached();
        }

    }

    /**
     * Clears each kind of listener before calling super, mirroring what onViewAttachedToWindow set
     * up.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof PostImageViewHolder) {
            this.unbindPostImage((PostImageViewHolder) holder);
        }

        if (holder instanceof PostItemViewHolder) {
            this.unbindPostItem((PostItemViewHolder) holder);
        }

        if (holder instanceof CompactPostViewHolder) {
            ((CompactPostViewHolder) holder).clearActions();
        }

        if (holder instanceof PostBaseViewHolder) {
            ((PostBaseViewHolder) holder).onRecycle();
        }

        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Only stores the flag; it requests no redraw.
     */
    public void setHeaderVisible(final boolean visible) {
        this.headerVisible = visible;
    }

    @Override
    public int getItemCount() {
        // Rows run in this order: header rows, then one row per post, then the load-more row that
        // getItemViewType reports as 1002. Example: headerCount 2, 5 posts, and more pages with
        // loading enabled gives 2 + 5 + 1 = 8.
        return this.getHeaderCount() + this.posts.size() + (!this.hasMore() && this.loadMoreEnabled ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can report 1002, and only while paging goes on (hasMore() is the
        // Availability's stop-paging answer) and loading is enabled. Every other position, header
        // rows included, reports 1001.
        return !this.hasMore() && this.loadMoreEnabled && position == this.getItemCount() - 1 ? 1002 : 1001;
    }

    /**
     * Maps an adapter position to a list index by subtracting headerCount. For example, with
     * headerCount 1 and 4 posts, position 3 gives posts.get(2), position 0 gives null, and a
     * footer position gives null because its type is 1002.
     */
    protected Post getPost(int position) {
        return this.getItemViewType(position) == 1001 && position >= this.getHeaderCount() && position - this.getHeaderCount() < this.posts.size() ? this.posts.get(position - this.getHeaderCount()) : null;
    }

    protected boolean hasMore() {
        // True when paging should stop: a missing or collected pagination reference counts as
        // stopped. The load-more row shows only while this is false.
        return this.paginationRef == null || this.paginationRef.get() == null || (this.paginationRef.get()).isAvailable();
    }

    void loadPostImage(final PostImageViewHolder holder, final Post post, final int position) {
        // A post with an image list loads the image at position from that list; a post without one
        // falls back to the single post image. Tags are drawn only after the bitmap arrives, shown
        // only when that image has showTag set. fragmentRef must still hold a fragment when this
        // runs.
        if (post.getImages() != null && !post.getImages().isEmpty()) {
            holder.productTagArea.showLoading();
            // position indexes post.getImages(), so it must be within that list's range.
            String imgUrl = ImageUrlUtil.buildResizedImageUrl((post.getImages().get(position)).getImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Post);
            ImageLoader.getInstance().loadTargetWithPlaceholder(fragmentRef.get().getContext(), imgUrl, R.drawable.img_post_placeholder, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    // Tags are set only after the bitmap is the background, so they are laid out
                    // on the loaded image.
                    holder.productTagArea.setBackground(resource);
                    PostFeedAdapter.this.bindImageTags(holder, post, position);

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    holder.productTagArea.showLoadFailed();
                }
            });
        } else if (post.getPostImage() != null && !post.getPostImage().isEmpty()) {
            // Reached when the image list is null or empty. If postImage is empty as well, neither
            // branch runs and the tag area keeps whatever it showed before.
            holder.productTagArea.showLoading();
            String imgUrl = ImageUrlUtil.buildResizedImageUrl(post.getPostImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Post);
            ImageLoader.getInstance().loadTargetWithPlaceholder(this.fragmentRef.get().getContext(), imgUrl, R.drawable.img_post_placeholder, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    holder.productTagArea.setBackground(resource);
                    PostFeedAdapter.this.bindImageTags(holder, post, position);

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    holder.productTagArea.showLoadFailed();
                }
            });
        }

    }

    /**
     * Records the impression before drawing, then fills owner, like state and counts. Click
     * listeners are not set here; they come from bindPostListeners on attach.
     */
    void bindPostItem(PostItemViewHolder holder, Post post, int position) {
        PostActions.trackPostImpression(post, position, this.getViewKey(), this.fragmentRef != null ? this.fragmentRef.get() : null);
        this.bindPostOwner(post, holder);
        this.bindLikeState(holder, post.getLikeList(), post);
        this.bindPostStats(holder, post);
    }

    /**
     * Prefers the fragment's analytics view key and falls back to the base adapter's key when the
     * fragment is gone or its key is empty. Each Track built here uses this key.
     */
    @Override
    public String getViewKey() {
        return fragmentRef != null && fragmentRef.get() != null && !TextUtils.isEmpty(fragmentRef.get().getAnalyticsViewKey()) ? fragmentRef.get().getAnalyticsViewKey() : super.getViewKey();
    }

    /**
     * Counts go through formatCompactCount. The content description uses Locale.US, so a post id
     * of 42 gives UIBT_POST_COMMENT-42 with ASCII digits under any locale.
     */
    private void bindPostStats(PostItemViewHolder holder, Post post) {
        holder.tvCommentCount.setText(NumberFormatUtils.formatCompactCount(post.getCommentCount()));
        holder.tvLikeCount.setText(NumberFormatUtils.formatCompactCount(post.getLikeCount()));
        holder.tvTagged.setText(String.format("%s%s", StringUtils2.getLocalizedString("LB_CA_POST_MENTIONED"), ":"));
        holder.ivPostComment.setContentDescription(String.format(Locale.US, "UIBT_POST_COMMENT-%d", post.getPostId()));
        holder.tvContentTime.setText(DateUtils.formatTime(post.getLastCreated()));
        if (TextUtils.isEmpty(post.getPostText())) {
            holder.tvContentDescription.setVisibility(View.GONE);
        } else {
            holder.tvContentDescription.setVisibility(View.VISIBLE);
            TagManager.setTagText(holder.tvContentDescription, post.getPostText(), false, this.linkClickListener);
            // A transparent highlight means a tapped link in the description shows no selection
            // colour.
            holder.tvContentDescription.setHighlightColor(Color.TRANSPARENT);
            holder.tvContentDescription.setClickable(false);
            holder.tvContentDescription.setLongClickable(false);
        }

    }

    /**
     * Collapsed posts hide the product strip and clamp the text to two lines with a trailing
     * ellipsis. Expanded posts lift the line limit and leave the strip's visibility to
     * bindPostListeners.
     */
    void bindPostExpand(PostItemViewHolder holder, Post post) {
        if (post.isExpand()) {
            holder.tvContentDescription.setMaxLines(Integer.MAX_VALUE);
            holder.layoutPostExpand.setVisibility(View.VISIBLE);
        } else {
            holder.rvPostProducts.setVisibility(View.GONE);
            holder.layoutPostExpand.setVisibility(View.GONE);
            holder.tvContentDescription.setMaxLines(2);
            holder.tvContentDescription.setEllipsize(TextUtils.TruncateAt.END);
        }

    }

    /**
     * With a null holder or a null post, any listener already on the row stays. The debounced
     * listener forwards the whole-row tap to the listener's onPostClick only while that listener
     * is alive.
     */
    protected void bindItemClick(PostItemViewHolder holder, Post post) {
        if (holder != null) {
            if (post != null) {
                holder.itemView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (PostFeedAdapter.this.actionListenerRef != null && PostFeedAdapter.this.actionListenerRef.get() != null) {
                            (PostFeedAdapter.this.actionListenerRef.get()).onPostClick(post);
                        }

                    }
                });
            }
        }
    }

    /**
     * Sets only click handlers; the image itself is loaded separately by loadPostImage.
     */
    protected void bindPostImageItem(PostImageViewHolder holder, Post post, int position) {
        this.bindImageListeners(holder, post, position);
    }

    /**
     * Everything runs inside one try block, so an OutOfMemoryError partway through leaves the
     * remaining handlers of that row unset. The error is reported with the post id instead of
     * being thrown on.
     */
    protected void bindPostListeners(PostItemViewHolder holder, Post post) {
        try {
            this.bindItemClick(holder, post);

            this.bindShareInfo(post, holder);
            this.bindLikeListener(post, holder);
            holder.lnComment.setOnClickListener(new PostFeedAdapter.PostItemClickListener(this, post));
            holder.ivPostShare.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The share Track is recorded before the share dialog opens, so it is logged
                    // even when the activity is gone and no dialog appears.
                    PostFeedAdapter.this.recordAction(PostFeedAdapter.this.buildShareTrack(post));
                    PostFeedAdapter.this.sharePost(post);
                }
            });
            // The product strip is built only for expanded posts. An expanded post without SKUs
            // hides it.
            if (post.isExpand()) {
                if (post.getSkuList() != null && !post.getSkuList().isEmpty()) {
                    holder.rvPostProducts.setVisibility(View.VISIBLE);
                    // Orientation 0 is LinearLayoutManager.HORIZONTAL, so products scroll
                    // sideways.
                    holder.rvPostProducts.setLayoutManager(new WrapContentLinearLayoutManager(this.contextRef.get(), 0, false));
                    // A new product adapter is created on each attach; unbindPostItem sets it back
                    // to null on detach.
                    PostProductRVAdapter rvAdapter = new PostProductRVAdapter(this.contextRef.get(), post, this.styleMap, this.getViewKey());
                    rvAdapter.setNewsfeedListener(actionListenerRef != null ? actionListenerRef.get() : null);
                    holder.rvPostProducts.setAdapter(rvAdapter);
                    this.productListHelper.attachTo(holder.rvPostProducts);
                    // Stays 0 when the activity is gone or the theme has no actionBarSize; the
                    // value is passed on to bindSkus.
                    int actionBarHeight = 0;
                    TypedValue tv = new TypedValue();
                    if (this.contextRef.get() != null && (this.contextRef.get()).getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                        actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, this.contextRef.get().getResources().getDisplayMetrics());
                    }

                    this.productListHelper.bindSkus(post.getSkuList(), 0, actionBarHeight, post.getUserKeyReferrer());

                } else {
                    holder.rvPostProducts.setVisibility(View.GONE);
                }
            }

            this.bindMoreButton(holder, post);
            this.bindPosterClicks(holder, post);
            // Each SKU becomes an inactive Style whose only SKU, and its selected one, is a copy
            // of that SKU. minPrice follows the lowest current price and stays at Double.MAX_VALUE
            // when the post has no SKUs.
            List<Style> skuImageList = new ArrayList<>();
            double minPrice = Double.MAX_VALUE;

            for (Sku sk : post.getSkuList() != null ? post.getSkuList() : new ArrayList<Sku>()) {
                Style skuStyleImage = new Style();
                skuStyleImage.setStyleCode(sk.getStyleCode());
                skuStyleImage.setMerchantId(sk.getMerchantId());
                skuStyleImage.setBrandName(sk.getBrandName());
                skuStyleImage.setBrandImage(sk.getBrandImage());
                skuStyleImage.setBrandId(sk.getBrandId());
                skuStyleImage.setSkuName(sk.getSkuName());
                skuStyleImage.setPrimarySkuId(sk.getSkuId());
                skuStyleImage.setImageDefault(sk.getProductImage());
                skuStyleImage.setActive(false);
                skuImageList.add(skuStyleImage);
                List<Sku> skuList = new ArrayList<>();
                Sku skuOne = new Sku(sk);
                skuList.add(skuOne);
                skuStyleImage.setSkuList(skuList);
                skuStyleImage.setSkuSelected(skuOne);
                double priceToCompare;
                // The sale price counts only when isSale is set and the server clock lies inside
                // the sale window. For example, with retail 100 and an active sale at 80, minPrice
                // becomes 80; outside the window it becomes 100.
                if (sk.getIsSale() != null && ServerTimeManager.getInstance().isWithinPeriod(sk.getSaleFrom(), sk.getSaleTo(), sk.getIsSale() != 0)) {
                    if (minPrice > sk.getPriceSale()) {
                        priceToCompare = sk.getPriceSale();
                        minPrice = priceToCompare;
                    }
                } else {
                    if (minPrice > sk.getPriceRetail()) {
                        priceToCompare = sk.getPriceRetail();
                        minPrice = priceToCompare;
                    }
                }
            }

            // Records the post tap and opens the post only while the action listener is alive;
            // otherwise the tap does nothing.
            holder.frDescription.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (PostFeedAdapter.this.actionListenerRef != null && PostFeedAdapter.this.actionListenerRef.get() != null) {
                        PostActions.trackPostTap(PostFeedAdapter.this.getViewKey(), post);
                        (PostFeedAdapter.this.actionListenerRef.get()).onPostClick(post);
                    }

                }
            });
        } catch (OutOfMemoryError erro) {
            // The OutOfMemoryError is wrapped as the cause of a new Exception, with the post id as
            // the extra report field.
            AppLogger.reportException(logTag, new Exception(erro.getCause()), erro.getMessage(), "postId[" + post.getPostId() + "]");
            return;
        }

    }

    /**
     * Refresh is turned off and the tap recorded before the login check, so a guest's tap is
     * logged too. Guests are sent to login with the post attached as extra data.
     */
    final void onCommentClick(Post post, View v) {
        this.disableRefresh();
        this.recordAction(this.buildCommentTrack(post));
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            this.requireLogin(LoginAction.COMMENT_POST_LOGIN_REQUEST_CODE, post);
        } else {
            if (this.actionListenerRef != null && this.actionListenerRef.get() != null) {
                (this.actionListenerRef.get()).onPostClick(post);
            }

        }
    }

    /**
     * Removes the background image's click and long-press handlers set in bindImageListeners.
     */
    protected void unbindPostImage(PostImageViewHolder holder) {
        holder.productTagArea.backgroundImageView.setOnLongClickListener(null);
        holder.productTagArea.backgroundImageView.setOnClickListener(null);
    }

    /**
     * Undoes what bindPostListeners set on the row. Dropping the product adapter and detaching the
     * shared helper keeps a recycled row from feeding an old product list.
     */
    protected void unbindPostItem(PostItemViewHolder holder) {
        holder.rvPostProducts.setAdapter(null);
        holder.lnComment.setOnClickListener(null);
        holder.lnLike.setOnClickListener(null);
        holder.ivPostShare.setOnClickListener(null);
        holder.tvMerchantNameLong.setOnClickListener(null);
        holder.tvMerchantNameShort.setOnClickListener(null);
        holder.btnActionMore.setOnClickListener(null);
        holder.imgIsCurator.setOnClickListener(null);
        holder.imgPosterAvatar.setOnClickListener(null);
        holder.frDescription.setOnClickListener(null);
        if (this.productListHelper != null) {
            this.productListHelper.detachFrom(holder.rvPostProducts);
        }

    }

    /**
     * A null post yields empty impression key and target. Otherwise the target is the post id as
     * text.
     */
    private Track buildShareTrack(Post post) {
        String impressionKey = "";
        String actionTarget = "";
        if (post != null) {
            impressionKey = post.getImpressionKey() != null ? post.getImpressionKey() : "";
            actionTarget = String.valueOf(post.getPostId());
        }

        return (new Track(AnalyticsApi.Type.Action)).setViewKey(this.getViewKey()).setImpressionKey(impressionKey).setActionTrigger(ActionTriggerType.TAP).setSourceType(ActionElement.BUTTON).setSourceRef("Share").setTargetType("Post").setTargetRef(actionTarget);
    }

    /**
     * Unlike the other builders, the impression key comes from the adapter's getImpressionKey, not
     * from a post.
     */
    private Track buildSkuTrack(Sku sku) {
        return (new Track(AnalyticsApi.Type.Action)).setViewKey(this.getViewKey()).setImpressionKey(this.getImpressionKey()).setActionTrigger(ActionTriggerType.TAP).setSourceType(ActionElement.PRODUCT).setSourceRef(sku.getStyleCode()).setTargetType("View").setTargetRef("PDP");
    }

    /**
     * The post id is formatted with Locale.US so the target ref uses ASCII digits.
     */
    private Track buildCommentTrack(Post post) {
        String actionTarget = post != null ? String.format(Locale.US, "%d", post.getPostId()) : "";
        String impressionKey = post != null && post.getImpressionKey() != null ? post.getImpressionKey() : "";
        return (new Track(AnalyticsApi.Type.Action)).setViewKey(this.getViewKey()).setImpressionKey(impressionKey).setActionTrigger(ActionTriggerType.TAP).setSourceType(ActionElement.BUTTON).setSourceRef("Comment").setTargetType("Post").setTargetRef(actionTarget);
    }

    /**
     * A long press opens SavePhotoActivity with the post and the image index. It returns false, so
     * the long press is not reported as consumed.
     */
    private void bindImageListeners(PostImageViewHolder holder, Post post, int position) {
        holder.productTagArea.setImgOnClickListener(new PostFeedAdapter.ImageClickListener(this, post, position));
        holder.productTagArea.backgroundImageView.setOnLongClickListener((v) -> {
            if (PostFeedAdapter.this.contextRef != null && PostFeedAdapter.this.contextRef.get() != null) {
                Intent intent = new Intent(v.getContext(), SavePhotoActivity.class);
                intent.putExtra("POST_BUNDLE_KEY", post);
                intent.putExtra("POSITION_KEY", position);
                PostFeedAdapter.this.contextRef.get().startActivity(intent);
            }

            return false;
        });
        // Both product and brand taps turn off refresh first. A SKU opens its product page with
        // the post for context, and a brand routes to a brand URL carrying the brand id in the
        // bundle.
        holder.productTagArea.setOnViewDetailListener(new ProductTagView.OnViewDetailListener() {
            @Override
            public void onSkuDetail(Sku sku) {
                if (sku != null) {
                    PostFeedAdapter.this.disableRefresh();
                    PostFeedAdapter.this.recordAction(PostFeedAdapter.this.buildSkuTrack(sku));
                    if (PostFeedAdapter.this.fragmentRef != null && PostFeedAdapter.this.fragmentRef.get() != null) {
                        PostActions.openProduct(PostFeedAdapter.this.fragmentRef.get(), sku, post);
                    }
                }

            }

            @Override
            public void onBrandDetail(Brand brand) {
                if (brand != null) {
                    PostFeedAdapter.this.disableRefresh();
                    if (PostFeedAdapter.this.fragmentRef != null && PostFeedAdapter.this.fragmentRef.get() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("ID_KEY", brand.getBrandId());
                        UrlRouter.getInstance().openUrlWithArgs("https://m.store.example/#/brand/" + brand.getBrandId(), bundle);
                    }

                }
            }
        });
    }

    /**
     * Forwards both the post and the tapped image index to the action listener.
     */
    final void onPostPositionClick(Post post, int position, View v) {

        (this.actionListenerRef.get()).onPostPositionClick(post, position);

    }

    /**
     * Resets the outside-tag count to 0 before setting SKU and brand tags from the image at
     * position, then applies that image's showTag flag.
     */
    private void bindImageTags(PostImageViewHolder holder, Post post, int position) {
        holder.productTagArea.setOutsideTagCount(0);
        holder.productTagArea.setSkuTags((post.getImages().get(position)).getSkuList());
        holder.productTagArea.setBrandTags((post.getImages().get(position)).getBrandList());
        holder.productTagArea.setShowTag((post.getImages().get(position)).isShowTag());
    }

    /**
     * One listener instance serves the avatar and both poster-name views of the row.
     */
    private void bindPosterClicks(PostItemViewHolder holder, Post post) {
        View.OnClickListener clickHandler = new PostFeedAdapter.PosterClickListener(this, post);
        holder.imgPosterAvatar.setOnClickListener(clickHandler);
        holder.tvPosterNameLong.setOnClickListener(clickHandler);
        holder.tvPosterNameShort.setOnClickListener(clickHandler);
    }

    /**
     * Opens the author's profile; the fragment passed on may be null if it was collected.
     */
    final void onPostClick(Post post, View v) {
        PostActions.openAuthorProfile(post, this.fragmentRef != null ? this.fragmentRef.get() : null);
    }

    /**
     * A post is shown under its merchant when merchantId is non-zero, isMerchantIdentity is 1 and
     * a merchant is present; otherwise it is shown under its user. The follow button is made
     * INVISIBLE rather than GONE on the signed-in user's own posts, so the layout keeps its space.
     */
    private void bindPostOwner(final Post post, final PostItemViewHolder holder) {
        int contentWidth = 0;
        if (post != null) {
            if (holder == null) {
                return;
            }
            String url;
            if (post.getUser() != null) {
                if (post.getUser().getUserKey().equals(UserSession.getInstance().getUserKey())) {
                    if (holder.btnFollow != null) {
                        holder.btnFollow.setVisibility(View.INVISIBLE);
                    }
                } else if (holder.btnFollow != null) {
                    holder.btnFollow.setVisibility(View.VISIBLE);
                }

                // The curator badge shows only when the user's isCurator equals 1 and the post is
                // not under merchant identity. For example, a curator posting as a merchant gets
                // no badge.
                if (post.getUser().getIsCurator() == null || !post.getUser().getIsCurator().equals(1) || post.getIsMerchantIdentity() == 1) {
                    holder.imgIsCurator.setVisibility(View.GONE);
                } else {
                    holder.imgIsCurator.setVisibility(View.VISIBLE);
                }
            }
            String strPosterName = "";
            if (post.getMerchantId() != 0 && post.getIsMerchantIdentity() == 1 && post.getMerchant() != null) {
                strPosterName = post.getMerchant().getMerchantName();
                url = ImageUrlUtil.buildResizedImageUrl(post.getMerchant().getSmallLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
                // Kept on the holder and passed to the follow button. A follow change is reported
                // to the screen and then every row is redrawn; errors are ignored.
                holder.followFeature = new FollowStateListener() {
                    @Override
                    public void onFollowChanged(boolean followed) {
                        PostFeedAdapter.this.notifyFollowChanged(followed, post.getMerchant());
                        PostFeedAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onError() {
                    }
                };
                if (holder.btnFollow != null) {
                    holder.btnFollow.bindMerchant(this.contextRef != null ? this.contextRef.get() : null, post.getMerchant(), holder.followFeature, 874);
                }

                ImageLoader.getInstance().loadImageWithPlaceholder(url, R.drawable.default_profile_icon, holder.imgPosterAvatar);
            } else {
                holder.followFeature = new FollowStateListener() {
                    @Override
                    public void onFollowChanged(boolean followed) {
                        PostFeedAdapter.this.notifyFollowChanged(followed, post.getUser());
                        PostFeedAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onError() {
                    }
                };
                if (holder.btnFollow != null) {
                    holder.btnFollow.bindUser(this.contextRef != null ? this.contextRef.get() : null, post.getUser(), holder.followFeature, LoginAction.FOLLOW_USER_REQUEST_CODE);
                }

                User user = post.getUser();
                if (user != null) {
                    // For the signed-in user's own post the avatar comes from the session user
                    // rather than the post's copy of the user.
                    url = LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER && UserSession.getInstance().getUser() != null && UserSession.getInstance().getUserKey().equals(user.getUserKey()) ? UserSession.getInstance().getUser().getProfileImage() : user.getProfileImage();
                    url = ImageUrlUtil.buildResizedImageUrl(url, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
                    strPosterName = user.getDisplayName();
                    ImageLoader.getInstance().loadImageWithPlaceholder(url, R.drawable.default_profile_icon, holder.imgPosterAvatar);
                }
            }

            // With a share-info line the owner block loses vertical centring (gravity 0); without
            // one it is centred vertically.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.rlPostOwner.getLayoutParams();
            if (post.getUserSource() == null) {
                holder.tvShareInfo.setVisibility(View.GONE);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
            } else {
                holder.tvShareInfo.setVisibility(View.VISIBLE);
                // The {0} placeholder is replaced with the sharer's display name, and
                // highlightText then makes that name bold and coloured.
                String shareInfoStr = StringUtils2.getLocalizedString("LB_CA_POST_SHARE_WHOSE_POST").replace("{0}", post.getUserSource().getDisplayName());
                this.highlightText(holder.tvShareInfo, shareInfoStr, post.getUserSource().getDisplayName());
                layoutParams.gravity = 0;
            }

            holder.rlPostOwner.setLayoutParams(layoutParams);
            // requestLayout is skipped while a layout pass is running or when the view is
            // detached, since the new params are picked up by the next layout anyway.
            if (holder.rlPostOwner.isAttachedToWindow() && !holder.rlPostOwner.isInLayout()) {
                holder.rlPostOwner.requestLayout();
            }

            // A merchant label appears beside the poster only for posts tied to a merchant but
            // made under user identity (flag 0). Both name listeners are set before the
            // null-merchant return.
            if (post.getMerchantId() != 0 && post.getIsMerchantIdentity() == 0) {
                holder.tvMerchantNameLong.setOnClickListener(new PostFeedAdapter.LongMerchantNameClickListener(this, post));
                holder.tvMerchantNameShort.setOnClickListener(new PostFeedAdapter.MerchantNameClickListener(this, post));
                if (post.getMerchant() == null) {
                    return;
                }

                String strMerchantName = "";
                // Falls back to the invariant merchant name when the localized one is empty.
                if (TextUtils.isEmpty(post.getMerchant().getMerchantName())) {
                    strMerchantName = post.getMerchant().getMerchantNameInvariant();
                } else {
                    strMerchantName = post.getMerchant().getMerchantName();
                }

                contentWidth = this.getContentWidth();
                // If poster and merchant names measured together exceed contentWidth, the long
                // views show them on separate lines; otherwise the short views keep them together.
                // For example, widths 200 and 300 against 450 choose the long layout.
                if (DensityUtils.measureTextWidth(holder.tvPosterNameMeasure, strPosterName) + DensityUtils.measureTextWidth(holder.tvMerchantNameMeasure, strMerchantName) > contentWidth) {
                    holder.tvMerchantNameLong.setVisibility(View.VISIBLE);
                    holder.tvPosterNameLong.setVisibility(View.VISIBLE);
                    holder.tvMerchantNameShort.setVisibility(View.GONE);
                    holder.tvPosterNameShort.setVisibility(View.GONE);
                    holder.tvPosterNameLong.setText(strPosterName);
                    // Merchant names of six characters or fewer are shown whole, even in the long
                    // layout.
                    if (strMerchantName.length() > 6) {
                        int part1Width = DensityUtils.measureTextWidth(holder.tvPosterNameMeasure, strPosterName);

                        // The kept prefix grows one character at a time, starting from 6. The
                        // longest "prefix..." whose width, added to the poster name's width, still
                        // fits contentWidth is shown, with 6 characters as the minimum. For
                        // "ABCDEFGHIJ" it tries "ABCDEF...", then "ABCDEFG...", and so on.
                        String fittedName = String.format("%s%s", strMerchantName.substring(0, 6), "...");
                        for (int i = 6; i < strMerchantName.length(); ++i) {
                            String truncatedName = String.format("%s%s", strMerchantName.substring(0, i), "...");
                            int part2Width = DensityUtils.measureTextWidth(holder.tvMerchantNameMeasure, truncatedName);
                            if (part1Width + part2Width > contentWidth) {
                                break;
                            }
                            fittedName = truncatedName;
                        }
                        holder.tvMerchantNameLong.setText(fittedName);
                    } else {
                        holder.tvMerchantNameLong.setText(strMerchantName);
                    }
                } else {
                    holder.tvMerchantNameLong.setVisibility(View.GONE);
                    holder.tvPosterNameLong.setVisibility(View.GONE);
                    holder.tvMerchantNameShort.setVisibility(View.VISIBLE);
                    holder.tvPosterNameShort.setVisibility(View.VISIBLE);
                    holder.tvMerchantNameShort.setText(strMerchantName);
                    holder.tvPosterNameShort.setText(strPosterName);
                }
            } else {
                // Posts with no merchant label, including merchant-identity posts, show just the
                // short poster name.
                holder.tvMerchantNameLong.setVisibility(View.GONE);
                holder.tvMerchantNameShort.setVisibility(View.GONE);
                holder.tvPosterNameLong.setVisibility(View.GONE);
                holder.tvPosterNameShort.setVisibility(View.VISIBLE);
                holder.tvPosterNameShort.setText(strPosterName);
            }
        }
    }

    /**
     * Long and short merchant-name taps lead to the same merchant page.
     */
    final void onMerchantNameLongClick(Post post, View v) {
        this.openMerchantPage(post);
    }

    final void onMerchantNameClick(Post post, View view) {
        this.openMerchantPage(post);
    }

    /**
     * The share line is made tappable only when the post is not under merchant identity and has a
     * source user. That guarantee lets onUserClick read getUserSource without a null check.
     */
    private void bindShareInfo(Post post, PostItemViewHolder holder) {
        if ((post.getMerchantId() == 0 || post.getIsMerchantIdentity() != 1) && post.getUserSource() != null) {
            holder.tvShareInfo.setOnClickListener(new PostFeedAdapter.UserClickListener(this, post));
        }

    }

    /**
     * Turns off refresh, then routes to the source user's page with that user's key both in the
     * URL and in the bundle.
     */
    final void onUserClick(Post post, View v) {
        this.disableRefresh();
        Bundle bundle = new Bundle();
        bundle.putString("PUBLIC_USER_KEY", post.getUserSource().getUserKey());
        UrlRouter.getInstance().openUrlWithArgs("https://m.store.example/u/" + post.getUserSource().getUserKey(), bundle);
    }

    /**
     * A new listener is set on each attach, bound to this post and row.
     */
    private void bindLikeListener(Post post, PostItemViewHolder holder) {
        holder.lnLike.setOnClickListener(new PostFeedAdapter.LikeClickListener(this, post, holder));
    }

    /**
     * Each open carries the merchant id, page type 0 and a freshly generated random UUID as the
     * search criteria value.
     */
    private void openMerchantPage(Post post) {
        this.disableRefresh();
        Bundle bundle = new Bundle();
        bundle.putInt("ID_KEY", post.getMerchantId());
        bundle.putInt("DISCOVER_PAGE_TYPE", 0);
        bundle.putSerializable("SEARCH_CRITERIA_KEY", UUID.randomUUID());
        UrlRouter.getInstance().openUrlWithArgs("https://m.store.example/#/merchant/" + post.getMerchantId(), bundle);
    }

    /**
     * Guests go to login. Otherwise the like button stays unclickable until PostCache answers, and
     * both success and failure make it clickable again, so a second tap cannot send a second
     * request meanwhile.
     */
    final void onLikeClick(final Post post, final PostItemViewHolder holder, View v) {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            this.requireLogin(LoginAction.LIKE_POST_LOGIN_REQUEST_CODE, post);
        } else {
            holder.lnLike.setClickable(false);
            if (!post.isLiked()) {
                // On success the heart turns red, the post is marked liked, all rows redraw, and
                // the menu tip is shown before the options menu is rebuilt.
                PostCache.getInstance().likePost(feedSource, feedId, Integer.valueOf(post.getPostId()), new PostCache.FetchCallback() {
                    @Override
                    public void onSuccess() {
                        holder.ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_post_heart_red));
                        holder.lnLike.setClickable(true);
                        post.setLiked(true);
                        PostFeedAdapter.this.notifyDataSetChanged();
                        MenuItemUtil.showMenuItemTip(new WishListManager.SelectionListener() {
                            @Override
                            public void onSelectionChanged(boolean result) {
                                if (PostFeedAdapter.this.contextRef.get() != null) {
                                    (PostFeedAdapter.this.contextRef.get()).invalidateOptionsMenu();
                                }

                            }
                        }, PostFeedAdapter.this.menuItemRef.get());
                    }

                    @Override
                    public void onFailure() {
                        holder.lnLike.setClickable(true);
                    }
                });
            } else {
                // The unlike call takes its callback wrapped in a WeakReference, unlike likePost
                // above.
                PostCache.getInstance().unlikePost(feedSource, feedId, Integer.valueOf(post.getPostId()), new WeakReference<PostCache.FetchCallback>(new PostCache.FetchCallback() {
                    @Override
                    public void onSuccess() {
                        holder.ivPostLike.setImageDrawable(MyApplication.appContext.getResources().getDrawable(R.drawable.ic_post_heart_grey));
                        holder.lnLike.setClickable(true);
                        post.setLiked(false);
                        PostFeedAdapter.this.notifyDataSetChanged();
                        if (PostFeedAdapter.this.contextRef.get() != null) {
                            (PostFeedAdapter.this.contextRef.get()).invalidateOptionsMenu();
                        }

                    }

                    @Override
                    public void onFailure() {
                        holder.lnLike.setClickable(true);
                    }
                }));
            }

            // Recorded as soon as the request is sent, before any callback, so isLiked still holds
            // the old state. Tapping an unliked post therefore records Like, and tapping a liked
            // one records Unlike.
            this.recordAction(this.buildLikeTrack(post));
        }
    }

    /**
     * The screen width minus the owner row's paddings, margins, avatar size and 1 dp. It returns 0
     * when the activity is gone, which sends any non-empty pair of names to the long layout.
     */
    private int getContentWidth() {
        return this.contextRef.get() != null ? DensityUtils.getScreenWidth() - DensityUtils.getDimensionPixels(R.dimen.post_rl_content_post_owner_padding) * 2 - DensityUtils.getDimensionPixels(R.dimen.post_cell_avatar_size) - DensityUtils.getDimensionPixels(R.dimen.post_rl_content_post_owner_mr) - DensityUtils.getDimensionPixels(R.dimen.post_rl_merchant_name_padding) * 2 - DensityUtils.getDimensionPixels(R.dimen.post_rl_content_post_owner_ml) - DensityUtils.getDimensionPixels(R.dimen.post_rl_merchant_name_ml) - DensityUtils.dipToPx(1) : 0;
    }

    /**
     * A new listener is set on each attach so the popup anchors to this row's button.
     */
    private void bindMoreButton(PostItemViewHolder holder, Post post) {
        holder.btnActionMore.setOnClickListener(new PostFeedAdapter.MoreClickListener(this, holder, post));
    }

    /**
     * The signed-in user's own posts get the current-user menu. Posts by other users, or with no
     * user, get the other-user menu. Nothing is shown when the activity is gone.
     */
    final void onMoreClick(PostItemViewHolder holder, Post post, View v) {
        if (this.contextRef.get() != null) {
            PopupMenu popup = new PopupMenu(this.contextRef.get(), holder.btnActionMore);
            if (post.getUser() != null) {
                if (UserSession.getInstance().getUserKey().equals(post.getUser().getUserKey())) {
                    popup.getMenuInflater().inflate(R.menu.popup_menu_post_current_user, popup.getMenu());
                } else {
                    popup.getMenuInflater().inflate(R.menu.popup_menu_post_another_user, popup.getMenu());
                }
            } else {
                popup.getMenuInflater().inflate(R.menu.popup_menu_post_another_user, popup.getMenu());
            }

            popup.setOnMenuItemClickListener(new PostFeedAdapter.PostItemMenuClickListener(this, post));

            // The popup is shown first; the VdsAgent calls below run after it is on screen.
            popup.show();
            // GrowingIO tracking of the shown popup
            boolean tracked = false;
            if (VdsAgent.isRightClass("android/support/v7/widget/PopupMenu", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) (Object) popup);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("android/support/v7/widget/PopupMenu", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) popup);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("android/support/v7/widget/PopupMenu", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) popup);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("android/support/v7/widget/PopupMenu", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((android.widget.PopupMenu) (Object) popup);
            }
        }

    }

    /**
     * Delete asks for confirmation first, with an empty title. Report goes through reportPost,
     * which may send a guest to login. Any other item is ignored but still reported as handled.
     */
    final boolean onPopupItemSelected(Post post, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_delete_post:
                ErrorDialogUtils.showTwoButtonDialog((Context) this.contextRef.get(), "", StringUtils2.getLocalizedString("LB_DELETE_POST_MESSAGE"), StringUtils2.getLocalizedString("BTN_IMG_DEL"), StringUtils2.getLocalizedString("LB_CA_CANCEL"), new PostFeedAdapter.PostItemDialogClickListener(this, post), PostFeedAdapter.PostItemDialogDefaultClickListener.INSTANCE);
                break;
            case R.id.action_report_post:
                this.reportPost(post);
        }

        return true;
    }

    /**
     * Closes the dialog without any other action; the which value is not used.
     */
    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Passes the feed identity and the post id to PostCache.hidePost. The fetch callback comes
     * from a weak reference and may already be null.
     */
    final void onDeleteConfirmed(Post post, DialogInterface dialogInterface, int i) {
        PostCache.getInstance().hidePost(this.feedSource, this.feedId, Integer.valueOf(post.getPostId()), this.postListenerRef.get());
    }

    /**
     * Runs only when the adapter holds posts. A post counts as liked only when a session user key
     * exists and PostCache reports it liked. post.setLiked is overwritten on every bind, so the
     * local flag follows the cache.
     */
    private void bindLikeState(PostItemViewHolder holder, List<User> likeList, Post post) {
        if (this.posts != null && !this.posts.isEmpty()) {
            boolean hasLiked;
            if (UserSession.getInstance().getUserKey() != null && !UserSession.getInstance().getUserKey().isEmpty() && PostCache.getInstance().isPostLikedByUser(post)) {
                holder.ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_post_heart_red));
                hasLiked = true;
            } else {
                holder.ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_post_heart_grey));
                hasLiked = false;
            }

            post.setLiked(hasLiked);
        }
    }

    /**
     * Reads isLiked before the like request finishes, so it names the action about to happen. A
     * null post yields empty name, impression key and target.
     */
    private Track buildLikeTrack(Post post) {
        String actionTarget = post != null ? String.valueOf(post.getPostId()) : "";
        String actionName = "";
        String impressionKey = "";
        if (post != null) {
            actionName = post.isLiked() ? "Unlike" : "Like";
            impressionKey = post.getImpressionKey() != null ? post.getImpressionKey() : "";
        }

        return (new Track(AnalyticsApi.Type.Action)).setViewKey(this.getViewKey()).setImpressionKey(impressionKey).setActionTrigger(ActionTriggerType.TAP).setSourceType(ActionElement.BUTTON).setSourceRef(actionName).setTargetType("Post").setTargetRef(actionTarget);
    }

    /**
     * Forwards a user picked in a nested image list to the action listener while it is alive.
     */
    @Override
    public void onUserSelected(User user) {
        if (this.actionListenerRef != null && this.actionListenerRef.get() != null) {
            (this.actionListenerRef.get()).onUserClick(user);
        }

    }

    @Override
    public void onMerchantClick(Merchant merchant) {
        if (this.actionListenerRef != null && this.actionListenerRef.get() != null) {
            (this.actionListenerRef.get()).onPositionRemoved(merchant.getMerchantId());
        }

    }

    @Override
    public void onBrandClick(Brand brand) {
        if (this.actionListenerRef != null && this.actionListenerRef.get() != null) {
            (this.actionListenerRef.get()).onPositionClick(brand.getBrandId().intValue());
        }

    }

    /**
     * Used by getItemCount and getPost to offset positions past the header rows.
     */
    public int getHeaderCount() {
        return this.headerCount;
    }

    /**
     * Notifies because a changed header count shifts every post row.
     */
    private void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
        this.notifyDataSetChanged();
    }

    private void sharePost(Post post) {
        this.openShareDialog(post);
    }

    /**
     * Opens sharing with the current view key so the share is tied to this screen's analytics.
     * Nothing happens when the activity is gone.
     */
    private void openShareDialog(Post post) {
        if (this.contextRef.get() != null) {
            PostActions.openSharing(this.contextRef.get(), this.getViewKey(), post);
        }

    }

    /**
     * Turns off refresh even when the activity is gone. The request code goes both into the bundle
     * and onto the LoginAction, and the post is attached only when non-null.
     */
    private void requireLogin(int requestCode, Post post) {
        this.disableRefresh();
        if (this.contextRef.get() != null) {
            LoginAction loginAction = new LoginAction(this.contextRef.get());
            Bundle bundle = new Bundle();
            bundle.putSerializable("LOGIN_TYPE_KEY", LoginType.DEFAULT);
            bundle.putSerializable("LOGIN_REQUEST_CODE_KEY", requestCode);
            if (post != null) {
                bundle.putSerializable("LOGIN_EXTRA_DATA", post);
            }

            loginAction.setBundle(bundle);
            loginAction.setRequestCode(requestCode);
            LoginManager.getInstance().launchLogin(loginAction);
        }

    }

    /**
     * Guests are sent to login with the report request code; signed-in users report right away
     * while the activity is alive.
     */
    private void reportPost(final Post post) {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            this.requireLogin(LoginAction.REPORT_POST_LOGIN_REQUEST_CODE, post);
        } else if (this.contextRef.get() != null) {
            PostActions.reportPost(this.contextRef.get(), post);
        }

    }

    /**
     * Passes the key on to the shared product helper so product taps carry the same view key.
     * productListHelper must not be null here.
     */
    @Override
    public void setViewKey(String viewKey) {
        super.setViewKey(viewKey);
        this.productListHelper.setViewKey(viewKey);
    }

    /**
     * Checks both the activity and the fragment, since either may be the refreshable screen. It is
     * called before the handlers that open login, product, brand, user or merchant pages.
     */
    private void disableRefresh() {
        if (this.contextRef.get() != null && this.contextRef.get() instanceof RefreshableFragment) {
            ((RefreshableFragment) this.contextRef.get()).setRefreshEnabled(false);
        }

        if (this.fragmentRef != null && this.fragmentRef.get() != null && this.fragmentRef.get() instanceof RefreshableFragment) {
            ((RefreshableFragment) this.fragmentRef.get()).setRefreshEnabled(false);
        }

    }

    /**
     * Reports the followed or unfollowed merchant or user to the screen only while setScreen's
     * reference is alive.
     */
    private <T extends FeedItem> void notifyFollowChanged(boolean followed, T clickItem) {
        if (this.screenRef != null && this.screenRef.get() != null) {
            this.screenRef.get().onFollowChanged(followed, clickItem);
        }

    }

    /**
     * Bolds and colours the first occurrence of highlightText, with spans inclusive at both ends,
     * reusing the adapter's two span objects.
     */
    private void highlightText(TextView textView, String srcText, String highlightText) {
        SpannableStringBuilder str = new SpannableStringBuilder(srcText);
        int start = srcText.indexOf(highlightText);
        int end = start + highlightText.length();
        str.setSpan(this.boldSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        str.setSpan(this.colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(str);
    }

    /**
     * Same as setPostsAndHeader with the header shown.
     */
    public void setPosts(List<Post> posts) {
        this.setPostsAndHeader(posts, true);
    }

    /**
     * The header flag is stored even when posts is null, but the list and the rows stay unchanged
     * in that case.
     */
    public void setPostsAndHeader(List<Post> posts, boolean headerVisible) {
        this.headerVisible = headerVisible;
        if (posts != null) {
            this.posts.clear();
            this.posts.addAll(posts);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Re-reads the approved posts for this feed from PostCache. A null result keeps the current
     * list and skips the redraw.
     */
    public void refreshPosts() {
        List<Post> posts = PostCache.getInstance().getApprovedPosts(this.feedSource, this.feedId);
        if (posts != null) {
            this.posts.clear();
            this.posts.addAll(posts);
            this.notifyDataSetChanged();
        }

    }
}
