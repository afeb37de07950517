/*
 * Shows one kind of social notification (likes, comments or new followers) together with the posts
 * they refer to. onCreateView reads the type argument and sets the title, the empty-state text and
 * the image. It then records a view track and calls loadNotifications. That method fetches the
 * notification list, asks PostCache for the distinct posts it names, and PostCache answers through
 * onPageLoaded, which runs updateEmptyState to flag notifications whose post is missing and pass
 * the list to the adapter. The notifications list and socialMessageId are shared between these
 * steps, and onPause later uses socialMessageId to mark notifications read.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.adapter.strorefront.im.SocialNotificationRVAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.layout.WrapContentLinearLayoutManagerWithFastScroll;
import com.mm.main.app.manager.FollowManager;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.SocialNotificationManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.record.ValueHolder;
import com.mm.main.app.schema.Follow;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.SocialNotification;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.SocialNotificationResponse;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the adapter's listener for profile, post and follow taps, and as PostCache's page and
 * fetch callback; of the PostCache callbacks only onPageLoaded changes the screen.
 */
public class SocialNotificationFragment extends BaseFragment implements SocialNotificationRVAdapter.SocialNotificationListener, PostCache.PageListener, PostCache.FetchCallback {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.vNoResult)
    RelativeLayout vNoResult;
    @BindView(R.id.imgNoResult)
    ImageView imgNoResult;
    @BindView(R.id.txtNoResult)
    TextView txtNoResult;

    /**
     * Built only while null, so the same adapter instance is reattached when the view is
     * recreated.
     */
    SocialNotificationRVAdapter adapter;

    UrlConfig.NotificationType notificationType;
    /**
     * Zero means no notification has been loaded yet; updateEmptyState sets it from the first
     * notification, and onPause skips marking read while it is zero.
     */
    long socialMessageId = 0;
    /**
     * Replaced as a whole on every response; updateEmptyState then sets the delete flag on its
     * items in place.
     */
    List<SocialNotification> notifications = new ArrayList<>();
    String displayTitle = "";
    /**
     * Scroll position saved in onPause and restored by setupRecyclerView when the view is rebuilt.
     */
    private Parcelable listState;

    /**
     * The type travels as its integer value under SOCIAL_NOTIFICATION_TYPE, which onCreateView
     * maps back in its switch.
     */
    public static SocialNotificationFragment newInstance(UrlConfig.NotificationType type) {
        SocialNotificationFragment fragment = new SocialNotificationFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("SOCIAL_NOTIFICATION_TYPE", type.getValue());
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_social_notification, container, false);
        setUnbinder(ButterKnife.bind(this, view));

        String emptyText = "";
        // Values 1, 2 and 3 select the like, comment and follower views respectively.
        switch (getArguments().getInt("SOCIAL_NOTIFICATION_TYPE")) {
            case 1:
                notificationType = UrlConfig.NotificationType.LIKE;
                displayTitle = StringUtils2.getLocalizedString("LB_CA_NOTIFICATION_LIKE");
                emptyText = StringUtils2.getLocalizedString("LB_CA_NOTIFICATION_NO_LIKE");
                imgNoResult.setImageResource(R.drawable.like_notification_empty);
                break;
            case 2:
                notificationType = UrlConfig.NotificationType.COMMENT;
                displayTitle = StringUtils2.getLocalizedString("LB_CA_NOTIFICATION_COMMENT");
                emptyText = StringUtils2.getLocalizedString("LB_CA_NOTIFICATION_NO_COMMENT");
                imgNoResult.setImageResource(R.drawable.comment_notification_empty);
                break;
            case 3:
                notificationType = UrlConfig.NotificationType.FOLLOWER;
                displayTitle = StringUtils2.getLocalizedString("LB_CA_NOTIFICATION_NEW_FOLLOWER");
                emptyText = StringUtils2.getLocalizedString("LB_CA_NOTIFICATION_NO_NEW_FOLLOWER");
                imgNoResult.setImageResource(R.drawable.follower_notification_empty);
                break;
        }

        // Runs after the switch because getTrack reads notificationType and displayTitle.
        recordTrack(AnalyticsManager.getInstance().record(getTrack()));

        txtTitle.setText(displayTitle);
        txtNoResult.setText(emptyText);
        // Must follow the switch, since the adapter is created with notificationType.
        setupRecyclerView();
        // When offline, the empty view is shown and nothing is requested; a later ValueHolder
        // event received while resumed still triggers loadNotifications.
        if (!NetworkUtils.isNetworkAvailable()) {
            StatusAlertUtil.showNetworkError(getCompatActivity());
            vNoResult.setVisibility(View.VISIBLE);

            return view;
        }

        loadNotifications();

        return view;
    }

    private void loadNotifications() {
        SocialNotificationManager.getInstance().refreshCount(notificationType, false, new SocialNotificationManager.NotificationResponseCallback() {
            @Override
            public void onResponse(SocialNotificationResponse response) {
                notifications = response.getSocialNotificationList();

                StringBuilder builder = new StringBuilder();
                // A LinkedHashMap keyed by entity id drops repeated posts but keeps first-seen
                // order; notifications on posts 7, 9, 7 yield the string "7,9,".
                Map<Long, SocialNotification> logMap = new LinkedHashMap<>();

                for (SocialNotification item : notifications) {
                    logMap.put(item.getEntityId(), item);
                }

                for (Long postId : logMap.keySet()) {
                    builder.append(postId);
                    builder.append(",");
                }

                // An empty notification list gives an empty builder, so no posts are fetched and
                // updateEmptyState is called directly instead.
                if (!TextUtils.isEmpty(builder.toString())) {
                    // Trims the trailing comma, so "7,9," becomes "7,9".
                    String str = builder.substring(0, builder.length() - 1); //remove ","
                    // Requests the first page of these posts. The callbacks are wrapped in
                    // WeakReferences, so these references alone do not keep the fragment
                    // reachable.
                    PostCache.getInstance().fetchPosts(PostCache.FeedType.NOTIFICATION, UserSession.getInstance().getUserKey(), str, 1, new WeakReference<PostCache.FetchCallback>(SocialNotificationFragment.this), new WeakReference<PostCache.PageListener>(SocialNotificationFragment.this));
                } else {
                    updateEmptyState();
                }
            }
        });
    }

    /**
     * Installs a fresh layout manager each time the view is created, then reattaches the kept
     * adapter.
     */
    private void setupRecyclerView() {
        WrapContentLinearLayoutManagerWithFastScroll mLayoutManager = new WrapContentLinearLayoutManagerWithFastScroll(getCompatActivity());
        recycler.setLayoutManager(mLayoutManager);
        recycler.setHasFixedSize(true);
        if (adapter == null) {
            adapter = new SocialNotificationRVAdapter(notificationType, this);
        }
        recycler.setAdapter(adapter);

        // Restores the scroll position saved by onPause, if any.
        if (listState != null) {
            recycler.getLayoutManager().onRestoreInstanceState(listState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check avoids registering twice when onResume runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Marks notifications read up to the first loaded notification's message id.
        if (socialMessageId != 0) {
            SocialNotificationManager.getInstance().markNotificationsRead(notificationType, socialMessageId);
        }

        // State is saved only when the layout manager is a WrapContentLinearLayoutManager or a
        // subclass of it.
        if (recycler.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            listState = recycler.getLayoutManager().onSaveInstanceState();
        }
    }

    /**
     * Any ValueHolder event reloads the whole list. With POSTING mode, the reload runs on the
     * thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(ValueHolder holder) {
        loadNotifications();
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter and clearing scroll listeners before the view is destroyed drops
        // the RecyclerView's links to them.
        if (recycler != null) {
            recycler.clearOnScrollListeners();
            recycler.setAdapter(null);
            recycler = null;
        }

        super.onDestroyView();
    }

    @Override
    public void openProfile(String userKey) {
        replaceWithFragment(UserProfileFragment.newInstance(userKey));
    }

    @Override
    public void onEntityAction(int entityTypeId, String entityId) {
        // A new random UUID is passed each time a post detail is opened.
        replaceWithFragment(PostDetailFragment.newInstance(entityTypeId, entityId, PostCache.FeedType.NOTIFICATION, entityId, UUID.randomUUID()));
    }

    /**
     * Acts as a follow toggle. For a user who is already followed, a confirmation dialog is shown
     * and only OK calls unfollowUser; otherwise the follow is sent at once. On success the whole
     * adapter is refreshed so that row buttons show the new state.
     */
    @Override
    public void onNotificationAction(SocialNotification notification, final int position) {
        final Follow request = new Follow();
        request.setUserKey(UserSession.getInstance().getUserKey());
        request.setToUserKey(notification.getFromUserKey());
        if (FollowManager.getInstance().isUserFollowed(notification.getFromUserKey())) {
            String msg = StringUtils2.getLocalizedString("LB_CA_UNFOLLOW_CONF").replace("{0}", notification.getFromDisplayName());
            ErrorDialogUtils.showTwoButtonDialog(getContext(), "", msg, StringUtils2.getLocalizedString("LB_OK"), StringUtils2.getLocalizedString("LB_CA_CANCEL"), (dialog, which) -> unfollowUser(request, dialog, which), SocialNotificationFragment::dismissDialog);
        } else {
            FollowManager.getInstance().followUser(MyApplication.appContext, request, new FollowManager.UserFollowCallback() {
                @Override
                public void onSuccess() {
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * Closes the dialog before the request is sent; a failed unfollow leaves the list as it was.
     */
    final void unfollowUser(Follow userInfoFollow, final DialogInterface dialog, int which) {
        dialog.dismiss();

        FollowManager.getInstance().unfollowUser(MyApplication.appContext, userInfoFollow, new FollowManager.UserUnfollowCallback() {
            @Override
            public void onSuccess() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * Cancel handler for the unfollow dialog; it only closes the dialog.
     */
    final static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Maps the notification type to its analytics view location; the display name is the localized
     * title.
     */
    @Override
    public Track getTrack() {
        String viewLocation = "";
        switch (notificationType) {
            case LIKE:
                viewLocation = "Like-Landing";
                break;
            case COMMENT:
                viewLocation = "Comment-Landing";
                break;
            case FOLLOWER:
                viewLocation = "NewFollower-Landing";
                break;
        }

        Track track = new Track(AnalyticsApi.Type.View)
                .setViewType("SocialNotification")
                .setViewRef("")
                .setViewLocation(viewLocation)
                .setViewParameters("")
                .setViewDisplayName(displayTitle)

                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("");
        return track;
    }

    @Override
    public void onPageLoaded(int pageNum, int postCount) {
        updateEmptyState();
    }

    /**
     * Fetch failure, error and success leave the screen unchanged.
     */
    @Override
    public void onFailure() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess() {

    }

    /**
     * Also called from asynchronous callbacks, so it returns early when the fragment is no longer
     * attached.
     */
    private void updateEmptyState() {
        if (!isAdded()) return;

        // Posts loaded by the fetch in loadNotifications, keyed by feed type and the current user.
        List<Post> posts = PostCache.getInstance().getApprovedPosts(PostCache.FeedType.NOTIFICATION, UserSession.getInstance().getUserKey());

        // notifications whose post is not among the loaded posts are marked as deleted
        for (int i = 0; i < notifications.size(); i++) {
            int postId = -1;
            // With null or empty posts the inner search is skipped and every notification is
            // flagged deleted. For example, notifications on posts 7 and 9 with only post 7
            // returned flag the one on 9.
            if (posts != null && posts.size() > 0) {
                for (int j = 0; j < posts.size(); j++) {
                    if (notifications.get(i).getEntityId() == posts.get(j).getPostId()) {
                        postId = j;
                        break;
                    }
                }
            }

            if (postId == -1) {
                notifications.get(i).setIsDelete(true);
            }
        }

        // The empty view depends on the notification count, so notifications flagged deleted still
        // count as results.
        if (notifications.size() == 0) {
            vNoResult.setVisibility(View.VISIBLE);
        } else {
            vNoResult.setVisibility(View.GONE);
            // The first item's message id is taken as the read marker for onPause.
            socialMessageId = notifications.get(0).getSocialMessageId();
        }

        adapter.setNotifications(notifications);
    }

}
