/*
 * Agent-side chat screen built on UserChatActivity, adding predefined quick answers loaded for the
 * agent's merchant, an internal comment panel, product sharing through a merchant-filtered search,
 * follow-up flag toggling, chat forwarding and closing. The quickMessages list is shared with its
 * adapter and refilled in place when the answers arrive. searchCriteria is kept for the whole
 * screen and read by the search and product-list steps. Child screens are started with request
 * codes 1001–1003, and onActivityResult routes each code's result back into chatController, the
 * socket manager or a restart of this screen.
 */
package com.mm.main.app.activity.storefront.im;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.outfit.ProductSelectListActivity;
import com.mm.main.app.activity.storefront.search.NoSearchResultActivity;
import com.mm.main.app.adapter.strorefront.im.QuickMessageRVAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.manager.ConvManager;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvCloseMessage;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvFlagMessage;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvUnFlagMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.AckMessage;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.main.app.schema.IM.UserMessages.CommentMessage;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.response.PredefineAnsResponse;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.view.ChatMultilineEditText;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

public class AgentChatActivity extends UserChatActivity implements QuickMessageRVAdapter.OnMessageSelectListener {


    /**
     * Handed to the adapter in onCreate and refilled in place, never replaced; while it is empty,
     * refreshConversationUi takes that as "answers not loaded yet".
     */
    private List<PredefineAnsResponse> quickMessages;


    @BindView(R.id.linearShareFriend)
    LinearLayout linearShareFriend;

    @BindView(R.id.linearShareProducts)
    LinearLayout linearShareProducts;

    @BindView(R.id.linearAddComment)
    LinearLayout linearShareComment;


    @BindView(R.id.quickMessageLayout)
    RelativeLayout quickMessageLayout;

    @BindView(R.id.recyclerQuickMessages)
    RecyclerView recyclerQuickMessages;

    private QuickMessageRVAdapter quickMessageAdapter;

    @BindView(R.id.chatContent)
    RelativeLayout viewChatBox;

    @BindView(R.id.viewComment)
    RelativeLayout viewComment;

    @BindView(R.id.imgCloseComment)
    ImageView imgCloseComment;

    @BindView(R.id.tvSendComment)
    TextView tvSendComment;

    /**
     * Registered in SearchCriteriaRegistry under searchCriteriaKey in onCreate; shareProducts
     * later swaps in a fresh object without changing the key.
     */
    private SearchCriteria searchCriteria;
    private UUID searchCriteriaKey;

    @BindView(R.id.edComment)
    ChatMultilineEditText edComment;
    /**
     * Five-thread pool used only by searchProducts to delay the no-result screen; the cast in
     * onDestroy holds because Executors.newFixedThreadPool returns an ExecutorService.
     */
    private final Executor workerExecutor = Executors.newFixedThreadPool(5);

    // Overridden Methods
    // -----------------------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // refreshConversationUi reads quickMessages, so the list and adapter are created before
        // super.onCreate and any call that could reach it.
        quickMessages = new ArrayList<>();
        quickMessageAdapter = new QuickMessageRVAdapter(this, quickMessages, this);

        super.onCreate(savedInstanceState);
        this.recyclerQuickMessages.setAdapter(quickMessageAdapter);

        // Set by onActivityResult (code 1002) when this screen is relaunched after a forward, so
        // the confirmation shows once on the new screen.
        if(getIntent().getBooleanExtra("IS_TRANSFER_SUCCESS", false)){
            StatusAlertUtil.showStatusAlertWithCallback(AgentChatActivity.this, StatusAlertUtil.AlertType.StatusAlertType_OK, AgentChatActivity.this.getString(R.string.MSG_SUC_CS_FORWARD_CHAT), null);
        }

