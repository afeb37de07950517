/*
 * Shows the settings screen of a group chat. onCreate reads the Conv and an optional Merchant from
 * the intent and builds a four-column member grid. refreshViews then fills in the member count,
 * the leave and invite controls and the group name from conv. Tapping a member records an
 * analytics action and opens a profile fragment. Adding members and renaming open other activities
 * whose results come back through onActivityResult, while leaving sends a remove message over the
 * IM socket. While resumed, the screen listens on EventBus and, on a conversation event, swaps
 * conv for the matching fresh copy and redraws.
 */
package com.mm.main.app.activity.storefront.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.adapter.strorefront.sharing.ChatMemberAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.decoration.GridSpacingEdgeDecoration;
import com.mm.main.app.fragment.UserProfileFragment;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.record.Event;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvRemoveMessage;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupChatInfoActivity extends BaseActivity implements ViewKeyProvider {

    @BindView(R.id.mm_toolbar)
    Toolbar toolbar;

    @BindView(R.id.rvFriends)
    RecyclerView rvFriends;

    @BindView(R.id.tvFriendNums)
    TextView tvFriendNums;

    @BindView(R.id.tvViewMoreFriends)
    TextView tvViewMoreFriends;

    @BindView(R.id.lnFriends)
    LinearLayout lnFriends;

    @BindView(R.id.btnLeaveGroup)
    Button btnLeaveGroup;

    @BindView(R.id.tvAddFriend)
    TextView tvAddFriend;

    @BindView(R.id.tvGroupName)
    TextView tvGroupName;

    @BindView(R.id.rlGroupName)
    RelativeLayout rlGroupName;

    /**
     * Its member list is refreshed through replaceUsers each time loadFriends rebuilds friends.
     */
    ChatMemberAdapter friendAdapter;

    // Data
    List<User> friends;
    /**
     * The conversation being shown. It is required, because refreshViews and the click handlers
     * read it without a null check. onEvent replaces it when a newer copy with the same key
     * arrives.
     */
    Conv conv;
    /**
     * Optional. When present, its id is sent with the leave message.
     */
    Merchant merchant;
    /**
     * Toggled by viewMoreFriends. true goes with the fixed 315dp list height and the drop arrow;
     * false goes with the full-height list and the up arrow.
     */
    boolean expanded = true;


    // Result
    public enum GroupSettingAction {
        AddNewUsers,
        Leave,
        ChangeGroupName
    }

    @OnClick
    void onAddFriend() {
        // Request code 1000 routes the InitChatActivity result to the AddNewUsers branch of
        // onActivityResult.
        Intent intent = new Intent(this, InitChatActivity.class);
        intent.putExtra("CONV_DATA_KEY", conv);
        startActivityForResult(intent, 1000);
    }


    @OnClick
    void openChangeGroupName() {
        // Passes the name currently shown and the conversation key. Request code 1001 makes
        // onActivityResult copy the returned name into tvGroupName.
        Intent intent = new Intent(this, GroupNameSettingActivity.class);
        intent.putExtra("GROUP_NAME_KEY", tvGroupName.getText().toString());
        intent.putExtra("CONV_KEY", conv.getConvKey());
        startActivityForResult(intent, 1001);
    }

    @OnClick
    void viewMoreFriends() {
        // Flipped first so the branch below sets up the state being entered.
        expanded = !expanded;
        rvFriends.setOnTouchListener(null);
        // Entering the unlimited state: the label is cleared, only the up arrow shows, and
        // lnFriends gets MATCH_PARENT params so every row of the grid fits.
        if (!expanded) {
            tvViewMoreFriends.setText("");
            Drawable img = getResources().getDrawable(R.drawable.icon_up_arrow);
            tvViewMoreFriends.setCompoundDrawablesWithIntrinsicBounds(null, null, null, img);

            LinearLayout.LayoutParams lytParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lnFriends.setLayoutParams(lytParam);
        } else {
            // Back to the fixed 315dp height that loadFriends also uses, scrolled to the first
            // member so the top rows stay visible.
            tvViewMoreFriends.setText(StringUtils2.getLocalizedString("LB_IM_CHAT_USER_MORE"));
            Drawable img = getResources().getDrawable(R.drawable.icon_drop_arrow);
            tvViewMoreFriends.setCompoundDrawablesWithIntrinsicBounds(null, null, null, img);
            lnFriends.getLayoutParams().height = DensityUtils.dipToPx(315);
            rvFriends.smoothScrollToPosition(0);
        }
        // Changed layout params, including the height set in place on the existing params object,
        // only take effect after a layout pass, so both branches request one.
        lnFriends.requestLayout();
    }

    @OnClick
    void onLeaveGroup() {
        // Asks for confirmation first; the leave happens only from the dialog's click callback.
        String message = StringUtils2.getLocalizedString("LB_CS_CHAT_GROUP_DELETE");
        ErrorDialogUtils.showMessageDialog(this, message, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                // Passes the click to the GrowingIO agent and to CodeInjectPluginAgent before the
                // screen's own handling.
                VdsAgent.onClick(this, dialog, which);
                CodeInjectPluginAgent.onClick(this, dialog, which);
                dialog.dismiss();
                // When offline, the dialog closes with a network error, nothing is sent and the
                // screen stays open.
                if (!NetworkUtils.isNetworkAvailable()) {
                    StatusAlertUtil.showNetworkError(GroupChatInfoActivity.this);
                } else {
                    List<UserRole> list = new ArrayList<>();

                    // only the current user leaves the conversation
                    list.add(conv.getMyUserRole());
                    // Without a merchant, the remove message carries null in place of a merchant
                    // id.
                    if (merchant == null) {
                        ImSocketManager.getInstance().sendMessage(new ConvRemoveMessage(conv.getConvKey(), list, null));
                    } else {
                        ImSocketManager.getInstance().sendMessage(new ConvRemoveMessage(conv.getConvKey(), list, Integer.valueOf(merchant.getMerchantId())));
                    }

                    // The screen sets its RESULT_OK result and finishes as soon as sendMessage
                    // returns, without waiting for any reply.
                    Intent intent = new Intent();
                    GroupChatInfoActivity.this.setResult(RESULT_OK, intent);
                    intent.putExtra("GROUP_SETTING_ACTION", GroupSettingAction.Leave);
                    GroupChatInfoActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before anything touches them, and setUnbinder hands the binding to
        // BaseActivity.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_info);
        setUnbinder(ButterKnife.bind(this));

        // Both extras must be read before initFriendsList, because the adapter is constructed with
        // conv. TARGET_GROUP_INFO is required, while MERCHANT_INFO_KEY may be absent.
        conv = (Conv) getIntent().getSerializableExtra("TARGET_GROUP_INFO");
        merchant = (Merchant) getIntent().getSerializableExtra("MERCHANT_INFO_KEY");

        // Order matters: the adapter is attached before refreshViews calls loadFriends, so
        // replaceUsers has an adapter to update.
        initToolbar();
        initFriendsList();
        initFriendsLayout();
        refreshViews();
    }

    private void initFriendsList() {
        // An empty starting list; refreshViews replaces it before any members are loaded.
        friends = new ArrayList<>();

        friendAdapter = new ChatMemberAdapter(friends, this, this, conv, user -> {
            // Precedence is curator, then merchant flag 1, then plain user. For example, a
            // merchant user who is also a curator is tracked as Curator and targets
            // Profile-Curator, while MerchantUser and User both target Profile-User.
            String clickSourceType = "User";
            if (user.isCurator()) {
                clickSourceType = "Curator";
            } else if (user.getIsMerchant() == 1) {
                clickSourceType = "MerchantUser";
            }

            String targetRef = clickSourceType.equals("Curator") ? "Profile-Curator" : "Profile-User";
            Track track = new Track(AnalyticsApi.Type.Action)
                    .setViewKey(getViewKey())
                    .setActionTrigger("Tap")
                    .setSourceType(clickSourceType)
                    .setSourceRef(conv.getConvKey())
                    .setTargetType("View")
                    .setTargetRef(targetRef);
            // The action is recorded, with the view key stored in onResume, before the profile
            // fragment is added.
            AnalyticsManager.getInstance().record(track);

            addFragment(UserProfileFragment.newInstance(user.getUserKey()));
        });
        rvFriends.setAdapter(friendAdapter);
    }

    private void initFriendsLayout() {
        // Four columns. The decoration gets the same span count so the spacing matches the grid,
        // and turning clipping off lets items draw into the padding.
        GridLayoutManager layoutManager = new GridLayoutManager(MyApplication.appContext, 4);
        rvFriends.setLayoutManager(layoutManager);
        rvFriends.setClipToPadding(false);
        rvFriends.setClipChildren(false);
        int spanningToDecoration = MyApplication.appContext.getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        rvFriends.addItemDecoration(new GridSpacingEdgeDecoration(4, spanningToDecoration, true));
    }


    private void refreshViews() {
        // A new list each time, so repeated calls from onEvent do not append the same members
        // twice.
        friends = new ArrayList<>();
        // Members are listed only for a valid logged-in user; otherwise the adapter keeps what it
        // already holds.
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
            loadFriends();
        }

        // Counts every UserRole in the conversation, including roles without a userObject that
        // loadFriends leaves out. For example, 5 roles turn the "{0}" placeholder into "5".
        tvFriendNums.setText(StringUtils2.getLocalizedString("LB_IM_CHAT_ALL_MEMBER").replace("{0}", String.valueOf(conv.getUserList().size())));


        // hide leave group
        if (!conv.isAllowLeaveChat()) {
            btnLeaveGroup.setVisibility(View.GONE);
        } else {
            btnLeaveGroup.setVisibility(View.VISIBLE);
        }

        if (conv.isAllowInviteGroupChat()) {
            tvAddFriend.setVisibility(View.VISIBLE);
        } else {
            tvAddFriend.setVisibility(View.GONE);
        }

        // set group chat name
        if (conv.isGroupChat() && (conv.isFriendChat() || conv.isInternalChat())) {
            rlGroupName.setVisibility(View.VISIBLE);
            String groupName;
            // Falls back to the caller's GROUP_NAME extra when the conversation has no name of its
            // own.
            if (!TextUtils.isEmpty(conv.getConvName())) {
                groupName = conv.getConvName();
            } else {
                groupName = getIntent().getStringExtra("GROUP_NAME");
            }
            tvGroupName.setText(groupName);

        } else {
            rlGroupName.setVisibility(View.GONE);
        }
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void loadFriends() {
        // Roles whose userObject is null are skipped, so the grid can show fewer people than the
        // count line.
        for (UserRole userRole : conv.getUserList()) {
            if (userRole.userObject != null) {
                friends.add(userRole.userObject);
            }
        }

        if (friendAdapter != null && friends != null) {
            friendAdapter.replaceUsers(friends);
        }


        // More than 12 members, which is more than three full rows of four, caps the list at 315dp
        // and shows the toggle. For example, 13 members need a fourth row, while 12 or fewer hide
        // the toggle.
        if (friends.size() > 12) {
            lnFriends.getLayoutParams().height = DensityUtils.dipToPx(315);
            lnFriends.requestLayout();
            tvViewMoreFriends.setVisibility(View.VISIBLE);
        } else {
            tvViewMoreFriends.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A fresh Intent that only the RESULT_OK branches pass to setResult, so a cancelled child
        // activity leaves any earlier result in place.
        Intent intent = new Intent();
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, intent);
                    intent.putExtra("GROUP_SETTING_ACTION", GroupSettingAction.AddNewUsers);
                }
                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, intent);
                    intent.putExtra("GROUP_SETTING_ACTION", GroupSettingAction.ChangeGroupName);
                    // On RESULT_OK for request 1001, data must be non-null because the new name is
                    // read from it.
                    tvGroupName.setText(data.getStringExtra("GROUP_NAME_KEY"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Track getViewTrack() {
        // Guards against a null conv or merchant id and falls back to empty strings.
        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode(null)
                .setMerchantCode((conv != null && conv.getMerchantId() != null) ? conv.getMerchantId().toString() : "")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName("ChatInfo")
                .setViewParameters("")
                .setViewLocation("ChatInfo")
                .setViewRef((conv != null) ? conv.getConvKey() : "")
                .setViewType("IM");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so events posted while paused are not received. The
        // isRegistered guard is there because EventBus rejects registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The key returned by record becomes this screen's view key, which the member-tap tracking
        // then reads.
        updateViewKey(AnalyticsManager.getInstance().record(getViewTrack()));
    }

    @Override
    protected void onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    public void updateViewKey(String s) {
        setViewKey(s);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(Event event) {
        switch (event.getType()) {
            case CONVERSATION:
                new Handler(Looper.getMainLooper()).post(() -> {
                            List<Conv> newConv = ImSocketManager.getInstance().getConvs();
                            // The first conversation with a matching key replaces conv and
                            // triggers a redraw; if none matches, nothing changes.
                            for (Conv conv : newConv) {
                                if (this.conv.getConvKey().equals(conv.getConvKey())) {
                                    this.conv = conv;
                                    refreshViews();
                                    return;
                                }
                            }
                        }
                );
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter so the RecyclerView no longer references it. The null check covers
        // views that were never bound or are already unbound.
        if (rvFriends != null) {
            rvFriends.setOnTouchListener(null);
            rvFriends.setAdapter(null);
        }
        super.onDestroy();
    }
}
