/*
 * Shows a bottom share sheet with a horizontal row of share channels and, optionally, a horizontal
 * friend list that the search bar can filter. Intent extras supply the share type, the analytics
 * view key, a referrer key, a title and whether the friend list appears, and the item being shared
 * is read from the "extraData" extra when a channel or friend is picked. Picking a friend asks for
 * confirmation. It then either starts a conversation through ConvStarter and opens the chat when
 * onConv fires, or returns the user to the caller as the activity result. allUsers holds the
 * fetched friends and filteredUsers the list the adapter shows, and the search callbacks rebuild
 * filteredUsers from allUsers. Every dismissal plays a slide-out animation before finish.
 */
package com.mm.main.app.activity.storefront.share;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.friend.FindNewUserActivity;
import com.mm.main.app.activity.storefront.im.ConvStarter;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.adapter.strorefront.sharing.SharingActionAdapter;
import com.mm.main.app.adapter.strorefront.sharing.SharingFriendAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.checkout.SuggestionItem;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.permission.PermissionManager;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Sharable;
import com.mm.main.app.schema.ShareObject;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DebouncedClickListener;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.view.ShareSheetSearchBar;
import com.mm.storefront.app.R;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SharingActivity extends BaseActivity implements ConvStarter.ConvCallback, ShareSheetSearchBar.SearchBarListener, WbShareCallback {
    @BindView(R.id.rvActionShare)
    RecyclerView rvActionShare;
    @BindView(R.id.rvFriendShare)
    RecyclerView rvFriendShare;
    @BindView(R.id.searchBar)
    ShareSheetSearchBar searchBar;
    @BindView(R.id.lineFriend)
    View lineFriend;
    @BindView(R.id.btnCancelSearch)
    Button btnCancelSearch;
    @BindView(R.id.parentView)
    View parentView;
    @BindView(R.id.shareView)
    View shareView;
    /**
     * Assigned just before the storage permission request for a channel share, and run by
     * onRequestPermissionsResult when request code 2000 is granted; it always holds the most
     * recently picked channel.
     */
    private PermissionManager.PermissionCallback permissionCallback;
    /**
     * Must be true, with no search active, for the friend list scroll listener to call loadFriends
     * again.
     */
    private boolean hasMore = false;
    /**
     * True while the search text is non-empty; it blocks scroll-triggered reloads that would
     * overwrite the filtered list.
     */
    private boolean searching;
    private String sourceViewKey;
    private ShareManager.ShareType shareType;
    /**
     * Full friend list from the latest load; the search callbacks rebuild filteredUsers from it.
     */
    private List<User> allUsers;
    /**
     * The same list instance is handed to SharingFriendAdapter, so it is cleared and refilled in
     * place and never reassigned.
     */
    private List<User> filteredUsers;
    private ArrayList<SuggestionItem> actions;
    private SharingFriendAdapter friendAdapter;
    /**
     * Kept between startConv and the asynchronous onConv callback so that openChat can pass the
     * chosen user to the chat screen.
     */
    private User selectedUser;
    /**
     * Background of parentView, cast in onCreate; onResume starts it so the backdrop fades in over
     * 300 ms.
     */
    private TransitionDrawable transition;
    private DebouncedClickListener parentClickListener;
    /**
     * Cleared when the dismiss animation starts, so further back presses or backdrop taps don't
     * start it again through onBackPressed.
     */
    private boolean dismissible = true;
    private String referrerKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing);

        // Views must be bound before parentView's background is read on the next lines.
        Unbinder unbinder = ButterKnife.bind(this);
        setUnbinder(unbinder);
        transition = (TransitionDrawable) parentView.getBackground();
        // Kept hidden until ShareManager animates the sheet in further down.
        shareView.setVisibility(View.GONE);

        filteredUsers = new ArrayList<>();
        allUsers = new ArrayList<>();

        // get extra data for channel
        shareType = (ShareManager.ShareType) getIntent().getSerializableExtra("extraDataKey");
        sourceViewKey = getIntent().getStringExtra("EXTRA_SOURCE_VIEW_KEY");
        boolean hasFriendList = getIntent().getBooleanExtra("SHOW_FRIEND_KEY", true);
        referrerKey = getIntent().getStringExtra("USER_KEY_REFERRER");
        // A missing or empty referrer falls back to the signed-in user's key, so share links
        // always carry some referrer.
        if (TextUtils.isEmpty(referrerKey)) {
            referrerKey = UserSession.getInstance().getUserKey();
        }
        String sharingTitle = getIntent().getStringExtra("TITLE_KEY");
        if (!TextUtils.isEmpty(sharingTitle)) {
            searchBar.setTitle(sharingTitle);
        }
        // The adapter is created before loadFriends runs, so onSuccess finds friendAdapter
        // non-null and can push the loaded users.
        if (hasFriendList) {
            setupFriendList();
            loadFriends();
            searching = false;
        } else {
            hideFriendList();
        }
        ShareManager.getInstance().showWithAnimation(shareView, this);
        setupActionList();

        // Setup Search Bar
        searchBar.setMmSearchBarListener(this);
    }

    @OnClick(R.id.btnCancelSearch)
    void cancelShare() {
        // Records the cancel tap, then goes through onBackPressed so the tap has no effect once a
        // dismiss is already running.
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                .setViewKey(sourceViewKey).setImpressionKey("")
                .setActionTrigger("Tap").setSourceType("Button").setSourceRef("Cancel")
                .setTargetType("View").setTargetRef("Share"));
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        attachParentClick();
        transition.startTransition(300);
        // Re-reads the share type on every resume; the channel list built in onCreate keeps the
        // channels chosen from the value read there.
        shareType = (ShareManager.ShareType) getIntent().getSerializableExtra("extraDataKey");
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed while the dismiss animation runs, because dismissible is
        // false by then.
        if (dismissible) {
            dismissWithAnimation();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish path, including the ones that skip the animation, ends with this slide-down
        // exit transition.
        overridePendingTransition(R.anim.ssn_stay_put, R.anim.ssn_push_bottom_out);
    }

    private void showForwardConfirm(User user) {
        // On "yes" the choice is recorded through finishWithUser before onBackPressed dismisses
        // the sheet, so a result set there is in place when finish runs.
        ErrorDialogUtils.showTwoButtonDialog(this, getResources().getString(R.string.LB_CA_FORWARD), user.getDisplayName(),
                getString(R.string.LB_YES), getString(R.string.LB_NO), (dialog, which) -> {
                    dialog.dismiss();
                    finishWithUser(user);
                    onBackPressed();
                }, (dialog, which) -> {
                    dialog.dismiss();
                });
    }

    private void finishWithUser(User user) {
        // When there is shared content, a conversation with the user is started and the chat opens
        // in onConv. Without it, the picked user is returned to the caller under "result" with
        // RESULT_OK.
        if (getIntent().getSerializableExtra("extraData") != null) {
            setSelectedUser(user);
            new ConvStarter(this).startConv(user.getUserKey());
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", user);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    private void setSelectedUser(User user) {
        this.selectedUser = user;
    }

    private void openChat(Conv conv, User user) {
        // A null conversation opens no chat and leaves the sheet as it is.
        if (conv == null) {
            return;
        }
        Intent intent = new Intent(this, UserChatActivity.class);
        intent.putExtra("ConversationObject", conv);
        intent.putExtra("UserObject", user);
        // Both the share type and the payload are forwarded so that the chat screen receives the
        // item being shared.
        intent.putExtra("extraDataKey", getIntent().getSerializableExtra("extraDataKey"));
        intent.putExtra("extraData", getIntent().getSerializableExtra("extraData"));
        startActivity(intent);
        finish();
    }

    @Override
    public void onConv(Conv conv) {
        openChat(conv, selectedUser);
    }

    private void buildActions() {
        // The in-app channel is added first and only for POST shares. The other six follow in a
        // fixed order, and the adapter's click position indexes this list. For POST there are 7
        // entries and position 0 is MM; otherwise there are 6 and position 0 is the first external
        // channel.
        actions = new ArrayList<>();
        if (shareType != null && shareType.equals(ShareManager.ShareType.POST)) {
            actions.add(new SuggestionItem(R.drawable.mm_icon_share,
                    "MM", ShareManager.ShareChannel.MM));
        }
        actions.add(new SuggestionItem(R.drawable.ic_wechat,
                "微信好友", ShareManager.ShareChannel.WECHAT_FRIEND));
        actions.add(new SuggestionItem(R.drawable.ic_wechat_moment,
                "微信朋友圈", ShareManager.ShareChannel.WECHAT_MOMENT));
        actions.add(new SuggestionItem(R.drawable.ic_weibo,
                "新浪微博", ShareManager.ShareChannel.SINA));
        actions.add(new SuggestionItem(R.drawable.ic_qq_friend,
                "QQ好友", ShareManager.ShareChannel.QQ_FRIEND));
        actions.add(new SuggestionItem(R.drawable.ic_qq_space,
                "QQ空间", ShareManager.ShareChannel.QQ_ZONE));
        actions.add(new SuggestionItem(R.drawable.ic_sms,
                "短讯", ShareManager.ShareChannel.SMS));
    }

    private void setupActionList() {
        buildActions();

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvActionShare.setLayoutManager(layoutManager);

        SharingActionAdapter adapter = new SharingActionAdapter(actions, this, position -> {
            // Maps the tapped position back to its channel through the same actions list the
            // adapter displays.
            ShareManager.ShareChannel channel = actions.get(position).getSuggestion();

            switch (channel) {
                case MM:
                    AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                            .setViewKey(sourceViewKey).setImpressionKey("")
                            .setActionTrigger("Tap").setSourceType("Button").setSourceRef("Share")
                            .setTargetType("View").setTargetRef(channel.TARGET_REF));

                    // A signed-in user gets the channel and referrer returned to the caller with
                    // RESULT_OK. Otherwise the same values go into a bundle for the login flow,
                    // and the sheet stays open.
                    if (LoginManager.getInstance().getUserStatus() ==
                            UserStatus.VALID_USER) {
                        Intent intentShareType = new Intent();
                        intentShareType.putExtra("SHARE_TYPE_INTENT", ShareManager.ShareChannel.MM);
                        if (referrerKey != null) {
                            intentShareType.putExtra("USER_KEY_REFERRER", referrerKey);
                        }
                        setResult(RESULT_OK, intentShareType);
                        finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SHARE_TYPE_INTENT", ShareManager.ShareChannel.MM);
                        if (referrerKey != null) {
                            bundle.putSerializable("USER_KEY_REFERRER", referrerKey);
                        }
                        LoginAction action = new LoginAction(this);
                        action.setBundle(bundle);
                        LoginManager.getInstance().launchLogin(action);
                    }
                    break;
                case SMS:
                    AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                            .setViewKey(sourceViewKey).setImpressionKey("")
                            .setActionTrigger("Tap").setSourceType("Button").setSourceRef("Share")
                            .setTargetType("View").setTargetRef(channel.TARGET_REF));

                    // Builds the share object from the intent's "extraData" payload, the current
                    // share type and the referrer key.
                    ShareObject Shareobject = new ShareObject<>(
                            shareType,
                            channel,
                            (Sharable) getIntent().getExtras().getSerializable("extraData"), referrerKey);


                    String message = Shareobject.getDeepLink().toString();


                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setData(Uri.parse("sms:"));
                    // The body is the message content, a space and the deep link, with every
                    // literal "null" removed. For example, a null message content turns "null
                    // <link>" into " <link>".
                    sendIntent.putExtra("sms_body", ((Shareobject.getMessageContent() + " " + message).replace("null", "")));
                    startActivity(Intent.createChooser(sendIntent, "发送短信使用"));
                    finish();
                    break;
                default:
                    // For the remaining channels the share runs inside permissionCallback, so it
                    // happens only once storage permission is granted under request code 2000. If
                    // the channel is not available, a not-installed message is shown instead.
                    if (ShareManager.getInstance().isChannelAvailable(channel)) {
                        permissionCallback = () -> {
                            Sharable intentObj = (Sharable) getIntent().getSerializableExtra("extraData");
                            ShareManager.getInstance().shareObject(this,
                                    new ShareObject<>(
                                            shareType,
                                            channel,
                                            intentObj, referrerKey), sourceViewKey);
                        };
                        PermissionManager.getInstance().requestPermission(permissionCallback,
                                this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                2000);
                    } else {
                        ErrorDialogUtils.showMessage(this, ShareManager.getInstance().getNotInstalledMessage(channel));
                    }
                    break;
            }
        });
        rvActionShare.setAdapter(adapter);
    }

    private void setupFriendList() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvFriendShare.setLayoutManager(layoutManager);

        // When filteredUsers has entries, a tap records analytics and asks for confirmation. When
        // it is empty, the tap opens the find-users screen for a signed-in user or the login flow
        // otherwise, and then closes the sheet.
        friendAdapter = new SharingFriendAdapter(filteredUsers, user -> {
            if (filteredUsers != null && filteredUsers.size() > 0) {
                AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                        .setViewKey(sourceViewKey).setImpressionKey("")
                        .setActionTrigger(ActionTriggerType.TAP)
                        .setSourceType(ActionElement.BUTTON).setSourceRef("Share")
                        .setTargetType("User").setTargetRef(user.getUserKey()));
                showForwardConfirm(user);
            } else {
                if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                    startActivity(new Intent(this, FindNewUserActivity.class));
                } else {
                    LoginManager.getInstance().launchLogin(new LoginAction(this));
                }
                finish();
            }

        });
        friendAdapter.setViewKey(sourceViewKey);
        rvFriendShare.setAdapter(friendAdapter);

        rvFriendShare.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                if (hasMore && !searching) {
                    // State 0 is RecyclerView.SCROLL_STATE_IDLE. The last visible adapter position
                    // is compared with the number of attached child views. For example, with 5
                    // children and last position 4, the check 4 >= 4 triggers a load.
                    if (scrollState == 0) {
                        int totalItemsOnList = view.getChildCount();
                        int lastItemPosition = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
                        if (lastItemPosition >= totalItemsOnList - 1) {
                            loadFriends();
                        }
                    }
                }
            }
        });
    }

    private void loadFriends() {
        // Always fetches the friends of the signed-in session user, not of the referrer. Each
        // success replaces both lists completely, so repeated calls reload the list rather than
        // append to it, and the adapter receives allUsers.
        ServiceProvider.getInstance().getFriendApi().getFriends(UserSession.getInstance().getUserKey())
                .enqueue(new ApiCallback<List<User>>(this, true, true) {
                    @Override
                    public void onSuccess(Response<List<User>> response) {
                        allUsers.clear();
                        allUsers.addAll(response.body());

                        filteredUsers.clear();
                        filteredUsers.addAll(allUsers);
                        if (friendAdapter != null) {
                            friendAdapter.setUsers(allUsers);
                        }
                    }
                });
    }

    @Override
    public void onSearchTextChanged(CharSequence s) {
        // Matching is a case-insensitive substring test on either the user name or the display
        // name; for example "an" matches a user named "Andy". The list is cleared and the adapter
        // notified before refilling, and empty text restores every friend.
        if (allUsers != null) {
            String searchString = s.toString().toLowerCase();
            searching = !TextUtils.isEmpty(searchString);
            filteredUsers.clear();
            if (friendAdapter != null) {
                friendAdapter.notifyDataSetChanged();
            }

            if (s.toString().equals("")) {
                filteredUsers.addAll(allUsers);
            } else {
                for (User user : allUsers) {
                    if (user.getUserName().toLowerCase().contains(searchString) ||
                            user.getDisplayName().toLowerCase().contains(searchString)) {
                        filteredUsers.add(user);
                    }
                }
            }

            if (friendAdapter != null) {
                friendAdapter.setUsers(filteredUsers);
            }
        }
    }

    @Override
    public void onCancelSearch() {
        // dispose current user views
        filteredUsers.clear();
        if (friendAdapter != null) {
            friendAdapter.notifyDataSetChanged();
        }

        searching = false;
        if (allUsers != null) {
            filteredUsers.addAll(allUsers);

            if (friendAdapter != null) {
                friendAdapter.setUsers(filteredUsers);
            }
        }
    }

    @Override
    public void onSearchClosed() {
        // Does the same reset as onCancelSearch, and also hides the keyboard and brings back the
        // cancel button that onSearchOpened hid.
        ActivityUtil.hideKeyboard(this);
        searching = false;
        // dispose current user views
        filteredUsers.clear();
        if (friendAdapter != null) {
            friendAdapter.notifyDataSetChanged();
        }

        if (allUsers != null) {
            filteredUsers.addAll(allUsers);

            if (friendAdapter != null) {
                friendAdapter.setUsers(filteredUsers);
            }
        }
        btnCancelSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchOpened() {
        // The cancel button is hidden while the search bar is open; onSearchClosed shows it again.
        btnCancelSearch.setVisibility(View.GONE);
        ActivityUtil.showKeyboard(this);
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                .setViewKey(sourceViewKey).setImpressionKey("")
                .setActionTrigger("Tap").setSourceType("Button").setSourceRef("Search")
                .setTargetType("View").setTargetRef("Share"));
    }

    private void dismissWithAnimation() {
        // finish is called only when the animation ends, so the sheet slides down before the
        // activity closes.
        dismissible = false;
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.top_to_bottom);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shareView.setVisibility(View.INVISIBLE);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        shareView.startAnimation(anim);
    }

    private void hideFriendList() {
        rvFriendShare.setVisibility(View.GONE);
        lineFriend.setVisibility(View.GONE);
        // With no friend list shown, the search icon is hidden too, since there is nothing to
        // filter.
        searchBar.hideSearchIcon();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2000:
                // Only request code 2000 with the first permission granted runs the pending share;
                // a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissionCallback != null)
                        permissionCallback.onGranted();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Scroll listeners are removed before super.onDestroy, while the bound views are still
        // set.
        if (rvActionShare != null) {
            rvActionShare.clearOnScrollListeners();
        }
        if (rvFriendShare != null) {
            rvFriendShare.clearOnScrollListeners();
        }
        super.onDestroy();
    }

    private void attachParentClick() {
        View view = parentView;
        if (view != null) {
            if (parentClickListener == null) {
                // Created once and reused on later resumes until onPause clears it; a tap on the
                // backdrop dismisses the sheet.
                parentClickListener = new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        dismissWithAnimation();
                    }
                };
            }
            parentView.setOnClickListener(parentClickListener);
        }
    }

    private void detachParentClick() {
        View view = parentView;
        if (view != null) {
            // Dropped on pause so that a backdrop tap can't start a dismiss while the activity is
            // not in front.
            parentView.setOnClickListener(null);
        }
        parentClickListener = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        detachParentClick();
    }

    /**
     * Builds the launch intent for a product share. Because the type is PRODUCT, the in-app
     * channel is left out of the action row, and the friend list follows its default of being
     * shown.
     */
    public static Intent createIntent(
            Activity activity, String viewKey, Style data, String referrerKey) {
        Intent intent = new Intent(activity, SharingActivity.class);
        intent.putExtra("extraDataKey", ShareManager.ShareType.PRODUCT);
        intent.putExtra("EXTRA_SOURCE_VIEW_KEY", viewKey);
        intent.putExtra("extraData", data);
        if (referrerKey != null) {
            intent.putExtra("USER_KEY_REFERRER", referrerKey);
        }
        return intent;
    }

    @Override
    public void onWbShareSuccess() {
        // A successful Weibo share closes the sheet with RESULT_OK, while cancel and fail leave it
        // open.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onWbShareCancel() {
    }

    @Override
    public void onWbShareFail() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands a re-delivered intent to the Weibo SDK, which reports back through the onWbShare
        // callbacks of this activity.
        WbShareHandler mHandler = new WbShareHandler(this);
        mHandler.doResultIntent(intent, this);
    }
}
