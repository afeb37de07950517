/*
 * Binds the header of a user profile inside a RecyclerView: the avatar, name, description,
 * follower and following counts, curator badge, follow and chat buttons, and a row of recent
 * followers. ButterKnife fills the view fields from the layout, and then one shared click listener
 * is attached to every clickable view. bindUser fills the profile fields, setFollowState picks
 * which buttons show and what the chat button says, and setRecentFollowers fills the horizontal
 * list. Every click goes to dispatchClick, which works out which view was hit and calls the
 * matching method on the ProfileActionCallback.
 */
package com.mm.main.app.adapter.strorefront.profile.viewHolder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.adapter.strorefront.profile.RecentFollowingAdapter;
import com.mm.main.app.fragment.UserProfileFragment;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserProfileHeaderViewHolder extends RecyclerView.ViewHolder {
    /**
     * The follow and friend states are kept only so that updateButtons can read them; nothing else
     * in this class changes them.
     */
    private UserProfileFragment.FollowStatus followState;
    private UserProfileFragment.FriendStatus relationState;
    private User user;

    @BindView(R.id.ivCuratorDiamond)
    ImageView ivCuratorDiamond;
    @BindView(R.id.ivProfilePic)
    CircleImageView ivProfilePic;
    @BindView(R.id.tvDisplayName)
    TextView tvDisplayName;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.tvFollower)
    TextView tvFollower;
    @BindView(R.id.llFollower)
    View llFollower;
    @BindView(R.id.tvFollowingUser)
    TextView tvFollowingUser;
    @BindView(R.id.llFollowUser)
    View llFollowUser;
    @BindView(R.id.btnFollow)
    View btnFollow;
    @BindView(R.id.btnChat)
    TextView btnChat;
    @BindView(R.id.btnUnfollow)
    View btnUnfollow;
    @BindView(R.id.llRecentFollower)
    View llRecentFollower;
    @BindView(R.id.rvRecentFollower)
    RecyclerView rvRecentFollower;

    private RecentFollowingAdapter followerAdapter;

    private ProfileActionCallback callback;

    /**
     * This field initializer runs before the constructor body, so the listener already exists when
     * setupListeners attaches it.
     */
    private View.OnClickListener clickListener = new UserProfileClickListener(this);

    private Context context;

    /**
     * The layout is inflated against the parent but not attached, so it gets the parent's layout
     * params, which the constructor then casts.
     */
    public static UserProfileHeaderViewHolder create(Context context, ViewGroup viewGroup, ProfileActionCallback callback) {
        return new UserProfileHeaderViewHolder(context,
                LayoutInflater.from(context).inflate(R.layout.profile_collapsingtoolbar_user, viewGroup, false), callback);
    }

    /**
     * The item view's layout params must be StaggeredGridLayoutManager.LayoutParams, or the
     * full-span cast throws; the header then fills every column. ButterKnife.bind has to run
     * before setupListeners, because until then every bound view field is null.
     */
    public UserProfileHeaderViewHolder(Context context, View itemView, ProfileActionCallback callback) {
        super(itemView);
        this.context = context;
        this.callback = callback;

        ((StaggeredGridLayoutManager.LayoutParams)itemView.getLayoutParams()).setFullSpan(true);

        ButterKnife.bind(this, itemView);

        setupListeners();
    }

    private void setupListeners() {
        // The recent followers scroll sideways in their own list, and the adapter is made once
        // here; setRecentFollowers later only swaps its data.
        rvRecentFollower.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        followerAdapter = new RecentFollowingAdapter(context);
        rvRecentFollower.setAdapter(followerAdapter);

        ivProfilePic.setOnClickListener(clickListener);
        llFollowUser.setOnClickListener(clickListener);
        llFollower.setOnClickListener(clickListener);
        tvDescription.setOnClickListener(clickListener);
        btnFollow.setOnClickListener(clickListener);
        btnChat.setOnClickListener(clickListener);
        btnUnfollow.setOnClickListener(clickListener);
    }

    /**
     * Buttons are not refreshed here, so if setFollowState ran before any user was set, call it
     * again after this to show the buttons.
     */
    public void bindUser(User user) {
        this.user = user;
        bindProfile();
    }

    /**
     * Must be called after user is set
     */
    public void setFollowState(UserProfileFragment.FollowStatus followState, UserProfileFragment.FriendStatus relationState) {
        this.followState = followState;
        this.relationState = relationState;
        updateButtons();
    }

    public void setRecentFollowers(List<User> users) {
        // A null or empty list hides the whole row but leaves the adapter holding the previous
        // users.
        if (users != null && users.size() > 0) {
            llRecentFollower.setVisibility(View.VISIBLE);
            followerAdapter.setUsers(users);
            followerAdapter.notifyDataSetChanged();
        } else {
            llRecentFollower.setVisibility(View.GONE);
        }
    }

    private void bindProfile() {
        // With a null user nothing changes. An empty image path skips the load, so the avatar
        // keeps whatever it showed before.
        if (user != null) {
            tvDisplayName.setText(user.getDisplayName());
            bindDescription();
            bindFollowInfo();
            bindCuratorBadge();

            if (!TextUtils.isEmpty(user.getProfileImage())) {
                String imgUrl = ImageUrlUtil.buildResizedImageUrl(user.getProfileImage(),
                        ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.User);
                ImageLoader.getInstance().loadImageWithPlaceholder(imgUrl,
                        R.drawable.default_profile_icon, ivProfilePic);
            }
        }
    }

    private void bindDescription() {
        String desc = user.getUserDescription();
        // An empty or null description hides the view, so an empty area is not left clickable.
        if (TextUtils.isEmpty(desc)) {
            tvDescription.setVisibility(View.GONE);
        }else {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(desc);
        }
    }

    private void bindFollowInfo() {
        llFollower.setVisibility(View.VISIBLE);
        llFollowUser.setVisibility(View.VISIBLE);

        tvFollower.setText(StringUtils2.formatCount(user.getFollowerCount()));

        // Users and curators are summed and shown as a plain number, for example 12 users and 3
        // curators give "15", while the follower count goes through StringUtils2.formatCount.
        int followingCount = user.getFollowingUserCount() + user.getFollowingCuratorCount();
        tvFollowingUser.setText(String.valueOf(followingCount));
    }

    private void bindCuratorBadge() {
        // The badge shows only when the flag is exactly 1; any other value hides it.
        ivCuratorDiamond.setVisibility((user.getIsCurator() == 1) ? View.VISIBLE:View.GONE);
    }

    private void updateButtons() {
        if (user == null) {
            return;
        }

        // NOT_FOLLOW shows only the follow button, IS_FOLLOWED shows chat and unfollow, INVALID
        // hides all three; any other value, null included, leaves the buttons as they were.
        if (followState == UserProfileFragment.FollowStatus.NOT_FOLLOW) {
            btnFollow.setVisibility(View.VISIBLE);
            btnChat.setVisibility(View.GONE);
            btnUnfollow.setVisibility(View.GONE);
        } else if (followState == UserProfileFragment.FollowStatus.IS_FOLLOWED) {
            btnFollow.setVisibility(View.GONE);
            btnChat.setVisibility(View.VISIBLE);
            btnUnfollow.setVisibility(View.VISIBLE);
            // When following, relationState must not be null, because switching on a null enum
            // throws a NullPointerException. The chat icon appears only for IS_FRIEND; every other
            // state clears it.
            switch (relationState) {
                case IS_FRIEND:
                    btnChat.setText(R.string.LB_CA_PROFILE_MSG_CHAT);
                    btnChat.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_user_profile_chat, 0, 0, 0);
                    break;
                case REQUEST_RECEIVED:
                    btnChat.setText(R.string.LB_CHAT_REQ_ACCEPT);
                    btnChat.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                case PENDING_REQUEST:
                    btnChat.setText(R.string.LB_CHAT_REQ_CANCEL);
                    btnChat.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                default:
                    btnChat.setText(R.string.LB_CHAT_REQ);
                    btnChat.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }
        } else if (followState == UserProfileFragment.FollowStatus.INVALID) {
            btnFollow.setVisibility(View.GONE);
            btnChat.setVisibility(View.GONE);
            btnUnfollow.setVisibility(View.GONE);
        }
    }


    /**
     * The views are matched by identity against the seven that setupListeners registered, so a
     * view that is not listed is ignored. With no callback, every click is ignored.
     */
    final void dispatchClick(View view) {
        if (callback == null) {
            return;
        }

        if (view == ivProfilePic) {
            callback.onProfilePicClick();
        } else if (view == tvDescription) {
            callback.onDescriptionClick();
        } else if (view == llFollower) {
            callback.onFollowerClick();
        } else if (view == llFollowUser) {
            callback.onFollowingClick();
        } else if (view == btnFollow) {
            callback.onFollowClick();
        } else if (view == btnUnfollow) {
            callback.onUnfollowClick();
        } else if (view == btnChat) {
            callback.onChatClick();
        }
    }


    /**
     * Receives the header's seven clickable actions, one method per view registered in
     * setupListeners.
     */
    public interface ProfileActionCallback {
        void onProfilePicClick();
        void onDescriptionClick();
        void onFollowerClick();
        void onFollowingClick();
        void onFollowClick();
        void onUnfollowClick();
        void onChatClick();
    }
}
