/*
 * Forwards or transfers a customer-service chat to another queue or merchant, with an optional
 * comment, up to three picked images and at most one product. onCreate reads the conversation and
 * source merchant from the intent, and the screen then collects the target (request 1004), a
 * product (1002 then 1003) and images (1000 or 1001) through activity results. confirm starts a
 * chain of socket messages where each step waits for the previous ack. The same-merchant path
 * posts a forward comment. The different-merchant path first transfers the conversation, then
 * comments, redirects and optionally joins the new one. Both paths end in sendImagesAndFinish,
 * which sends the images one by one and then closes the screen or opens the agent chat.
 */
package com.mm.main.app.activity.storefront.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.checkout.CheckoutUtils;
import com.mm.main.app.activity.storefront.outfit.ProductSelectListActivity;
import com.mm.main.app.activity.storefront.search.NoSearchResultActivity;
import com.mm.main.app.activity.storefront.search.ProductListSearchActivity;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.Message;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvAddMessage;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvForwardMessage;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvTransferMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.AckMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.main.app.schema.IM.UserMessages.ForwardCommentMessage;
import com.mm.main.app.schema.IM.UserMessages.ForwardImageMessage;
import com.mm.main.app.schema.IM.UserMessages.ForwardSkuMessage;
import com.mm.main.app.schema.IM.UserMessages.TransferCommentMessage;
import com.mm.main.app.schema.IM.UserMessages.TransferRedirectMessage;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.CameraUtil;
import com.mm.main.app.utils.DialogUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.FileCallback;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.main.app.view.MMPickImageView;
import com.mm.main.app.view.MMPriceView;
import com.mm.storefront.app.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

public class ForwardChatActivity extends BaseActivity implements MMPickImageView.RemoveImageListener {

    /**
     * Used only by searchProducts to delay the no-result screen; onDestroy shuts it down through
     * an ExecutorService cast.
     */
    private final Executor executor = Executors.newFixedThreadPool(5);

