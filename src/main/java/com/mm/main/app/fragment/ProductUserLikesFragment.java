/*
 * Shows the users who liked a product, each with a follow control. onCreateView reads a serialized
 * ProductLikesResponse from the arguments, fills the header and RecyclerView, and asks
 * FollowManager to fetch followed users. When they arrive, refreshFollowStates copies each liker's
 * followed flag from FollowManager onto the items. Taps open a profile, or send guests to login.
 * onActivityResult then finishes the profile open or the follow toggle. toggleFollow flips the
 * flag at once, calls the follow or unfollow API, and on success updates FollowManager's user map.
 * On failure it sets the flag back.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.adapter.strorefront.product.ProductUserLikesAdapter;
import com.mm.main.app.manager.FollowManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Follow;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.ProductLikeItem;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.response.ProductLikesResponse;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.storefront.app.R;

public class ProductUserLikesFragment extends BaseFragment implements FollowManager.FollowLoadCallback, ButtonFollowFeature.FollowStateListener {

    /**
     * Filled only from the arguments in onCreateView. While it or its like list is null, nothing
     * is bound and refreshFollowStates does nothing.
     */
    private ProductLikesResponse productLikes;
    private ProductUserLikesAdapter likesAdapter;

    @BindView(R.id.rvUserLikes)
    RecyclerView rvUserLikes;
    @BindView(R.id.textViewHeader)
    TextView textViewHeader;

    /**
     * Set true by the first follow or profile result that is handled. After that, every RESULT_OK
     * result returns before the extra is read.
     */
    private boolean resultHandled;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_user_likes, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));
        if (getArguments() != null) {
            productLikes = (ProductLikesResponse) getArguments().getSerializable("PRODUCT_USER_LIKES_LIST");
        }

        // The adapter, header and follow fetch are set up only when there is a list. Otherwise the
        // inflated view stays empty and likesAdapter stays null, which is why later redraws check
        // it.
        if (productLikes != null && productLikes.getLikeList() != null) {
            // Uses the list size as the count. For example, 3 likes gives "(3人) 推荐了这件单品".
            textViewHeader.setText(String.format("(%s人) %s", productLikes.getLikeList().size(), "推荐了这件单品"));
            likesAdapter = new ProductUserLikesAdapter(getCompatActivity(), productLikes.getLikeList(), this);
            likesAdapter.setListener(itemClickListener);
            rvUserLikes.setAdapter(likesAdapter);
            rvUserLikes.setLayoutManager(new LinearLayoutManager(getContext()));
            // The result comes back through onUsersLoaded, which syncs each item's follow flag
            // with FollowManager.
            FollowManager.getInstance().fetchUsers(getCompatActivity(), this);
        }

        return rootView;
    }

    @Override
    public void onUsersLoaded() {
        refreshFollowStates();
    }

    @Override
    public Track getTrack() {
        return null;
    }

    @Override
    public void onBrandsLoaded() {
    }

    @Override
    public void onMerchantsLoaded() {
    }

    /**
     * Recomputes every item's flag from FollowManager's followed-user check rather than trusting
     * the stored values, then redraws the whole list.
     */
    private void refreshFollowStates() {
        if (productLikes == null || productLikes.getLikeList() == null) return;

        for (ProductLikeItem likeItem : productLikes.getLikeList()) {
            likeItem.setFollowing(FollowManager.getInstance().isUserFollowed(likeItem.getUserKey()));
        }
        if (likesAdapter != null) {
            likesAdapter.notifyDataSetChanged();
        }
    }

    private ProductUserLikesAdapter.OnItemClickListener itemClickListener = item -> {
        // Guests are sent to login with USER_PROFILE_LOGIN_REQUEST_CODE and the tapped item in the bundle.
        // onActivityResult reads the item back after login to open the profile.
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            LoginAction action = new LoginAction(getContext(), LoginAction.USER_PROFILE_LOGIN_REQUEST_CODE);
            Bundle b = new Bundle();
            b.putSerializable("LOGIN_EXTRA_DATA", item);
            action.setBundle(b);
            LoginManager.getInstance().launchLogin(action);
        } else {
            replaceWithFragment(UserProfileFragment.newInstance(item.getUserKey()));
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled login, is ignored entirely.
        if (resultCode == Activity.RESULT_OK) {

            if (resultHandled) {
                return;
            }

            // The item is the one put into the login bundle under LOGIN_EXTRA_DATA before login
            // was launched.
            ProductLikeItem item = (ProductLikeItem) data.getSerializableExtra("LOGIN_EXTRA_DATA");

            switch (requestCode) {
                // After a login started for following, the follow toggle runs for the item that
                // was tapped.
                case LoginAction.FOLLOW_USER_REQUEST_CODE:
                    resultHandled = true;
                    toggleFollow(item);
                    break;
                case LoginAction.USER_PROFILE_LOGIN_REQUEST_CODE:
                    resultHandled = true;
                    replaceWithFragment(UserProfileFragment.newInstance(item.getUserKey()));
                    break;
            }
        }
    }

    /**
     * Updates the item first so the UI responds at once. For example, a not-followed item becomes
     * followed and followUser runs; if that call fails, the item is set back to false and redrawn.
     */
    private void toggleFollow(ProductLikeItem item) {
        item.setFollowing(!item.isFollowing());

        Follow follow = new Follow();

        follow.setUserKey(UserSession.getInstance().getUserKey());
        follow.setToUserKey(item.getUserKey());

        // The branch reads the flag after it was flipped, so false here means the user asked to
        // unfollow.
        if (!item.isFollowing()) {
            FollowManager.getInstance().unfollowUser(getCompatActivity(), follow, new FollowManager.UserUnfollowCallback() {
                @Override
                public void onSuccess() {
                    // Removes the user from FollowManager's user map so later refreshes see the
                    // confirmed unfollow.
                    FollowManager.getInstance().getUserMap().remove(item.getUserKey());
                    if (likesAdapter != null) {
                        likesAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure() {
                    // Restores the followed state because the unfollow did not go through.
                    item.setFollowing(true);
                    if (likesAdapter != null) {
                        likesAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            FollowManager.getInstance().followUser(getCompatActivity(), follow, new FollowManager.UserFollowCallback() {
                @Override
                public void onSuccess() {
                    StatusAlertUtil.showStatusAlertWithCallback(getCompatActivity(),
                            StatusAlertUtil.AlertType.StatusAlertType_OK, getString(R.string.MSG_SUC_FOLLOWED), null);
                    // Adds a User built from the like item to FollowManager's user map so later
                    // refreshes see the follow.
                    FollowManager.getInstance().getUserMap().put(item.getUserKey(), new User(item));
                    if (likesAdapter != null) {
                        likesAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure() {
                    item.setFollowing(false);
                    if (likesAdapter != null) {
                        likesAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onFollowChanged(boolean isFollowing) {
        // Any follow change reported by the list re-syncs every item from FollowManager, not just
        // the one that changed.
        refreshFollowStates();
    }

    @Override
    public void onError() {

    }
}
