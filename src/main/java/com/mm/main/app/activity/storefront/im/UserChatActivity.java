/*
 * Runs one chat conversation screen: it resolves the conversation from intent extras, either
 * directly or by asking the socket manager to start one and waiting for the returned key, then
 * builds the message controller, the list adapter and the input listeners in openConversation.
 * After that, ChatMessageList pushes message changes back through onMsgsChanged, onMsgsLoaded and
 * onDataChanged, and EventBus events arrive only between onResume and onPause. Pickers, camera,
 * gallery and group settings are started with numeric request codes, and onActivityResult
 * dispatches on those same codes. AudioRecordPresenter callbacks swap the text input row for
 * recording controls and send the finished clip.
 */
package com.mm.main.app.activity.storefront.im;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.mm.core.foundation.ActivityTracker;
import com.mm.core.foundation.TaskScheduler;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.friend.FriendListActivity;
import com.mm.main.app.activity.storefront.friend.FriendSelectionActivity;
import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.fragment.MerchantLandingFragment;
import com.mm.main.app.fragment.MyOrdersFragment;
import com.mm.main.app.library.recordAudio.MMRecordView;
import com.mm.main.app.library.recordAudio.VoicePlayer;
import com.mm.main.app.manager.AudioRecordPresenter;
import com.mm.main.app.manager.ConvManager;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.MessageRepository;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.permission.PermissionManager;
import com.mm.main.app.record.Event;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.ContentPage;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvStartMessage;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvStartToCSMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.ImageData;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderShare;
import com.mm.main.app.schema.OriginalShareData;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Tag;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.CameraUtil;
import com.mm.main.app.utils.DialogUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.MediaUploader;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringCallback;
import com.mm.main.app.view.ChatMultilineEditText;
import com.mm.storefront.app.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户间聊天
 */

public class UserChatActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener, ViewKeyProvider, ChatRvAdapter.ChatActionListener, ChatMessageList.ChatMessageListener, AudioRecordPresenter.RecordListener {

    private static String LOG_TAG = "UserChatActivity";

    @BindView(R.id.chat_messages)
    protected RecyclerView chatListView;

    @BindView(R.id.ms_edt_chat)
    protected ChatMultilineEditText chatEditText;

    @BindView(R.id.relative_chat)
    View relativeChat;

    @BindView(R.id.tvTitle)
    TextView tvUserName;

    @BindView(R.id.tvClosedChat)
    TextView tvClosed;

    @BindView(R.id.tvNumber)
    TextView txtNumber;

    @BindView(R.id.fragment_container)
    View fragmentContainer;

    @BindView(R.id.chat_layout)
    View chat_layout;

    @BindView(R.id.imgBackground)
    ImageView imgBackground;

    @BindView(R.id.alertRecord)
    LinearLayout alertRecord;

    @BindView(R.id.tvChargeChat)
    TextView tvSend;

    @BindView(R.id.imgChatAttachment)
    ImageView imgChatAttachment;

    @BindView(R.id.imgQuickMessage)
    ImageView imgQuickMessage;

    @BindView(R.id.imgCloseRecord)
    ImageView imgCloseRecord;

    @BindView(R.id.btn_get_touch_chat)
    Button btnGetTouchChat;

    @BindView(R.id.btn_get_touch_attach)
    Button btnGetTouchAttach;

    @BindView(R.id.tvTimer)
    TextView tvTimer;

    @BindView(R.id.mediaChatLayout)
    RelativeLayout mediaChatLayout;

    @BindView(R.id.recordView)
    MMRecordView recordView;

    @BindView(R.id.imgMenuMore)
    ImageView imgMenuMore;

    /**
     * Filled in by bindConversationTitle and reused as the group name passed to the group info
     * screen and as the view display name in buildViewTrack; it stays empty until a conversation
     * has been bound.
     */
    String convTitle = "";

    @OnClick(R.id.imgBack)
    void onBackClick(View view) {
        // Calls finish directly, so the unread clearing, recording guard and attachment-menu
        // handling in onBackPressed do not run for this button.
        finish();
    }

    @Override
    public void onBackStackChanged() {
        // The container is clickable only while the support back stack has entries, so an overlaid
        // fragment such as the merchant profile from openMerchantProfile takes the touches instead
        // of the chat underneath.
        if (getSupportFragmentManager() == null) return;

        if (fragmentContainer != null) {
            fragmentContainer.setClickable(getSupportFragmentManager().getBackStackEntryCount() != 0);
        }
    }

    /**
     * Null until setupChatList runs inside openConversation; several callbacks check it because
     * the conversation may open late, after a start request answers.
     */
    private ChatRvAdapter chatAdapter;
    /**
     * Null until openConversation runs, which for started conversations happens only in the
     * sendConvStartMessage response; every entry point that uses it checks for null first or runs
     * after it is set.
     */
    protected ChatMessageList chatController;
    /**
     * Read once when the activity object is created; the gallery branch (1113) falls back to it,
     * while the camera branch (1111) reads CameraUtil.cameraImageUri again at result time.
     */
    Uri defaultImageUri = CameraUtil.cameraImageUri;

    AudioRecordPresenter audioRecordPresenter;
    /**
     * Whether the most recently finished recording should be sent; onRecordFinished writes it and
     * onRecordSaved reads it.
     */
    boolean recording;
    private ClipboardManager clipboardManager;
    /**
     * Message chosen from the context menu for forwarding, held until the friend picker returns
     * under request 1116.
     */
    private Msg forwardMsg;

    /**
     * Mirrors whether mediaChatLayout is shown; onClickChatAttachment toggles it and
     * closeAttachmentMenu clears it.
     */
    boolean attachmentMenuOpen = false;
    /**
     * True from onRecordStart until onRecordFinished; while set, back presses are ignored and
     * onPause stops the recording.
     */
    boolean recordingInProgress = false;
    // whether the extra data in the intent has already been handled
    private boolean extraDataHandled = false;
    // flag for enable/disable quick message
    boolean quickMessageEnabled = false;
    // flag for determindnig if user scrolled
    boolean userScrolled = false;

    /**
     * Camera request code saved by requestCameraPermission so that onRequestPermissionsResult can
     * hand it to CameraUtil under request 9007.
     */
    private int pendingRequestCode;
    private PermissionManager.PermissionCallback galleryPermissionCallback = new PermissionManager.PermissionCallback() {
        @Override
        public void onGranted() {
            // Both PermissionManager and the 1117 branch of onRequestPermissionsResult call this,
            // so gallery picking always comes back to onActivityResult as 1113.
            pickImageFromLibrary(1113);
        }
    };

