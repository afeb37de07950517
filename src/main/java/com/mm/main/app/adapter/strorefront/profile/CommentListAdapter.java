/*
 * Shows a swipeable list of post comments, one row per Comment, where the signed-in user's own
 * comments can be swiped right or long-pressed to reach delete. The adapter keeps its own copy of
 * the list and passes each row's comment, the weakly held listener, page info and the base class's
 * itemManager to CommentViewHolder.bind. That method fills text, avatar and curator badge, sets
 * click and swipe state and records an analytics impression. Swipe-delete handlers are installed
 * when a row attaches to the window and removed when it detaches. All row actions report back
 * through one CommentActionListener.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.library.swipemenu.SwipeLayout;
import com.mm.main.app.library.swipemenu.SwipeListener;
import com.mm.main.app.library.swipemenu.adapter.SwipeRecyclerAdapter;
import com.mm.main.app.library.swipemenu.manager.SwipeItemManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Comment;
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

public class CommentListAdapter extends SwipeRecyclerAdapter {

    private Context context;
    /**
     * Final and filled only by setComments, which copies the caller's list, so later changes to
     * the caller's list do not reach the rows until setComments runs again.
     */
    private final List<Comment> comments = new ArrayList<>();
    private ViewKeyProvider pageInfo;
    private String authorRef;
    /**
     * Held weakly so the adapter does not keep the listener alive; each use checks get() for null,
     * so callbacks simply stop once the listener is gone.
     */
    private WeakReference<CommentActionListener> listenerRef;
    private AuthorType authorType = AuthorType.None;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachHolder((CommentViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((CommentViewHolder) holder);
    }

    /**
     * The listener may be null; wrapping null gives a reference whose get() returns null, which
     * every caller handles.
     */
    public CommentListAdapter(Context context, List<Comment> comments, @NonNull String authorRef, ViewKeyProvider pageInfo, @Nullable CommentActionListener listener, @NonNull AuthorType authorType) {
        this.context = context;
        // Runs before the other fields are assigned; the notify here reaches no RecyclerView,
        // since none can be attached during construction.
        setComments(comments);
        this.authorRef = authorRef;
        this.pageInfo = pageInfo;
        this.listenerRef = new WeakReference<>(listener);
        this.authorType = authorType;
    }

    /**
     * Replaces the whole list and redraws every row; a null argument makes addAll throw.
     */
    public void setComments(List<Comment> comments) {
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public CommentViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(this.context, LayoutInflater.from(this.context).inflate(R.layout.profile_comment_list_item, parent, false), authorRef, authorType);
    }

    public void bindHolder(CommentViewHolder holder, int position) {
        CommentActionListener listener = listenerRef != null ? listenerRef.get() : null;
        // itemManager comes from SwipeRecyclerAdapter and is passed on so bind can register the
        // row with it.
        holder.bind(comments.get(position), listener, position, pageInfo, itemManager);
    }

    /**
     * Only the default action does work; the start and end callbacks are empty.
     */
    private SwipeListener swipeListener = new SwipeListener() {
        @Override
        public void onSwipeStart(boolean checking) {

        }

        @Override
        public void onDefaultAction(boolean checking, SwipeLayout swipeLayout) {
            // The tag holds the position stored by the last bind, so it can lag behind list
            // changes; the size check below keeps it from indexing past the end.
            int position = (int) swipeLayout.getTag();
            if (listenerRef == null || listenerRef.get() == null || itemManager == null) {
                return;
            }

            // Closes every other open row before handling this one, so at most this row stays
            // open.
            itemManager.closeAllExcept(swipeLayout);

            // A delete is reported only when the swipe reports checking as true.
            if (checking && position < comments.size()) {
                listenerRef.get().onDeleteSwipe(comments.get(position));
            }
        }

        @Override
        public void onSwipeEnd(boolean checking) {

        }
    };

    public void attachHolder(CommentViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition returns -1 when the holder is not tied to an adapter position; the
        // range check then passes null, and the delete button does nothing when tapped.
        holder.bindSwipeActions(listenerRef != null ? listenerRef.get() : null, swipeListener, holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < comments.size() ? comments.get(holder.getAdapterPosition()) : null);
    }

    public void detachHolder(CommentViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Also clears the long-click handler set in bind; the next bind installs it again.
        holder.unbindListeners();
    }

    @Override
    public int getItemCount() {
        if (comments == null) {
            return 0;
        } else {
            return comments.size();
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Every row uses the same swipe layout id.
        return R.id.swipeLayout;
    }

    /**
     * Row holder for one comment; ButterKnife fills the annotated view fields in the constructor,
     * and authorRef and authorType are copied from the adapter for the impression record.
     */
    static class CommentViewHolder extends AnalysableRecyclerViewViewHolder {

        @BindView(R.id.imgAvatar)
        CircleImageView imgAvatar;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvComment)
        TextView tvComment;
        @BindView(R.id.tvPostTime)
        TextView tvPostTime;
        @BindView(R.id.rlComment)
        View rlComment;
        @BindView(R.id.imgCurator)
        ImageView imgCurator;
        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;
        @BindView(R.id.linearDelete)
        View linearDelete;

        private String authorRef;
        private AuthorType authorType = AuthorType.None;

        private Context context;
        protected Unbinder unbinder;

        CommentViewHolder(Context context, View itemView, String authorRef, AuthorType authorType) {
            super(itemView);
            this.context = context;
            this.unbinder = ButterKnife.bind(this, itemView);
            this.authorRef = authorRef;
            this.authorType = authorType;
        }

        /**
         * Holders are recycled, so every view property and listener is set again on each call
         * rather than only once.
         */
        public void bind(Comment comment, CommentActionListener commentActionListener, int position, ViewKeyProvider pageInfo, @Nullable SwipeItemManager positionListener) {
            this.tvName.setText(comment.getDisplayName());
            this.tvComment.setText(comment.getPostCommentText());
            this.tvPostTime.setText(DateUtils.formatPostTime(comment.getLastCreated()));

            String userImage = null;
            // When the signed-in user wrote this comment, the avatar comes from the session user's
            // profile instead of the image stored on the comment.
            if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER &&
                    UserSession.getInstance().getUser() != null &&
                    UserSession.getInstance().getUserKey().equals(comment.getUserKey())) {
                userImage = UserSession.getInstance().getUser().getProfileImage();
            } else {
                userImage = comment.getProfileImage();
            }
            String profileImageUrl = ImageUrlUtil.buildResizedImageUrl(userImage, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
            ImageLoader.getInstance().loadImageWithPlaceholder(profileImageUrl, R.drawable.placeholder, this.imgAvatar);

            // Shows the curator badge only when the flag equals 1; any other value hides it.
            if (comment.getIsCurator().equals(1)) {
                this.imgCurator.setVisibility(View.VISIBLE);
            } else this.imgCurator.setVisibility(View.GONE);
            this.swipeLayout.setDefaultViewRightID(R.id.linearDelete);
            this.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // Makes the rightMenu child the view revealed by a right-side drag.
            this.swipeLayout.addDrag(SwipeLayout.SwipeSide.Right, this.swipeLayout.findViewById(R.id.rightMenu));
            // Read back by the adapter's swipe listener to find which comment was swiped.
            this.swipeLayout.setTag(position);

            if (positionListener != null)
                positionListener.bindView(this.itemView, position);

            // Right swipe, and so swipe-to-delete, is enabled only for the signed-in user's own
            // comments.
            if (comment.getUserKey().equals(UserSession.getInstance().getUserKey())) {
                swipeLayout.setRightSwipeEnabled(true);
            } else {
                swipeLayout.setRightSwipeEnabled(false);
            }

            // The lambdas capture this comment, so a recycled row always reports the comment it
            // currently shows.
            this.itemView.setOnClickListener(v -> invokeCommentClick(commentActionListener, comment, v));
            // support long click on context menu
            this.itemView.setOnCreateContextMenuListener((m, v, i) -> populateContextMenu(m, v, i, comment, commentActionListener));
            // Returning true consumes the long press and stops the context menu; for the user's
            // own comments it returns false, so the framework goes on to show the context menu.
            this.itemView.setOnLongClickListener(v -> {
                return !comment.getUserKey().equals(UserSession.getInstance().getUserKey());
            });
            this.imgAvatar.setOnClickListener(v -> invokeAvatarClick(commentActionListener, comment, v));

            recordImpression3(pageInfo, position, comment);
        }

        static final void invokeCommentClick(CommentActionListener listener, Comment comment, View v) {
            if (listener != null) {
                listener.onCommentClick(comment);
            }
        }

        static final void invokeAvatarClick(CommentActionListener listener, Comment comment, View v) {
            if (listener != null) {
                listener.onAvatarClick(comment);
            }
        }

        /**
         * Adds a Delete item only for the user's own comments, and calls onDeleteMenuSelected at
         * the moment the menu is built.
         */
        private static void populateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo, Comment comment, CommentActionListener commentActionListener) {
            if (comment.getUserKey().equals(UserSession.getInstance().getUserKey())) {
                menu.add(Menu.NONE, org.chromium.content.R.id.color_button_swatch, Menu.NONE, StringUtils2.getLocalizedString("LB_CA_DELETE"));
                if (commentActionListener != null) {
                    commentActionListener.onDeleteMenuSelected(comment);
                }
            }
        }

        /**
         * Skipped when pageInfo or comment is null. The returned impression key is stored on the
         * comment.
         */
        private void recordImpression3(ViewKeyProvider pageInfo, int position, Comment comment) {
            if (pageInfo == null)
                return;

            if (comment == null)
                return;

            // Takes the first 50 characters only when the text is longer than 50; a 120-character
            // comment gives its first 50 characters, while a 30-character comment gives an empty
            // string.
            String impressionDisplayName = comment.getPostCommentText() != null && comment.getPostCommentText().length() > 50
                    ? comment.getPostCommentText().substring(0, 50) : "";

            // One-based index: position 0 is recorded as "1".
            String positionIndex = String.valueOf(position + 1);
            String parentRef = String.valueOf(comment.getPostId());

            Track track = new Track(AnalyticsApi.Type.Impression)
                    .setViewKey(pageInfo.getViewKey() != null ? pageInfo.getViewKey() : "")
                    .setImpressionType("Comment")
                    .setImpressionRef(comment.getCorrelationKey())
                    .setImpressionVariantRef("")
                    .setImpressionDisplayName(impressionDisplayName)
                    .setPositionLocation("PostComment")
                    .setPositionComponent("CommentListing")
                    .setPositionIndex(positionIndex)
                    .setMerchantCode("")
                    .setBrandCode("")
                    .setParentType("Post")
                    .setParentRef(parentRef)
                    .setAuthorType(authorType.toString())
                    .setAuthorRef(authorRef)
                    .setReferrerType(ReferrerType.None.toString())
                    .setReferrerRef("");

            String impressionKey = AnalyticsManager.getInstance().record(track);
            comment.setImpressionKey(impressionKey);
        }

        /**
         * The comment is captured when the row attaches, and the debounced click listener reports
         * a delete only when both the listener and the comment are present.
         */
        public void bindSwipeActions(CommentActionListener listener, SwipeListener swipeListener, Comment comment) {
            swipeLayout.setmDefaultActionListener(swipeListener);
            linearDelete.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null && comment != null) {
                        listener.onDeleteSwipe(comment);
                    }
                }
            });
        }

        /**
         * Undoes bindSwipeActions and the long-click handler; the item click and context menu
         * handlers stay until the next bind replaces them.
         */
        public void unbindListeners() {
            swipeLayout.setmDefaultActionListener(null);
            this.itemView.setOnLongClickListener(null);
            linearDelete.setOnClickListener(null);
        }
    }

    /**
     * Callbacks for row actions, each given the comment involved; onDeleteSwipe is fired both by a
     * checked default swipe action and by a tap on the delete view.
     */
    public interface CommentActionListener {
        void onCommentClick(Comment comment);
        void onAvatarClick(Comment comment);
        void onDeleteMenuSelected(Comment comment);
        void onDeleteSwipe(Comment comment);
    }
}