    @BindView(R.id.txtComment)
    EditText txtComment;
    @BindView(R.id.switchStayOn)
    Switch switchStayOn;
    @BindView(R.id.viewImages)
    LinearLayout viewImages;
    @BindView(R.id.btnPickImage)
    ImageView btnPickImage;
    @BindView(R.id.btnPickProduct)
    ImageView btnPickProduct;
    @BindView(R.id.viewProduct)
    RelativeLayout viewProduct;
    @BindView(R.id.viewTo)
    LinearLayout viewTo;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtSubName)
    TextView txtSubName;
    @BindView(R.id.imgMerchantLogo)
    ImageView imgMerchantLogo;
    @BindView(R.id.imgProduct)
    ImageView imgProduct;
    @BindView(R.id.imgBrandLogo)
    ImageView imgBrandLogo;
    @BindView(R.id.txtProductName)
    TextView txtProductName;
    @BindView(R.id.viewPrices)
    MMPriceView viewPrices;
    @BindView(R.id.txtImageNumber)
    TextView txtImageNumber;

    /**
     * Conversation being forwarded, read from the CONV_KEY extra; most send steps take its key,
     * merchant id and user role.
     */
    Conv conversation;
    private SearchCriteria searchCriteria;
    /**
     * Registry key that the product search screens receive, so they read and write the same
     * SearchCriteria object as this screen.
     */
    private UUID searchCriteriaKey;

    /**
     * The Presales default is overwritten in onCreate by the conversation's queue, by a 1004
     * result, and by updateTargetView when an MM target meets a conversation with no queue.
     */
    private QueueStatistics.QueueType queueType = QueueStatistics.QueueType.Presales;
    /**
     * Mirrors the switch through its listener; it decides whether the sender joins the new
     * conversation and which screen follows.
     */
    private boolean stayOn = false;

    /**
     * Starts as a copy of sourceMerchant, so isDifferentMerchant is false until another target is
     * picked.
     */
    private Merchant targetMerchant;
    private Merchant sourceMerchant;

    /**
     * Product chosen through the select list (request 1003); null means no product message is
     * sent.
     */
    private Style selectedStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_chat);
        Unbinder unbinder = ButterKnife.bind(this);
        setUnbinder(unbinder);

        conversation = (Conv) getIntent().getSerializableExtra("CONV_KEY");
        sourceMerchant = (Merchant) getIntent().getSerializableExtra("MERCHANT_INFO_KEY");
        // A copy is made so that later changes to the target leave sourceMerchant, which
        // ConvForwardMessage uses, unchanged.
        targetMerchant = new Merchant(sourceMerchant);

        queueType = conversation.getQueue();

        // Reuse criteria that a caller registered; if that key is absent or no longer resolves,
        // fresh criteria are registered below.
        if (getIntent().hasExtra("SEARCH_CRITERIA_KEY")) {
            searchCriteriaKey = (UUID) getIntent().getSerializableExtra("SEARCH_CRITERIA_KEY");
            searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaKey);
        }

        if (this.searchCriteria == null) {
            this.searchCriteria = new SearchCriteria();
            this.searchCriteriaKey = SearchCriteriaRegistry.getInstance().register(this.searchCriteria);
        }

        updateTargetView();
        setupStayOnSwitch();
    }

    /**
     * Shows an error and returns false when no target merchant is set, for example after the queue
     * picker returns no merchant.
     */
    private boolean isAgentSelected() {
        boolean isValid = true;
        if (targetMerchant == null) {
            isValid = false;
            ErrorDialogUtils.showErrorMessage(this, getString(R.string.MSG_ERR_CS_FORWARD_AGENT_EMPTY));
        }
        return isValid;
    }

    @OnClick(R.id.btnConfirm)
    void confirm() {
        if (!isAgentSelected()) {
            return;
        }

        // A different merchant needs a transfer, whose ack carries the key of the new
        // conversation; an empty key ends the flow silently.
        if (isDifferentMerchant()) {
            ConvTransferMessage transferMessage = new ConvTransferMessage(
                    conversation.getConvKey(),
                    queueType,
                    conversation.getMyUserRole().getMerchantId(),
                    targetMerchant.getMerchantId()
            );

            ImSocketManager.getInstance().sendWithCallback(transferMessage, this, new ImSocketManager.AckCallback() {
                @Override
                public void onAck(AckMessage<? extends SystemMessage> ack) {
                    // Continues on the UI thread because the following steps read the comment
                    // field and update views.
                    runOnUiThread(() -> {
                        String convKey = ack.getData();
                        if (!TextUtils.isEmpty(convKey)) {
                            Conv conv = new Conv(convKey);
                            sendComment(conv, true);
                        }
                    });
                }
            });
        } else {
            sendComment(conversation, false);
        }
    }

    /**
     * For a transfer, conv is the newly created conversation and the text field is read again
     * inside sendTransferComment; otherwise the comment goes to the original conversation.
     */
    private void sendComment(Conv conv, boolean isTransfer) {
        if (txtComment == null) {
            return;
        }

        // The comment is optional: an empty or whitespace-only one is sent as an empty string.
        final String comment = txtComment.getText().toString().trim();
        if (!isTransfer) {
            ForwardCommentMessage forwardCommentMessage = new ForwardCommentMessage(
                    conv.getConvKey(),
                    conv.getMerchantId(),
                    comment,
                    conv.getMyUserRole(),
                    targetMerchant.getMerchantId(),
                    queueType
            );

            ImSocketManager.getInstance().sendWithCallback(forwardCommentMessage, new ImSocketManager.AckCallback() {
                @Override
                public void onAck(AckMessage<? extends SystemMessage> ack) {
                    // The product and images follow only after the comment is acknowledged, so
                    // they appear after it.
                    forwardSkuThenImages(conv, false);
                }
            });
        } else {
            sendTransferComment(conv);
        }
    }

    // Comment on the old conversation, redirect it, optionally join the new one, then comment there too.
    private void sendTransferComment(final Conv conv) {
        TransferCommentMessage transferCommentMessage = new TransferCommentMessage(
                conversation.getConvKey(),
                conversation.getMerchantId(),
                txtComment.getText().toString().trim(),
                targetMerchant.getMerchantId(),
                queueType
        );

        ImSocketManager.getInstance().sendWithCallback(transferCommentMessage, new ImSocketManager.AckCallback() {
            @Override
            public void onAck(AckMessage<? extends SystemMessage> ack) {
                // Sent only after the comment on the old conversation is acknowledged; it carries
                // stayOn and the new conversation key.
                TransferRedirectMessage transferRedirectMessage = new TransferRedirectMessage(
                        conversation.getConvKey(),
                        conversation.getMerchantId(),
                        "",
                        stayOn,
                        conv.getConvKey(),
                        targetMerchant.getMerchantId()
                );

                ImSocketManager.getInstance().sendWithCallback(transferRedirectMessage, new ImSocketManager.AckCallback() {
                    @Override
                    public void onAck(AckMessage<? extends SystemMessage> ack) {
                        // With stay-on, the current user's role is added to the new conversation,
                        // and the comment there waits for that ack; without it, the comment goes
                        // straight to the new conversation.
                        if (stayOn) {
                            List<UserRole> userRoles = new ArrayList<>();
                            userRoles.add(conversation.getMyUserRole());
                            ConvAddMessage convAddMessage = new ConvAddMessage(conv.getConvKey(), userRoles);
                            ImSocketManager.getInstance().sendWithCallback(convAddMessage, new ImSocketManager.AckCallback() {
                                @Override
                                public void onAck(AckMessage<? extends SystemMessage> ack) {
                                    TransferCommentMessage transferCommentMessage = new TransferCommentMessage(
                                            conv.getConvKey(),
                                            conversation.getMerchantId(),
                                            txtComment.getText().toString().trim(),
                                            targetMerchant.getMerchantId(),
                                            queueType
                                    );

                                    // Sent without waiting for an ack, so the product and images
                                    // are queued right after it.
                                    ImSocketManager.getInstance().sendMessage(transferCommentMessage);
                                    forwardSkuThenImages(conv, true);
                                }
                            });

                        } else {
                            TransferCommentMessage transferCommentMessage = new TransferCommentMessage(
                                    conv.getConvKey(),
                                    conversation.getMerchantId(),
                                    txtComment.getText().toString().trim(),
                                    targetMerchant.getMerchantId(),
                                    queueType
                            );
                            ImSocketManager.getInstance().sendMessage(transferCommentMessage);
                            forwardSkuThenImages(conv, true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the selected style's default SKU first and starts the images only after its ack; with
     * no product, the images start at once from index 0.
     */
    private void forwardSkuThenImages(Conv conv, boolean isTransfer) {
        if (selectedStyle != null) {
            ForwardSkuMessage forwardSkuMessage = new ForwardSkuMessage(
                    selectedStyle.defaultSkuId().toString(),
                    conv.getConvKey(),
                    conv.getMyUserRole()
            );
            ImSocketManager.getInstance().sendWithCallback(forwardSkuMessage, new ImSocketManager.AckCallback() {
                @Override
                public void onAck(AckMessage<? extends SystemMessage> ack) {
                    sendImagesAndFinish(0, isTransfer, conv.getConvKey());
                }
            });
        } else {
            sendImagesAndFinish(0, isTransfer, conv.getConvKey());
        }
    }

    // Sends the picked images one at a time, then completes the forward or transfer.
    private void sendImagesAndFinish(int index, boolean isTransfer, String convKey) {
        // Guard needed because this runs again from asynchronous image callbacks after the user
        // may have left the screen.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        // Recurses through the picked images. With two images, index 0 sends and calls index 1,
        // which calls index 2; 2 equals the child count, so the finishing steps run.
        if (index < viewImages.getChildCount()) {
            MMPickImageView view = (MMPickImageView) viewImages.getChildAt(index);
            Bitmap bitmap = view.getImage();

            // The message is built first so that its correlation key can name the saved image file
            // before prepare sends it.
            final Message message = new ForwardImageMessage(
                    null,
                    convKey,
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    conversation.getMyUserRole()
            );
            message.setSenderUserKey(conversation.getMe().getUserKey());
            PhotoUtil.scaleBitmapToWidth(bitmap, new BitmapCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    PhotoUtil.saveBitmapNamed(bitmap, message.getCorrelationKey(), new FileCallback() {
                        @Override
                        public void onFileReady(File file) {
                            message.prepare(new Message.OnPrepareMessage() {
                                @Override
                                public void onComplete(Message message) {
                                    ImSocketManager.getInstance().sendMessage(message);
                                    // The next image starts only after this one is prepared and
                                    // sent, which keeps the images in order.
                                    sendImagesAndFinish(index + 1, isTransfer, convKey);
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                }

                @Override
                public void onComplete() {

                }
            });
            return;
        }

        // Forward path only: after all images, the original conversation is marked forwarded from
        // source to target with the stay-on choice.
        if (!isTransfer) {
            ImSocketManager.getInstance().sendMessage(new ConvForwardMessage(
                    conversation.getConvKey(),
                    conversation.getConvType(),
                    queueType,
                    sourceMerchant.getMerchantId(),
                    targetMerchant.getMerchantId(),
                    stayOn
            ));
        }
        if (!isTransfer) {
            Intent intent = new Intent();
            // Reports the stay-on choice to the caller, so it can tell whether the agent stays in
            // the chat.
            intent.putExtra("IS_STAY_ON_KEY", stayOn);
            setResult(RESULT_OK, intent);
            if (!stayOn) {
                // Without stay-on, a success alert is shown and finish runs from its callback;
                // with stay-on, the screen closes at once.
                runOnUiThread(() -> StatusAlertUtil.showStatusAlertWithCallback(ForwardChatActivity.this, StatusAlertUtil.AlertType.StatusAlertType_OK, getString(R.string.MSG_SUC_CS_FORWARD_CHAT), this::finish));
            } else {
                finish();
            }
        } else {
            // Transfer path: opens the agent chat on the new conversation when staying on,
            // otherwise on the original one; CLEAR_TOP brings back an existing instance and
            // removes the screens above it.
            Intent intent = new Intent(this, AgentChatActivity.class);
            if (stayOn) {
                intent.putExtra("ConversationObject", new Conv(convKey));
            } else {
                intent.putExtra("ConversationObject", conversation);
            }
            intent.putExtra("IS_TRANSFER_SUCCESS", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.viewTo)
    void pickQueue() {
        // Passes the merchant from the original intent, not the current target; the choice returns
        // as request 1004.
        Intent intent = new Intent(this, PickQueueActivity.class);
        intent.putExtra("MERCHANT_FROM_CONV_KEY", getIntent().getSerializableExtra("MERCHANT_INFO_KEY"));
        intent.putExtra("IS_MM_AGENT_KEY", conversation.IAmMM());
        startActivityForResult(intent, 1004);
    }

    @OnClick(R.id.btnPickImage)
    public void pickImage() {
        showPickImageDialog();
    }

    @OnClick({R.id.imgRemoveProduct})
    void removeProduct() {
        // Clearing the style also stops forwardSkuThenImages from sending a product.
        selectedStyle = null;
        refreshProductView();
    }

    @OnClick({R.id.btnPickProduct, R.id.viewProduct})
    void pickProduct(View btn) {
        // Both the pick button and the product card reopen the search, restricted to the target
        // merchant when one is set; the result returns as request 1002.
        switch (btn.getId()) {
            case R.id.btnPickProduct:
            case R.id.viewProduct: {
                Intent intent = new Intent(this, ProductListSearchActivity.class);
                intent.putExtra("AUTO_SEARCH", false);
                intent.putExtra("SEARCH_CRITERIA_KEY", searchCriteriaKey);
                if (targetMerchant != null) {
                    intent.putExtra("EXTRA_MERCHANT", targetMerchant);
                }
                startActivityForResult(intent, 1002);
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ExecutorService) this.executor).shutdown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera (1000) and library (1001) results share one handler.
                case 1000:
                case 1001: {
                    handlePickedImage(data);
                    break;
                }

                case 1002: {
                    // The search screen edits the shared criteria; a product search runs only if a
                    // category, brand, merchant or query text is set, otherwise nothing happens.
                    boolean isManualReset = (searchCriteria.getCategoryid() != null) || (searchCriteria.getBrandid() != null) || (searchCriteria.getMerchantid() != null || !TextUtils.isEmpty(searchCriteria.getQueryString()));

                    if (isManualReset) {
                        searchProducts();
                    }
                    break;
                }

                case 1003: {
                    if (data != null) {
                        // A null style from the select list leaves the current product in place.
                        Style selectedStyle = (Style) data.getSerializableExtra("EXTRA_SELECTED_PRODUCT_STYLE");
                        if (selectedStyle != null) {
                            this.selectedStyle = selectedStyle;
                            refreshProductView();
                        }
                    }
                    break;
                }

                case 1004: {
                    if (data != null) {
                        // Both target and queue are replaced; the view and the switch are
                        // refreshed because canStayOnChat depends on the target.
                        this.targetMerchant = (Merchant) data.getSerializableExtra("MERCHANT_INFO_KEY");
                        this.queueType = (QueueStatistics.QueueType) data.getSerializableExtra("QUEUE_KEY");

                        updateTargetView();
                        setupStayOnSwitch();
                    }

                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * When stay-on is not allowed, the switch is disabled and unchecked. An earlier listener is
     * still attached at that point, so stayOn also resets to false.
     */
    private void setupStayOnSwitch() {
        if (!canStayOnChat()) {
            switchStayOn.setEnabled(false);
            switchStayOn.setChecked(false);
        } else {
            switchStayOn.setEnabled(true);
        }
        switchStayOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
                // The two analytics agents are told about the change before the field is updated.
                VdsAgent.onCheckedChanged(this, compoundButton, isOn);
                CodeInjectPluginAgent.onCheckedChanged(this, compoundButton, isOn);
                stayOn = isOn;
            }
        });
    }

    private void updateTargetView() {
        if (targetMerchant != null) {
            viewTo.setVisibility(View.VISIBLE);

            // An MM target shows the app icon, and a conversation with no queue falls back to the
            // General queue; other merchants load a small resized header logo.
            if (targetMerchant.isMM()) {
                imgMerchantLogo.setImageResource(R.mipmap.ic_launcher);
                if (conversation.getQueue() == null) {
                    this.queueType = QueueStatistics.QueueType.General;
                }
            } else {
                String merchantLogoUrl = ImageUrlUtil.buildResizedImageUrl(targetMerchant.getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
                ImageLoader.getInstance().loadImage(merchantLogoUrl, imgMerchantLogo);
            }

            // The first line shows the queue name and the second the merchant name.
            txtName.setText(QueueStatistics.getQueueText(queueType));
            txtSubName.setText(targetMerchant.getMerchantName());
        } else {
            viewTo.setVisibility(View.GONE);
        }
    }

    private void showPickImageDialog() {
        // The item order sets the positions onPickImageChoice expects: 0 takes a photo, 1 opens
        // the library.
        DialogUtils.showItemsDialog(this, null, new CharSequence[]{getString(R.string.LB_CA_PROF_PIC_TAKE_PHOTO), getString(R.string.LB_CA_PROF_PIC_CHOOSE_LIBRARY)},
                new ForwardClickListener(this));
    }

    final void onPickImageChoice(DialogInterface dialog, int position) {
        switch (position) {
            case 0: {
                // Request 1000 is also the code passed to the permission handler below, so a
                // camera permission result can lead back to this capture.
                CameraUtil.takePhotoFromActivity(this, 1000);
                break;
            }

            case 1: {
                Intent getIntent = new Intent(Intent.ACTION_PICK);
                getIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Wrapped in a chooser; the result returns as request 1001 to handlePickedImage.
                startActivityForResult(Intent.createChooser(getIntent, getString(R.string.LB_PHOTO_LIBRARY)), 1001);
                break;
            }
        }
    }

    private void handlePickedImage(Intent data) {
        // The camera does not return data, so fall back to the URI it was told to write to.
        Uri imageUri = (data != null && data.getData() != null) ? data.getData() : CameraUtil.cameraImageUri;
        try {
            PhotoUtil.loadPhotoFromUri(this, imageUri, new BitmapCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    MMPickImageView imageView = new MMPickImageView(ForwardChatActivity.this);
                    imageView.setImage(bitmap, ForwardChatActivity.this);
                    // Each image view is a square whose size comes from the forward_image_pick
                    // dimension; the activity is its remove listener.
                    int imageSize = (int) getResources().getDimension(R.dimen.forward_image_pick);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
                    viewImages.addView(imageView);
                    updateImageCount();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (IOException e) {
            // If loading fails, the error is logged and no image is added.
            AppLogger.debug(toString(), e.getMessage());
        }
    }

    private void updateImageCount() {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        // Shows the count out of a fixed maximum of three, for example "2/3".
        txtImageNumber.setText(String.format("%s%s%s", viewImages.getChildCount(), "/", 3));
        if (viewImages.getChildCount() == 3) {
            // At three images the pick button is hidden with INVISIBLE, so it keeps its layout
            // space; removing an image shows it again.
            btnPickImage.setVisibility(View.INVISIBLE);
        } else {
            btnPickImage.setVisibility(View.VISIBLE);
        }
    }

    private void searchProducts() {
        LoadingDialogManager.getInstance().showLoading(this);
        // Requests the first page of 30 results; the result only decides which screen opens, and
        // the results are not kept here.
        SearchRequests.buildSearchRequest(searchCriteria, 1, 30)
                .enqueue(new ApiCallback<SearchResponse>(this) {
                    @Override
                    public void onSuccess(Response<SearchResponse> responseData) {
                        if (responseData.body().getPageData().size() == 0) {
                            // The destroyed check happens only before the delay is scheduled, not
                            // when the delayed task runs.
                            if (isDestroyed()) {
                                return;
                            }
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Waits 500 ms on a pool thread, then posts to the main
                                        // looper, because starting an activity needs the UI
                                        // thread.
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        AppLogger.debug(toString(), e.getMessage());
                                    }

                                    Handler mainHandler = new Handler(Looper.getMainLooper());
                                    mainHandler.post(() -> showNoSearchResult());
                                }
                            });

                        } else {
                            openProductSelectList();
                        }
                    }
                });
    }

    private void showNoSearchResult() {
        startActivity(new Intent(this, NoSearchResultActivity.class));
    }

    private void openProductSelectList() {
        ZoneStyleCache zoneStyleCache = ZoneStyleCache.forZone(searchCriteria.getZoneType());
        // Clears the cached styles for the criteria's zone before the list opens, so no results
        // from an earlier search are shown.
        zoneStyleCache.setStyles((List) null);

        Intent intent = new Intent(this, ProductSelectListActivity.class);
        intent.putExtra("SEARCH_CRITERIA_KEY", searchCriteriaKey);
        intent.putExtra("EXTRA_FROM_SEARCH_PAGE", true);
        intent.putExtra("EXTRA_CATEGORY", (Category) null);

        if (conversation != null &&
                conversation.getMerchantObject() != null &&
                !conversation.getMerchantObject().isMM()) {
            // For a non-MM conversation merchant, the criteria are restricted to that merchant.
            // This changes the registered object, so later searches from this screen keep the
            // restriction.
            searchCriteria.setMerchantid(Collections.singletonList(conversation.getMerchantObject()));
            intent.putExtra("EXTRA_MERCHANT", conversation.getMerchantObject());
        }

        // The chosen product returns as request 1003.
        startActivityForResult(intent, 1003);
    }

    private void refreshProductView() {
        if (selectedStyle != null) {
            btnPickProduct.setVisibility(View.GONE);
            viewProduct.setVisibility(View.VISIBLE);

            // The product image loads only when the default SKU has one; the brand logo always
            // loads.
            if (!TextUtils.isEmpty(selectedStyle.getImageOfDefaultSku())) {
                String productImageUrl = ImageUrlUtil.buildResizedImageUrl(selectedStyle.getImageOfDefaultSku(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Product);
                ImageLoader.getInstance().loadImage(productImageUrl, imgProduct);
            }

            String brandLogoUrl = ImageUrlUtil.buildResizedImageUrl(selectedStyle.getBrandSmallLogoImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Brand);
            ImageLoader.getInstance().loadImage(brandLogoUrl, imgBrandLogo);

            txtProductName.setText(selectedStyle.getSkuName());
            // Uses the SKU that CheckoutUtils resolves for the style, with warnings off, and falls
            // back to the default SKU for the prices.
            Sku skuInfo = CheckoutUtils.resolveSkuAndWarn(this, selectedStyle, false);
            if (skuInfo == null) {
                skuInfo = selectedStyle.getDefaultSku();
            }
            viewPrices.setPrices(skuInfo, skuInfo.getPriceSale(), skuInfo.getPriceRetail());
        } else {
            btnPickProduct.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the card's space while the pick button is shown.
            viewProduct.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRemoveImage(View view) {
        // Removing a view lowers the count and shows the pick button again if it was hidden at
        // three.
        viewImages.removeView(view);
        updateImageCount();
    }

    private boolean isDifferentMerchant() {
        // Compares the conversation's merchant id with the target's; a transfer is used only when
        // they differ.
        return conversation.getMerchantId() != targetMerchant.getMerchantId();
    }

    private boolean canStayOnChat() {
        // Stay-on is allowed for the same merchant, and for any target when the current user is an
        // MM agent.
        return !isDifferentMerchant() || conversation.IAmMM();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands permission results to CameraUtil together with the camera request code 1000 used
        // by onPickImageChoice.
        CameraUtil.onPermissionResult(this, requestCode, permissions, grantResults, 1000);
    }
}