        // Reuse criteria registered under a passed-in key; if there is no key, or the registry
        // returns null for it, a new empty criteria is registered below, so searchCriteria is
        // never null after onCreate.
        if(getIntent().hasExtra("SEARCH_CRITERIA_KEY")) {
            searchCriteriaKey = (UUID) getIntent().getSerializableExtra("SEARCH_CRITERIA_KEY");
            searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaKey);
        }

        if(searchCriteria == null){
            searchCriteria = new SearchCriteria();
            searchCriteriaKey = SearchCriteriaRegistry.getInstance().register(searchCriteria);
        }

        setupListeners();
        setQuickMessageEnabled(true);

    }

    @Override
    protected void refreshConversationUi(Conv conversation) {
        super.refreshConversationUi(conversation);


        // Fetch only while no answers are loaded, so later refreshes skip the request; if the
        // merchant returns an empty list, every refresh asks again.
        if (quickMessages.size() == 0) {

            runOnUiThread(() -> {
                // Answers are per merchant, so nothing is requested when the conversation has no
                // merchant object for this agent.
                if (chatController.getConv().myMerchantObject() != null) {

                    ServiceProvider.getInstance().getMerchantAnswerApi().getPredefinedAnswers(chatController.getConv().myMerchantObject().getMerchantId())
                            .enqueue(new ApiCallback<List<PredefineAnsResponse>>(this) {
                                @Override
                                public void onSuccess(Response<List<PredefineAnsResponse>> response) {
                                    // Clear before adding so an overlapping earlier response
                                    // cannot leave duplicate answers in the shared list.
                                    quickMessages.clear();
                                    quickMessages.addAll(response.body());
                                    if (quickMessageAdapter != null) {
                                        quickMessageAdapter.setMessages(quickMessages);
                                    }
                                }
                            });
                }
            });
        }


    }

    // Class Methods
    // -----------------------------------------------------------------------------------------------------------------
    private void setupListeners() {

        // The agent view shows the menu and quick-message buttons, hides friend sharing and offers
        // product sharing and comments instead.
        imgMenuMore.setVisibility(View.VISIBLE);
        imgQuickMessage.setVisibility(View.VISIBLE);


        linearShareFriend.setVisibility(View.GONE);
        linearShareProducts.setVisibility(View.VISIBLE);
        linearShareComment.setVisibility(View.VISIBLE);

        recyclerQuickMessages.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerQuickMessages.setLayoutManager(mLayoutManager);

        // Focusing the comment field forces the keyboard open; losing focus hides it using the
        // field's window token.
        edComment.setOnFocusChangeListener(this::onCommentFocusChanged);


        // Toggle the send button as the comment text changes
        edComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButton(s.toString().length() > 0);
            }
        });
    }


    private void onCommentFocusChanged(View v, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (hasFocus) {
                // Show the keyboard
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else if (edComment != null) {
                // hide the keyboard
                imm.hideSoftInputFromWindow(edComment.getWindowToken(), 0);
            }
        }
    }

    /**
     * Send and close occupy one spot: exactly one is shown, and INVISIBLE rather than GONE keeps
     * the layout from shifting.
     */
    private void updateSendButton(boolean hasText) {
        if (hasText) {
            tvSendComment.setVisibility(View.VISIBLE);
            imgCloseComment.setVisibility(View.INVISIBLE);
        } else {
            tvSendComment.setVisibility(View.INVISIBLE);
            imgCloseComment.setVisibility(View.VISIBLE);
        }
    }


    @OnClick(R.id.tvSendComment)
    void sendComment() {
        // Whitespace-only text is ignored, but accepted text goes out untrimmed as a Normal
        // comment; clearing the field makes the watcher swap back to the close icon.
        if (!TextUtils.isEmpty(edComment.getText().toString().trim())) {
            chatController.sendComment(edComment.getText().toString(), CommentMessage.CommentStatus.Normal, this.getViewKey());
            edComment.setText("");
        }
    }

    // Overridden Methods
    // -----------------------------------------------------------------------------------------------------------------
    @Override
    protected void handleMenuItem(ChatMenuItem chatMenuItem) {
        // The base class handles the item first; customer info and forward fall through to one
        // shared tracking call, while flag and close track themselves and return.
        super.handleMenuItem(chatMenuItem);
        String actionTrigger, targetType;

        switch (chatMenuItem) {
            case CUSTOMER_INFO:
                openCustomerInfo(this.chatController.getConv().getPresenter());
                actionTrigger = "CustomerInfo";
                targetType = "CustomerInfo";
                break;
            case FORWARD_CHAT:
                actionTrigger = "MessageForward";
                setupChatList();
                targetType = "MessageForward";
                break;
            case FLAG_UN_FLAG_CHAT:
                updateSendButtonState();
                return;
            case CLOSE_CHAT:
                getMenuOptions();
                Conv conv = chatController.getConv();
                trackAction("CloseChat", conv.getConvKey(), conv.getConvTypeForAnalytic());
                return;
            default:
                return;
        }

        // For example, FORWARD_CHAT records trackAction("MessageForward", "MessageForward",
        // "View").
        trackAction(actionTrigger, targetType, "View");
    }

    /**
     * Toggles the conversation's follow-up flag: offline shows an error dialog and sends nothing.
     * Otherwise the current conv.isFollowUp() picks unflag or flag, and the matching
     * "CancelFollowup" or "Followup" action is tracked with the conversation key and type; no
     * local state is changed here.
     */
    private void updateSendButtonState() {

        if (!NetworkUtils.isNetworkAvailable()) {
            ErrorDialogUtils.createErrorDialog(AgentChatActivity.this);
            return;
        }

        String actionTrigger;
        Conv conv = chatController.getConv();

        if (conv.isFollowUp()) {
            // Send the unflag chat command to the connection
            ImSocketManager.getInstance().sendMessage(new ConvUnFlagMessage(conv.getConvKey()));

            actionTrigger = "CancelFollowup";
        } else {
            // Send the flag chat command to the connection
            ImSocketManager.getInstance().sendMessage(new ConvFlagMessage(conv.getConvKey()));

            actionTrigger = "Followup";
        }

        trackAction(actionTrigger, conv.getConvKey(), conv.getConvTypeForAnalytic());
    }

    /**
     * Sends the conversation and this agent's merchant to ForwardChatActivity; its answer arrives
     * as request code 1002.
     */
    private void setupChatList() {

        Intent intent = new Intent(this, ForwardChatActivity.class);

        intent.putExtra("CONV_KEY", chatController.getConv());
        intent.putExtra("MERCHANT_INFO_KEY", chatController.getConv().myMerchantObject());

        startActivityForResult(intent, 1002);
    }

    /**
     * Close-chat flow: offline shows an error dialog. On confirm, any trimmed note from the dialog
     * is sent first as a Closed comment, then the close message is sent, and the screen finishes
     * only when the socket acknowledges it.
     */
    private void getMenuOptions() {

        if (!NetworkUtils.isNetworkAvailable()) {
            ErrorDialogUtils.createErrorDialog(AgentChatActivity.this);
            return;
        }

        ErrorDialogUtils.showEditDialog(this, getString(R.string.LB_CS_CLOSE_CHAT),
                getString(R.string.LB_CS_CLOSE_CHAT_CONF),
                getString(R.string.LB_CLOSE),
                getString(R.string.LB_CANCEL), getString(R.string.LB_CS_COMMENT_TEXTBOX), (dialog, which) -> {

                    Dialog dialogObject = Dialog.class.cast(dialog);
                    // This local edComment is the dialog's edtComment field and shadows the
                    // activity's comment field.
                    EditText edComment = (EditText) dialogObject.findViewById(R.id.edtComment);
                    if (!TextUtils.isEmpty(edComment.getText().toString().trim())) {
                        chatController.sendComment(edComment.getText().toString().trim(), CommentMessage.CommentStatus.Closed, AgentChatActivity.this.getViewKey());
                    }
                    ImSocketManager.getInstance().sendWithCallback(new ConvCloseMessage(chatController.getConv().getConvKey()), AgentChatActivity.this, new ImSocketManager.AckCallback() {
                        @Override
                        public void onAck(AckMessage<? extends SystemMessage> ackMessage) {
                            finish();
                        }
                    });


                }, null);

    }

    @OnClick(R.id.imgQuickMessage)
    void showQuickMessages() {

        if (quickMessageLayout == null) {
            return;
        }

        // Closing the attachment menu first keeps it and the quick-answer panel from being open
        // together.
        if (attachmentMenuOpen) {
            mediaChatLayout.setVisibility(View.GONE);
            imgChatAttachment.setRotation(0);
            attachmentMenuOpen = false;
        }

        // Toggles the panel; opening it hides the keyboard, and the icon switches between the on
        // and off drawables to match.
        if (quickMessageLayout.getVisibility() == View.GONE) {

            ActivityUtil.hideKeyboard(this);
            quickMessageLayout.setVisibility(View.VISIBLE);
            imgQuickMessage.setImageResource(R.drawable.predefine_on);

        } else {
            quickMessageLayout.setVisibility(View.GONE);
            imgQuickMessage.setImageResource(R.drawable.predefine_off);

        }

    }

    @Override
    public void onClickChatAttachment() {

        if (quickMessageLayout == null) {
            return;
        }

        // Mirror of showQuickMessages: the quick-answer panel is closed before the base opens the
        // attachment menu.
        if (!(quickMessageLayout.getVisibility() == View.GONE)) {
            quickMessageLayout.setVisibility(View.GONE);
            imgQuickMessage.setImageResource(R.drawable.predefine_off);
        }

        super.onClickChatAttachment();

    }

    /**
     * Closes at most one panel per call, the attachment menu first, and reports true when
     * something was closed, false when both were already shut.
     */
    @Override
    protected boolean hideAttachmentMenu() {

        if (attachmentMenuOpen) {
            closeAttachmentMenu(true);
            return true;
        } else if (quickMessageLayout != null && !(quickMessageLayout.getVisibility() == View.GONE)) {
            quickMessageLayout.setVisibility(View.GONE);
            imgQuickMessage.setImageResource(R.drawable.predefine_off);
            return true;
        }

        return false;
    }

    @Override
    public void onRecordStart() {
        super.onRecordStart();
        // The quick-answer button is hidden while recording; onRecordFinished here does not show
        // it again.
        imgQuickMessage.setVisibility(View.GONE);
    }

    @Override
    public void onRecordFinished(boolean success, int seconds) {
        super.onRecordFinished(success, seconds);
    }

    /**
     * A chosen answer is not sent; its text is put into the chat input with the cursor at the end
     * so the agent can edit it. The "Send" track uses the answer id as source and the conversation
     * as target.
     */
    @Override
    public void onMessageSelected(PredefineAnsResponse predefineAnsResponse) {

        quickMessageLayout.setVisibility(View.GONE);
        imgQuickMessage.setImageResource(R.drawable.predefine_off);
        chatEditText.setText(predefineAnsResponse.getDescription());
        // put the cursor at the end of the line
        chatEditText.setSelection(chatEditText.length());
        chatEditText.requestFocus();
        ActivityUtil.showKeyboard(this);

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(this.getViewKey())
                .setActionTrigger("Send")
                .setSourceType("Message")
                .setSourceRef(predefineAnsResponse.getMerchantAnswerId().toString())
                .setTargetType(this.openConversation(this.chatController.getConv()))
                .setTargetRef(this.chatController.getConv().getConvKey());

        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Maps the conversation type to an analytics target name; any type other than Internal or
     * Private gives "Chat-Customer".
     */
    private String openConversation(Conv conversationObject) {
        String target = "Chat-Customer";

        if (conversationObject.getConvType() == Conv.ConvType.Internal) {
            target = "Chat-Internal";
        } else if (conversationObject.getConvType() == Conv.ConvType.Private) {
            target = "Chat-Friend";
        }

        return target;
    }


    @OnClick(R.id.linearAddComment)
    void addComment() {
        // Closes the attachment menu only if it is open, then swaps the chat box for the comment
        // panel and focuses it, which raises the keyboard through the focus listener.
        closeAttachmentMenu(attachmentMenuOpen);
        viewChatBox.setVisibility(View.GONE);
        viewComment.setVisibility(View.VISIBLE);
        edComment.requestFocus();
    }

    @OnClick(R.id.imgCloseComment)
    void closeComment() {
        viewChatBox.setVisibility(View.VISIBLE);
        viewComment.setVisibility(View.GONE);
    }

    @OnClick(R.id.linearShareProducts)
    void shareProducts() {
        // Each share starts from empty criteria, so filters from an earlier search are dropped.
        searchCriteria = new SearchCriteria();
        applyMerchantFilter();
    }

    /**
     * A merchant filter is set unless the conversation's merchant is null or isMM. The search runs
     * only if some criterion is set; for example, with an isMM merchant and no category, brand or
     * query in the criteria, nothing opens.
     */
    private void applyMerchantFilter() {
        if (chatController.getConv().getMerchantObject() != null && !chatController.getConv().getMerchantObject().isMM()) {
            searchCriteria.setMerchantid(Collections.singletonList(chatController.getConv().getMerchantObject()));
        }

        if (searchCriteria.getCategoryid() != null || searchCriteria.getBrandid() != null ||
                searchCriteria.getMerchantid() != null || !TextUtils.isEmpty(searchCriteria.getQueryString())) {
            searchProducts();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ExecutorService) this.workerExecutor).shutdown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, so a cancelled child screen changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    applyMerchantFilter();
                    break;
                // 1001 comes back from ProductSelectListActivity; the chosen style is sent as a
                // product message.
                case 1001:
                    Style selectedStyle = (Style) data.getSerializableExtra("EXTRA_SELECTED_PRODUCT_STYLE");
                    if (selectedStyle != null) {
                        chatController.sendProduct(selectedStyle, this.getViewKey());
                    }
                    break;
                case 1002:
                    // Without IS_STAY_ON_KEY the agent leaves: the conversation is dropped from
                    // the socket manager and local store and the screen closes. Staying relaunches
                    // this screen with CLEAR_TOP and the transfer-success flag.
                    boolean isStay = data.getBooleanExtra("IS_STAY_ON_KEY", false);

                    if (!isStay) {
                        ImSocketManager.getInstance().removeConv(chatController.getConv());
                        ConvManager.getInstance().deleteConv(chatController.getConv().getConvKey());
                        finish();
                    } else {

                        Intent intent = new Intent(this, AgentChatActivity.class);
                        intent.putExtra("ConversationObject", chatController.getConv());
                        // shows the transfer success message once the new screen opens
                        intent.putExtra("IS_TRANSFER_SUCCESS", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }

                    break;
                // 1003 comes back from the customer info screen; only the default SKU id is sent,
                // with no second argument.
                case 1003:
                    Integer defaultSkuId = (Integer) data.getSerializableExtra("EXTRA_SELECTED_DEFAULT_SKU_ID");
                    String styleCode = data.getStringExtra("EXTRA_SELECTED_STYLE_CODE");

                    if (defaultSkuId != null) {
                        chatController.sendSku(defaultSkuId, null, this.getViewKey());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void searchProducts() {
        // Show loading before loading data
        LoadingDialogManager.getInstance().showLoading(this);
        // Asks for page 1 with 30 results; the loading dialog is shown first, and the success
        // handler does not hide it here.
        SearchRequests.buildSearchRequest(searchCriteria, 1, 30)
                .enqueue(new ApiCallback<SearchResponse>(this) {
                    @Override
                    public void onSuccess(Response<SearchResponse> response) {

                        if (response.body().getPageData().size() == 0) {

                            // Destruction is checked only before scheduling, not after the delay.
                            if (isDestroyed()) {
                                return;
                            }
                            // On an empty result a worker thread waits 500 ms, then posts to the
                            // main looper to open the no-result screen, since activities must be
                            // started from the UI thread.
                            workerExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        AppLogger.debug(this.toString(), e.getMessage());
                                    }
                                    new Handler(Looper.getMainLooper()).post(() -> AgentChatActivity.this.openNoSearchResultActivity());
                                }
                            });

                        } else {
                            AgentChatActivity.this.openProductSelectList();
                        }
                    }
                });
    }

    private void openNoSearchResultActivity() {
        Intent noSearchResultIntent = new Intent(AgentChatActivity.this, NoSearchResultActivity.class);
        // The merchant id is passed as an int only when the conversation has one.
        if(chatController.getConv().getMerchantId() != null){
            noSearchResultIntent.putExtra("MERCHANT_ID_KEY", chatController.getConv().getMerchantId().intValue());
        }
        startActivity(noSearchResultIntent);
    }

    private void openProductSelectList(){
        // Clears the cached styles for the criteria's zone before the list screen opens; the pick
        // comes back as request code 1001.
        ZoneStyleCache.forZone(searchCriteria.getZoneType()).setStyles((List<Style>) null);
        // redirect to product view
        Intent intent = new Intent(AgentChatActivity.this, ProductSelectListActivity.class);
        intent.putExtra("EXTRA_FROM_SEARCH_PAGE", true);
        intent.putExtra("EXTRA_CATEGORY", (Category) null);
        if(this.chatController != null && this.chatController.getConv() != null &&
                this.chatController.getConv().getMerchantObject() != null) {
            intent.putExtra("EXTRA_MERCHANT", this.chatController.getConv().getMerchantObject());
        }

        AgentChatActivity.this.startActivityForResult(intent, 1001);
    }

    private void openCustomerInfo(User userObject) {

        // Opens customer info for the conversation's presenter; a SKU chosen there returns as
        // request code 1003.
        Intent customerInfoIntent = new Intent(this, CustomerInfoActivity.class);
        customerInfoIntent.putExtra("TARGET_USER_INFO", userObject);
        customerInfoIntent.putExtra("CONV", chatController.getConv());

        startActivityForResult(customerInfoIntent, 1003);
    }

}