    /**
     * Kept as a field so onDestroy can remove exactly this watcher from the input.
     */
    private TextWatcher inputTextWatcher;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated window
        // uses the no-action-bar style.
        setTheme(R.style.AppThemeNoActionBar);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);
        // The Unbinder returned by ButterKnife is handed to the base class; every @BindView field
        // is usable only after this line.
        setUnbinder(ButterKnife.bind(this));

        Conv conv = null;
        boolean isConvOpened = false;

        // Sources are tried in a fixed order: a serialized Conv, then conversationKey, then a
        // non-empty targetUserKey, then merchantId of 0 or more. For example, an intent carrying
        // only merchantId 5 and no queueType starts a customer-service conversation on the General
        // queue.
        if (getIntent().hasExtra("ConversationObject")) {
            conv = (Conv) getIntent().getExtras().get("ConversationObject");
        } else {
            String convKey = com.mm.core.foundation.Params.getStringExtra(getIntent(), "conversationKey");
            String userKey = com.mm.core.foundation.Params.getStringExtra(getIntent(), "targetUserKey");
            String queueType = com.mm.core.foundation.Params.getStringExtra(getIntent(), "queueType");
            int merchantId = com.mm.core.foundation.Params.getIntExtra(getIntent(), "merchantId", -1);

            if (convKey != null) {
                // A Conv built from the key alone; openConversation later swaps in the socket
                // manager's instance when it has one.
                conv = new Conv(convKey);
            } else if (null != userKey && userKey.length() > 0) {
                // A private conversation lists exactly two roles, the signed-in user and the
                // target user; the key arrives asynchronously, so conv stays null and isConvOpened
                // keeps the activity from finishing below.
                List<UserRole> userRoles = new ArrayList<>();
                userRoles.add(new UserRole(UserSession.getInstance().getUserKey(), null));
                userRoles.add(new UserRole(userKey, null));

                // Create conversation
                ConvStartMessage msg = new ConvStartMessage(userRoles, QueueStatistics.QueueType.General, Conv.ConvType.Private);

                sendConvStartMessage(msg);
                isConvOpened = true;
            } else if (merchantId >= 0) {
                // Only the signed-in user is listed; the merchant id on the start message
                // identifies the other side.
                List<UserRole> userRoles = new ArrayList<>();
                userRoles.add(new UserRole(UserSession.getInstance().getUserKey(), null));

                QueueStatistics.QueueType type = QueueStatistics.QueueType.General;
                if (queueType != null) {
                    // queueType must match a QueueType constant name exactly, because Enum.valueOf
                    // throws IllegalArgumentException for any other string and nothing here
                    // catches it.
                    QueueStatistics.QueueType type2 = QueueStatistics.QueueType.valueOf(queueType);
                    if (type2 != null) type = type2;
                }

                ConvStartToCSMessage msg = new ConvStartToCSMessage(userRoles, type, null, merchantId);
                sendConvStartMessage(msg);
                isConvOpened = true;
            }
        }

        // Finishes when no source produced either a conversation or a pending start request, for
        // example an intent with no keys and merchantId left at its default of -1.
        if (!isConvOpened && conv == null) {
            finish();
            return;
        }

        // conv is null here only while a start request is pending; the response callback opens it
        // then.
        if (conv != null) {
            openConversation(conv);
        }
    }

    private void sendConvStartMessage(ConvStartMessage msg) {
        // The foreground StorefrontActivity, if there is one, is passed to sendWithFallback; any
        // other foreground activity becomes null.
        Activity activity = ActivityTracker.getCurrentActivity();
        StorefrontActivity storefrontActivity = activity instanceof StorefrontActivity ? (StorefrontActivity) activity : null;
        // The response is moved to the main thread because openConversation touches views; a
        // non-null data field is taken as the new conversation key.
        ImSocketManager.getInstance().sendWithFallback(msg, storefrontActivity, response -> TaskScheduler.mainThread().execute(() -> {
            String convKey = response.getData();
            if (convKey != null) {
                openConversation(new Conv(convKey));
                return;
            }

            // With no key, only an error dialog appears and the screen stays up without a
            // controller, so the null-guarded handlers do nothing.
            ErrorDialogUtils.createErrorDialog(UserChatActivity.this);
        }));
    }


    /**
     * A null conversation ends the screen, since every later step needs a conversation key.
     */
    private void openConversation(Conv conv) {
        if (conv == null) {
            finish();
            return;
        }

        ImSocketManager socketManager = ImSocketManager.getInstance();
        // Uses the socket manager's stored conversation when it has one, instead of the key-only
        // Conv built from the intent, so the title and menus have the role and merchant data they
        // read.
        Conv socketConv = socketManager.getConv(conv.getConvKey());
        if (socketConv != null) {
            conv = socketConv;
        }

        // 初始化 Controller
        this.chatController = new ChatMessageList(this);
        // The controller has to hold the conversation before setupChatList, because the adapter
        // and forwardMsg read it; the listeners also dereference chatController.getConv().
        chatController.setConv(conv);
        setupChatList();
        setupListeners();

        refreshConversationUi(conv);
        // Stored messages are shown first, then handleIntentExtras sends any shared payload, then
        // loadLatestMsgs fetches newer ones; finally the conversation's unread count is cleared.
        List<Msg> msgs = MessageRepository.getInstance().getMessages(conv);
        chatController.updateMsgs(msgs, false);

        handleIntentExtras();

        chatController.loadLatestMsgs();

        socketManager.clearConvUnread(conv.getConvKey());
    }

    /**
     * The title follows three rules: a non-empty conversation name wins; a group chat joins
     * participant labels and shows the user count; otherwise one label is chosen from the chat
     * type and the viewer's role. For a group seen as customer, two agents of merchant 7 plus a
     * user Ann give "<merchant 7 name>, Ann", because the merchantNames set lets each merchant
     * name appear once.
     */
    private void bindConversationTitle(Conv conv, TextView tvUserName, TextView txtNumber) {
        try {
            if (!TextUtils.isEmpty(conv.getConvName())) {
                this.convTitle = conv.getConvName();
                txtNumber.setText("");
                tvUserName.setText(this.convTitle);
            } else if (conv.isGroupChat()) {
                StringBuilder builder = new StringBuilder();
                Set<String> merchantNames = new HashSet<>();
                for (UserRole role : conv.getOtherUserRoleList()) {
                    if (conv.IAmAgent()) {
                        if (role.getMerchantId() != null) {
                            // Merchant id 0 is displayed with Merchant.MM()'s name instead of the
                            // role's own merchant object, both here and in the customer branch
                            // below.
                            if (role.getMerchantId() == 0) {
                                builder.append(String.format("%s(%s), ", role.userObject.getDisplayName(), Merchant.MM().getMerchantName()));
                            } else {
                                builder.append(String.format("%s(%s), ", role.userObject.getDisplayName(), role.merchantObject.getMerchantName()));
                            }
                        } else {
                            builder.append(role.userObject.getDisplayName());
                            builder.append(", ");
                        }
                    } else if (conv.IAmCustomer()) {
                        if (role.getMerchantId() != null) {
                            Merchant merchant = role.getMerchantId() == 0 ? Merchant.MM() : role.merchantObject;
                            // 避免 MM 和 Merchant 重复进行显示
                            if (merchantNames.add(merchant.getMerchantName())) {
                                builder.append(merchant.getMerchantName());
                                builder.append(", ");
                            }
                        } else {
                            builder.append(role.userObject.getDisplayName());
                            builder.append(", ");
                        }
                    } else {
                        builder.append(role.userObject.getDisplayName());
                        builder.append(", ");
                    }
                }

                if (builder.length() > 1) {
                    // Strips the trailing separator: "Ann, Bob, " has length 10, trim gives "Ann,
                    // Bob,", and substring(0, 8) leaves "Ann, Bob".
                    builder = new StringBuilder(builder.toString().trim().substring(0, builder.length() - 2));
                }

                tvUserName.setText(builder.toString());
                // The count is every user in the conversation, including the viewer, shown as, for
                // example, "(3)".
                txtNumber.setText(String.format("%s%s%s", "(", conv.getUserList().size(), ")"));

                convTitle = builder.toString();
            } else {
                String result = "";

                if (conv.isInternalChat()) {
                    if (conv.getPresenter() == null) {
                        result = String.format("%s(%s)",
                                QueueStatistics.getQueueText(conv.getQueue()),
                                conv.getMerchantObject().getMerchantName());
                    } else {
                        result = String.format("%s(%s)",
                                conv.getPresenter().getDisplayName(),
                                conv.getMerchantPresenter() != null ? conv.getMerchantPresenter().getMerchantName() : "");
                    }
                } else if (conv.isCustomerChat()) {
                    if (conv.IAmCustomer()) {
                        if (conv.getMerchantId() == 0) {
                            result = Merchant.MM().getMerchantName();
                        } else {
                            if (conv.getMerchantObject() != null) {
                                result = conv.getMerchantObject().getMerchantName();
                            }
                        }
                    } else {
                        // For a customer chat seen by staff, and for all other single chats, the
                        // title is the presenter's display name.
                        result = conv.getPresenter().getDisplayName();
                    }
                } else {
                    result = conv.getPresenter().getDisplayName();
                }

                tvUserName.setText(result);
                txtNumber.setText("");

                convTitle = result;
            }
        } catch (Exception e) {
            // Any exception here, such as a null presenter or merchant object, is only logged, so
            // the title keeps its previous text; the flagged badge below is still updated.
            AppLogger.error(LOG_TAG, e.toString());
        }

        // The flagged badge is shown only for an open conversation that is marked for follow-up;
        // closed or unflagged conversations hide it.
        if (conv.isFollowUp() && !conv.isClosed()) {
            tvClosed.setVisibility(View.VISIBLE);
            tvClosed.setText(StringUtils2.getLocalizedString("LB_CS_CHAT_FLAGGED"));
            tvClosed.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvClosed.setBackgroundResource(R.drawable.bg_flagged_text);
        } else {
            tvClosed.setVisibility(View.GONE);
        }
    }

    protected void openGroupInfo(Conv conv) {
        Intent intent = new Intent(this, GroupChatInfoActivity.class);
        intent.putExtra("GROUP_NAME", convTitle);
        intent.putExtra("TARGET_GROUP_INFO", conv);
        intent.putExtra("MERCHANT_INFO_KEY", conv.myMerchantObject());
        // The result returns to onActivityResult as 1114, where the user either leaves the group
        // or the conversation is re-read.
        startActivityForResult(intent, 1114);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // chatController and clipboardManager are both set during openConversation, so this guard
        // also keeps the clipboard cases from running before the clipboard is fetched.
        if (chatController == null) {
            return false;
        }
        int position;
        try {
            // The pressed row comes from the adapter's stored selection; if that lookup throws,
            // the item is passed to the base class unhandled.
            position = chatAdapter.getSelectedPosition();
        } catch (Exception e) {
            AppLogger.debug(LOG_TAG, e.getLocalizedMessage());
            return super.onContextItemSelected(item);
        }

        Msg chatMsg = chatController.getMsg(position);

        switch (item.getItemId()) {

            case R.id.action_chat_text_clipboard: {
                ClipData clip = ClipData.newPlainText("text", chatMsg.getData());
                clipboardManager.setPrimaryClip(clip);
                StatusAlertUtil.AlertType alertType = StatusAlertUtil.AlertType.StatusAlertType_OK;
                StatusAlertUtil.showStatusAlertWithCallback(this, alertType, getString(R.string.LB_COPIED), null);
                break;
            }

            case R.id.action_chat_image_save: {
                String imageUrl = MediaUploader.getViewUrl(chatMsg.getData(), "image");
                // Glide delivers the decoded image here and it is cast to Bitmap; the saved file
                // is named after the current epoch milliseconds, and a cancelled save shows
                // nothing.
                SimpleTarget target = new SimpleTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable com.bumptech.glide.request.transition.Transition transition) {
                        saveImage((Bitmap) resource, transition);
                    }

                    public void saveImage(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        PhotoUtil.saveBitmapToFile(UserChatActivity.this, resource, new Date().getTime() + "", new StringCallback() {
                            @Override
                            public void onSuccess(String result) {
                                StatusAlertUtil.showStatusAlert(UserChatActivity.this, StatusAlertUtil.AlertType.StatusAlertType_OK,
                                        UserChatActivity.this.getString(R.string.MSG_SUC_CA_IM_SAVE_IMG));
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                };
                ImageLoader.getInstance().preloadImage(this, imageUrl, 1000, 0, target);
                break;
            }

            // All forward actions store the message and open the friend list in pick mode; the
            // 1116 result then opens the chosen conversation with the stored message attached.
            case R.id.action_chat_contact_forward:
            case R.id.action_chat_image_forward:
            case R.id.action_chat_text_forward:
            case org.chromium.content.R.id.year: {
                forwardMsg = chatMsg;
                Intent intent = new Intent(this, FriendListActivity.class);
                intent.putExtra("PICK_FRIEND_FORWARD", true);
                startActivityForResult(intent, 1116);

                break;
            }

            case R.id.action_chat_coupon_clipboard: {
                ClipData clip = ClipData.newPlainText("text", chatMsg.getData());
                clipboardManager.setPrimaryClip(clip);
                StatusAlertUtil.AlertType alertType = StatusAlertUtil.AlertType.StatusAlertType_OK;
                StatusAlertUtil.showStatusAlertWithCallback(this, alertType, getString(R.string.LB_COPIED), null);
                break;
            }
        }

        // The base class result is returned even when a case above has handled the item.
        return super.onContextItemSelected(item);
    }

    /**
     * POSTING mode runs this on whatever thread posted the event, so UI work goes through
     * refreshConversationUi, which moves to the UI thread itself.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(Event event) {
        if (chatController == null) {
            return;
        }

        switch (event.getType()) {
            case MESSAGE: {
                chatController.onMsgUpdated(event.getPayload());
                break;
            }

            case CONVERSATION: {
                // The current conversation is matched by sameConv against the socket manager's
                // list; only when a match exists is it replaced and redrawn, otherwise the old
                // instance stays.
                List<Conv> convList = ImSocketManager.getInstance().getConvs();
                Conv currentConv = this.chatController.getConv();
                if (currentConv != null) {
                    Conv updatedConv = null;
                    for (Conv conv : convList) {
                        if (conv.sameConv(currentConv)) {
                            updatedConv = conv;
                            break;
                        }
                    }

                    if (updatedConv != null) {
                        this.chatController.setConv(updatedConv);
                        refreshConversationUi(updatedConv);
                    }
                }
                break;
            }

            case WEB_SOCKET_CONNECTED: {
                // After the socket reconnects, the latest messages are fetched again so anything
                // missed while offline shows up.
                chatController.loadLatestMsgs();
            }
        }
    }

    /**
     * Handle extra data in intent after initialization
     */
    private void handleIntentExtras() {
        // One-shot guard: the payload is sent at most once per activity instance even if this runs
        // again.
        if (extraDataHandled) return;
        if (chatController == null) return;

        // Dispatches on the ShareType stored under extraDataKey, and each branch casts extraData
        // to the matching type; links and hashtags are sent as plain text, and hashtags only when
        // the extra really is a Tag.
        if (getIntent().hasExtra("extraDataKey")) {
            if (getIntent().getSerializableExtra("extraDataKey").equals(ShareManager.ShareType.USER)) {
                User data = (User) getIntent().getSerializableExtra("extraData");
                chatController.sendContact(data.getUserKey(), data, getViewKey2());
            } else if (getIntent().getSerializableExtra("extraDataKey").equals(ShareManager.ShareType.MERCHANT)) {
                Merchant data = (Merchant) getIntent().getSerializableExtra("extraData");
                chatController.sendMerchant(data);
            } else if (getIntent().getSerializableExtra("extraDataKey").equals(ShareManager.ShareType.BRAND)) {
                Brand data = (Brand) getIntent().getSerializableExtra("extraData");
                chatController.sendBrand(data);
            } else if (getIntent().getSerializableExtra("extraDataKey").equals(ShareManager.ShareType.LINK)) {
                OriginalShareData data = (OriginalShareData) getIntent().getSerializableExtra("extraData");
                chatController.sendText(data.getLink(), getViewKey2());
            } else if (getIntent().getSerializableExtra("extraDataKey").equals(ShareManager.ShareType.PRODUCT)) {
                Style data = (Style) getIntent().getSerializableExtra("extraData");
                chatController.sendProduct(data, getViewKey2());
            } else if (getIntent().getSerializableExtra("extraDataKey").equals(ShareManager.ShareType.ORDER)) {
                Order data = (Order) getIntent().getSerializableExtra("extraData");
                MyOrdersFragment.OrderPage page = (MyOrdersFragment.OrderPage) getIntent().getSerializableExtra("extraShareFullOrder");
                OrderShare orderShare = new OrderShare();
                orderShare.setOrder(data);
                orderShare.setOrderNumber(data.getOrderKey());
                orderShare.setPrice(data.getGrandTotal());
                String orderShipmentKey = getIntent().getStringExtra("EXTRA_ORDER_SHIPMENT_KEY");
                orderShare.setOrderShipmentKey(orderShipmentKey);

                // The share type is picked in order: page ALL gives Order; a shipment key or a
                // to-ship page gives OrderShipment; otherwise the first return gives OrderReturn
                // and the first shipment gives OrderShipment, each carrying its reference. For
                // example, with page null, no shipment key and one return keyed R1, the result is
                // OrderReturn with reference R1.
                OrderShare.OrderShareType orderShareType = OrderShare.OrderShareType.Order;
                if (page != null && (page == MyOrdersFragment.OrderPage.ALL)) {
                    orderShareType = OrderShare.OrderShareType.Order;
                } else {
                    if (!TextUtils.isEmpty(orderShipmentKey) || (page != null && (page == MyOrdersFragment.OrderPage.BE_SHIPPED || page == MyOrdersFragment.OrderPage.WAITING_SHIPPED))) {
                        orderShareType = OrderShare.OrderShareType.OrderShipment;
                    } else if (data.getOrderReturns().size() > 0) {
                        orderShare.setOrderReferenceNumber(data.getOrderReturns().get(0).getOrderReturnKey() != null ? data.getOrderReturns().get(0).getOrderReturnKey() : "");
                        orderShareType = OrderShare.OrderShareType.OrderReturn;
                    } else {
                        if (data.getOrderShipments().size() > 0) {
                            orderShare.setOrderReferenceNumber(data.getOrderShipments().get(0).getConsignmentNumber() != null ? data.getOrderShipments().get(0).getConsignmentNumber() : "");
                            orderShareType = OrderShare.OrderShareType.OrderShipment;
                        }
                    }
                }

                orderShare.setOrderType(orderShareType);
                chatController.sendOrder(orderShare);
            } else if (getIntent().getSerializableExtra("extraDataKey").equals(ShareManager.ShareType.POST)) {
                Post data = (Post) getIntent().getSerializableExtra("extraData");
                chatController.sendShare(data);
            } else if (getIntent().getSerializableExtra("extraDataKey").equals(ShareManager.ShareType.CONTENT_PAGE)) {
                ContentPage data = (ContentPage) getIntent().getSerializableExtra("extraData");
                chatController.sendShare(data);
            } else if (getIntent().getSerializableExtra("extraDataKey").equals(ShareManager.ShareType.HASH_TAG)) {
                if (getIntent().hasExtra("extraData") && getIntent().getSerializableExtra("extraData") instanceof Tag) {
                    Tag data = (Tag) getIntent().getSerializableExtra("extraData");
                    chatController.sendText(data.getFullTag(), getViewKey2());
                }
            }
        }

        // Set even when no extra was present, so later calls return at once.
        extraDataHandled = true;
    }

    protected void refreshConversationUi(final Conv conv) {
        // Posted to the UI thread because callers include the EventBus handler and
        // onActivityResult; the checks inside skip work once the activity is finishing or
        // destroyed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (conv == null) return;
                if (UserChatActivity.this.isDestroyed()) return;
                if (UserChatActivity.this.isFinishing()) return;

                Merchant merchant = conv.getMerchantObject();
                // A merchant chat background is loaded at the Large merchant size; without a
                // merchant or image the background view is hidden.
                if (merchant != null && !TextUtils.isEmpty(merchant.getChatBackgroundImage())) {
                    String url = ImageUrlUtil.buildResizedImageUrl(merchant.getChatBackgroundImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Merchant);
                    ImageLoader.getInstance().loadImage(url, imgBackground);
                    imgBackground.setVisibility(View.VISIBLE);
                } else {
                    imgBackground.setVisibility(View.GONE);
                }

                bindConversationTitle(conv, tvUserName, txtNumber);

                if (chatAdapter != null) {
                    try {
                        // RecyclerView throws IllegalStateException when notified while it is
                        // computing a layout or scrolling; the refresh is then skipped and only
                        // logged.
                        chatAdapter.notifyDataSetChanged();
                    } catch (IllegalStateException e) {
                        AppLogger.debug(LOG_TAG, e.getMessage());
                    }
                }

                // 更新导航菜单
                if (conv.isClosed() && !conv.IAmCustomer()) {
                    // A closed conversation locks input, attachments, quick messages, recording
                    // and the menu for everyone except the customer, whose controls stay enabled.
                    imgMenuMore.setEnabled(false);
                    chatEditText.setEnabled(false);
                    imgChatAttachment.setEnabled(false);
                    imgQuickMessage.setEnabled(false);
                    recordView.setEnabled(false);
                    imgChatAttachment.setImageResource(R.drawable.chat_attachment_gray);
                    imgQuickMessage.setImageResource(R.drawable.predefine_gray);
                } else {
                    imgMenuMore.setEnabled(true);
                    chatEditText.setEnabled(true);
                    imgChatAttachment.setEnabled(true);
                    imgQuickMessage.setEnabled(true);
                    recordView.setEnabled(true);
                    imgChatAttachment.setImageResource(R.drawable.chat_attachment);
                    imgQuickMessage.setImageResource(R.drawable.predefine_off);
                }

                // The only case with no options is a customer in a Customer conversation with
                // merchant id 0; this method hides the icon but never sets it visible.
                if (getMenuOptions().isEmpty()) {
                    imgMenuMore.setVisibility(View.GONE);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void setupListeners() {
        // Turning off horizontal scrolling lets long input wrap onto new lines.
        chatEditText.setHorizontallyScrolling(false);

        inputTextWatcher = new TextWatcher() {
            int previousCount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records how many characters are about to be replaced, so onTextChanged can tell
                // an insertion from a deletion.
                previousCount = count;
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String stringToCheck = s.toString();
                boolean needSearch = false;

                if (stringToCheck.equals("@") || stringToCheck.endsWith(" @")) {
                    needSearch = true;
                }

                // Opens the member picker only when text was added and ends in a mention trigger
                // in a group chat. For example, typing "@" after "hi " gives count 1 over
                // previousCount 0 and "hi @" ends with " @", so the picker opens; deleting a
                // character never does.
                if (count > previousCount && UserChatActivity.this.chatController.getConv().isGroupChat() && needSearch) {
                    // Keeps the soft keyboard up so it is still showing when the picker returns
                    // under 1115.
                    UserChatActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    Intent i = new Intent(UserChatActivity.this, GroupFriendSelectionActivity.class);
                    i.putExtra("CONV_DATA_KEY", UserChatActivity.this.chatController.getConv());
                    startActivityForResult(i, 1115);
                }

                // Runs on every change, including the clear after sending, so the send button and
                // attachment icon always match the current text.
                updateSendButtonState();
            }

            public void afterTextChanged(Editable s) {
            }
        };
        chatEditText.addTextChangedListener(inputTextWatcher);

        chatEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the input handle the touch normally after the attachment
                // menu closes.
                hideAttachmentMenu();
                return false;
            }
        });

        chatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ActivityUtil.hideKeyboard(UserChatActivity.this);
                return false;
            }
        });

        chatListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a finger drag sets the flag; programmatic smooth scrolls pass through the
                // settling state, not dragging. Nothing in this class clears it, so after one drag
                // onDataChanged stops auto-scrolling.
                boolean isDragged = newState == RecyclerView.SCROLL_STATE_DRAGGING;
                if (isDragged) {
                    userScrolled = true;
                }
            }
        });

        // Click该View里面任意非输入框控件都可以让输入框失去焦点
        setTouchDismissListeners(relativeChat);

        // Fetched here, not in onCreate, so it exists only once a conversation has opened;
        // onContextItemSelected relies on the controller guard for that.
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The context menu's choices are handled in onContextItemSelected, using the adapter's
        // selected position.
        registerForContextMenu(chatListView);

        // audio record presenter
        audioRecordPresenter = new AudioRecordPresenter(this, recordView, this);
    }

    private void setTouchDismissListeners(View view) {
        // Each view in the tree that is not an EditText gets a touch listener that hides the
        // keyboard and returns false, so clicks still go through; any touch listener those views
        // had before is replaced.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ActivityUtil.hideKeyboard(UserChatActivity.this);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Recurses into every child, so nested containers and their own children are covered
            // too.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setTouchDismissListeners(innerView);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch below runs only for RESULT_OK, and any open attachment menu is closed
        // first.
        if (resultCode == RESULT_OK) {
            closeAttachmentMenu(attachmentMenuOpen);

            switch (requestCode) {
                // A contact picked in the friend selector is sent as a contact card; a missing
                // result leaves the chat unchanged.
                case 1112: {
                    if (data.getExtras() != null) {
                        User friend = (User) data.getExtras().get("result");
                        if (friend != null) {
                            chatController.sendContact(friend.getUserKey(), friend, getViewKey2());
                        }
                    }
                    break;
                }
                case 1111: {
                    // The camera may return the image in the intent data; otherwise the capture is
                    // read from CameraUtil.cameraImageUri.
                    Uri originalImageUri;
                    if (!(data == null || data.getData() == null)) {
                        originalImageUri = data.getData();
                    } else {
                        originalImageUri = CameraUtil.cameraImageUri;
                    }
                    try {
                        PhotoUtil.loadPhotoFromUri(this, originalImageUri, new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                // The photo is also saved as a file named by the current epoch
                                // milliseconds, whose result is ignored; the send below happens
                                // without waiting for that save.
                                PhotoUtil.saveBitmapToFile(UserChatActivity.this, bitmap, new Date().getTime() + "", new StringCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                                // The source label tells camera images apart from gallery images,
                                // which are sent as Photo-Library.
                                chatController.sendImage(bitmap, getViewKey2(), "Photo-Camera");
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                    } catch (IOException e) {
                        AppLogger.debug(LOG_TAG, "upload attached image");
                        ErrorDialogUtils.createErrorDialog(UserChatActivity.this);
                    }
                    break;
                }

                case 1113: {
                    Uri originalImageUri;
                    if (!(data == null || data.getData() == null)) {
                        originalImageUri = data.getData();
                    } else {
                        originalImageUri = defaultImageUri;
                    }

                    try {
                        PhotoUtil.loadPhotoFromUri(this, originalImageUri, new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {

                                chatController.sendImage(bitmap, getViewKey2(), "Photo-Library");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                    } catch (IOException e) {
                        AppLogger.debug(LOG_TAG, "upload attached image");
                        ErrorDialogUtils.createErrorDialog(UserChatActivity.this);
                    }
                    break;
                }

                case 1114: {
                    GroupChatInfoActivity.GroupSettingAction action =
                            (GroupChatInfoActivity.GroupSettingAction) data.getSerializableExtra("GROUP_SETTING_ACTION");
                    // Leaving removes the conversation from both the socket manager and
                    // ConvManager before the screen closes.
                    if (action == GroupChatInfoActivity.GroupSettingAction.Leave) {
                        ImSocketManager.getInstance().removeConv(chatController.getConv());
                        ConvManager.getInstance().deleteConv(chatController.getConv().getConvKey());
                        finish();
                    } else {
                        // Re-read the conversation after group settings change. A null result
                        // keeps the current conversation.
                        Conv refreshedConv = ImSocketManager.getInstance().getConv(chatController.getConv().getConvKey());
                        if (refreshedConv != null) {
                            chatController.setConv(refreshedConv);
                        }
                        refreshConversationUi(chatController.getConv());
                    }
                    break;
                }

                case 1115: {
                    UserRole userRole = (UserRole) data.getSerializableExtra("PICKED_USER_ROLE_KEY");
                    // The picked member's display name and a space are appended after the text
                    // already typed, which already ends in the trigger "@": "hi @" becomes "hi
                    // @Ann " and the cursor moves to the end.
                    chatEditText.setText(String.format("%s%s%s", chatEditText.getText().toString(), userRole.userObject.getDisplayName(), " "));
                    chatEditText.setSelection(chatEditText.getText().toString().length());
                    chatEditText.requestFocus();
                    break;
                }
                case 1116: {
                    // Opens a new chat for the conversation the friend list returned, carrying the
                    // stored message as ForwardMsg, which setupChatList in that instance passes to
                    // chatController.forwardMsg; this screen then finishes.
                    Intent i = new Intent(this, UserChatActivity.class);
                    i.putExtra("ConversationObject", data.getSerializableExtra("ConversationObject"));
                    i.putExtra("UserObject", data.getSerializableExtra("UserObject"));

                    i.putExtra("ForwardMsg", forwardMsg);
                    startActivity(i);
                    finish();
                    break;
                }
            }
        }
        // Runs for camera and gallery whatever the result code, pairing with the
        // onActivityStartedSetup calls made before those screens were launched.
        if (requestCode == 1111 || requestCode == 1113) {
            MyApplication.companion.onLastActivityStopped(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is checked first because EventBus throws when the same subscriber registers
        // twice; events are received only while the screen is resumed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Records the view track built from the current conversation and stores the returned view
        // key here and in the adapter.
        onViewKeyChanged(AnalyticsManager.getInstance().record(this.buildViewTrack()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (recordingInProgress) {
            // Leaving the screen ends any recording that is in progress.
            this.recordView.stopRecording(false);
        }
    }

    @Override
    public void onBackPressed() {
        if (chatController != null) {
            // Clears unread on every back press once a controller exists, even when the press is
            // then ignored.
            ImSocketManager.getInstance().clearConvUnread(chatController.getConv().getConvKey());
        }

        // This checks the framework fragment manager, not the support one watched by
        // onBackStackChanged; with no entries, back is ignored while recording, stops voice
        // playback, and first closes an open attachment menu before leaving.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            if (recordingInProgress) {
                return;
            }
            VoicePlayer.getInstance().stopIfPlaying();

            if (!hideAttachmentMenu())
                super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    protected boolean hideAttachmentMenu() {
        // Returns true when it closed the menu, which tells onBackPressed the press has been used.
        if (attachmentMenuOpen) {
            closeAttachmentMenu(attachmentMenuOpen);
            return true;
        } else
            return false;
    }

    private void updateSendButtonState() {
        String text = chatEditText.getText().toString().trim();
        // Text that is only whitespace counts as empty; the quick-message icon is toggled only
        // once setQuickMessageEnabled has turned it on.
        if (text.length() > 0) {
            tvSend.setVisibility(View.VISIBLE);
            imgChatAttachment.setVisibility(View.INVISIBLE);
            if (quickMessageEnabled) {
                imgQuickMessage.setVisibility(View.GONE);
            }
        } else {
            tvSend.setVisibility(View.GONE);
            imgChatAttachment.setVisibility(View.VISIBLE);
            if (quickMessageEnabled) {
                imgQuickMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.tvChargeChat)
    public void sendMess() {
        String inputText = this.chatEditText.getText().toString().trim();
        // The 1000-character limit applies after trimming; text over it stays in the input next to
        // the error, while empty text or a missing controller does nothing.
        if (inputText.length() > 1000) {
            ErrorDialogUtils.showErrorMessage(this, StringUtils2.getLocalizedString("MSG_ERR_MESSAGE_LONG"));

        } else {
            if (!TextUtils.isEmpty(inputText) && chatController != null) {
                this.chatController.sendText(inputText, getViewKey2());
                // Clearing the input fires the watcher, which hides the send button again.
                this.chatEditText.setText("");
            }
        }
    }

    @OnClick(R.id.imgChatAttachment)
    public void onClickChatAttachment() {
        // Opening the menu hides the keyboard and turns the icon 45 degrees; closing it resets the
        // rotation.
        if (this.attachmentMenuOpen) {
            this.mediaChatLayout.setVisibility(View.GONE);
            imgChatAttachment.setRotation(0f);
        } else {
            ActivityUtil.hideKeyboard(this);
            this.mediaChatLayout.setVisibility(View.VISIBLE);
            imgChatAttachment.setRotation(45f);
        }

        this.attachmentMenuOpen = !this.attachmentMenuOpen;
    }

    @OnClick(R.id.imgCameraChat)
    public void onCLickImgCameraChat() {
        // Called before handing off to the camera; onActivityResult calls onLastActivityStopped
        // for 1111 and 1113 to pair with it.
        MyApplication.companion.onActivityStartedSetup(this);

        requestCameraPermission(1111);
    }

    @OnClick(R.id.imgGalleryChat)
    public void onClickImgChatGallery() {
        MyApplication.companion.onActivityStartedSetup(this);

        String permission = "android.permission.READ_EXTERNAL_STORAGE";
        // With the permission already granted, PermissionManager can call the callback directly;
        // otherwise the answer comes back to onRequestPermissionsResult as 1117.
        PermissionManager.getInstance().requestPermission(galleryPermissionCallback, this, permission, 1117);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1117: {
                // An empty result array, which Android delivers when the request is interrupted,
                // is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    galleryPermissionCallback.onGranted();
                }
                break;
            }

            case 9007:
                // The stored pendingRequestCode lets CameraUtil continue the capture with the code
                // it was started with.
                CameraUtil.onPermissionResult(this, requestCode, permissions, grantResults, pendingRequestCode);
                break;
        }
    }

    @OnClick(R.id.imgContactChat)
    public void onClickImgChatContact() {
        Intent intent = new Intent(this, FriendSelectionActivity.class);
        intent.putExtra("forward_contact", true);
        // Opens the selector in forward-contact mode; the chosen user returns under 1112.
        startActivityForResult(intent, 1112);
    }

    private void requestCameraPermission(int requestCode) {
        // Stores the code first so the 9007 permission path can find it, then leaves the capture
        // to CameraUtil.
        this.pendingRequestCode = requestCode;
        CameraUtil.takePhotoFromActivity(this, requestCode);
    }

    private void pickImageFromLibrary(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Uses a chooser titled with the localized photo library label; the picked image returns
        // under the given code.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.LB_PHOTO_LIBRARY)), requestCode);
    }

    @Override
    public void onLoadMore() {
        if (chatController != null) {
            // Triggered by the adapter when older messages are needed; they arrive through
            // onMsgsLoaded.
            this.chatController.loadOlderMsgs();
        }
    }

    @Override
    public void onDataChanged() {
        // Controller callbacks can arrive after the screen starts closing, so views are left alone
        // then.
        if (isFinishing()) return;
        if (isDestroyed()) return;

        if (!userScrolled && chatListView != null) {
            // Auto-scrolls only until the user has dragged the list once.
            this.chatListView.smoothScrollToPosition(this.chatAdapter.getMessageCount());
        }
    }

    @Override
    public void onItemClick(int position) {
        if (chatController != null) {
            List<Msg> msgs = chatController.getMsgs();
            List<ImageData> images = new ArrayList<>();
            int pos = 0;
            // Builds the preview list from every image message in order, using the remote view URL
            // when the message has data and the local file path otherwise. The start index is the
            // image whose timestamp equals the clicked message's: for messages [text, imageA,
            // text, imageB] and a click on position 3, images are [A, B] and pos is 1; with no
            // match the preview starts at 0.
            for (Msg msg : msgs) {
                if (msg.getMsgType().equals(MessageType.INCOMING_IMAGE) || msg.getMsgType().equals(MessageType.OUTGOING_IMAGE)) {
                    ImageData imageData = new ImageData();
                    String imageUrl;
                    if (!TextUtils.isEmpty(msg.getData())) {
                        imageData.setLocal(false);
                        imageUrl = MediaUploader.getViewUrl(msg.getData(), "image");
                        imageData.setImageKey(imageUrl);
                    } else {
                        imageData.setLocal(true);
                        imageUrl = msg.getFilePath();
                        imageData.setImageKey(imageUrl);
                    }
                    images.add(imageData);
                    if (position < msgs.size() && msgs.get(position).getTimestamp() == msg.getTimestamp()) {
                        pos = images.size() - 1;
                    }
                }
            }

            openImagePreview(images, pos);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        if (chatController != null) {
            Msg msg = chatController.getMsg(position);
            String userKey = msg.getSenderUserKey();

            Conv conv = chatController.getConv();
            if (conv != null) {
                conv.userForKey(userKey);
            }
        }
    }

    private void openImagePreview(List<ImageData> imageList, int position) {
        Intent intent = new Intent(this, PreviewImageActivity.class);
        // The list is passed as Serializable; circular browsing is off and a fade transition is
        // used.
        intent.putExtra("IMAGE_DATA_KEY", (Serializable) imageList);
        intent.putExtra("CURRENT_POS_KEY", position);
        intent.putExtra("CIRCULATION_KEY", false);
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }


    protected void closeAttachmentMenu(boolean attachmentMenuOpen) {
        // Callers pass the current flag, so a closed menu is left untouched.
        if (attachmentMenuOpen) {
            this.mediaChatLayout.setVisibility(View.GONE);
            this.attachmentMenuOpen = false;
            imgChatAttachment.setRotation(0f);
        }
    }

    @Override
    public void onRecordStart() {
        // Any voice message playing is stopped; the input, attachment icon and send button are
        // hidden in favour of the cancel and touch buttons.
        VoicePlayer.getInstance().stopIfPlaying();
        this.chatEditText.setVisibility(View.GONE);
        this.imgChatAttachment.setVisibility(View.GONE);
        this.tvSend.setVisibility(View.GONE);
        this.imgCloseRecord.setVisibility(View.VISIBLE);
        this.btnGetTouchChat.setVisibility(View.VISIBLE);
        this.btnGetTouchAttach.setVisibility(View.VISIBLE);
        recordingInProgress = true;
    }

    @Override
    public void onRecordFinished(boolean save, int duration) {
        // The input row is restored and updateSendButtonState decides between the send button and
        // the attachment icon from the text still typed.
        this.chatEditText.setVisibility(View.VISIBLE);
        this.updateSendButtonState();
        this.imgCloseRecord.setVisibility(View.GONE);
        this.alertRecord.setVisibility(View.GONE);
        this.btnGetTouchChat.setVisibility(View.GONE);
        this.btnGetTouchAttach.setVisibility(View.GONE);
        this.recording = save;

        // A saved clip under 1 second clears the send flag and shows a too-short alert, so
        // onRecordSaved sends nothing; at 60 seconds or more only the too-long alert appears and
        // the flag keeps the save value.
        if (duration < 1 && save) {
            this.recording = false;
            StatusAlertUtil.AlertType alertType = StatusAlertUtil.AlertType.StatusAlertType_ERROR;
            StatusAlertUtil.showStatusAlertWithCallback(this, alertType, getString(R.string.MSG_ERR_CA_IM_RECORD_SHORT), null);
        } else if (duration >= 60) {
            StatusAlertUtil.AlertType alertType = StatusAlertUtil.AlertType.StatusAlertType_ERROR;
            StatusAlertUtil.showStatusAlertWithCallback(this, alertType, getString(R.string.MSG_ERR_CA_IM_RECORD_LONG), null);
        }

        recordingInProgress = false;
    }

    @Override
    public void onRecordSaved(String recordAudioFile, int audioLength) {
        // Sends only when the last finish was a save that was not too short, and a controller
        // exists.
        if (recording && chatController != null) {
            chatController.sendAudio(recordAudioFile, audioLength, getViewKey2());
        }
    }

    @Override
    public void onRecordStop() {
        // Both pause and stop change the views only while a recording is in progress: pause shows
        // the alert and hides cancel, and stop reverses that.
        if (recordingInProgress) {
            this.alertRecord.setVisibility(View.GONE);
            this.imgCloseRecord.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRecordPause() {
        if (recordingInProgress) {
            this.alertRecord.setVisibility(View.VISIBLE);
            this.imgCloseRecord.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMsgsChanged(List<Msg> msgs) {
        // Returns at once when the list is not set up yet; the UI work below is posted to the UI
        // thread.
        if (chatListView == null || chatAdapter == null) {
            return;
        }

        runOnUiThread(() -> {
            if (chatAdapter != null) {
                chatAdapter.setMessages(msgs);
                // Always scrolls to the last message, ignoring userScrolled; with no messages it
                // targets position 0.
                int scrollPos = 0;
                if (chatAdapter.getMessageCount() > 0) {
                    scrollPos = chatAdapter.getMessageCount() - 1;
                }

                if (chatListView != null) {
                    chatListView.smoothScrollToPosition(scrollPos);
                }
            }
        });
    }


    @Override
    public void onMsgsLoaded(List<Msg> msgList, boolean isRefresh) {
        this.runOnUiThread(() -> {
            if (chatListView == null) {
                return;
            }
            if (chatAdapter == null) {
                return;
            }

            // prevCount is read before the new list replaces it, so the check below can tell a
            // first load from a later one.
            int prevCount = chatAdapter.getMessageCount();
            int currentCount = msgList.size();

            chatAdapter.setMessages(msgList);
            int scrollToPosition = currentCount - 1;
            // Jumps to the last message on the first non-empty load or on any load with isRefresh
            // false. For example, 0 then 20 messages scrolls to 19, while 20 then 40 with
            // isRefresh true keeps the current position.
            boolean needScrollToPosition = ((currentCount - prevCount) > 0) && (prevCount == 0);
            if ((needScrollToPosition || !isRefresh) && chatListView != null) {
                chatListView.scrollToPosition(scrollToPosition);
            }
        });
    }


    private void setupChatList() {
        if (chatController != null) {
            // The adapter gets this activity as its listener and the controller as its data
            // source; any message in the intent is then forwarded with the current view key.
            this.chatAdapter = new ChatRvAdapter(this, this, chatController);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            this.chatListView.setLayoutManager(layoutManager);
            this.chatListView.setHasFixedSize(true);
            this.chatListView.setAdapter(this.chatAdapter);
            chatAdapter.notifyDataSetChanged();
            // forward Msg
            chatController.forwardMsg(getIntent(), getViewKey2());
        }
    }

    public static Class<?> getChatActivityClass(Conv targetConv) {
        // A null conversation opens this class; chats with the user's own client, internal chats,
        // or chats where the user is MM staff open AgentChatActivity.
        if (targetConv == null) return UserChatActivity.class;
        return targetConv.isMyClient() || targetConv.isInternalChat() || targetConv.IAmMM() ? AgentChatActivity.class : UserChatActivity.class;
    }

    //region Menu/Item Handling

    @OnClick(R.id.imgMenuMore)
    public void showMenuMore() {
        // display options menu
        final List<ChatMenuItem> menuOptions = getMenuOptions();
        // The dialog's labels are built from the same list, so the clicked index picks the
        // matching item.
        if (menuOptions != null && !menuOptions.isEmpty() && chatController != null) {

            CharSequence[] items = ChatMenuItem.getMenuItems(menuOptions, chatController.getConv());
            DialogUtils.showItemsDialog(this, null, items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleMenuItem(menuOptions.get(which));
                }
            });
        }
    }

    protected void handleMenuItem(ChatMenuItem menuItem) {
        // Only the two cases below act and get tracked; other items return without tracking, and
        // the method is protected so a subclass can handle them.
        if (chatController == null) return;

        String actionRef;
        String targetType;

        switch (menuItem) {

            case CONVERSATION_DETAIL:
                openGroupInfo(chatController.getConv());
                actionRef = "ChatInfo";
                targetType = "ChatInfo";
                break;

            case MERCHANT_INFO_PAGE:
                openMerchantProfile(chatController.getConv().getMerchantId());
                actionRef = "MerchantInfo";
                targetType = "MerchantInfo";
                break;
            default:
                return;
        }

        trackAction(actionRef, targetType, "View");
    }

    public void trackAction(String actionRef, String targetType, String targetRef) {
        // Records a Tap on a Button, with the menu action as source and the current view key.
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger("Tap")
                .setSourceType("Button")
                .setSourceRef(actionRef)
                .setTargetType(targetType)
                .setTargetRef(targetRef);
        AnalyticsManager.getInstance().record(track);
    }


    private void openMerchantProfile(Integer merchantId) {
        // Shown as a fragment inside this activity, so onBackStackChanged makes the container
        // clickable while it is on the stack.
        showFragment(MerchantLandingFragment.newInstance(merchantId, 0, UUID.randomUUID()));
    }

    /**
     * Gather any menu options to be displayed based on:
     * - the conv type
     * - the current user's role in the conv
     */
    private List<ChatMenuItem> getMenuOptions() {
        // basic options
        List<ChatMenuItem> menuItems = Arrays.asList(ChatMenuItem.CONVERSATION_DETAIL);

        // Options by case: Private gives detail; a customer in a Customer chat gets merchant info,
        // or nothing for merchant 0; agents or MM staff get detail, customer info and flag, plus
        // close for the owner of a group, or forward and close in a one-to-one chat; Internal
        // gives detail, flag and close; anything else gives detail. Arrays.asList lists are
        // fixed-size, which is why the group branch copies into an ArrayList before adding
        // CLOSE_CHAT.
        if (chatController == null) {
            return menuItems;
        }

        Conv conv = chatController.getConv();
        if (conv == null) {
            return menuItems;
        }

        if (conv.getConvType() == Conv.ConvType.Private) {
            menuItems = Arrays.asList(ChatMenuItem.CONVERSATION_DETAIL);
        } else if (conv.getConvType() == Conv.ConvType.Customer && conv.IAmCustomer()) {
            if (conv.getMerchantId() == 0) {
                menuItems = new ArrayList<>();
            } else {
                menuItems = Arrays.asList(ChatMenuItem.MERCHANT_INFO_PAGE);
            }
        } else if (conv.getConvType() == Conv.ConvType.Customer && (conv.IAmAgent() || conv.IAmMM())) {
            if (conv.isGroupChat()) {
                menuItems = new ArrayList<>(Arrays.asList(
                        ChatMenuItem.CONVERSATION_DETAIL,
                        ChatMenuItem.CUSTOMER_INFO,
                        ChatMenuItem.FLAG_UN_FLAG_CHAT));
                if (conv.isOwner()) {
                    menuItems.add(ChatMenuItem.CLOSE_CHAT);
                }
            } else {
                menuItems = Arrays.asList(
                        ChatMenuItem.CONVERSATION_DETAIL,
                        ChatMenuItem.CUSTOMER_INFO,
                        ChatMenuItem.FORWARD_CHAT,
                        ChatMenuItem.FLAG_UN_FLAG_CHAT,
                        ChatMenuItem.CLOSE_CHAT);
            }
        } else if (conv.getConvType() == Conv.ConvType.Internal) {
            menuItems = Arrays.asList(
                    ChatMenuItem.CONVERSATION_DETAIL,
                    ChatMenuItem.FLAG_UN_FLAG_CHAT, ChatMenuItem.CLOSE_CHAT);
        }
        return menuItems;
    }

    // enum using in menu
    public enum ChatMenuItem {
        /**
         * Labels are looked up once, when the enum class is first loaded, so they keep that
         * language; only the flag item is looked up again in getMenuItems.
         */
        CUSTOMER_INFO(StringUtils2.getLocalizedString("LB_CUST_INFO")),
        CONVERSATION_DETAIL(StringUtils2.getLocalizedString("LB_CA_IM_CHAT_INFO")),
        FORWARD_CHAT(StringUtils2.getLocalizedString("LB_CS_FORWARD_CHAT_TO")),
        FLAG_UN_FLAG_CHAT(StringUtils2.getLocalizedString("LB_CS_CHAT_FLAG")),
        MERCHANT_INFO_PAGE(StringUtils2.getLocalizedString("LB_CA_IM_CHAT_MERC_PROF")),
        CLOSE_CHAT(StringUtils2.getLocalizedString("LB_CS_CLOSE_CHAT"));

        private final String name;

        ChatMenuItem(String s) {
            name = s;
        }

        public boolean equalsName(String otherName) {
            // (otherName == null) check is not needed because name.equals(null) returns false
            return name.equals(otherName);
        }

        @Override
        public String toString() {
            return this.name;
        }

        public static CharSequence[] getMenuItems(List<ChatMenuItem> menuItems, Conv conv) {
            List<String> menuStrings = new ArrayList<>();
            for (ChatMenuItem menuItem : menuItems) {
                String menuText = menuItem.toString();
                if (menuItem == FLAG_UN_FLAG_CHAT) {
                    // The flag item shows the unflag label when the conversation is already marked
                    // for follow-up.
                    String localizedKey = conv.isFollowUp() ? "LB_CS_CHAT_UNFLAG" : "LB_CS_CHAT_FLAG";
                    menuText = StringUtils2.getLocalizedString(localizedKey);
                }
                menuStrings.add(menuText);
            }
            return menuStrings.toArray(new String[menuStrings.size()]);
        }
    }

    //endregion

    //region ViewKeyProvider
    @Override
    public Track buildViewTrack() {
        // Returns null until a controller, conversation and conversation type exist. The location
        // defaults to the customer chat and is switched for Internal and Private chats; for
        // example, a Private chat with no merchant id records Chat-Friend with merchant code "".
        String viewType = "IM";
        String viewRef = "";
        String viewLocation = "Chat-Customer";
        if (chatController != null && chatController.getConv() != null && chatController.getConv().getConvType() != null) {
            if (chatController.getConv().getConvType() == Conv.ConvType.Internal) {
                viewLocation = "Chat-Internal";
            } else if (chatController.getConv().getConvType() == Conv.ConvType.Private) {
                viewLocation = "Chat-Friend";
            }
            String authorRef = "";
            AuthorType authorType = AuthorType.None;
            String merchantCode = (chatController.getConv().getMerchantId() != null) ? chatController.getConv().getMerchantId().toString() : "";
            String referrerRef = "";
            ReferrerType referrerType = ReferrerType.None;
            viewRef = chatController.getConv().getConvKey();
            return new Track(AnalyticsApi.Type.View)
                    .setAuthorRef(authorRef)
                    .setAuthorType(authorType)
                    .setMerchantCode(merchantCode)
                    .setReferrerRef(referrerRef)
                    .setReferrerType(referrerType)
                    .setViewDisplayName(convTitle)
                    .setViewParameters("")
                    .setViewLocation(viewLocation)
                    .setViewRef(viewRef)
                    .setViewType(viewType);
        }
        return null;
    }

    @Override
    public void onViewKeyChanged(String viewKey) {
        // update viewkey for this and for chat Adapter
        setViewKey(viewKey);

        // The adapter gets the same key so actions recorded from list items line up with this
        // view.
        if (chatAdapter != null) {
            chatAdapter.setViewKey(viewKey);
        }
    }
    //endregion

    public void setQuickMessageEnabled(boolean enabled) {
        // Only stores the flag; the icon changes on the next updateSendButtonState call.
        this.quickMessageEnabled = enabled;
    }


    @Override
    protected void onDestroy() {
        // remove listener
        if (chatListView != null) {
            // Listeners are removed before super.onDestroy so the list and input hold no
            // references back to this activity.
            chatListView.clearOnScrollListeners();
            chatListView.setOnTouchListener(null);
        }
        if (chatEditText != null) {
            if (inputTextWatcher != null) {
                chatEditText.removeTextChangedListener(inputTextWatcher);
            }
            chatEditText.setOnTouchListener(null);
        }

        super.onDestroy();
    }

    public static Intent createIntent(Activity activity, String convKey, Style product) {
        Intent intent = new Intent(activity, UserChatActivity.class);
        // The extras make onCreate open the conversation from a key-only Conv, and
        // handleIntentExtras then sends the product once.
        intent.putExtra("ConversationObject", new Conv(convKey));
        intent.putExtra("extraDataKey", ShareManager.ShareType.PRODUCT);
        intent.putExtra("extraData", product);
        return intent;
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (getSupportFragmentManager() != null) {
            // Watches the support back stack only while started; onStop removes it.
            getSupportFragmentManager().addOnBackStackChangedListener(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (getSupportFragmentManager() != null)
            getSupportFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    protected boolean isTransparentStatusBar() {
        // Opts out of the base class's transparent status bar.
        return false;
    }
}
