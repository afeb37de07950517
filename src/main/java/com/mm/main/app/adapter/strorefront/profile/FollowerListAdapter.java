/*
 * Backs a list of users in a follower listing, building each row with a name, avatar, follower
 * count, curator badge, follow button and add-friend button. Friend-request state lives in
 * befriendedKeys, which the request callbacks write and each bind reads, so a recycled row shows
 * the state of its current user. followedKeys only records follow changes reported by the follow
 * button. Friend requests are sent, or deleted after a yes/no confirmation, through the friend
 * API, and the button's text and icon change only once the call succeeds. When built with a
 * view-key provider, each row bind also records an analytics impression.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.adapter.strorefront.filter.UserFilterAdapter;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.FriendRequest;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.main.app.view.UserFollowItem;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FollowerListAdapter extends UserFilterAdapter {
    /**
     * Holds true for each user key the follow button reported as followed. Unfollowing removes the
     * key, so a missing key means not followed.
     */
    Map<String, Boolean> followedKeys = new ConcurrentHashMap<>();
    /**
     * Keys of users to whom a friend request was sent successfully. Only true is ever stored and a
     * successful delete removes the key, so containsKey alone decides which action a click takes.
     */
    private Map<String, Boolean> befriendedKeys = new ConcurrentHashMap<>();

    /**
     * Held weakly, so the adapter doesn't keep the provider alive. It stays null with the
     * two-argument constructor, which turns off impression tracking.
     */
    private WeakReference<ViewKeyProvider> activityRef;

    FollowerListAdapter(StorefrontActivity context, List<FilterItem2<User>> users) {
        super(context, users);
    }

    public FollowerListAdapter(StorefrontActivity context, List<FilterItem2<User>> users, ViewKeyProvider baseActivity) {
        super(context, users);

        activityRef = new WeakReference<ViewKeyProvider>(baseActivity);
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Rows come from visibleUsers, which refresh() resets to originalUsers.
        final User user = visibleUsers.get(position).getValue();

        // Inflates only when there is no recycled row. Blocking descendant focus keeps the buttons
        // from taking focus away from the row itself.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.user_follow_item, parent, false);
            ((ViewGroup)convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        final TextView tvName = (TextView) convertView.findViewById(R.id.tvName);

        tvName.setText(user.getDisplayName());
        CircleImageView ivProfilePic = (CircleImageView) convertView.findViewById(R.id.ivProfilePic);
        String imageUrl = ImageUrlUtil.buildResizedImageUrl(user.getProfileImage(), ImageUrlUtil.ImageSize.Small, com.mm.main.app.utils.ImageUrlUtil.ImageType.User);
        ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.placeholder,ivProfilePic);

        TextView tvFollowerCount = (TextView) convertView.findViewById(R.id.tvFollowerCount);
        // Joins the count, a space and the label, so a count of 12 gives "12 " followed by the
        // follower label.
        String followers = String.format("%s%s%s", user.getFollowerCount(), " ", activity.getString(R.string.LB_CA_NO_OF_FOLLOWER));
        tvFollowerCount.setText(followers);

        ImageView isCurator = (ImageView) convertView.findViewById(R.id.imgIsCurator);

        final Button btnAdd = (Button) convertView.findViewById(R.id.btnAdd);
        // The listener is replaced on every bind, so a recycled button acts on the position it was
        // last bound to.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CodeInjectPluginAgent.trackViewClick(v);
                onAddFriendClicked(v, position);
            }
        });

        ButtonFollowFeature btnFollow = (ButtonFollowFeature) convertView.findViewById(R.id.btnFollow);
        // The follow button is hidden on the signed-in user's own row.
        if (!user.getUserKey().equals(UserSession.getInstance().getUserKey())) {
            btnFollow.setVisibility(View.VISIBLE);
            // The row layout's root must be a UserFollowItem. The listener is kept on it and also
            // handed to the button.
            final UserFollowItem item = (UserFollowItem)convertView;
            item.followListener = new ButtonFollowFeature.FollowStateListener() {
                @Override
                public void onFollowChanged(boolean followed) {
                    if(followed ) {
                        followedKeys.put(user.getUserKey(), true);
                    } else {
                        followedKeys.remove(user.getUserKey());
                    }

                }

                @Override
                public void onError() {}
            };

            btnFollow.bindUser(activity, user, item.followListener, LoginAction.FOLLOW_USER_REQUEST_CODE);
        } else {
            btnFollow.setVisibility(View.GONE);
        }

        // Both checks are needed, because get on a missing key returns null and unboxing that null
        // would throw.
        boolean befriended = (befriendedKeys.containsKey(user.getUserKey()) && befriendedKeys.get(user.getUserKey()));
        if (befriended) {
            btnAdd.setText(R.string.LB_CA_FRD_REQ_CANCEL);
            btnAdd.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_ok, 0, 0, 0);
        } else {
            btnAdd.setText(R.string.LB_CA_ADD_FRIEND);
            btnAdd.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_add, 0, 0, 0);
        }

        // getIsCurator may be null. Only the value 1 marks a curator, giving a red avatar border
        // and a visible badge. Every other case resets both, since a recycled row may still carry
        // them.
        if (user.getIsCurator() != null && user.getIsCurator() == 1) {
            ivProfilePic.setBorderColor(ContextCompat.getColor(activity, R.color.mm_red));
            isCurator.setVisibility(View.VISIBLE);
        } else {
            ivProfilePic.setBorderColor(ContextCompat.getColor(activity, R.color.white));
            isCurator.setVisibility(View.GONE);
        }

        // Analytics
        if(null != activityRef) {
            // Impressions are recorded only when a provider was given and is still alive, and they
            // are recorded again on every bind of the row.
            if (null != activityRef.get())
                trackImpression(position, user);
        }
        return convertView;
    }


    /**
     * Builds one impression for the user and stores the key returned by the analytics manager on
     * the user. The merchant code is set only for merchant users whose code is non-null, otherwise
     * it is empty. The position index is one-based, so row 0 reports "1", and the location tells a
     * selectable list from a plain one.
     */
    private void trackImpression(int position, User user) {
        if(null == user) return;

        String brandCode = "";
        if (user.getIsMerchant() == 1 && user.getMerchant().getMerchantCode() != null) {
            brandCode = user.getMerchant().getMerchantCode();
        }

        Track track = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(activityRef.get().getViewKey())
                .setImpressionType(getImpressionType(user))
                .setImpressionRef(user.getUserKey())
                .setImpressionVariantRef("")
                .setImpressionDisplayName(user.getUserName())
                .setPositionLocation(isSelectionEnabled() ? "MyFollowerListing" : "FollowerListing")
                .setPositionComponent("FollowerListing")
                .setPositionIndex(String.valueOf(position+1))
                .setMerchantCode(brandCode)
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("");

        String impressionKey = AnalyticsManager.getInstance().record(track);
        user.setImpressionKey(impressionKey);
    }

    /**
     * Curator wins over merchant, so a user who is both is reported as "Curator". Anyone who is
     * neither is "User".
     */
    private String getImpressionType(User user) {
        String type = "User";

        if (user.isCurator()) {
            type = "Curator";
        } else if (user.getIsMerchant() == 1) {
            type = "MerchantUser";
        }

        return type;
    }


    /**
     * Appends to originalUsers and notifies once per appended user, so an empty list triggers no
     * refresh. New users appear in rows only once visibleUsers refers to originalUsers, which
     * refresh() ensures.
     */
    public void addUsers(List<User> users) {
        for (User user : users) {
            originalUsers.add(new FilterItem2<User>(user));
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the backing list itself, so changes made through it affect the adapter.
     */
    public List<FilterItem2<User>> getUsers() {
        return originalUsers;
    }


    /**
     * Looks up the target user in visibleUsers, as it stands at click time, using the position
     * captured at bind time. With no pending request it sends one; otherwise it asks for
     * confirmation and deletes the request on yes. The map and the button change only in the
     * success callbacks, so a failed call leaves both as they were.
     */
    private void onAddFriendClicked(final View view, int position) {
        final FriendRequest friendRequest = new FriendRequest();
        friendRequest.setUserKey(UserSession.getInstance().getUserKey());
        friendRequest.setToUserKey(visibleUsers.get(position).getValue().getUserKey());
        final Button button = (Button) view;
        final String userKey = visibleUsers.get(position).getValue().getUserKey();
        if (!befriendedKeys.containsKey(userKey)) {
            ServiceProvider.getInstance().getFriendApi()
                    .sendFriendRequest(friendRequest)
                    .enqueue(new ApiCallback<Boolean>(activity) {
                        @Override
                        public void onSuccess(retrofit2.Response<Boolean> response) {
                            befriendedKeys.put(userKey, true);
                            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_ok, 0, 0, 0);
                            button.setText(R.string.LB_CA_FRD_REQ_CANCEL);
                        }
                    });
        } else {
            String title = "";
            String message = activity.getString(R.string.LB_CA_FRD_REQ_CANCEL_CONF);
            // The dialog has no title, and its no button uses the shared DismissDialogListener.
            ErrorDialogUtils.showTwoButtonDialog(activity, title, message,
                    activity.getString(R.string.LB_YES), activity.getString(R.string.LB_NO),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(final DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            CodeInjectPluginAgent.trackDialogClick(this, dialog, which);
                            // The dialog is closed before the delete call is queued, so it doesn't
                            // stay open while the call runs.
                            dialog.dismiss();
                            ServiceProvider.getInstance().getFriendApi()
                                    .deleteFriend(friendRequest).enqueue(new ApiCallback<Boolean>(activity) {
                                        @Override
                                        public void onSuccess(retrofit2.Response<Boolean> response) {
                                            befriendedKeys.remove(userKey);
                                            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_add, 0, 0, 0);
                                            button.setText(R.string.LB_CA_ADD_FRIEND);
                                        }
                                    });
                        }
                    }, DismissDialogListener.INSTANCE);
        }
    }

    /**
     * Used by DismissDialogListener, and the button index is ignored.
     */
    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Points visibleUsers back at the whole originalUsers list, dropping any filter, and then
     * redraws.
     */
    public void refresh() {
        visibleUsers = originalUsers;
        notifyDataSetChanged();
    }
}
