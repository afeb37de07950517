package com.mm.main.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.friend.FindNewUserFragment;
import com.mm.main.app.activity.storefront.friend.QRScanActivity;
import com.mm.main.app.activity.storefront.im.InitChatActivity;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.adapter.strorefront.friend.ImLandingRvAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.config.UrlConfig.NotificationType;
import com.mm.main.app.layout.WrapContentLinearLayoutManagerWithFastScroll;
import com.mm.main.app.manager.ConvManager;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.UnreadCounter;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.permission.PermissionManager;
import com.mm.main.app.record.CountHolder;
import com.mm.main.app.record.Event;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.CustomerServiceMerchants;
import com.mm.main.app.schema.IM.IMLandingItem;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvHideMessage;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvRemoveMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.AckMessage;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.utils.DialogUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;
import com.neovisionaries.ws.client.WebSocketState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IMLandingFragment extends BaseFragment {

    ImLandingRvAdapter rvAdapter = null;
    @BindView(R.id.rlImLandingView)
    RelativeLayout imLandingView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerViewChat;
    @BindView(R.id.badgeNumber)
    TextView badgeNumber;
    @BindView(R.id.ivShowFriendList)
    ImageView ivShowFriendList;
    @BindView(R.id.imgAddNewFriend)
    ImageView imgAddNewFriend;

    //List of displayed conversations
    private List<Conv> conversations = new ArrayList<>();

    private List<IMLandingItem> imLandingItems = new ArrayList<>();
    private PermissionManager.PermissionCallback landingPermissionCallback;


    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_im_landing, container, false);
        setUnbinder(ButterKnife.bind(this, view));

        return view;
    }

    @Override
    public void onFragmentReady () {
        recyclerViewChat.smoothScrollToPosition(0);
    }

    //region Overrides - Analytics

    @Override
    public Track getTrack () {
        String userKey = ImSocketManager.getInstance().getUserKey();
        User user = ImSocketManager.getInstance().getUser();
        String display = user != null ? user.getDisplayName() : "";
        CustomerServiceMerchants merchants = UserSession.getInstance().getMerchants();
        String viewLocation = merchants != null && merchants.getMerchants() != null && merchants.getMerchants().size() > 0 ? "Landing-Agent" : "Landing-User";

        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName("User : " + display)
                .setViewParameters("u=" + userKey)
                .setViewLocation(viewLocation)
                .setViewRef("")
                .setViewType("IM");
    }

    @Override
    public void onViewKeySet (String viewKey) {
        super.onViewKeySet(viewKey);
        if (rvAdapter != null) {
            rvAdapter.setViewKey(viewKey);
        }
    }

    //endregion

    //region Actions

    @OnClick(R.id.ivShowFriendList)
    public void clickIvShowFriendList () {
        openFriendList();
    }

    @OnClick(R.id.imgAddNewFriend)
    public void clickImgAddNewFriend () {
        showAddOptions();
    }

    @OnClick(R.id.iv_back)
    void onBackClick () {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onResume () {
        super.onResume();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (!isAdded()) return;

        int unreadCount = UnreadCounter.getInstance().getCount();
        setBadgeCount(unreadCount);
        refreshConversations();
        recordView2();
    }

    private void setBadgeCount(int unreadCount){
        if(badgeNumber != null){
            if(unreadCount > 0){
                badgeNumber.setVisibility(View.VISIBLE);
                badgeNumber.setText(String.valueOf(unreadCount));
            }else{
                badgeNumber.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause () {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onActivityCreated (@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecyclerView();
    }

    ////region Setup - RecyclerView

    private void initRecyclerView () {
        WrapContentLinearLayoutManagerWithFastScroll layoutManager
                = new WrapContentLinearLayoutManagerWithFastScroll(getCompatActivity());

        recyclerViewChat.setItemAnimator(null);
        recyclerViewChat.setLayoutManager(layoutManager);
        recyclerViewChat.setHasFixedSize(true);
        setupPlaceholder();

        rvAdapter = ImLandingRvAdapter
                .createWithConversations(getCompatActivity(),
                        conversations, new ImLandingRvAdapter.ItemListener () {
                            @Override
                            public void onConvDelete (Conv conv) {
                                // Leave the conversation when allowed, otherwise only hide it
                                if (conv.isAllowLeaveChat()) {
                                    List<UserRole> userRoles = new ArrayList<>();
                                    userRoles.add(conv.getMyUserRole());
                                    ImSocketManager.getInstance()
                                            .sendWithCallback(
                                                    new ConvRemoveMessage(conv.getConvKey(), userRoles, conv.myMerchantObject() != null ? conv.myMerchantObject().getMerchantId() : null),
                                                    new ImSocketManager.AckCallback() {
                                                        @Override
                                                        public void onAck(AckMessage<? extends SystemMessage> message) {
                                                            new Handler(Looper.getMainLooper()).post(() -> {
                                                                ImSocketManager.getInstance().removeConv(conv);
                                                                ConvManager.getInstance().deleteConv(conv.getConvKey());
                                                                refreshConversations();
                                                            });
                                                        }
                                                    });

                                } else {
                                    new Handler().postDelayed(() -> {
                                        ImSocketManager.getInstance().sendMessage(new ConvHideMessage(conv.getConvKey()));
                                        conversations.remove(conv);
                                        if (rvAdapter != null)
                                            rvAdapter.setConversations(conversations);
                                    }, 500);
                                }
                            }

                            @Override
                            public void onConvOpen (Conv conv) {
                                Intent activIntent = new Intent(getCompatActivity(), UserChatActivity.getChatActivityClass(conv));
                                activIntent.putExtra("ConversationObject", conv);
                                startActivity(activIntent);
                            }

                            @Override
                            public void onSocialNotiClick (NotificationType type) {
                                switch (type) {
                                    case LIKE:
                                    case COMMENT:
                                    case FOLLOWER:
                                        replaceWithFragment(SocialNotificationFragment.newInstance(type));
                                        break;

                                    default:

                                        break;
                                }

                            }
                        });


        rvAdapter.setViewKey(getViewKey2());
        rvAdapter.setHasStableIds(true);
        recyclerViewChat.setAdapter(rvAdapter);
    }


    private void setupPlaceholder(){

    }

    private void openFriendList(){
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger("Tap")
                .setSourceType("Button")
                .setSourceRef("ContactList")
                .setTargetType("View")
                .setTargetRef("ContactList");
        recordTrack(track);

        Bundle args = new Bundle();
        args.putBoolean("LIMIT_TAB", true);
        String url = "https://m.storefront.example/contact/friend";
        UrlRouter.getInstance().openUrlWithArgs(url, args);
    }

    private void showAddOptions(){
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Add")
                .setTargetType("View")
                .setTargetRef("AddUser");
        recordTrack(track);

        CharSequence[] sequences = {StringUtils2.getLocalizedString("LB_IM_CHAT_GROUP_NEW"),
                StringUtils2.getLocalizedString("LB_CA_IM_FIND_USER_ADD"),
                StringUtils2.getLocalizedString("LB_CA_IM_SCAN_QR")};

        DialogUtils.showItemsDialog(getCompatActivity(), null, sequences, new DialogInterface.OnClickListener () {
            @Override
            @Instrumented
            public void onClick (DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                CodeInjectPluginAgent.onClick(this, dialog, which);
                switch (which) {
                    case 0:
                        // New Group Intent
                        Intent addUserIntent = new Intent(getCompatActivity(), InitChatActivity.class);
                        startActivity(addUserIntent);
                        break;
                    case 1:
                        replaceWithFragment(new FindNewUserFragment());
                        break;
                    case 2:
                        landingPermissionCallback = new PermissionManager.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                openQrScanner();
                            }
                        };
                        PermissionManager.getInstance().requestPermission(landingPermissionCallback,
                                getCompatActivity().getParent() != null ? getCompatActivity().getParent() : getCompatActivity(),
                                "android.permission.CAMERA", 9007);
                        break;
                }
            }
        });
    }

    private void refreshConversations () {
        if (ImSocketManager.getInstance().getState() != WebSocketState.OPEN)
            return;


        conversations = ImSocketManager.getInstance().getConvs();
        if (rvAdapter != null)
            rvAdapter.setConversations(conversations);
    }

    //region Event Bus Subscription

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent (Event event) {
        switch (event.getType()) {
            case CONVERSATION:
                new Handler(Looper.getMainLooper()).post(new Runnable () {
                    @Override
                    public void run () {
                        refreshConversations();
                    }
                });
                break;

            case CUSTOMER_SERVICES:
                new Handler(Looper.getMainLooper()).post(() -> {
                    rvAdapter.setMerchantQueues((List) event.getPayload());
                });
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent (CountHolder countHolder) {
        setBadgeCount(countHolder.getCount());
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 9007: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (landingPermissionCallback != null)
                        landingPermissionCallback.onGranted();
                }
            }
        }
    }

    private void openQrScanner () {

        Intent intent = new Intent(getCompatActivity(), QRScanActivity.class);
        startActivityForResult(intent, 1111);
    }

    @Override
    public void onDestroyView () {
        if (recyclerViewChat != null) recyclerViewChat.setAdapter(null);
        super.onDestroyView();
    }
}
