/*
 * Shows one post's detail screen as a list of FeedItems of the five kinds it handles: image,
 * content, comment, view-all-comments and related posts. Each item's type picks the layout and
 * holder. The item list is a private copy that only updateItems replaces. Every post-level row
 * reads the single post field, which getPost returns for any position, so the base
 * PostFeedAdapter's routines see this post. onBindViewHolder fills content, onViewAttachedToWindow
 * attaches click listeners and onViewDetachedFromWindow removes them. Listeners are held through
 * weak references and checked for null before use.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.newsfeed.NewsFeedListener;
import com.mm.main.app.adapter.strorefront.outfit.LogoImageRVAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.PostActions;
import com.mm.main.app.checkout.FeedItem;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Comment;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.DebouncedClickListener;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PostDetailRvAdapter extends PostFeedAdapter implements LogoImageRVAdapter.OnLogoClickListener, PostContentHolder {

    /**
     * Copied from the caller's list in the constructor and refilled in place by updateItems, so
     * later changes to the caller's list do not reach the adapter; its size is the item count.
     */
    private final List<FeedItem> commentItems;

    /**
     * The one post that the image, content and view-all rows show; while it is null, no row is
     * bound or wired up on attach.
     */
    private Post post;

    /**
     * Weak, so the adapter does not keep the comment listener alive; get() may return null once
     * the listener is collected, and that null is passed on to holders that check it.
     */
    private WeakReference<CommentActionListener> listenerRef;

    public PostDetailRvAdapter(StorefrontActivity context, List<FeedItem> items, PostCache.FetchCallback fetchCallback, NewsFeedListener actionListener, BaseFragment fragment, String viewKey, PostCache.FeedType feedType, String brandCode, Post post, CommentActionListener listener) {
        super(fetchCallback, context, 0, fragment, null, viewKey, feedType, brandCode, null, actionListener);
        commentItems = new ArrayList<>(items);

        actionListenerRef = new WeakReference<>(actionListener);
        listenerRef = new WeakReference<>(listener);
        loadMoreEnabled = false;

        this.post = post;


    }

    /**
     * Replaces all rows and the post together, then redraws the whole list; clearing and adding
     * keeps the same list object, so the field can stay final.
     */
    public void updateItems(List<FeedItem> items, Post post) {
        commentItems.clear();
        commentItems.addAll(items);
        this.post = post;

        notifyDataSetChanged();

    }

    /**
     * Uses the enum ordinal as the view type, and onCreateViewHolder turns it back with
     * values()[viewType], so both rely on the same constant order; for example, a COMMENT item
     * yields COMMENT.ordinal(), which indexes back to COMMENT.
     */
    @Override
    public int getItemViewType(int position) {
        FeedItem.FeedType type = commentItems.get(position).getType();
        return type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        FeedItem.FeedType feedType = FeedItem.FeedType.values()[viewType];
        switch (feedType) {
            case IMAGE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_detail_image, parent, false);
                viewHolder = new PostImageViewHolder(view);
                break;
            }
            case CONTENT: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_detail_content, parent, false);
                viewHolder = new PostItemViewHolder(view);
                break;
            }
            case COMMENT: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_detail_comment, parent, false);
                viewHolder = new CommentViewHolder(view);
                break;
            }
            case VIEW_ALL_COMMENT: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_detail_see_all, parent, false);
                viewHolder = new ViewAllCommentViewHolder(view);
                break;
            }
            case POST: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_relate_post, parent, false);
                // Related-post holders receive the adapter's sourceKey when created, unlike the
                // other holders.
                viewHolder = new RelatedPostViewHolder(view, sourceKey);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Without a post, no row is filled; updateItems later supplies one and redraws everything.
        if (post == null)
            return;

        CommentActionListener listener = (listenerRef != null) ? listenerRef.get() : null;
        switch (commentItems.get(position).getType()) {
            case IMAGE: {
                loadPostImage((PostImageViewHolder) holder, post, position);
                break;
            }
            case CONTENT:
                // Passes position 0 rather than the adapter position; getPost ignores its
                // argument, so the base binding still reads this adapter's post.
                bindPostItem((PostItemViewHolder) holder, post, 0);
                break;
            case COMMENT:
                if (holder instanceof CommentViewHolder) {
                    ((CommentViewHolder)holder).bind(contextRef != null ? contextRef.get() : null, commentItems.get(position).getComment(), this.post,getViewKey(), listener);
                }
            case VIEW_ALL_COMMENT: {
                if (holder instanceof ViewAllCommentViewHolder) {
                    ((ViewAllCommentViewHolder)holder).setCommentCount(post.getCommentCount());
                }
                break;
            }
            case POST: {
                // Context, fragment and listener references are each dereferenced here and may be
                // null; the holder gets the posts stored on this item, not the adapter's post.
                if (holder instanceof RelatedPostViewHolder) {
                    ((RelatedPostViewHolder) holder).bind(contextRef != null ? contextRef.get() : null, commentItems.get(position).getPosts(), fragmentRef != null ? fragmentRef.get() : null, null, actionListenerRef != null ? actionListenerRef.get() : null, linkClickListener);
                }
                break;
            }
        }
    }

    @Override
    protected void bindPostItem(PostItemViewHolder holder, Post post, int position) {
        // The base binding runs first, so the visibility change below overrides whatever it and
        // bindPostExpand set.
        super.bindPostItem(holder, post, position);

        bindPostExpand(holder, post);
        // A post with a null or empty SKU list hides the expand area; with at least one SKU, the
        // area keeps the visibility bindPostExpand gave it.
        if (post != null && (post.getSkuList() == null || post.getSkuList().isEmpty())) {
            holder.layoutPostExpand.setVisibility(View.GONE);
        }
    }

    @Override
    protected Post getPost(int position) {
        return post;
    }

    /**
     * Left empty, so binding a content row attaches no item click in this adapter.
     */
    @Override
    protected void bindItemClick(PostItemViewHolder holder, Post post) {
    }

    /**
     * Click listeners are attached here and removed on detach rather than set in onBindViewHolder,
     * so only rows on screen hold references to the listener and their comment.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (post == null)
            return;
        if (holder instanceof PostImageViewHolder) {
            // Binds the image using the holder's current adapter position, which getPost ignores,
            // before the base attach handling runs.
            bindPostImageItem((PostImageViewHolder)holder, getPost(holder.getAdapterPosition()), holder.getAdapterPosition());
            super.onViewAttachedToWindow(holder);
        } else if (holder instanceof PostItemViewHolder) {
            super.onViewAttachedToWindow(holder);
        } else if (holder instanceof ViewAllCommentViewHolder) {
            CommentActionListener listener = (listenerRef != null) ? listenerRef.get() : null;
            ((ViewAllCommentViewHolder)holder).setClickListener(listener);
        } else if (holder instanceof CommentViewHolder) {
            // Reads the comment again by adapter position, so the click reports the item now shown
            // in this row.
            CommentActionListener listener = (listenerRef != null) ? listenerRef.get() : null;
            ((CommentViewHolder)holder).setClickListeners(listener, commentItems.get(holder.getAdapterPosition()).getComment());
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Image and content rows go to the base detach handling; comment rows only drop the click
        // listeners set on attach.
        if (holder instanceof PostImageViewHolder) {
            super.onViewDetachedFromWindow(holder);
        } else if (holder instanceof PostItemViewHolder) {
            super.onViewDetachedFromWindow(holder);
        } else if (holder instanceof ViewAllCommentViewHolder) {
            ((ViewAllCommentViewHolder)holder).clearClickListener();
        } else if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder)holder).clearClickListeners();
        }
    }

    @Override
    public int getItemCount() {
        return commentItems.size();
    }

    /**
     * Callbacks from comment rows; every call site checks the listener for null first, so it may
     * be absent.
     */
    public interface CommentActionListener {
        void onViewAllClick();
        void onCommentClick(Comment comment);
        void onCommentDelete(Comment comment);
        void onCommentAvatarClick(Comment comment);
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivCommentedUser)
        CircleImageView ivCommentedUser;
        @BindView(R.id.fmPosterAvatar)
        RelativeLayout fmPosterAvatar;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.imgIsCurator)
        ImageView imgIsCurator;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the row and records an analytics impression on every bind, so a comment scrolled
         * back into view is tracked again.
         */
        public void bind(final Context context, final Comment comment, Post post,String viewKey, final CommentActionListener listener) {
            // A null or empty profile image falls back to the placeholder drawable; otherwise a
            // small user-image URL is built and loaded with the same placeholder.
            if (comment.getProfileImage() != null && !comment.getProfileImage().equals("")) {
                String url = ImageUrlUtil.buildResizedImageUrl(comment.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
                ImageLoader.getInstance().loadImageWithPlaceholder(url, R.drawable.placeholder, ivCommentedUser);
            } else
                ivCommentedUser.setImageDrawable(MyApplication.instance.getResources().getDrawable(R.drawable.placeholder));
            tvName.setText(comment.getDisplayName());
            tvContent.setText(comment.getPostCommentText());
            // The curator badge shows only when getIsCurator equals 1; the call is made on the
            // returned object, so that value must not be null.
            imgIsCurator.setVisibility(comment.getIsCurator().equals(1) ? View.VISIBLE : View.GONE);
            tvTime.setText(DateUtils.formatTime(comment.getLastCreated()));
            trackImpression(post,comment,viewKey);
            // Consume the long click on other users' comments so only the author gets the delete menu
            itemView.setOnLongClickListener(v -> {
                if (!comment.getUserKey().equals(UserSession.getInstance().getUserKey()))
                    return true;
                return false;
            });
            // This menu is built only when the long click above was not consumed, and the check
            // above lets only the comment's author reach it.
            itemView.setOnCreateContextMenuListener((menu, v, menuInfo) -> {
                populateContextMenu(menu, v, menuInfo, comment, listener);
            });
        }

        /**
         * Adds one delete entry with localized text to the context menu and notifies the listener
         * if there is one.
         */
        private static void populateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, Comment comment, CommentActionListener listener) {
            menu.add(0, org.chromium.content.R.id.color_button_swatch, 0, StringUtils2.getLocalizedString("LB_CA_DELETE"));
            if (listener != null) {
                listener.onCommentDelete(comment);
            }
        }
        private void trackImpression(Post post, Comment feed,String viewKey) {

            if (post == null) {
                return;
            }

            if (feed == null) {
                return;
            }

            String text = feed.getPostCommentText();
            // Keeps at most the first 50 characters for the display name: 120 characters give the
            // first 50, 30 characters stay whole, and null stays null.
            String altText = text != null ? text.substring(0, Math.min(text.length(), 50)) : text;

            Track track = new Track(AnalyticsApi.Type.Impression)
                    .setViewKey(viewKey)
                    .setImpressionType("Review")
                    .setImpressionRef(feed.getCorrelationKey())
                    .setImpressionRef("")
                    .setImpressionDisplayName(altText)
                    .setPositionLocation("Post-Detail")
                    .setPositionComponent("ReviewListing")
                    .setPositionIndex("Post")
                    .setMerchantCode(String.valueOf(post.getPostId()))
                    .setBrandCode("")
                    .setParentType("")
                    .setParentRef("")
                    .setAuthorType(PostActions.getPostAuthorType(post))
                    .setAuthorRef(PostActions.getAuthorUserKey(post))
                    .setReferrerType("")
                    .setReferrerRef("");

            // record returns a key for this impression, which is stored on the comment object.
            String impressionKey = AnalyticsManager.getInstance().record(track);
            feed.setImpressionKey(impressionKey);

        }

        public void clearClickListeners() {
            itemView.setOnClickListener(null);
        }

        /**
         * Both listeners capture the comment passed in, so they have to be set again when the row
         * shows another item; the adapter does this on every attach.
         */
        public void setClickListeners(final CommentActionListener listener, Comment comment) {
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onCommentClick(comment);
                    }
                }
            });
            fmPosterAvatar.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onCommentAvatarClick(comment);
                    }
                }
            });

        }
    }

    static class ViewAllCommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCommentSize)
        TextView tvCommentSize;

        public ViewAllCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Replaces every "{}" in the localized template with the count; a count of 12 puts 12 in
         * each placeholder, and a template without "{}" is shown unchanged.
         */
        public void setCommentCount(int size) {
            String title = MyApplication.instance.getResources().getString(R.string.LB_CA_ALL_COMMENT);
            title = title.replace("{}", String.valueOf(size));
            tvCommentSize.setText(title);
        }

        /**
         * The adapter sets this on attach and clears it on detach; a null listener makes clicks do
         * nothing.
         */
        public void setClickListener(final CommentActionListener listener) {
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onViewAllClick();
                    }
                }
            });
        }

        public void clearClickListener() {
            itemView.setOnClickListener(null);
        }
    }
}
