/*
 * The fragment gives the adapter a snapshot of its list of likes, and setItems() replaces that
 * snapshot and redraws. Each row is a PostLikeViewHolder that shows the liker's picture, name and
 * curator badge and has a follow button. Taps on the picture go to OnLikeClickListener, and follow
 * changes are written back into the like object.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.manager.FollowManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.request.PostLike;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * This class manages how the Post Like records will be displayed
 */
public class PostLikeRvAdapter extends RecyclerView.Adapter {

    public interface OnLikeClickListener {
        void onLikeClick(PostLike like);
    }

    /**
     * A copy owned by the adapter; changes to the caller's list only show after setItems().
     */
    private List<PostLike> items;
    private OnLikeClickListener listener;
    /**
     * Passed to every view holder, where it is kept through a weak reference and given to the
     * follow button.
     */
    private StorefrontActivity host;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPostLikeViewHolder((PostLikeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPostLikeViewHolder(parent, viewType);
    }

    /**
     * Copies the list, so the caller's list and the adapter's rows can change separately.
     */
    PostLikeRvAdapter(StorefrontActivity activity,  List<PostLike> likeList, OnLikeClickListener listener) {
        this.items = new ArrayList<>(likeList);
        this.listener = listener;
        this.host = activity;
    }

    /**
     * Replaces the whole snapshot and redraws every row; nothing is updated item by item.
     */
    void setItems(List<PostLike> likes) {
        this.items = new ArrayList<>(likes);
        this.notifyDataSetChanged();
    }

    public PostLikeViewHolder createPostLikeViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.post_like_item, parent, false);
        return new PostLikeViewHolder(view, host);
    }

    public void bindPostLikeViewHolder(PostLikeViewHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, even though both places that set it always make a new list.
        return items != null ? items.size() : 0;
    }

    /**
     * Holders are reused for other rows, so bind() sets every view and listener again each time
     * instead of keeping anything from the last like.
     */
    static class PostLikeViewHolder extends AnalysableRecyclerViewViewHolder {

        /**
         * Weak, so a holder that outlives its activity does not keep it alive.
         */
        WeakReference<StorefrontActivity> hostRef;
        private ButtonFollowFeature.FollowStateListener followListener;

        protected Unbinder unbinder;

        @BindView(R.id.btnFollow)
        ButtonFollowFeature btnFollow;

        @BindView(R.id.imgProfile)
        CircleImageView imgProfile;

        @BindView(R.id.imgIsCurator)
        ImageView imgIsCurator;

        @BindView(R.id.tvUserName)
        TextView tvUserName;

        @BindView(R.id.rlProfile)
        RelativeLayout rlProfile;

        PostLikeViewHolder(View itemView, StorefrontActivity activity) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);

            hostRef=new WeakReference<>(activity);
        }

        void bind(final PostLike like, final OnLikeClickListener listener) {
            if (like == null) {
                return;
            }

            // The follow state is read again from FollowManager on each bind, so redrawing after
            // the follow list reloads shows current follow states.
            like.setFollowing(FollowManager.getInstance().isUserFollowed(like.getUserKey()));

            //hide follow button if the like belongs to the current user
            if (like.getUserKey().equals(UserSession.getInstance().getUserKey())) {
                btnFollow.setVisibility(View.GONE);
            } else {
                btnFollow.setVisibility(View.VISIBLE);
            }

            // Likes without a profile image still have the placeholder set, so a reused row never
            // keeps another user's picture.
            if (like.getProfileImage() != null) {
                String imageUrl = ImageUrlUtil.buildResizedImageUrl(
                        like.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
                ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.placeholder, imgProfile);
            } else {
                imgProfile.setImageResource(R.drawable.placeholder);
            }

            // Only a curator value of exactly 1 shows the badge.
            if (like.getIsCurator() == 1) {
                imgIsCurator.setVisibility(View.VISIBLE);
            } else {
                imgIsCurator.setVisibility(View.GONE);
            }

            tvUserName.setText(like.getDisplayName());

            imgProfile.setOnClickListener(view -> onImageClick(listener, like, view));

            // The follow button gets a new User holding only the liker's key and display name.
            User temUser = new User();
            temUser.setUserKey(like.getUserKey());
            temUser.setDisplayName(like.getDisplayName());

            // A new listener each bind, so a follow change is written to the like now shown in
            // this row and not to an earlier one.
            followListener = new ButtonFollowFeature.FollowStateListener() {
                @Override
                public void onFollowChanged(boolean isFollow) {
                    like.setFollowing(isFollow);
                };
                @Override
                public void onError() {};
            };
            // The request code 874 is the one PostLikeFragment.onActivityResult checks for.
            btnFollow.bindUser(hostRef.get(), temUser, followListener, 874);
        }

        /**
         * Does nothing when no listener was given.
         */
        static final void onImageClick(final OnLikeClickListener listener, final PostLike item, View view) {
            if (listener != null) {
                listener.onLikeClick(item);
            }
        }
    }
}
