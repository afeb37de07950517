/*
 * Shows a list of posts in a swipeable RecyclerView, with a loading footer row after the last post
 * until setEndReached(true) is called. setPosts and clearPosts replace the backing list, and
 * getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder agree on two view types:
 * 4001 for a post row and 4002 for the footer. bindPostItem fills each row with avatar, names,
 * text and image, records an impression, and wires taps through PostDetailClickListener and
 * PostRemoveClickListener back to onPostDetailClick and onPostRemoveClick. Removal is never done
 * here: the remove button and a swipe's default action both hand the post to the fragment's
 * confirmRemovePost.
 */
package com.mm.main.app.adapter.strorefront.collection;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.adapter.strorefront.post.PostBaseViewHolder;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.backpress.PostActions;
import com.mm.main.app.fragment.MyCollectedPostFragment;
import com.mm.main.app.library.swipemenu.SwipeLayout;
import com.mm.main.app.library.swipemenu.SwipeListener;
import com.mm.main.app.library.swipemenu.adapter.SwipeRecyclerAdapter;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyCollectedPostRVAdapter extends SwipeRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Final and never null; the null checks on it below can't fail.
     */
    private final ArrayList<Post> posts = new ArrayList<>();
    /**
     * Held weakly so the adapter doesn't keep the activity or fragment alive; every use checks
     * get() first.
     */
    private WeakReference<StorefrontActivity> activityRef;
    private WeakReference<MyCollectedPostFragment> fragmentRef;

    /**
     * False means more posts may follow, so one extra footer row is counted after the posts.
     */
    private boolean endReached = false;

    public MyCollectedPostRVAdapter(StorefrontActivity activity,
                                    MyCollectedPostFragment fragment) {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
        // A full refresh is needed because this flag changes the item count by one.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View types must match getItemViewType: 4001 for posts, 4002 for the footer.
        switch (viewType) {
            case 4001: // post item
                return new CollectedPostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_collected_post_item, parent, false));

            case 4002: // loading footer
                // The footer is inflated with the activity as context, so if the activity is gone
                // no holder is built and null is returned.
                if (activityRef != null && activityRef.get() != null) {
                    View view = LayoutInflater.from(activityRef.get()).inflate(R.layout.footer_loading, parent, false);
                    holder = new PostBaseViewHolder(view);
                }
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 4001:
                // The instanceof checks skip binding when the holder doesn't match the type, for
                // example a footer position holding a post holder.
                if (holder instanceof CollectedPostViewHolder) {
                    bindPostItem(holder, position);
                }
                break;

            case 4002:
                if (holder instanceof PostBaseViewHolder) {
                    PostBaseViewHolder postOwnerHolder = (PostBaseViewHolder) holder;
                    postOwnerHolder.onBind();
                }
                break;
        }
    }

    //region Item binding handlers
    private void bindPostItem(RecyclerView.ViewHolder rawHolder, final int position) {
        final Post post = posts.get(position);
        final CollectedPostViewHolder holder = (CollectedPostViewHolder) rawHolder;

        holder.mainView.setOnClickListener(new PostDetailClickListener(this, post));

        holder.imgIsCurator.setVisibility(Integer.valueOf(1).equals(post.getUser().getIsCurator()) ? View.VISIBLE : View.GONE);

        // The curator badge is shown only when the user's curator flag is 1 and the post isn't
        // posted under a merchant identity.
        if (post.getUser().getIsCurator() != null && post.getUser().getIsCurator().equals(1) && post.getIsMerchantIdentity() != 1) {
            holder.imgIsCurator.setVisibility(View.VISIBLE);
        } else {
            holder.imgIsCurator.setVisibility(View.GONE);
        }

        String name;
        String imgUrl;
        // A post counts as the user's own unless it has a merchant id and merchant identity is 1;
        // then the merchant's name and small logo are shown instead.
        if (post.getMerchantId() == 0 || post.getIsMerchantIdentity() != 1) {
            // the logged-in user's own posts show the session's current profile image
            imgUrl = ImageUrlUtil.buildResizedImageUrl((LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER
                    || UserSession.getInstance().getUser() == null
                    || !UserSession.getInstance().getUserKey().equals(post.getUser().getUserKey()) ?
                    post.getUser() : UserSession.getInstance().getUser()).getProfileImage(),
                    ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
            name = post.getUser().getDisplayName();

        } else {
            name = post.getMerchant().getMerchantName();
            imgUrl = ImageUrlUtil.buildResizedImageUrl(post.getMerchant().getSmallLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
        }

        if (activityRef != null && activityRef.get() != null) {
            ImageLoader.getInstance().loadImageWithContextPlaceholder(activityRef.get(), imgUrl, R.drawable.default_profile_icon, holder.imgPosterAvatar);
        }

        // Merchant identity 0 with a merchant id means a user posted for a merchant, so the
        // merchant name is shown next to the poster name.
        if (post.getMerchantId() != 0 && post.getIsMerchantIdentity() == 0) {
            String merchantName = (TextUtils.isEmpty(post.getMerchant().getMerchantName())
                    ? post.getMerchant().getMerchantNameInvariant() : post.getMerchant().getMerchantName());
            int maxWidth = calculateNameWidth();
            // Widths come from the hidden measure TextViews so they match the text style of the
            // visible views.
            int posterWidth = DensityUtils.measureTextWidth(holder.tvPosterNameMeasure, name);
            // Long views are chosen when both names together are wider than the space, e.g.
            // maxWidth 300 px, poster 120 px, merchant 200 px gives 320 > 300; otherwise the short
            // views show both names in full.
            if (maxWidth < posterWidth + DensityUtils.measureTextWidth(holder.tvMerchantNameMeasure, merchantName)) {
                holder.tvMerchantNameLong.setVisibility(View.VISIBLE);
                holder.tvPosterNameLong.setVisibility(View.VISIBLE);
                holder.tvMerchantNameShort.setVisibility(View.GONE);
                holder.tvPosterNameShort.setVisibility(View.GONE);

                holder.tvPosterNameLong.setText(name);

                String finalMerchantName = merchantName;
                // Names of six characters or fewer are never cut. For a 10-character name,
                // prefixes of 9 down to 6 characters plus "..." are tried in turn. If none fits the
                // width, the full name is kept.
                if (merchantName.length() > 6) {
                    // take the longest truncated merchant name that fits the available width
                    for (int i = merchantName.length() - 1; i >= 6; i--) {
                        String mName = String.format("%s%s", merchantName.substring(0, i), "...");
                        if (posterWidth + DensityUtils.measureTextWidth(holder.tvMerchantNameMeasure, mName) <= maxWidth) {
                            finalMerchantName = mName;
                            break;
                        }
                    }
                }

                holder.tvMerchantNameLong.setText(finalMerchantName);
            } else {
                holder.tvMerchantNameLong.setVisibility(View.GONE);
                holder.tvPosterNameLong.setVisibility(View.GONE);
                holder.tvMerchantNameShort.setVisibility(View.VISIBLE);
                holder.tvPosterNameShort.setVisibility(View.VISIBLE);

                holder.tvMerchantNameShort.setText(merchantName);
                holder.tvPosterNameShort.setText(name);
            }
        } else {
            holder.tvMerchantNameLong.setVisibility(View.GONE);
            holder.tvMerchantNameShort.setVisibility(View.GONE);
            holder.tvPosterNameLong.setVisibility(View.GONE);

            holder.tvPosterNameShort.setVisibility(View.VISIBLE);
            holder.tvPosterNameShort.setText(name);
        }

        if (activityRef != null && activityRef.get() != null) {
            ImageLoader.getInstance().loadImageWithContextPlaceholder(activityRef.get(), imgUrl, R.drawable.default_profile_icon, holder.imgPosterAvatar);
        }

        holder.tvDescription.setText(post.getPostText());

        // Despite its name this holds the resized post image URL.
        String ratio = ImageUrlUtil.buildResizedImageUrl(post.getPostImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Post);

        if (activityRef != null && activityRef.get() != null) {
            ImageLoader.getInstance().loadImageWithContextPlaceholder(activityRef.get(), ratio, R.drawable.img_post_placeholder_small, holder.imgPost);
        }

        // A new listener per bind ties the remove button to the post currently shown in this
        // recycled row.
        holder.rightMenu.setOnClickListener(new PostRemoveClickListener(this, post));
        SwipeLayout swipeLayout = holder.swipeLayout;
        swipeLayout.setDefaultViewRightID(R.id.linearDelete);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.addDrag(SwipeLayout.SwipeSide.Right, swipeLayout.findViewById(R.id.rightMenu));
        // The position stored here is what swipeListener reads back to find the post, so it must
        // be reset on every bind.
        swipeLayout.setTag(position);
        swipeLayout.setmDefaultActionListener(swipeListener);
        itemManager.bindView(rawHolder.itemView, position);
        
        // An impression is recorded on every bind, so scrolling a row off and back on records it
        // again.
        AnalyticsManager.getInstance()
                .record(new Track(AnalyticsApi.Type.Impression)
                        .setViewKey(getViewKey())
                        .setImpressionType("Post")
                        .setImpressionRef(String.valueOf(post.getPostId()))
                        .setImpressionVariantRef("")
                        .setImpressionDisplayName(post.getPostText() == null ? "" : post.getPostText().substring(0, Math.min(50, post.getPostText().length())))
                        .setPositionLocation("Collection")
                        .setPositionComponent("PostListing")
                        .setPositionIndex(String.valueOf(position + 1))
                        .setMerchantCode(post.getIsMerchantIdentity() == 1 ? String.valueOf(post.getMerchantId()) : "")
                        .setBrandCode("")
                        .setParentType("")
                        .setParentRef("")
                        .setAuthorType(PostActions.getPostAuthorType(post))
                        .setAuthorRef(post.getUser().getUserKey())
                        .setReferrerType(PostActions.getPostReferrerType(post))
                        .setReferrerRef(UserSession.getInstance().getUserKey()));
    }

    /**
     * The tap is recorded as an action even if the activity is gone; only the navigation to the
     * post's detail page depends on the activity still being reachable.
     */
    final void onPostDetailClick(Post view, View rawView) {
        AnalyticsManager.getInstance()
                .record(new Track(AnalyticsApi.Type.Action)
                        .setViewKey(getViewKey())
                        .setActionTrigger("Tap")
                        .setSourceType("Post")
                        .setSourceRef(String.valueOf(view.getPostId()))
                        .setTargetType("View")
                        .setTargetRef("PostDetail"));

        if (activityRef != null && activityRef.get() != null) {
            UrlRouter.getInstance().openUrl(String.format("https://m.shop.example/f/%s", view.getPostId()));
        }
    }

    /**
     * The adapter doesn't remove the post itself; the fragment confirms and handles it, and
     * nothing happens if the fragment is gone.
     */
    final void onPostRemoveClick(Post view, View rawView) {
        if (fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().confirmRemovePost(view);
        }
    }

    /**
     * Reacts only to the default action of a swipe; the open and start callbacks do nothing.
     */
    private SwipeListener swipeListener = new SwipeListener() {
        @Override
        public void onDefaultAction(boolean isOpen, SwipeLayout floatTag) {
            // Tag holds the adapter position set in bindPostItem.
            int position = (Integer) floatTag.getTag();
            // The row is closed before any confirmation, whether or not it was open.
            itemManager.closeItem(floatTag);
            // let the fragment handle removal of the swiped post
            if (isOpen && fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().confirmRemovePost(posts.get(position));
            }
        }

        @Override
        public void onSwipeOpened(boolean isOpen) {

        }

        @Override
        public void onSwipeStart(boolean swipeOpen) {
        }
    };

    /**
     * A null list is ignored and leaves the current posts in place; otherwise the contents are
     * copied into the adapter's own list.
     */
    public void setPosts(List<Post> arr) {
        if (posts != null && arr != null) {
            posts.clear();
            posts.addAll(arr);
            refreshItems();
        }
    }

    /**
     * With an empty list getItemCount returns 0, so the footer disappears as well.
     */
    public void clearPosts() {
        if (posts != null) {
            posts.clear();
            notifyDataSetChanged();
        }
    }

    //endregion

    //region Utility methods
    private int calculateNameWidth() {
        // Every part is looked up in pixels for the current display.
        int paddingLeftStatus = DensityUtils.getDimensionPixels(R.dimen.post_rl_content_post_owner_padding);
        int statusMargin = DensityUtils.getDimensionPixels(R.dimen.post_rl_content_post_owner_mr);
        int imageLeftMargin = DensityUtils.getDimensionPixels(R.dimen.post_rl_content_post_owner_ml);
        int imageSize = DensityUtils.getDimensionPixels(R.dimen.post_cell_avatar_size);
        int merchantNamePaddingSize = DensityUtils.getDimensionPixels(R.dimen.post_rl_merchant_name_padding);
        int merchantNameLeftMargin = DensityUtils.getDimensionPixels(R.dimen.post_rl_merchant_name_ml);
        int whiteSpace = DensityUtils.dipToPx(1);
        // Screen width minus the row padding on both sides, the avatar and its margins, the
        // merchant-name padding on both sides, its left margin and 1 dp of slack gives the space
        // left for the poster and merchant names.
        return DensityUtils.getScreenWidth() - paddingLeftStatus * 2 - imageSize - statusMargin -
                merchantNamePaddingSize * 2 - imageLeftMargin - merchantNameLeftMargin - whiteSpace;
    }

    //endregion

    @Override
    public int getItemViewType(int position) {
        int type = 4001;
        // the extra last position shows the loading footer while more posts may follow
        if (!endReached && posts != null && position > 0) {
            if (posts.size() == position) {
                type = 4002;
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0 rows, so no lone footer is shown before any posts load.
        if (posts == null) {
            return 0;
        } else if (posts.isEmpty()) {
            return 0;
        }

        // One extra row for the footer until the end is reached.
        return endReached ? posts.size() : posts.size() + 1;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id.
        return R.id.swipeLayout;
    }

    //region ViewHolder classes
    public static class CollectedPostViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgPost)
        ImageView imgPost;
        @BindView(R.id.imgIsCurator)
        ImageView imgIsCurator;
        @BindView(R.id.imgPosterAvatar)
        CircleImageView imgPosterAvatar;
        @BindView(R.id.tvDescription)
        TextView tvDescription;
        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;
        @BindView(R.id.rightMenu)
        View rightMenu;
        @BindView(R.id.mainView)
        View mainView;
        @BindView(R.id.tvPosterNameLong)
        TextView tvPosterNameLong;
        @BindView(R.id.tvPosterNameShort)
        TextView tvPosterNameShort;
        @BindView(R.id.tvMerchantNameLong)
        TextView tvMerchantNameLong;
        @BindView(R.id.tvMerchantNameShort)
        TextView tvMerchantNameShort;
        @BindView(R.id.tvPosterNameMeasure)
        TextView tvPosterNameMeasure;
        @BindView(R.id.tvMerchantNameMeasure)
        TextView tvMerchantNameMeasure;

        /**
         * Holds the ButterKnife binding created in the constructor.
         */
        protected Unbinder unbinder;

        public CollectedPostViewHolder(View itemView) {
            super(itemView);
            // Binding runs once per holder, when it is created; recycled holders keep their views.
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
    //endregion
}
