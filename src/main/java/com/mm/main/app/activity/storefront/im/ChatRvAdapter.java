package com.mm.main.app.activity.storefront.im;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.checkout.CheckoutActivity;
import com.mm.main.app.activity.storefront.checkout.CheckoutUtils;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.im.types.DeliveryStatus;
import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.activity.storefront.order.OMSReturnHistoryActivity;
import com.mm.main.app.activity.storefront.order.OrderDetailPageActivity;
import com.mm.main.app.activity.storefront.product.ProductDetailPageActivity;
import com.mm.main.app.activity.storefront.share.ShareFullActivity;
import com.mm.main.app.adapter.strorefront.im.OrderShareAdapter;
import com.mm.main.app.adapter.strorefront.order.OrderItemRvAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.fragment.BrandLandingFragment;
import com.mm.main.app.fragment.MerchantLandingFragment;
import com.mm.main.app.fragment.PostDetailFragment;
import com.mm.main.app.fragment.UserProfileFragment;
import com.mm.main.app.library.recordAudio.RecordFiles;
import com.mm.main.app.library.recordAudio.VoicePlayer;
import com.mm.main.app.library.scheduler.DelayedTask;
import com.mm.main.app.library.shapedimageview.ShapedImageView;
import com.mm.main.app.manager.BrandCache;
import com.mm.main.app.manager.ContentPageRepository;
import com.mm.main.app.manager.CouponCallback;
import com.mm.main.app.manager.CouponManager;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.MessageRepository;
import com.mm.main.app.manager.OrderManager;
import com.mm.main.app.manager.OrderRepository;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.ResultCallback;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.AppError;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.ContentPage;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.IM.UserMessages.CommentMessage;
import com.mm.main.app.schema.InventoryLocation;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.ORDER_MERCHANT_STATUS;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderCancel;
import com.mm.main.app.schema.OrderReturn;
import com.mm.main.app.schema.OrderShare;
import com.mm.main.app.schema.OrderShareItem;
import com.mm.main.app.schema.OrderShipment;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Sharable;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.DialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.MediaUploader;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.TagManager;
import com.mm.main.app.view.CustomImage;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.main.app.view.MMSwipeButton;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

/**
 * Builds on the analytics-aware adapter base, which supplies getViewKey, setViewKey and
 * recordImpression for the track methods near the end of the class.
 */
public class ChatRvAdapter extends AnalysableRecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tag passed with every exception this adapter reports through AppLogger, including those from
     * the view holders' constructors.
     */
    private static final String LOG_TAG = "ChatRvAdapter";
    /**
     * Rows currently shown. It stays null until setMessages runs, and getItemCount and
     * getMessageCount treat null as zero rows. setMessages stores a copy, so the caller's list and
     * this one diverge; the delete path in bindMessageStatus removes the message from both.
     */
    private List<Msg> messages;
    /**
     * Position of the row most recently long-pressed. Each long-press listener sets it and returns
     * false, so the holder's context menu still opens and whoever handles the chosen item can read
     * it through getSelectedPosition. It starts at 0.
     */
    private int selectedPosition;
    /**
     * Shared by every text bubble: the tapped tag text is wrapped in a DeepLink and routed with
     * the hosting activity, so hashtags navigate inside the app instead of opening a browser.
     */
    private TagManager.OnTagClickListener hashTagClickListener = tag -> {
        DeepLink link = new DeepLink(tag);
        DeepLinkRouter.getInstance().route(link, this.context);
    };
    /**
     * Hosting activity, used for inflating, string and dimension lookups, starting activities and
     * showing fragments.
     */
    private StorefrontActivity context;
    /**
     * Receives load-more requests, item clicks, avatar taps and onDataChanged after status cards
     * or order shares rebuild their contents.
     */
    private ChatActionListener callback;
    /**
     * Supplies the current conversation (presenter, me, type, merchant, customer role) and the
     * message store used by resend and delete.
     */
    private ChatMessageList chatManager;

    /**
     * Only stores its collaborators. Nothing renders until setMessages supplies the list, because
     * messages is still null here.
     */
    ChatRvAdapter(StorefrontActivity context, ChatActionListener listener, ChatMessageList chatManager) {
        this.context = context;
        this.callback = listener;
        this.chatManager = chatManager;
    }

    // Builds the long-press menu of a chat bubble from the id of the pressed view.
    private static void populateContextMenu(ContextMenu menu, View anchor, ContextMenu.ContextMenuInfo menuInfo,
            MessageType type) {
        // Default item id. It is used for the comment row, so copying a comment reports the same
        // id as copying a text bubble.
        int idText = R.id.action_chat_text_clipboard;
        String text;
        // Each case picks a label and an item id. The single menu.add at the end adds them, so a
        // case that returns adds no item of its own.
        switch (anchor.getId()) {
            case R.id.audioMessageBody:
                text = StringUtils2.getLocalizedString("LB_CA_FORWARD");
                idText = org.chromium.content.R.id.year;
                break;
            case R.id.commentParentView:
                text = StringUtils2.getLocalizedString("LB_CA_COPY");
                break;
            case R.id.contactMessageBody:
                text = StringUtils2.getLocalizedString("LB_CA_FORWARD");
                idText = R.id.action_chat_contact_forward;
                break;
            // Images get two entries: Save is added here first, and Forward follows through the
            // shared add below.
            case R.id.imageMessageBody:
                menu.add(0, R.id.action_chat_image_save, 0, StringUtils2.getLocalizedString("LB_SAVE"));
                text = StringUtils2.getLocalizedString("LB_CA_FORWARD");
                idText = R.id.action_chat_image_forward;
                break;
            // Coupon rows only offer copying the code. bindCoupon registers this menu only for
            // input-type coupons.
            case R.id.rlCoupon:
                text = StringUtils2.getLocalizedString("LB_COUPON_CODE_COPY");
                idText = R.id.action_chat_coupon_clipboard;
                break;
            // Auto messages reach the return below and get no menu at all. Other text bubbles get
            // Copy here and Forward through the shared add.
            case R.id.textMessageBody:
                if (type != MessageType.AUTO_MESSAGE) {
                    menu.add(0, R.id.action_chat_text_clipboard, 0, StringUtils2.getLocalizedString("LB_CA_COPY"));
                    text = StringUtils2.getLocalizedString("LB_CA_FORWARD");
                    idText = R.id.action_chat_text_forward;
                    break;
                }
                return;
            // Any other anchor, for example a share card that registered no listener, produces an
            // empty menu.
            default:
                return;
        }
        // Shared add for the label and id chosen above; all entries use group 0 and order 0.
        menu.add(0, idText, 0, text);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // viewType is the ordinal produced by getItemViewType, so indexing values() recovers the
        // type. An index outside the enum would throw before the null check below.
        MessageType messageType = MessageType.values()[viewType];
        if (messageType == null) {
            return null;
        }
        // Holders are chosen by enum name. Any name containing INCOMING, plus AUTO_MESSAGE, uses
        // the left layout; names containing OUTGOING use the right layout. Because the INCOMING
        // test runs first, a name with both words would get the left layout.
        if (messageType.toString().contains("INCOMING") || messageType == MessageType.AUTO_MESSAGE) {
            viewHolder = new IncomingViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_left_item, parent, false), messageType, this.context);
        } else if (messageType.toString().contains("OUTGOING")) {
            viewHolder = new ChatRightViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_right_item, parent, false), messageType, this.context);
        } else if (messageType == MessageType.COMMENT || messageType == MessageType.FORWARD_COMMENT
                || messageType == MessageType.TRANSFER_COMMENT) {
            viewHolder = new CommentViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_comment_item, parent, false));
        } else if (messageType == MessageType.TRANSFER_REDIRECT) {
            viewHolder = new TransferRedirectViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.transfer_redirect_item, parent, false));
        } else if (messageType == MessageType.LOAD_MORE) {
            viewHolder = new LoadMoreViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_load_more_item, parent, false));
        } else {
            viewHolder = null;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // A message without a type is given ordinal 0. onBindViewHolder then returns before
        // binding anything, because it checks msg.getMsgType() first.
        return this.messages.get(position).getMsgType() != null ? this.messages.get(position).getMsgType().ordinal() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Looks up by adapter position in the local copy; the list must already hold this
        // position.
        Msg msg = this.messages.get(position);
        if (msg.getMsgType() == null) {
            return;
        }
        // Marks the message read on every bind, including rebinds caused by notifyItemChanged or
        // scrolling back.
        ImSocketManager.getInstance().markMsgRead(msg);
        MessageType type = msg.getMsgType();
        // Dispatch tests the holder class first and the message type second. A holder created for
        // one type is only reused for the same view type, so the two agree.
        if (holder instanceof IncomingViewHolder) {
            bindIncomingMessage(position, (IncomingViewHolder) holder, msg);
        } else if (holder instanceof ChatRightViewHolder) {
            bindOutgoingMessage(position, (ChatRightViewHolder) holder, msg);
        } else if (holder instanceof ParentCommentViewHolder && (type == MessageType.COMMENT
                || type == MessageType.FORWARD_COMMENT || type == MessageType.TRANSFER_COMMENT)) {
            bindCommentMessage(position, (ParentCommentViewHolder) holder, msg);
        } else if (holder instanceof ParentCommentViewHolder && type == MessageType.TRANSFER_REDIRECT) {
            bindCommentMessage(position, (ParentCommentViewHolder) holder, msg);
        } else if (type == MessageType.LOAD_MORE) {
            this.callback.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe count: before setMessages the list is null and the RecyclerView sees an empty
        // adapter.
        List<Msg> list = this.messages;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Read back after a context menu item is picked, to find which message the long-press
     * targeted.
     */
    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Conversation's presenter user. It serves as the author for INCOMING messages in analytics
     * and as the caption user on most incoming share cards.
     */
    private User getPresenter() {
        return this.chatManager.getConv().getPresenter();
    }

    /**
     * Local user of the conversation. It serves as the author for OUTGOING messages and as the
     * caption user on outgoing share cards.
     */
    private User getMe() {
        return this.chatManager.getConv().getMe();
    }

    /**
     * Binds a left-hand bubble. The timestamp header is bound first because its result feeds
     * bindAvatar. For merchant, brand and order shares a failed fetch binds nothing, so the body
     * keeps whatever it last showed; a failed contact fetch clears the card.
     */
    private void bindIncomingMessage(int position, IncomingViewHolder holder, Msg<? super Sharable> msg) {
        bindAvatar(position, holder, bindTimestamp(position, holder.timeTextView, holder.subTime));
        // The curator badge next to the avatar is always hidden in chat rows.
        holder.imgIsCurator.setVisibility(View.GONE);
        switch (msg.getMsgType()) {
            case INCOMING_TEXT:
            case AUTO_MESSAGE:
                // Renders hashtags in the chat hashtag colour and routes taps on them to
                // hashTagClickListener; the false flag is passed through unchanged.
                TagManager.setTagText(holder.textMessage, msg.getData(), false, this.hashTagClickListener,
                        ContextCompat.getColor(this.context, R.color.chat_hash_tag_color));
                // Returns false so the long-press still goes on to open the context menu
                // registered on this view in the holder constructor.
                holder.textMessage.setOnLongClickListener(view -> {
                    setSelectedPosition(position);
                    return false;
                });
                // A tap on the bubble body opens links found in the text, see onIncomingTextClick.
                holder.textMessage.setOnClickListener(view -> onIncomingTextClick(holder, view));
                // A text impression is recorded on every bind of the row, not once per message.
                trackMessageImpression(msg);
                return;
            case INCOMING_IMAGE:
                // The view is sized from the message's stored width and height before loading, so
                // the bubble has its final shape while the image downloads.
                resizeImageView(msg.getWidth(), msg.getHeight(), holder.imageMessage);
                // msg.getData() holds the media id, which MediaUploader turns into a viewable
                // image URL.
                ImageLoader.getInstance().loadImage(MediaUploader.getViewUrl(msg.getData(), "image"), holder.imageMessage);
                holder.imageMessage.setIsLeft(true);
                holder.imageMessage.setClickable(true);
                // A tap passes the adapter position to callback.onItemClick; the position is the
                // one captured at bind time.
                holder.imageMessage.setOnClickListener(view -> onIncomingItemClick(position, view));
                holder.imageMessage.setOnLongClickListener(view -> {
                    setSelectedPosition(position);
                    return false;
                });
                return;
            case INCOMING_CONTACT:
                {
                    // A user already cached on the message is bound directly. Otherwise it is
                    // loaded by the key in msg.getData() and cached, so the fetch happens once per
                    // message while the fetch succeeds.
                    User userShare = msg.getUserShare();
                    if (userShare == null) {
                        UserSession.getInstance().loadUser(msg.getData(), new ResultCallback<User>() {
                            @Override
                            public void onSuccess(User resultObject) {
                                // Caching before binding means a rebind after a scroll finds the
                                // user and skips the network.
                                msg.setUserShare(resultObject);
                                ChatRvAdapter.this.trackUserImpression(msg);
                                ChatRvAdapter.this.trackMessageImpression(msg);
                                ChatRvAdapter.this.bindUserShare(resultObject, holder.userPhoto, holder.userName,
                                        holder.desc, holder.contactMessage, ChatRvAdapter.this.getPresenter(), position);
                            }

                            @Override
                            public void onFailure() {
                                // Clears the click listener as well as the text, so a recycled
                                // holder cannot open the profile of the message it showed before.
                                holder.userPhoto.setImageResource(R.drawable.default_profile_icon);
                                holder.userName.setText("");
                                holder.contactMessage.setOnClickListener(null);
                            }
                        });
                        return;
                    }
                    bindUserShare(userShare, holder.userPhoto, holder.userName, holder.desc, holder.contactMessage,
                            getPresenter(), position);
                    return;
                }
            case INCOMING_MERCHANT:
                {
                    // msg.getData() is parsed as the merchant id; a non-numeric value throws
                    // NumberFormatException here, during the bind.
                    Merchant merchantShare = msg.getMerchantShare();
                    if (merchantShare == null) {
                        MerchantRepository.getInstance().requestMerchant(Integer.parseInt(msg.getData()),
                                new MerchantRepository.MerchantCallback() {
                            @Override
                            public void onLoaded(Merchant merchant) {
                                // The merchant is cached before tracking, because
                                // trackMerchantImpression reads it back from the message.
                                msg.setMerchantShare(merchant);
                                ChatRvAdapter.this.trackMessageImpression(msg);
                                ChatRvAdapter.this.trackMerchantImpression(msg);
                                ChatRvAdapter.this.bindMerchantShare(merchant, holder.brandImage, holder.brandName,
                                        holder.desc, holder.merchantLayout, ChatRvAdapter.this.getPresenter(), msg);
                            }

                            @Override
                            public void onError(Throwable t) {}
                        });
                        return;
                    }
                    bindMerchantShare(merchantShare, holder.brandImage, holder.brandName, holder.desc,
                            holder.merchantLayout, getPresenter(), msg);
                    return;
                }
            case INCOMING_BRAND:
                {
                    Brand brandShare = msg.getBrandShare();
                    if (brandShare == null) {
                        // Same pattern as merchants: the numeric id comes from msg.getData() and
                        // the result is cached with setBrandShare.
                        BrandCache.getInstance().getBrand(Integer.valueOf(Integer.parseInt(msg.getData())),
                                new BrandCache.BrandCallback() {
                            @Override
                            public void onBrand(Brand brand) {
                                msg.setBrandShare(brand);
                                ChatRvAdapter.this.trackMessageImpression(msg);
                                ChatRvAdapter.this.trackBrandImpression(msg);
                                ChatRvAdapter.this.bindBrandShare(brand, holder.brandImage, holder.brandName,
                                        holder.desc, holder.brandLayout, ChatRvAdapter.this.getMe(), msg);
                            }

                            @Override
                            public void onError(Throwable t) {}
                        });
                        return;
                    }
                    bindBrandShare(brandShare, holder.brandImage, holder.brandName, holder.desc, holder.brandLayout,
                            getMe(), msg);
                    return;
                }
            case INCOMING_PRODUCT:
                {
                    // The product fetch is guarded by two flags. fetching stops a second request
                    // while one is pending, and notAvailable stops retries once a search found
                    // nothing. While either is set, the else path binds a null style and shows the
                    // removed-item placeholder.
                    Style style = msg.getProductShare();
                    if (style == null && !msg.isNotAvailable() && !msg.isFetching()) {
                        msg.setFetching(true);
                        SearchRequests.searchBySku(msg.getData())
                                .enqueue(new ApiCallback<SearchResponse>(MyApplication.appContext) {
                            @Override
                            public void onSuccess(retrofit2.Response<SearchResponse> result) {
                                msg.setFetching(false);
                                // Only the first style of the SKU search is used; an empty page
                                // marks the message not available for good.
                                List<Style> styles = result.body().getPageData();
                                if (styles.size() > 0) {
                                    msg.setProductShare(styles.get(0));
                                    ChatRvAdapter.this.trackProductImpression(msg);
                                    ChatRvAdapter.this.trackMessageImpression(msg);
                                } else {
                                    msg.setNotAvailable(true);
                                }
                                // Binds in both outcomes. With no match getProductShare() is still
                                // null, so the placeholder card is drawn.
                                ChatRvAdapter.this.bindProductShare(msg.getProductShare(), holder.brandImage,
                                        holder.brandName, holder.outfitImage, holder.desc, holder.productLayout,
                                        holder.swipeButton, ChatRvAdapter.this.getPresenter(), msg, holder);
                            }

                            @Override
                            public void onThrowable(@NonNull Throwable e) {
                                super.onThrowable(e);
                                msg.setFetching(false);
                                ChatRvAdapter.this.bindProductShare(null, holder.brandImage, holder.brandName,
                                        holder.outfitImage, holder.desc, holder.productLayout, holder.swipeButton,
                                        ChatRvAdapter.this.getPresenter(), msg, holder);
                            }
                        });
                        return;
                    }
                    bindProductShare(style, holder.brandImage, holder.brandName, holder.outfitImage, holder.desc,
                            holder.productLayout, holder.swipeButton, getPresenter(), msg, holder);
                    return;
                }
            case INCOMING_AUDIO:
                bindAudio(position, msg, holder);
                return;
            case INCOMING_ORDER:
                // A cached OrderShare is drawn immediately. Otherwise the order is fetched by the
                // key in msg.getData() and wrapped with the message into an OrderShare, which
                // carries the share type and reference number.
                if (msg.getOrderShare() != null) {
                    bindOrderShare(msg.getOrderShare(), holder.orderNum, holder.shipmentNumLabel, holder.shipmentNum,
                            holder.orderList, holder.totalQuantityLabel, holder.totalPrice, holder.orderDesc,
                            holder.subTotal, holder.itemView, msg.getOrderType());
                    return;
                }
                // Nothing is drawn when the fetch fails, so the card keeps whatever a recycled
                // holder last showed.
                OrderRepository.getInstance().getOrder(msg.getData(), new ResultCallback<Order>() {
                    @Override
                    public void onSuccess(Order obj) {
                        OrderShare orderShare = new OrderShare(obj, msg);
                        msg.setOrderShare(orderShare);
                        ChatRvAdapter.this.bindOrderShare(orderShare, holder.orderNum, holder.shipmentNumLabel,
                                holder.shipmentNum, holder.orderList, holder.totalQuantityLabel, holder.totalPrice,
                                holder.orderDesc, holder.subTotal, holder.itemView, msg.getOrderType());
                    }

                    @Override
                    public void onFailure() {}
                });
                return;
            case INCOMING_POST:
                {
                    // Posts use the same fetching and notAvailable flags as products. A null
                    // result from the cache marks the post not available but draws nothing now.
                    // The next bind then finds the flag set and shows the deleted-post card.
                    Post post = (Post) msg.getShare();
                    if (post == null && !msg.isNotAvailable() && !msg.isFetching()) {
                        msg.setFetching(true);
                        PostCache.getInstance().getPostById(msg.getSharePostId(), new ResultCallback<Post>() {
                            @Override
                            public void onSuccess(Post object) {
                                Post loadedPost;
                                if (object != null) {
                                    loadedPost = object;
                                } else {
                                    msg.setNotAvailable(true);
                                    loadedPost = null;
                                }
                                msg.setFetching(false);
                                // Only a real post is cached and tracked; both impressions read
                                // the post back from msg.getShare().
                                if (loadedPost != null) {
                                    msg.setShare(loadedPost);
                                    ChatRvAdapter.this.trackMessageImpression(msg);
                                    ChatRvAdapter.this.trackPostImpression(msg);
                                    ChatRvAdapter.this.bindPostShare(loadedPost, holder.postImage, holder.merchantLogo,
                                            holder.posterAvatar, holder.curatorBadge, holder.postNameAuthor,
                                            holder.postDesc, holder.postLayout, ChatRvAdapter.this.getPresenter(),
                                            holder.swipeButton, holder);
                                }
                            }

                            // Failure draws the deleted-post card but does not set notAvailable,
                            // so a later bind asks the cache again.
                            @Override
                            public void onFailure() {
                                msg.setFetching(false);
                                ChatRvAdapter.this.bindPostShare(null, holder.postImage, holder.merchantLogo,
                                        holder.posterAvatar, holder.curatorBadge, holder.postNameAuthor,
                                        holder.postDesc, holder.postLayout, ChatRvAdapter.this.getPresenter(),
                                        holder.swipeButton, holder);
                            }
                        });
                        return;
                    }
                    bindPostShare(post, holder.postImage, holder.merchantLogo, holder.posterAvatar, holder.curatorBadge,
                            holder.postNameAuthor, holder.postDesc, holder.postLayout, getPresenter(),
                            holder.swipeButton, holder);
                    return;
                }
            case INCOMING_PAGE:
                {
                    // Pages carry no fetching flag. Every bind of an uncached page starts a
                    // request, and a failure draws the deleted-content placeholder without caching
                    // anything.
                    ContentPage page = (ContentPage) msg.getShare();
                    if (page == null) {
                        ContentPageRepository.getInstance().getContentPage(msg.getSharePageId(),
                                new ResultCallback<ContentPage>() {
                            @Override
                            public void onSuccess(ContentPage page2) {
                                msg.setShare(page2);
                                ChatRvAdapter.this.bindPageShare(page2, holder.pageImage, holder.pageText,
                                        holder.pageDesc, holder.pageLayout, ChatRvAdapter.this.getPresenter());
                            }

                            @Override
                            public void onFailure() {
                                ChatRvAdapter.this.bindPageShare(null, holder.pageImage, holder.pageText,
                                        holder.pageDesc, holder.pageLayout, ChatRvAdapter.this.getPresenter());
                            }
                        });
                        return;
                    }
                    bindPageShare(page, holder.pageImage, holder.pageText, holder.pageDesc, holder.pageLayout,
                            getPresenter());
                    return;
                }
            case INCOMING_COUPON:
                {
                    // Coupons are validated through CouponManager. A valid coupon is marked valid
                    // and cached; an error response is turned into an invalid coupon and cached
                    // too. Either way later binds skip the request.
                    Coupon coupon = (Coupon) msg.getShare();
                    if (coupon == null) {
                        CouponManager.getInstance().validateShareCoupon(msg, new CouponCallback() {
                            @Override
                            public void onCoupon(Coupon c) {
                                c.setValid(true);
                                msg.setShare(c);
                                ChatRvAdapter.this.trackMessageImpression(msg);
                                ChatRvAdapter.this.trackCouponImpression(msg, position);
                                ChatRvAdapter.this.bindCoupon(position, msg, c, holder.couponReference,
                                        holder.couponLayout);
                            }

                            @Override
                            public void onResponse(retrofit2.Response response) {
                                try {
                                    AppError error = new Gson().fromJson(response.errorBody().string(), AppError.class);
                                    Coupon coupon2 = new Coupon(error.getMessage());
                                    coupon2.setValid(false);
                                    msg.setShare(coupon2);
                                    ChatRvAdapter.this.bindCoupon(position, msg, coupon2, holder.couponReference,
                                            holder.couponLayout);
                                } catch (Exception e) {
                                    AppLogger.reportException(ChatRvAdapter.LOG_TAG, e, e.getMessage());
                                }
                            }
                        });
                        return;
                    }
                    bindCoupon(position, msg, coupon, holder.couponReference, holder.couponLayout);
                    return;
                }
            // Order-detail updates render the order's new delivery details in the status-card
            // layout.
            case INCOMING_ORDER_DETAIL_UPDATED:
                handleOrderDetailUpdate(holder, msg, msg.getMsgType());
                return;
            // These shipment and collection types share one loader; bindShipmentStatus picks the
            // renderer from the message type.
            case INCOMING_SHIPMENT:
            case INCOMING_SHIPMENT_CANCEL:
            case INCOMING_SHIPMENT_NOT_CONFIRM_RECEIVED:
            case INCOMING_SHIPMENT_AUTO_CONFIRM_RECEIVED:
            case INCOMING_REMIND_REVIEW:
            case INCOMING_COLLECTION:
            case INCOMING_COLLECTION_CANCEL:
            case INCOMING_COLLECTED:
                handleShipment(holder, msg, msg.getMsgType());
                return;
            // All return and dispute outcomes load the OrderReturn once; bindReturnStatus maps
            // each type to its card.
            case INCOMING_RETURN_REQUEST_AGREED:
            case INCOMING_RETURN_REQUEST_REJECTED:
            case INCOMING_RETURN_ITEM_ACCEPTED:
            case INCOMING_RETURN_ITEM_REJECTED:
            case INCOMING_RETURN_DISPUTE_PROCESSING:
            case INCOMING_RETURN_DISPUTE_APPROVED:
            case INCOMING_RETURN_DISPUTE_REJECTED:
            case INCOMING_RETURN_REQUEST_DISPUTE_REJECTED:
            case INCOMING_RETURN_REQUEST_DISPUTE_APPROVED:
            case INCOMING_RETURN_REQUEST_DISPUTE_PROCESSING:
                handleReturnMessage(holder, msg, msg.getMsgType());
                return;
            case INCOMING_ORDER_CANCEL:
                handleOrderCancel(holder, msg);
                return;
            // Refund cards need no fetch: the order key and amount travel in msg.getData().
            case INCOMING_ORDER_REFUND:
                handleRefund(holder, msg);
                return;
            default:
                return;
        }
    }

    /**
     * Handles a tap on an incoming text bubble. A fixed referral link anywhere in the text opens
     * the share screen instead of a browser.
     */
    final void onIncomingTextClick(IncomingViewHolder holder, View v) {
        String s = holder.textMessage.getText().toString();
        if (!TextUtils.isEmpty(s) && s.contains("https://storefront.example/cp/incentivereferral")) {
            this.context.startActivity(new Intent(this.context, ShareFullActivity.class));
            return;
        }
        if (s.contains("http")) {
            Uri uri = Uri.parse(s.trim());
            if (!isWebUri(uri)) {
                return;
            }
            Intent browserIntent = new Intent();
            browserIntent.setAction("android.intent.action.VIEW");
            browserIntent.setData(uri);
            this.context.startActivity(browserIntent);
        }
    }

    /**
     * Case-insensitive check for http or https. A URI without a scheme gives null, which
     * equalsIgnoreCase rejects.
     */
    private static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Forwards the tapped image's position to the screen, which decides what to show.
     */
    final void onIncomingItemClick(int position, View v) {
        this.callback.onItemClick(position);
    }

    /**
     * Opens the shared user's profile by user key inside the hosting activity. The user must be
     * non-null, because its key is read directly.
     */
    private void openUserProfile(User user) {
        this.context.showFragment(UserProfileFragment.newInstance(user.getUserKey()));
    }

    /**
     * Searches by the style's primary SKU again, so the product page gets a fresh search result,
     * not the copy cached on the message. Nothing opens when the search returns no styles.
     */
    private void openProductDetail(Style style, User user) {
        SearchRequests.searchBySku(style.getPrimarySkuId().toString())
                .enqueue(new ApiCallback<SearchResponse>(MyApplication.appContext) {
            @Override
            public void onSuccess(retrofit2.Response<SearchResponse> result) {
                if (result != null && result.body() != null && result.body().getPageData() != null
                        && !result.body().getPageData().isEmpty()) {
                    Intent pdpIntent = new Intent(ChatRvAdapter.this.context, ProductDetailPageActivity.class);
                    // The first style of the result is passed to the product page; the chat user's
                    // key rides along as the referrer when there is one.
                    pdpIntent.putExtra("EXTRA_PRODUCT_DATA", (Serializable) result.body().getPageData().get(0));
                    if (user != null) {
                        pdpIntent.putExtra("USER_KEY_REFERRER", user.getUserKey());
                    }
                    ChatRvAdapter.this.context.startActivity(pdpIntent);
                }
            }
        });
    }

    /**
     * Posts the SKU search to the main looper, then opens checkout with flags that add the product
     * to the cart and mark it as opened from IM, optionally in swipe mode. Checkout type 1 is used
     * here, while openSkuCheckout uses 0.
     */
    private void openCheckout(Style style, MMSwipeButton swipeButton, boolean isSwipeMode, User user) {
        new Handler(Looper.getMainLooper()).post(() -> SearchRequests.searchBySku(style.getPrimarySkuId().toString())
                .enqueue(new ApiCallback<SearchResponse>(MyApplication.appContext) {
            @Override
            public void onSuccess(retrofit2.Response<SearchResponse> result) {
                if (result != null && result.body() != null && result.body().getPageData() != null
                        && !result.body().getPageData().isEmpty()) {
                    Intent intent = new Intent(ChatRvAdapter.this.context, CheckoutActivity.class);
                    intent.putExtra("EXTRA_PRODUCT_DATA", (Serializable) result.body().getPageData().get(0));
                    intent.putExtra("ADD_PRODUCT_TO_CART_FLAG", true);
                    intent.putExtra("OPENED_FROM_SWIPE_MODE", isSwipeMode);
                    intent.putExtra("OPENED_FROM_IM", true);
                    intent.putExtra("CHECKOUT_TYPE_KEY", 1);
                    intent.putExtra("DISABLE_ANIMATION_CART", true);
                    if (user != null) {
                        intent.putExtra("USER_KEY_REFERRER", user.getUserKey());
                    }
                    ChatRvAdapter.this.context.startActivity(intent);
                    // The swipe button is returned to its start position only after checkout has
                    // been launched.
                    swipeButton.requestLayoutReset();
                }
            }
        }));
    }

    /**
     * Binds a right-hand bubble. It mirrors bindIncomingMessage, except that delivery status is
     * also bound and most captions and analytics use the local user.
     */
    private void bindOutgoingMessage(int position, ChatRightViewHolder holder, Msg<? super Sharable> msg) {
        bindAvatar(position, holder, bindTimestamp(position, holder.timeTextView, holder.subTime));
        holder.imgIsCurator.setVisibility(View.GONE);
        // Status runs before the body switch, so the spinner, error button and send timer are
        // refreshed for every outgoing type.
        bindMessageStatus(position, holder, msg);
        switch (msg.getMsgType()) {
            case OUTGOING_TEXT:
                TagManager.setTagText(holder.textMessage, msg.getData(), false, this.hashTagClickListener,
                        ContextCompat.getColor(this.context, R.color.chat_hash_tag_color));
                holder.textMessage.setOnLongClickListener(view -> {
                    setSelectedPosition(position);
                    return false;
                });
                // Same link handling as incoming text, see onOutgoingTextClick.
                holder.textMessage.setOnClickListener(view -> onOutgoingTextClick(holder, view));
                trackMessageImpression(msg);
                return;
            case OUTGOING_IMAGE:
                holder.imageMessage.setIsLeft(false);
                holder.imageMessage.setClickable(true);
                holder.imageMessage.setOnClickListener(view -> onOutgoingItemClick(position, view));
                holder.imageMessage.setOnLongClickListener(view -> {
                    setSelectedPosition(position);
                    return false;
                });
                // The locally cached bitmap for this send (keyed by correlation key) is tried
                // first, and onLoaded sizes the view from the bitmap itself. onComplete sizes the
                // view from the stored dimensions and loads the uploaded image from its media URL.
                PhotoUtil.loadCachedImage(msg.getCorrelationKey(), true, new BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            ChatRvAdapter.this.resizeImageView(bitmap, holder.imageMessage);
                            holder.imageMessage.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onComplete() {
                        ChatRvAdapter.this.resizeImageView(msg.getWidth(), msg.getHeight(), holder.imageMessage);
                        ImageLoader.getInstance().loadImage(MediaUploader.getViewUrl(msg.getData(), "image"),
                                holder.imageMessage);
                    }
                });
                return;
            case OUTGOING_CONTACT:
                {
                    // Outgoing contact shares use the local user in the caption. Loading and
                    // caching otherwise follow the incoming contact case.
                    User userShare = msg.getUserShare();
                    if (userShare == null) {
                        UserSession.getInstance().loadUser(msg.getData(), new ResultCallback<User>() {
                            @Override
                            public void onSuccess(User resultObject) {
                                msg.setUserShare(resultObject);
                                ChatRvAdapter.this.trackUserImpression(msg);
                                ChatRvAdapter.this.trackMessageImpression(msg);
                                ChatRvAdapter.this.bindUserShare(resultObject, holder.userPhoto, holder.userName,
                                        holder.desc, holder.contactMessage, ChatRvAdapter.this.getMe(), position);
                            }

                            @Override
                            public void onFailure() {
                                holder.userPhoto.setImageResource(R.drawable.default_profile_icon);
                                holder.userName.setText("");
                                holder.contactMessage.setOnClickListener(null);
                            }
                        });
                        return;
                    }
                    bindUserShare(userShare, holder.userPhoto, holder.userName, holder.desc, holder.contactMessage,
                            getMe(), position);
                    return;
                }
            case OUTGOING_MERCHANT:
                {
                    Merchant merchantShare = msg.getMerchantShare();
                    if (merchantShare == null) {
                        // The merchant id is parsed from msg.getData() exactly as in the incoming
                        // case.
                        MerchantRepository.getInstance().requestMerchant(Integer.parseInt(msg.getData()),
                                new MerchantRepository.MerchantCallback() {
                            @Override
                            public void onLoaded(Merchant merchant) {
                                msg.setMerchantShare(merchant);
                                ChatRvAdapter.this.trackMessageImpression(msg);
                                ChatRvAdapter.this.trackMerchantImpression(msg);
                                ChatRvAdapter.this.bindMerchantShare(merchant, holder.brandImage, holder.brandName,
                                        holder.desc, holder.merchantLayout, ChatRvAdapter.this.getMe(), msg);
                            }

                            @Override
                            public void onError(Throwable t) {}
                        });
                        return;
                    }
                    bindMerchantShare(merchantShare, holder.brandImage, holder.brandName, holder.desc,
                            holder.merchantLayout, getMe(), msg);
                    return;
                }
            case OUTGOING_BRAND:
                {
                    Brand brandShare = msg.getBrandShare();
                    if (brandShare == null) {
                        BrandCache.getInstance().getBrand(Integer.valueOf(Integer.parseInt(msg.getData())),
                                new BrandCache.BrandCallback() {
                            @Override
                            public void onBrand(Brand brand) {
                                msg.setBrandShare(brand);
                                ChatRvAdapter.this.trackMessageImpression(msg);
                                ChatRvAdapter.this.trackBrandImpression(msg);
                                ChatRvAdapter.this.bindBrandShare(brand, holder.brandImage, holder.brandName,
                                        holder.desc, holder.brandLayout, ChatRvAdapter.this.getMe(), msg);
                            }

                            @Override
                            public void onError(Throwable t) {}
                        });
                        return;
                    }
                    bindBrandShare(brandShare, holder.brandImage, holder.brandName, holder.desc, holder.brandLayout,
                            getMe(), msg);
                    return;
                }
            case OUTGOING_PRODUCT:
                {
                    Style style = msg.getProductShare();
                    // Same two-flag guard as incoming products, with the local user as the caption
                    // and referrer.
                    if (style == null && !msg.isNotAvailable() && !msg.isFetching()) {
                        msg.setFetching(true);
                        SearchRequests.searchBySku(msg.getData())
                                .enqueue(new ApiCallback<SearchResponse>(MyApplication.appContext) {
                            @Override
                            public void onSuccess(retrofit2.Response<SearchResponse> result) {
                                msg.setFetching(false);
                                List<Style> styles = result.body().getPageData();
                                if (styles.size() > 0) {
                                    msg.setProductShare(styles.get(0));
                                    ChatRvAdapter.this.trackProductImpression(msg);
                                    ChatRvAdapter.this.trackMessageImpression(msg);
                                } else {
                                    msg.setNotAvailable(true);
                                }
                                ChatRvAdapter.this.bindProductShare(msg.getProductShare(), holder.brandImage,
                                        holder.brandName, holder.outfitImage, holder.desc, holder.productLayout,
                                        holder.swipeButton, ChatRvAdapter.this.getMe(), msg, holder);
                            }

                            @Override
                            public void onThrowable(@NonNull Throwable e) {
                                super.onThrowable(e);
                                msg.setFetching(false);
                                ChatRvAdapter.this.bindProductShare(null, holder.brandImage, holder.brandName,
                                        holder.outfitImage, holder.desc, holder.productLayout, holder.swipeButton,
                                        ChatRvAdapter.this.getMe(), msg, holder);
                            }
                        });
                        return;
                    }
                    bindProductShare(style, holder.brandImage, holder.brandName, holder.outfitImage, holder.desc,
                            holder.productLayout, holder.swipeButton, getMe(), msg, holder);
                    return;
                }
            case OUTGOING_AUDIO:
                bindAudio(position, msg, holder);
                return;
            case OUTGOING_ORDER:
                if (msg.getOrderShare() != null) {
                    bindOrderShare(msg.getOrderShare(), holder.orderNum, holder.shipmentNumLabel, holder.shipmentNum,
                            holder.orderList, holder.totalQuantityLabel, holder.totalPrice, holder.orderDesc,
                            holder.subTotal, holder.itemView, msg.getOrderType());
                    return;
                }
                OrderRepository.getInstance().getOrder(msg.getData(), new ResultCallback<Order>() {
                    @Override
                    public void onSuccess(Order obj) {
                        OrderShare orderShare = new OrderShare(obj, msg);
                        msg.setOrderShare(orderShare);
                        ChatRvAdapter.this.bindOrderShare(orderShare, holder.orderNum, holder.shipmentNumLabel,
                                holder.shipmentNum, holder.orderList, holder.totalQuantityLabel, holder.totalPrice,
                                holder.orderDesc, holder.subTotal, holder.itemView, msg.getOrderType());
                    }

                    @Override
                    public void onFailure() {}
                });
                return;
            case OUTGOING_POST:
                {
                    Post post = (Post) msg.getShare();
                    // Posts use the fetching and notAvailable flags as in the incoming branch.
                    if (post == null && !msg.isNotAvailable() && !msg.isFetching()) {
                        msg.setFetching(true);
                        PostCache.getInstance().getPostById(msg.getSharePostId(), new ResultCallback<Post>() {
                            @Override
                            public void onSuccess(Post object) {
                                Post loadedPost;
                                if (object != null) {
                                    loadedPost = object;
                                } else {
                                    msg.setNotAvailable(true);
                                    loadedPost = null;
                                }
                                msg.setFetching(false);
                                msg.setShare(loadedPost);
                                ChatRvAdapter.this.trackMessageImpression(msg);
                                ChatRvAdapter.this.trackPostImpression(msg);
                                ChatRvAdapter.this.bindPostShare(loadedPost, holder.postImage, holder.merchantLogo,
                                        holder.posterAvatar, holder.curatorBadge, holder.postNameAuthor,
                                        holder.postDesc, holder.postLayout, ChatRvAdapter.this.getMe(),
                                        holder.swipeButton, holder);
                            }

                            @Override
                            public void onFailure() {
                                msg.setFetching(false);
                                ChatRvAdapter.this.bindPostShare(null, holder.postImage, holder.merchantLogo,
                                        holder.posterAvatar, holder.curatorBadge, holder.postNameAuthor,
                                        holder.postDesc, holder.postLayout, ChatRvAdapter.this.getMe(),
                                        holder.swipeButton, holder);
                            }
                        });
                        return;
                    }
                    bindPostShare(post, holder.postImage, holder.merchantLogo, holder.posterAvatar, holder.curatorBadge,
                            holder.postNameAuthor, holder.postDesc, holder.postLayout, getMe(), holder.swipeButton,
                            holder);
                    return;
                }
            case OUTGOING_PAGE:
                {
                    ContentPage page = (ContentPage) msg.getShare();
                    // An uncached page is fetched on every bind; the result is cached with
                    // setShare.
                    if (page == null) {
                        ContentPageRepository.getInstance().getContentPage(msg.getSharePageId(),
                                new ResultCallback<ContentPage>() {
                            @Override
                            public void onSuccess(ContentPage page2) {
                                msg.setShare(page2);
                                ChatRvAdapter.this.bindPageShare(page2, holder.pageImage, holder.pageText,
                                        holder.pageDesc, holder.pageLayout, ChatRvAdapter.this.getMe());
                            }

                            @Override
                            public void onFailure() {
                                ChatRvAdapter.this.bindPageShare(null, holder.pageImage, holder.pageText,
                                        holder.pageDesc, holder.pageLayout, ChatRvAdapter.this.getPresenter());
                            }
                        });
                        return;
                    }
                    bindPageShare(page, holder.pageImage, holder.pageText, holder.pageDesc, holder.pageLayout, getMe());
                    return;
                }
            case OUTGOING_COUPON:
                {
                    Coupon coupon = (Coupon) msg.getShare();
                    // Coupon validation and the invalid-coupon path match the incoming branch.
                    if (coupon == null) {
                        CouponManager.getInstance().validateShareCoupon(msg, new CouponCallback() {
                            @Override
                            public void onCoupon(Coupon c) {
                                c.setValid(true);
                                msg.setShare(c);
                                ChatRvAdapter.this.trackMessageImpression(msg);
                                ChatRvAdapter.this.trackCouponImpression(msg, position);
                                ChatRvAdapter.this.bindCoupon(position, msg, c, holder.couponReference,
                                        holder.couponLayout);
                            }

                            @Override
                            public void onResponse(retrofit2.Response response) {
                                try {
                                    AppError error = new Gson().fromJson(response.errorBody().string(), AppError.class);
                                    Coupon coupon2 = new Coupon(error.getMessage());
                                    coupon2.setValid(false);
                                    msg.setShare(coupon2);
                                    ChatRvAdapter.this.bindCoupon(position, msg, coupon2, holder.couponReference,
                                            holder.couponLayout);
                                } catch (Exception e) {
                                    AppLogger.reportException(ChatRvAdapter.LOG_TAG, e, e.getMessage());
                                }
                            }
                        });
                        return;
                    }
                    bindCoupon(position, msg, coupon, holder.couponReference, holder.couponLayout);
                    return;
                }
            case OUTGOING_ORDER_DETAIL_UPDATED:
                handleOrderDetailUpdate(holder, msg, msg.getMsgType());
                return;
            case OUTGOING_SHIPMENT:
            case OUTGOING_SHIPMENT_CANCEL:
            case OUTGOING_SHIPMENT_NOT_CONFIRM_RECEIVED:
            case OUTGOING_SHIPMENT_AUTO_CONFIRM_RECEIVED:
            case OUTGOING_REMIND_REVIEW:
            case OUTGOING_COLLECTION:
            case OUTGOING_COLLECTION_CANCEL:
            case OUTGOING_COLLECTED:
                handleShipment(holder, msg, msg.getMsgType());
                return;
            case OUTGOING_RETURN_REQUEST_AGREED:
            case OUTGOING_RETURN_REQUEST_REJECTED:
            case OUTGOING_RETURN_ITEM_ACCEPTED:
            case OUTGOING_RETURN_ITEM_REJECTED:
            case OUTGOING_RETURN_DISPUTE_PROCESSING:
            case OUTGOING_RETURN_DISPUTE_APPROVED:
            case OUTGOING_RETURN_DISPUTE_REJECTED:
            case OUTGOING_RETURN_REQUEST_DISPUTE_REJECTED:
            case OUTGOING_RETURN_REQUEST_DISPUTE_APPROVED:
            case OUTGOING_RETURN_REQUEST_DISPUTE_PROCESSING:
                handleReturnMessage(holder, msg, msg.getMsgType());
                return;
            case OUTGOING_ORDER_CANCEL:
                handleOrderCancel(holder, msg);
                return;
            case OUTGOING_ORDER_REFUND:
                handleRefund(holder, msg);
                return;
            default:
                return;
        }
    }

    /**
     * Tap handling for outgoing text, with the same rules as onIncomingTextClick: the referral
     * link first, then a whole-text web URI.
     */
    final void onOutgoingTextClick(ChatRightViewHolder holder, View v) {
        String s = holder.textMessage.getText().toString();
        if (!TextUtils.isEmpty(s) && s.contains("https://storefront.example/cp/incentivereferral")) {
            this.context.startActivity(new Intent(this.context, ShareFullActivity.class));
            return;
        }
        if (s.contains("http")) {
            Uri uri = Uri.parse(s.trim());
            if (!isWebUri(uri)) {
                return;
            }
            Intent browserIntent = new Intent();
            browserIntent.setAction("android.intent.action.VIEW");
            browserIntent.setData(uri);
            this.context.startActivity(browserIntent);
        }
    }

    /**
     * Forwards the tapped outgoing image's position to the screen.
     */
    final void onOutgoingItemClick(int position, View v) {
        this.callback.onItemClick(position);
    }

    /**
     * An Order cached in msg.getShare() is reused. Otherwise it is fetched by the message's
     * order-shipment key and cached. A failed fetch draws nothing.
     */
    private void handleOrderDetailUpdate(ChatViewHolder holder, Msg<? super Sharable> msg, MessageType type) {
        Order order = (Order) msg.getShare();
        if (order == null) {
            OrderRepository.getInstance().getOrder(msg.getOrderShipmentKey(), new ResultCallback<Order>() {
                @Override
                public void onSuccess(Order resultObject) {
                    msg.setShare(resultObject);
                    ChatRvAdapter.this.bindOrderUpdated(holder.shipmentBody, holder.shipmentTitle, resultObject,
                            holder.shipmentRoot);
                }

                @Override
                public void onFailure() {}
            });
            return;
        }
        bindOrderUpdated(holder.shipmentBody, holder.shipmentTitle, order, holder.shipmentRoot);
    }

    /**
     * The shipment is loaded in the context of the current conversation by its key and cached on
     * the message. The renderer is chosen from the message's own type after the fetch completes.
     */
    private void handleShipment(ChatViewHolder holder, Msg<? super Sharable> msg, MessageType type) {
        OrderShipment shipment = (OrderShipment) msg.getShare();
        if (shipment == null) {
            OrderRepository.getInstance().getShipment(this.chatManager.getConv(), msg.getOrderShipmentKey(),
                    new ResultCallback<OrderShipment>() {
                @Override
                public void onSuccess(OrderShipment resultObject) {
                    msg.setShare(resultObject);
                    ChatRvAdapter.this.bindShipmentStatus(holder.shipmentBody, holder.shipmentTitle, resultObject,
                            holder.shipmentRoot, msg.getMsgType());
                }

                @Override
                public void onFailure() {}
            });
            return;
        }
        bindShipmentStatus(holder.shipmentBody, holder.shipmentTitle, shipment, holder.shipmentRoot, msg.getMsgType());
    }

    /**
     * The return record is fetched once per message by its return key within the conversation,
     * then drawn by bindReturnStatus using the type passed in.
     */
    public void handleReturnMessage(ChatViewHolder holder, Msg<? super Sharable> msg, MessageType type) {
        OrderReturn orderReturn = (OrderReturn) msg.getShare();
        if (orderReturn == null) {
            OrderRepository.getInstance().getReturn(this.chatManager.getConv(), msg.getOrderReturnKey(),
                    new ResultCallback<OrderReturn>() {
                @Override
                public void onSuccess(OrderReturn resultObject) {
                    msg.setShare(resultObject);
                    ChatRvAdapter.this.bindReturnStatus(holder.shipmentBody, holder.shipmentTitle, resultObject,
                            holder.shipmentRoot, type);
                }

                @Override
                public void onFailure() {}
            });
            return;
        }
        bindReturnStatus(holder.shipmentBody, holder.shipmentTitle, orderReturn, holder.shipmentRoot, type);
    }

    /**
     * The cancellation record is looked up by the key in msg.getData() and cached; a failed fetch
     * draws nothing.
     */
    private void handleOrderCancel(ChatViewHolder holder, Msg<? super Sharable> msg) {
        OrderCancel cancel = (OrderCancel) msg.getShare();
        if (cancel == null) {
            OrderRepository.getInstance().getOrderCancel(msg.getData(), new ResultCallback<OrderCancel>() {
                @Override
                public void onSuccess(OrderCancel resultObject) {
                    msg.setShare(resultObject);
                    ChatRvAdapter.this.bindOrderCancel(holder.shipmentBody, holder.shipmentTitle, resultObject,
                            holder.shipmentRoot);
                }

                @Override
                public void onFailure() {}
            });
            return;
        }
        bindOrderCancel(holder.shipmentBody, holder.shipmentTitle, cancel, holder.shipmentRoot);
    }

    /**
     * Refunds render straight from the message text, so there is no cache or fetch step.
     */
    private void handleRefund(ChatViewHolder holder, Msg<? super Sharable> msg) {
        bindRefund(holder.shipmentBody, holder.shipmentTitle, msg, holder.shipmentRoot);
    }

    /**
     * Maps each INCOMING/OUTGOING pair of a shipment type to one renderer; direction changes only
     * the holder styling. Unlisted types leave the card untouched.
     */
    private void bindShipmentStatus(LinearLayout lnBody, TextView title, OrderShipment share, RelativeLayout layout,
            MessageType type) {
        switch (type) {
            case INCOMING_SHIPMENT:
            case OUTGOING_SHIPMENT:
                bindShipped(lnBody, title, share, layout);
                return;
            case INCOMING_SHIPMENT_CANCEL:
            case OUTGOING_SHIPMENT_CANCEL:
                bindShipmentCancelled(lnBody, title, share, layout);
                return;
            case INCOMING_SHIPMENT_NOT_CONFIRM_RECEIVED:
            case OUTGOING_SHIPMENT_NOT_CONFIRM_RECEIVED:
                bindReceiveReminder(lnBody, title, share, layout);
                return;
            case INCOMING_SHIPMENT_AUTO_CONFIRM_RECEIVED:
            case OUTGOING_SHIPMENT_AUTO_CONFIRM_RECEIVED:
                bindManualReceived(lnBody, title, share, layout);
                return;
            case INCOMING_REMIND_REVIEW:
            case OUTGOING_REMIND_REVIEW:
                bindReviewReminder(lnBody, title, share, layout);
                return;
            case INCOMING_COLLECTION:
            case OUTGOING_COLLECTION:
                bindToBeCollected(lnBody, title, share, layout);
                return;
            case INCOMING_COLLECTION_CANCEL:
            case OUTGOING_COLLECTION_CANCEL:
                bindCollectionCancelled(lnBody, title, share, layout);
                return;
            case INCOMING_COLLECTED:
            case OUTGOING_COLLECTED:
                bindCollected(lnBody, title, share, layout);
                return;
            default:
                return;
        }
    }

    /**
     * Maps each pair of return types to one renderer. The RETURN_DISPUTE_* types and the
     * RETURN_REQUEST_DISPUTE_* types go to different methods, so keep the pairs aligned when
     * adding a type.
     */
    private void bindReturnStatus(LinearLayout lnBody, TextView title, OrderReturn share, RelativeLayout layout,
            MessageType type) {
        switch (type) {
            case INCOMING_RETURN_REQUEST_AGREED:
            case OUTGOING_RETURN_REQUEST_AGREED:
                bindReturnAgreed(lnBody, title, share, layout);
                return;
            case INCOMING_RETURN_REQUEST_REJECTED:
            case OUTGOING_RETURN_REQUEST_REJECTED:
                bindReturnRejected(lnBody, title, share, layout);
                return;
            case INCOMING_RETURN_ITEM_ACCEPTED:
            case OUTGOING_RETURN_ITEM_ACCEPTED:
                bindReturnAccepted(lnBody, title, share, layout);
                return;
            case INCOMING_RETURN_ITEM_REJECTED:
            case OUTGOING_RETURN_ITEM_REJECTED:
                bindReturnItemRejected(lnBody, title, share, layout);
                return;
            case INCOMING_RETURN_DISPUTE_PROCESSING:
            case OUTGOING_RETURN_DISPUTE_PROCESSING:
                bindDisputeInProgress(lnBody, title, share, layout);
                return;
            case INCOMING_RETURN_DISPUTE_APPROVED:
            case OUTGOING_RETURN_DISPUTE_APPROVED:
                bindReturnDisputeApproved(lnBody, title, share, layout);
                return;
            case INCOMING_RETURN_DISPUTE_REJECTED:
            case OUTGOING_RETURN_DISPUTE_REJECTED:
                bindReturnDisputeRejected(lnBody, title, share, layout);
                return;
            case INCOMING_RETURN_REQUEST_DISPUTE_REJECTED:
            case OUTGOING_RETURN_REQUEST_DISPUTE_REJECTED:
                bindDisputeRejected(lnBody, title, share, layout);
                return;
            case INCOMING_RETURN_REQUEST_DISPUTE_APPROVED:
            case OUTGOING_RETURN_REQUEST_DISPUTE_APPROVED:
                bindDisputeApproved(lnBody, title, share, layout);
                return;
            case INCOMING_RETURN_REQUEST_DISPUTE_PROCESSING:
            case OUTGOING_RETURN_REQUEST_DISPUTE_PROCESSING:
                bindReturnInProgress(lnBody, title, share, layout);
                return;
            default:
                return;
        }
    }

    /**
     * Shows delivery state on right bubbles and comment rows. Both indicators are first hidden,
     * then FAILED shows the error button and PENDING shows the spinner.
     */
    private void bindMessageStatus(int position, MessageStatusHolder holder, Msg msg) {
        DeliveryStatus status = msg.getMessageStatus();
        int hiddenVisibility;
        ProgressBar progressView;
        // Chat bubbles hide the indicators with INVISIBLE so the bubble keeps its width.
        // Comment and redirect rows use GONE so they take no space.
        if (msg.getMsgType() != MessageType.COMMENT && msg.getMsgType() != MessageType.FORWARD_COMMENT
                && msg.getMsgType() != MessageType.TRANSFER_COMMENT
                && msg.getMsgType() != MessageType.TRANSFER_REDIRECT) {
            ImageView errorView = holder.getErrorView();
            hiddenVisibility = View.INVISIBLE;
            errorView.setVisibility(View.INVISIBLE);
            progressView = holder.getProgressView();
        } else {
            ImageView errorView = holder.getErrorView();
            hiddenVisibility = View.GONE;
            errorView.setVisibility(View.GONE);
            progressView = holder.getProgressView();
        }
        progressView.setVisibility(hiddenVisibility);
        if (status == DeliveryStatus.FAILED) {
            holder.getErrorView().setVisibility(View.VISIBLE);
        }
        if (status == DeliveryStatus.PENDING) {
            holder.getProgressView().setVisibility(View.VISIBLE);
        }
        // Cancels the timer from this holder's previous bind. A recycled holder would otherwise
        // refresh a position that now shows another message.
        holder.cancelPendingTimer();
        if (status == DeliveryStatus.PENDING) {
            // Refresh the item once the 60 second send timeout has passed.
            long remainingTime = 60000L - (new Date().getTime() - msg.getTimestamp().getTime());
            DelayedTask sendingTimer = new DelayedTask(remainingTime, TimeUnit.MILLISECONDS, this) {
                @Override
                public void onFinished() {
                    // The task hands back the adapter through adapterRef; a null result means
                    // there is nothing to refresh, so the notify is skipped.
                    ChatRvAdapter adapter = adapterRef.get();
                    if (adapter != null) {
                        // Rebinding the stored position redraws the status. A message still
                        // PENDING then starts another timer, with a remaining time already at or
                        // below zero.
                        adapter.notifyItemChanged(position);
                    }
                }
            };
            sendingTimer.schedule();
            holder.setPendingTimer(sendingTimer);
        }
        // The error button opens a two-item dialog: index 0 resends, index 1 deletes. The listener
        // is set on every bind, even while the button is hidden.
        holder.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Click hooks for the two analytics agents run before the dialog opens.
                VdsAgent.onClick(this, v);
                CodeInjectPluginAgent.trackView(v);
                CharSequence[] items = {StringUtils2.getLocalizedString("LB_CA_IM_MSG_FAILED_RESEND"),
                        StringUtils2.getLocalizedString("LB_CA_DELETE")};
                DialogUtils.showItemsDialog(ChatRvAdapter.this.context,
                        StringUtils2.getLocalizedString("LB_CA_IM_MSG_FAILED"), items,
                        (dialog, which) -> handleRetryOrDelete(msg, dialog, which));
            }

            final void handleRetryOrDelete(Msg msg, DialogInterface dialog, int which) {
                ChatRvAdapter adapter;
                switch (which) {
                    case 0:
                        // Resend dispatches the message with its cached share, then restamps it to
                        // now so the next PENDING bind starts a fresh 60 s window.
                        ChatRvAdapter.this.chatManager.dispatchMsg(msg, msg.getShare());
                        msg.setTimestamp(new Date());
                        adapter = ChatRvAdapter.this;
                        break;
                    case 1:
                        // Delete removes the message from the repository by correlation key, then
                        // from the chat manager's list and from this adapter's copy. A full
                        // refresh follows.
                        MessageRepository.getInstance()
                                .deleteByCorrelation(new ArrayList(Collections.singletonList(msg)));
                        ChatRvAdapter.this.chatManager.getMsgs().remove(msg);
                        ChatRvAdapter.this.messages.remove(msg);
                        adapter = ChatRvAdapter.this;
                        break;
                    default:
                        return;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The timestamp result is ignored because comment rows have no avatar. The sender comes from
     * the conversation, or is loaded by key; a failed load still fills the row with no user.
     * Nothing is bound when the conversation is null.
     */
    private void bindCommentMessage(int position, ParentCommentViewHolder holder, Msg msg) {
        bindTimestamp(position, holder.timeTextView, holder.txtSubTime);
        bindMessageStatus(position, holder, msg);
        Conv conv = this.chatManager.getConv();
        if (conv != null) {
            User commentSender = conv.userForKey(msg.getSenderUserKey());
            if (commentSender == null) {
                UserSession.getInstance().loadUser(msg.getSenderUserKey(), new ResultCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        ChatRvAdapter.this.loadCommentSender(holder, msg, user, position);
                    }

                    @Override
                    public void onFailure() {
                        ChatRvAdapter.this.loadCommentSender(holder, msg, null, position);
                    }
                });
                return;
            }
            loadCommentSender(holder, msg, commentSender, position);
        }
    }

    /**
     * When the message names a merchant it is loaded first and fillComment waits for it. If that
     * request fails, the row is not filled.
     */
    private void loadCommentSender(RecyclerView.ViewHolder holder, Msg msg, User u, int position) {
        if (msg.getMerchantId() != null) {
            MerchantRepository.getInstance().requestMerchant(msg.getMerchantId().intValue(),
                    new MerchantRepository.MerchantCallback() {
                @Override
                public void onLoaded(Merchant merchant) {
                    ChatRvAdapter.this.fillComment(holder, msg, u, merchant, position);
                }

                @Override
                public void onError(Throwable t) {}
            });
            return;
        }
        fillComment(holder, msg, u, null, position);
    }

    /**
     * Fills a comment or redirect row. In the templates {0} is the sender's name and {1} is the
     * merchant's name; forward and transfer notes also use {2} for the forwarded-to merchant and
     * {3} for its queue text.
     */
    private void fillComment(RecyclerView.ViewHolder holder, Msg msg, User u, Merchant merchant, int position) {
        if (holder instanceof CommentViewHolder) {
            CommentViewHolder viewHolder = (CommentViewHolder) holder;
            String emptyName = "";
            // Without a user or profile image the default icon is shown; empty names become empty
            // strings in the template.
            if (u != null && !TextUtils.isEmpty(u.getProfileImage())) {
                String avatarUrl = ImageUrlUtil.buildResizedImageUrl(u.getProfileImage(), ImageUrlUtil.ImageSize.Small,
                        ImageUrlUtil.ImageType.User);
                ImageLoader.getInstance().loadImageWithPlaceholder(avatarUrl, R.drawable.placeholder,
                        viewHolder.imgAvatar);
            } else {
                viewHolder.imgAvatar.setImageResource(R.drawable.default_profile_icon);
            }
            String userName = u != null && !TextUtils.isEmpty(u.getDisplayName()) ? u.getDisplayName() : emptyName;
            String merchantName;
            if (merchant != null && !TextUtils.isEmpty(merchant.getMerchantName())) {
                merchantName = merchant.getMerchantName();
            } else {
                merchantName = "";
            }
            // One-element array so the asynchronous merchant callback below can keep editing the
            // same template text.
            String[] contentText = new String[1];
            // Plain comments choose the closed or the note template from the comment status;
            // forwards and transfers use the forward-note template.
            if (msg.getMsgType() != MessageType.FORWARD_COMMENT && msg.getMsgType() != MessageType.TRANSFER_COMMENT) {
                if (msg.getStatus() == CommentMessage.CommentStatus.Closed) {
                    contentText[0] = StringUtils2.getLocalizedString("LB_CS_COMMENT_CLOSE");
                } else {
                    contentText[0] = StringUtils2.getLocalizedString("LB_CS_COMMENT_NOTE");
                }
            } else {
                contentText[0] = StringUtils2.getLocalizedString("LB_MC_CS_CHAT_FOWARD_NOTE");
                if (msg.getForwardedMerchantId() != null) {
                    // Forwarded merchant id 0 is filled with Merchant.MM()'s name at once. This
                    // path returns before the long-press and context-menu listeners further down
                    // are set.
                    if (msg.getForwardedMerchantId().equals(0)) {
                        contentText[0] = contentText[0].replace("{2}", Merchant.MM().getMerchantName());
                        contentText[0] = contentText[0].replace("{3}",
                                QueueStatistics.getQueueText(msg.getForwardedMerchantQueueName()));
                        contentText[0] = contentText[0].replace("{0}", userName);
                        contentText[0] = contentText[0].replace("{1}", merchantName);
                        viewHolder.txtTitle.setText(contentText[0]);
                        if (TextUtils.isEmpty(msg.getData())) {
                            viewHolder.txtContent.setVisibility(View.GONE);
                            return;
                        }
                        viewHolder.txtContent.setVisibility(View.VISIBLE);
                        viewHolder.txtContent.setText(msg.getData());
                        return;
                    }
                    // For other ids this method carries on without waiting: the title is first set
                    // with {0} and {1} filled, then the callback fills {2} and {3} and sets it
                    // again. Its {0} and {1} replaces find nothing left to replace by then.
                    String finalMerchantName = merchantName;
                    MerchantRepository.getInstance().requestMerchant(msg.getForwardedMerchantId().intValue(),
                            new MerchantRepository.MerchantCallback() {
                        @Override
                        public void onLoaded(Merchant forwardedMerchant) {
                            contentText[0] = contentText[0].replace("{2}", forwardedMerchant.getMerchantName());
                            contentText[0] = contentText[0].replace("{3}",
                                    QueueStatistics.getQueueText(msg.getForwardedMerchantQueueName()));
                            contentText[0] = contentText[0].replace("{0}", userName);
                            contentText[0] = contentText[0].replace("{1}", finalMerchantName);
                            viewHolder.txtTitle.setText(contentText[0]);
                            if (TextUtils.isEmpty(msg.getData())) {
                                viewHolder.txtContent.setVisibility(View.GONE);
                                return;
                            }
                            viewHolder.txtContent.setVisibility(View.VISIBLE);
                            viewHolder.txtContent.setText(msg.getData());
                        }

                        @Override
                        public void onError(Throwable t) {}
                    });
                }
            }
            // Plain comments, and forwards still waiting on the merchant request, get their title
            // here.
            contentText[0] = contentText[0].replace("{0}", userName);
            contentText[0] = contentText[0].replace("{1}", merchantName);
            viewHolder.txtTitle.setText(contentText[0]);
            if (TextUtils.isEmpty(msg.getData())) {
                viewHolder.txtContent.setVisibility(View.GONE);
            } else {
                viewHolder.txtContent.setVisibility(View.VISIBLE);
                viewHolder.txtContent.setText(msg.getData());
            }
            // Long-press stores the position; the context menu then offers Copy for the comment
            // body.
            viewHolder.commentParentView.setOnLongClickListener(view -> {
                setSelectedPosition(position);
                return false;
            });
            viewHolder.commentParentView.setOnCreateContextMenuListener(
                    (menu, view, menuInfo) -> populateContextMenu(menu, view, menuInfo, msg.getMsgType()));
            return;
        }
        if (holder instanceof TransferRedirectViewHolder) {
            TransferRedirectViewHolder viewHolder2 = (TransferRedirectViewHolder) holder;
            // A redirect without a target merchant hides the whole row (GONE). Rows with a target
            // make it visible again, since the holder may be reused.
            if (msg.getForwardedMerchantId() == null) {
                viewHolder2.itemView.setVisibility(View.GONE);
                return;
            }
            viewHolder2.itemView.setVisibility(View.VISIBLE);
            // Id 0 shows the app icon as the target merchant's logo. Other ids load the merchant's
            // large logo; a merchant without one leaves the image unchanged.
            if (msg.getForwardedMerchantId().equals(0)) {
                viewHolder2.ivMerchantImage.setImageResource(R.mipmap.ic_launcher);
            } else {
                MerchantRepository.getInstance().requestMerchant(msg.getForwardedMerchantId().intValue(),
                        new MerchantRepository.MerchantCallback() {
                    @Override
                    public void onLoaded(Merchant forwardedMerchant) {
                        if (forwardedMerchant != null && !TextUtils.isEmpty(forwardedMerchant.getLargeLogoImage())) {
                            String logoUrl = ImageUrlUtil.buildResizedImageUrl(forwardedMerchant.getLargeLogoImage(),
                                    ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Merchant);
                            ImageLoader.getInstance().loadImage(logoUrl, viewHolder2.ivMerchantImage);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {}
                });
            }
            // Tapping the redirect note opens the conversation the comment was transferred to.
            viewHolder2.commentParentView.setOnClickListener(view -> openTransferChat(msg, view));
        }
    }

    /**
     * Opens the conversation the comment was transferred to, in the customer or agent chat screen
     * depending on this user's role. With Intent.FLAG_ACTIVITY_CLEAR_TOP, an instance of that
     * screen already in the back stack is reused and the screens above it close.
     */
    final void openTransferChat(Msg msg, View v) {
        Intent transferIntent;
        if (this.chatManager.getConv().IAmCustomer()) {
            transferIntent = new Intent(this.context, UserChatActivity.class);
        } else {
            transferIntent = new Intent(this.context, AgentChatActivity.class);
        }
        // Only the transfer key is set on the new Conv; the chat screen receives it under the
        // ConversationObject extra.
        transferIntent.putExtra("ConversationObject", new Conv(msg.getTransferConvKey()));
        transferIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.context.startActivity(transferIntent);
    }

    /**
     * Draws an order-share card. It labels the reference number by share type, lists items through
     * OrderShareAdapter, sums item quantities, shows the price except on returns, and wires one
     * click listener to both the card and its items.
     */
    private void bindOrderShare(OrderShare share, TextView orderNumberTv, TextView shipmentNumberLabelTv,
            TextView shipmentNumberTv, RecyclerView itemListRv, TextView totalQuantityTv, TextView totalPriceTv,
            TextView sourceTv, TextView totalPriceLabelTv, View holder, OrderShare.OrderShareType type) {
        orderNumberTv.setText(share.getOrderNumber());
        boolean returnOrReject = true;
        // Shipment shares whose order status id equals the ordinal of partially shipped or shipped
        // hide the reference row altogether.
        boolean hasShipmentNo = share.getOrderType() == OrderShare.OrderShareType.OrderShipment
                && (share.getOrder().getOrderStatusId().intValue() == ORDER_MERCHANT_STATUS.SHIPMENT_PARTIAL_SHIPPED.ordinal()
                || share.getOrder().getOrderStatusId().intValue() == ORDER_MERCHANT_STATUS.SHIPMENT_SHIPPED.ordinal());
        // Only shipment shares pass true to OrderShareAdapter; orders and returns pass false.
        if (share.getOrderType() != OrderShare.OrderShareType.OrderShipment) {
            returnOrReject = false;
        }
        if (hasShipmentNo) {
            View parentView = (View) shipmentNumberTv.getParent();
            parentView.setVisibility(View.GONE);
        } else if (share.getOrderReferenceNumber() != null && !share.getOrderReferenceNumber().isEmpty()) {
            // The label follows the share type: returns show the return number, shipments the
            // shipment number, anything else the order number.
            shipmentNumberLabelTv.setText(StringUtils2.getLocalizedString(
                    share.getOrderType() == OrderShare.OrderShareType.OrderReturn ? "LB_CA_OMS_RETURN_NO"
                    : share.getOrderType() == OrderShare.OrderShareType.OrderShipment ? "LB_CA_OMS_SHIPMENT_NO"
                    : "LB_ORDER_NO"));
            shipmentNumberTv.setText(share.getOrderReferenceNumber());
            ((View) shipmentNumberTv.getParent()).setVisibility(View.VISIBLE);
        } else {
            // No reference number: the text is cleared and its row hidden, so a recycled card
            // shows no stale value.
            shipmentNumberTv.setText("");
            View parentView = (View) shipmentNumberTv.getParent();
            parentView.setVisibility(View.GONE);
        }
        View.OnClickListener clickListener = view -> onOrderShareClick(share, type, view);
        List<OrderShareItem> items = share.getItems();
        int qty;
        if (items != null) {
            itemListRv.setAdapter(new OrderShareAdapter(items, returnOrReject, clickListener));
            qty = 0;
            // Total quantity is the sum over items; for example quantities 2 and 3 put 5 into the
            // {0} placeholder. A null item list gives 0.
            for (OrderShareItem item : items) {
                qty += item.getQuantity().intValue();
            }
        } else {
            qty = 0;
        }
        String qtyMsg;
        // Return shares show the RMA quantity text and hide both price views. Other types show the
        // formatted price and make the price views visible again for recycled holders.
        if (share.getOrderType() == OrderShare.OrderShareType.OrderReturn) {
            qtyMsg = StringUtils2.getLocalizedString("LB_CA_OMS_TOTAL_PRODUCT_RMA").replace("{0}", String.valueOf(qty));
            totalPriceLabelTv.setVisibility(View.GONE);
            totalPriceTv.setVisibility(View.GONE);
        } else {
            qtyMsg = StringUtils2.getLocalizedString("LB_CA_OMS_TOTAL_PRODUCT").replace("{0}", String.valueOf(qty));
            totalPriceLabelTv.setVisibility(View.VISIBLE);
            totalPriceTv.setVisibility(View.VISIBLE);
            totalPriceTv.setText(PriceFormatUtil.formatCurrency(share.getPrice().doubleValue()));
        }
        totalQuantityTv.setText(qtyMsg);
        sourceTv.setText(this.context.getResources().getString(R.string.LB_CA_OMS_INFO));
        holder.setOnClickListener(clickListener);
        // Tells the screen the card's content changed, which can happen after it was laid out
        // because this also runs from the order fetch callback.
        this.callback.onDataChanged();
    }

    /**
     * Only customers navigate from an order card. Ordinary orders open the detail page; returns
     * and cancelled orders open the return history. Cancelled orders set entity type 2 and pass
     * the first cancellation's key, and returns set type 4.
     */
    final void onOrderShareClick(OrderShare share, OrderShare.OrderShareType type, View v) {
        if (!this.chatManager.getConv().IAmCustomer()) {
            return;
        }
        Order order = share.getOrder();
        Intent detailIntent;
        if (type != OrderShare.OrderShareType.OrderReturn
                && order.getStatus() != ORDER_MERCHANT_STATUS.SHIPMENT_CANCELLED) {
            detailIntent = new Intent(this.context, OrderDetailPageActivity.class);
            detailIntent.putExtra("ORDER_MERCHANT_DATA_KEY", order);
            detailIntent.putExtra("ORDER_KEY", order.getOrderKey());
        } else {
            detailIntent = new Intent(this.context, OMSReturnHistoryActivity.class);
            // Reads the first cancellation, so a cancelled order must carry at least one in
            // getOrderCancels().
            if (order.getStatus() == ORDER_MERCHANT_STATUS.SHIPMENT_CANCELLED) {
                order.setEntityTypeId(2);
                detailIntent.putExtra("HISTOTY_CANCEL_ORDER_KEY",
                        ((OrderCancel) order.getOrderCancels().get(0)).getOrderCancelKey());
            } else {
                order.setEntityTypeId(4);
            }
            detailIntent.putExtra("ORDER_KEY", order.getOrderKey());
            detailIntent.putExtra("ORDER_MERCHANT_DATA_KEY", order);
        }
        this.context.startActivity(detailIntent);
    }

    @SuppressLint("SetTextI18n")
    private void bindUserShare(User share, CircleImageView userPhoto, TextView userTv, TextView descTv,
            RelativeLayout background, User chatUser, int position) {
        // A null share loads a fixed path through the same URL builder; its name is only set when
        // the share exists.
        String imageUrl = ImageUrlUtil.buildResizedImageUrl(share != null ? share.getProfileImage() : "/demo",
                ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
        ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.placeholder, userPhoto);
        // The circle image's border is set to zero width.
        userPhoto.setBorderWidth(DensityUtils.dipToPx(0));
        if (share != null) {
            userTv.setText(share.getDisplayName());
        }
        if (chatUser != null) {
            // Caption reads as the chat user's display name, a space, then the share remark; it is
            // left unchanged when no chat user is known.
            descTv.setText(String.format("%s%s%s", chatUser.getDisplayName(), " ",
                    this.context.getResources().getString(R.string.LB_CA_IM_SHARE_USER_PROFILE_REMARK)));
        }
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CodeInjectPluginAgent.trackView(v);
                // Opens the shared profile; with a null share this call receives null.
                ChatRvAdapter.this.openUserProfile(share);
            }
        });
        background.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Records the position and returns false so the context menu registered on the
                // card still opens.
                ChatRvAdapter.this.setSelectedPosition(position);
                return false;
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void bindMerchantShare(Merchant share, ImageView imageView, TextView merchantTv, TextView descTv,
            RelativeLayout background, User chatUser, Msg msg) {
        // The merchant's header logo is loaded small, with the no-contact placeholder shown until
        // it arrives.
        ImageLoader.getInstance().loadImageWithPlaceholder(ImageUrlUtil.buildResizedImageUrl(share.getHeaderLogoImage(),
                ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant), R.drawable.merchant_no_contact_holder,
                imageView);
        merchantTv.setText(share.getMerchantName());
        if (chatUser != null) {
            descTv.setText(String.format("%s%s%s", chatUser.getDisplayName(), " ",
                    this.context.getResources().getString(R.string.LB_CA_IM_SHARE_MERC_MERCHANT_REMARK)));
        }
        background.setOnClickListener(view -> onMerchantShareClick(msg, share, view));
    }

    /**
     * Records an MPP tap, then shows the merchant landing fragment with a new random UUID on every
     * tap.
     */
    final void onMerchantShareClick(Msg msg, Merchant merchant, View v) {
        trackMpp(msg);
        this.context.showFragment(MerchantLandingFragment.newInstance(merchant.getMerchantId(), 0, UUID.randomUUID()));
    }

    @SuppressLint("SetTextI18n")
    private void bindBrandShare(Brand share, ImageView imageView, TextView brandTv, TextView descTv,
            RelativeLayout background, User chatUser, Msg msg) {
        // The brand's header logo is loaded the same way as the merchant logo, using the brand
        // image type.
        ImageLoader.getInstance().loadImageWithPlaceholder(ImageUrlUtil.buildResizedImageUrl(share.getHeaderLogoImage(),
                ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Brand), R.drawable.merchant_no_contact_holder,
                imageView);
        brandTv.setText(share.getBrandName());
        if (chatUser != null) {
            descTv.setText(String.format("%s%s%s", chatUser.getDisplayName(), " ",
                    this.context.getResources().getString(R.string.LB_CA_IM_SHARE_MERC_REMARK)));
        }
        background.setOnClickListener(view -> onBrandShareClick(msg, share, view));
    }

    /**
     * Records a BPP tap, then opens the brand landing page by brand id.
     */
    final void onBrandShareClick(Msg msg, Brand brand, View v) {
        trackBpp(msg);
        this.context.showFragment(BrandLandingFragment.newInstance(brand.getBrandId().intValue()));
    }

    @SuppressLint("SetTextI18n")
    private void bindPageShare(ContentPage share, ImageView imageView, TextView titleTv, TextView descTv,
            RelativeLayout background, User chatUser) {
        // A missing page shows a 100 dp square deleted-content icon on grey, scaled to fit inside,
        // and sets no click listener.
        if (share == null) {
            imageView.setImageResource(R.drawable.icon_del_post);
            imageView.setBackgroundResource(R.color.light_gray);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.getLayoutParams().height = DensityUtils.dipToPx(100);
            imageView.getLayoutParams().width = DensityUtils.dipToPx(100);
            imageView.requestLayout();
            titleTv.setText(StringUtils2.getLocalizedString("MSG_ERR_IM_DELETE_POST"));
            return;
        }
        // A present page restores a transparent background, centre-crop scaling and a 120 dp
        // square, undoing any placeholder styling a recycled holder left behind.
        imageView.setBackgroundResource(R.color.transparent);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.getLayoutParams().height = DensityUtils.dipToPx(120);
        imageView.getLayoutParams().width = DensityUtils.dipToPx(120);
        imageView.requestLayout();
        ImageLoader.getInstance().loadImageWithContext(this.context, ImageUrlUtil.buildResizedImageUrl(
                share.getCoverImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.ContentPage), imageView);
        titleTv.setText(share.getContentPageName());
        if (chatUser != null) {
            descTv.setText(String.format("%s%s%s", chatUser.getDisplayName(), " ",
                    this.context.getResources().getString(R.string.LB_CA_IM_SHARE_OUTFIT_REMARK)));
        }
        background.setOnClickListener(view -> onPageShareClick(share, view));
    }

    /**
     * Opens the content page through the router by its page key.
     */
    final void onPageShareClick(ContentPage share, View v) {
        DeepLinkRouter.getInstance().openPostById(share.getContentPageKey(), this.context);
    }

    @SuppressLint("SetTextI18n")
    private void bindPostShare(Post share, ImageView imageView, ImageView merchantLogo, ImageView personLogo,
            ImageView curatorLogo, TextView nameAuthorTv, TextView descTv, RelativeLayout background, User chatUser,
            MMSwipeButton swipeButton, ChatViewHolder holder) {
        // A missing post shows the 100 dp deleted-post placeholder and disables the swipe-to-buy
        // button.
        if (share == null) {
            imageView.setImageResource(R.drawable.icon_del_post);
            imageView.setBackgroundResource(R.color.light_gray);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.getLayoutParams().height = DensityUtils.dipToPx(100);
            imageView.requestLayout();
            descTv.setText(StringUtils2.getLocalizedString("MSG_ERR_IM_DELETE_POST"));
            swipeButton.setEnabled(false);
            return;
        }
        // Resets the placeholder styling: transparent background, centre crop, 210 dp height, and
        // the swipe button re-enabled.
        imageView.setBackgroundResource(R.color.transparent);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.getLayoutParams().height = DensityUtils.dipToPx(210);
        imageView.requestLayout();
        swipeButton.setEnabled(true);
        ImageLoader.getInstance().loadImage(ImageUrlUtil.buildResizedImageUrl(share.getPostImage(),
                ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Post), imageView);
        if (chatUser != null) {
            descTv.setText(String.format("%s%s%s", chatUser.getDisplayName(), " ",
                    this.context.getResources().getString(R.string.LB_CA_IM_SHARE_OUTFIT_REMARK)));
        }
        background.setOnClickListener(view -> onPostShareClick(chatUser, share, view));
        User postUser = share.getUser();
        // First pass at the curator badge: shown for curator authors when the post is not posted
        // as a merchant. The branches below can override it.
        if (postUser.getIsCurator() != null && postUser.getIsCurator().equals(1)
                && share.getIsMerchantIdentity().intValue() != 1) {
            curatorLogo.setVisibility(View.VISIBLE);
        } else {
            curatorLogo.setVisibility(View.GONE);
        }
        // Posts with a non-zero merchant id made under merchant identity show the merchant logo
        // and name (the company name when the merchant name is empty) and hide the badge. Other
        // posts show the author avatar, with the badge set from the author's curator flag.
        if (share.getMerchantId() != 0 && share.getIsMerchantIdentity().intValue() == 1) {
            personLogo.setVisibility(View.INVISIBLE);
            merchantLogo.setVisibility(View.VISIBLE);
            curatorLogo.setVisibility(View.INVISIBLE);
            nameAuthorTv.setText(!TextUtils.isEmpty(share.getMerchant().getMerchantName())
                    ? share.getMerchant().getMerchantName() : share.getMerchant().getMerchantCompanyName());
            ImageLoader.getInstance().loadImageWithContextPlaceholder(this.context,
                    ImageUrlUtil.buildResizedImageUrl(share.getMerchant().getSmallLogoImage(),
                            ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant),
                    R.drawable.default_profile_icon, merchantLogo);
        } else {
            personLogo.setVisibility(View.VISIBLE);
            merchantLogo.setVisibility(View.INVISIBLE);
            nameAuthorTv.setText(share.getUser().getDisplayName());
            ImageLoader.getInstance().loadImageWithContextPlaceholder(this.context,
                    ImageUrlUtil.buildResizedImageUrl(share.getUser().getProfileImage(), ImageUrlUtil.ImageSize.Small,
                            ImageUrlUtil.ImageType.User), R.drawable.default_profile_icon, personLogo);
            if (share.getUser().getIsCurator() != null && share.getUser().getIsCurator().equals(1)) {
                curatorLogo.setVisibility(View.VISIBLE);
            } else {
                curatorLogo.setVisibility(View.INVISIBLE);
            }
        }
        // A post without SKUs hides the swipe-to-buy button.
        if (share.getSkuList().size() == 0) {
            swipeButton.setVisibility(View.GONE);
        } else {
            swipeButton.setVisibility(View.VISIBLE);
        }
        double totalAmount = 0.0;
        // Price sums every non-null SKU, using the sale price when isSale is 1 and the retail
        // price otherwise. For example a SKU on sale at 80 (retail 100) plus a retail SKU at 50
        // gives 130.
        for (Sku skuSelected : share.getSkuList()) {
            if (skuSelected != null) {
                totalAmount += skuSelected.getIsSale() != null && skuSelected.getIsSale().equals(1)
                        ? skuSelected.getPriceSale() : skuSelected.getPriceRetail();
            }
        }
        swipeButton.setPriceText(PriceFormatUtil.formatCurrency(totalAmount));
        // The listener is kept on the holder as well as on the button; both swipe callbacks open
        // checkout for all SKUs of the post.
        holder.swipeListener = new MMSwipeButton.OnSwipeButtonListener() {
            @Override
            public void onSwipeConfirmed() {
                ChatRvAdapter.this.openSkuCheckout(swipeButton, chatUser, share.getSkuList());
            }

            @Override
            public void onSwipeReset() {
                ChatRvAdapter.this.openSkuCheckout(swipeButton, chatUser, share.getSkuList());
            }
        };
        swipeButton.setOnSwipeButtonListener(holder.swipeListener);
    }

    /**
     * Opens the post detail, passing the chat user's key (or null) as both the user and referrer
     * arguments, with the chat activity's simple name as the fragment tag.
     */
    final void onPostShareClick(User userKey, Post share, View v) {
        String userKeyString = null;
        if (userKey != null) {
            userKeyString = userKey.getUserKey();
        }
        PostDetailFragment postDetailFragment = PostDetailFragment.newInstance(share.getPostId(), userKeyString,
                PostCache.FeedType.USER, userKeyString, UUID.randomUUID());
        this.context.showFragment(postDetailFragment, true, UserChatActivity.class.getSimpleName());
    }

    /**
     * Builds a checkout from a post's SKUs. It collects every SKU's style code and one Merchant
     * per distinct merchant id, searches for those styles, attaches the matching SKU to each
     * style, then replaces OrderManager's cached styles and opens checkout type 0.
     */
    private void openSkuCheckout(MMSwipeButton swipeButton, User chatUser, List<Sku> skuList) {
        List<String> styleCodes = new ArrayList<>();
        List<Merchant> merchantList = new ArrayList<>();
        HashMap<Integer, Merchant> merchantMap = new HashMap<>();
        for (Sku sku : skuList) {
            if (sku != null) {
                styleCodes.add(sku.getStyleCode());
                // The map makes merchant ids distinct. For example SKUs from merchants 7, 7 and 9
                // produce a list of two merchants, 7 and 9.
                if (merchantMap.get(sku.getMerchantId()) == null) {
                    merchantMap.put(sku.getMerchantId(), new Merchant());
                    merchantList.add(new Merchant(sku.getMerchantId()));
                }
            }
        }
        // The loading dialog is dismissed at the end of onSuccess, whether or not any style came
        // back.
        LoadingDialogManager.getInstance().showLoading(this.context);
        SearchRequests.searchByStyleCodesAndMerchants(styleCodes, merchantList)
                .enqueue(new ApiCallback<SearchResponse>(this.context) {
            @Override
            public void onSuccess(retrofit2.Response<SearchResponse> result) {
                if (result.body() != null && result.body().getPageData() != null
                        && result.body().getPageData().size() > 0) {
                    List<Style> cachedStyles = new ArrayList<>();
                    cachedStyles.addAll(result.body().getPageData());
                    // Each style is paired with the first SKU that has the same style code; the
                    // break stops at that match.
                    for (Style cachedStyle : cachedStyles) {
                        for (Sku sku : skuList) {
                            if (sku != null && cachedStyle != null
                                    && cachedStyle.getStyleCode().equals(sku.getStyleCode())) {
                                cachedStyle.setSkuSelected(sku);
                                break;
                            }
                        }
                    }
                    // Runs on the main looper. It clears OrderManager before setting the cached
                    // styles so the checkout holds only this post's items.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        OrderManager.getInstance().clearAll();
                        OrderManager.getInstance().setCachedStyles(cachedStyles);
                        Bundle extras = new Bundle();
                        Intent intent = new Intent(ChatRvAdapter.this.context, CheckoutActivity.class);
                        intent.putExtra("CHECKOUT_TYPE_KEY", 0);
                        intent.putExtras(extras);
                        if (chatUser != null) {
                            intent.putExtra("USER_KEY_REFERRER", chatUser.getUserKey());
                        }
                        ChatRvAdapter.this.context.startActivity(intent);
                        // Resets the swipe button after checkout has been launched.
                        swipeButton.requestLayoutReset();
                    });
                }
                LoadingDialogManager.getInstance().dismissLoading();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void bindCoupon(int position, Msg msg, Coupon share, TextView referenceTv, RelativeLayout background) {
        TextView infoTv = (TextView) background.findViewById(R.id.tvShareNote);
        ViewGroup couponInfoLayout = (ViewGroup) background.findViewById(R.id.lnCouponInfo);
        // The copy menu is removed first, because only input-type coupons set it again below and
        // the holder may be recycled.
        background.setOnCreateContextMenuListener(null);
        // Invalid coupons show the error note and hide the amount block. The reference code stays
        // visible only for input-type coupons that have one.
        if (!share.isValid()) {
            infoTv.setVisibility(View.VISIBLE);
            infoTv.setText(StringUtils2.getLocalizedString("MSG_ERR_INVALID_COUPON"));
            couponInfoLayout.setVisibility(View.GONE);
            if ((msg.getCouponType() == Coupon.CouponType.MMInput || msg.getCouponType() == Coupon.CouponType.MerchantInput)
                    && !TextUtils.isEmpty(share.getCouponReference())) {
                referenceTv.setVisibility(View.VISIBLE);
                referenceTv.setText(share.getCouponReference());
                return;
            }
            referenceTv.setVisibility(View.GONE);
            return;
        }
        // Valid coupons show the formatted amount and name. The note and reference views are then
        // set per coupon type; with a null type they keep their previous state.
        couponInfoLayout.setVisibility(View.VISIBLE);
        TextView amountTv = (TextView) background.findViewById(R.id.txtAmount);
        TextView couponNameTv = (TextView) background.findViewById(R.id.tvCouponName);
        amountTv.setText(PriceFormatUtil.formatNumber(share.getCouponAmount()));
        couponNameTv.setText(share.getCouponName());
        if (msg.getCouponType() != null) {
            switch (msg.getCouponType()) {
                // Claiming coupons from the marketplace show neither a note nor a code.
                case MMClaiming:
                    infoTv.setVisibility(View.GONE);
                    referenceTv.setVisibility(View.GONE);
                    break;
                case MerchantClaiming:
                    infoTv.setVisibility(View.VISIBLE);
                    infoTv.setText(StringUtils2.getLocalizedString("LB_COUPON_MERC_SHARE_NOTE"));
                    referenceTv.setVisibility(View.GONE);
                    return;
                // Input-type coupons show their code and get a context menu. Opening it also
                // stores the position and records a copy action, before any item is picked.
                case MMInput:
                case MerchantInput:
                    infoTv.setVisibility(View.VISIBLE);
                    infoTv.setText(StringUtils2.getLocalizedString("LB_COUPON_CODE_INPUT_SHARE_NOTE"));
                    referenceTv.setVisibility(View.VISIBLE);
                    referenceTv.setText(share.getCouponReference());
                    background.setOnCreateContextMenuListener((menu, view, menuInfo) -> {
                        populateContextMenu(menu, view, menuInfo, msg.getMsgType());
                        setSelectedPosition(position);
                        trackCouponCopy(share);
                    });
                    return;
                case MMDesignated:
                case MerchantDesignated:
                    infoTv.setVisibility(View.VISIBLE);
                    infoTv.setText(StringUtils2.getLocalizedString("LB_COUPON_DESIGNATED_SHARE_NOTE"));
                    referenceTv.setVisibility(View.GONE);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Draws a product share with the brand logo, SKU name, default-SKU image, caption and price.
     * Swipe-to-buy is enabled only while the style is available and in stock.
     */
    @SuppressLint("SetTextI18n")
    private void bindProductShare(Style share, ImageView shopImageView, TextView shopNameTv, ImageView outfitImage,
            TextView authorTv, RelativeLayout background, MMSwipeButton swipeButton, User chatUser, Msg msg,
            ChatViewHolder holder) {
        // A missing product shows the 100 dp deleted-item placeholder and disables the swipe
        // button.
        if (share == null) {
            outfitImage.setImageResource(R.drawable.icon_del_post);
            outfitImage.setBackgroundResource(R.color.light_gray);
            outfitImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            outfitImage.getLayoutParams().height = DensityUtils.dipToPx(100);
            outfitImage.requestLayout();
            authorTv.setText(StringUtils2.getLocalizedString("MSG_ERR_IM_DELETE_POST"));
            swipeButton.setEnabled(false);
            return;
        }
        // Product images use fit-centre at 250 dp, resetting any placeholder styling on a recycled
        // holder.
        outfitImage.setBackgroundResource(R.color.transparent);
        outfitImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        outfitImage.getLayoutParams().height = DensityUtils.dipToPx(250);
        outfitImage.requestLayout();
        swipeButton.setEnabled(true);
        // Refreshes the style's stock state before the availability check below reads it.
        StyleAvailability.updateOutOfStock(share);
        ImageLoader.getInstance().loadImage(ImageUrlUtil.buildResizedImageUrl(share.getBrandHeaderLogoImage(),
                ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Brand), shopImageView);
        shopNameTv.setText(share.getSkuName());
        // The product image is only loaded when the default SKU has one; otherwise the view keeps
        // its previous content.
        if (!TextUtils.isEmpty(share.getImageOfDefaultSku())) {
            ImageLoader.getInstance().loadImage(ImageUrlUtil.buildResizedImageUrl(share.getImageOfDefaultSku(),
                    ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Product), outfitImage);
        }
        if (chatUser != null) {
            authorTv.setText(String.format("%s%s%s", chatUser.getDisplayName(), " ",
                    this.context.getResources().getString(R.string.LB_CA_IM_SHARE_PDP_REMARK)));
        }
        background.setOnClickListener(view -> onProductShareClick(msg, share, chatUser, view));
        // Price comes from the SKU CheckoutUtils resolves, or from the style's default SKU when
        // that returns null. With neither, the price text is left as it was.
        Sku defaultSku = CheckoutUtils.resolveSkuAndWarn(this.context, share, false);
        if (defaultSku == null) {
            defaultSku = share.getDefaultSku();
        }
        if (defaultSku != null) {
            swipeButton.setPriceText(PriceFormatUtil.formatCurrency(defaultSku.getPrice()));
        }
        // Both checks must pass to enable swipe-to-buy; otherwise the button is disabled and keeps
        // whatever listener it had.
        if (!StyleAvailability.isStyleUnavailable(share) && !share.isOutOfStock()) {
            swipeButton.setEnabled(true);
            holder.swipeListener = new MMSwipeButton.OnSwipeButtonListener() {
                @Override
                public void onSwipeConfirmed() {
                    ChatRvAdapter.this.openCheckout(share, swipeButton, true, chatUser);
                }

                @Override
                public void onSwipeReset() {
                    // On reset a Slide action on SwipeToBuy with target Checkout is recorded
                    // before checkout opens.
                    AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                            .setViewKey(ChatRvAdapter.this.getViewKey())
                            .setActionTrigger("Slide").setSourceType("Button").setSourceRef("SwipeToBuy")
                            .setTargetType("View").setTargetRef("Checkout"));
                    ChatRvAdapter.this.openCheckout(share, swipeButton, true, chatUser);
                }
            };
            swipeButton.setOnSwipeButtonListener(holder.swipeListener);
            return;
        }
        swipeButton.setEnabled(false);
    }

    /**
     * Records a PDP tap, then re-fetches the product to open its detail page.
     */
    final void onProductShareClick(Msg msg, Style share, User u, View v) {
        trackPdp(msg);
        openProductDetail(share, u);
    }

    @SuppressLint("SetTextI18n")
    private void bindAudio(int position, Msg msg, ChatViewHolder holder) {
        // The position is stored as the play button's tag.
        holder.playButton.setTag(Integer.valueOf(position));
        VoicePlayer player = VoicePlayer.getInstance();
        String filePath = RecordFiles.getFilePath(msg.getCorrelationKey());
        // When VoicePlayer is already playing this message's file, the new views are attached so
        // progress carries on. Otherwise the icon and progress are reset for a recycled holder.
        if (player.getPlayingUrl().equals(filePath)) {
            player.attach(holder.playButton, holder.audioProgress, holder.audioTime);
        } else {
            holder.playButton.setBackgroundResource(R.drawable.icon_play);
            holder.audioProgress.setProgress(0);
        }
        // Duration is shown as the number of seconds followed by a closing quotation mark.
        holder.audioTime.setText(String.format("%s%s", Integer.valueOf(msg.getAudioDuration()), "\u201d"));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.audioProgress.getLayoutParams();
        // Bar width grows with duration: dipToPx(duration + 10) times 2.3, truncated. For example,
        // if dipToPx(15) returns 45 for a 5 second clip, the width is 103.
        LinearLayout.LayoutParams progressLayout = new LinearLayout.LayoutParams(
                (int) (DensityUtils.dipToPx(msg.getAudioDuration() + 10) * 2.3), layoutParams.height);
        holder.audioProgress.setLayoutParams(progressLayout);
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                CodeInjectPluginAgent.trackView(view);
                // Plays the local recording if it exists and the player accepts it. Otherwise the
                // audio is downloaded by the media id in msg.getData(), saved under the
                // correlation key's path, and played if it is then playable.
                if (new File(filePath).exists() && player.isPlayable(filePath)) {
                    player.play(position, filePath, holder.playButton, holder.audioProgress, holder.audioTime,
                            ChatRvAdapter.this.context);
                    return;
                }
                ServiceProvider.getInstance().getMediaApi().getMedia(msg.getData(), "audio")
                        .enqueue(new ApiCallback<ResponseBody>(MyApplication.appContext) {
                    @Override
                    public void onSuccess(retrofit2.Response<ResponseBody> result) {
                        if (result.body() != null) {
                            RecordFiles.saveRecording(msg, result.body());
                            if (player.isPlayable(filePath)) {
                                player.play(position, filePath, holder.playButton, holder.audioProgress,
                                        holder.audioTime, ChatRvAdapter.this.context);
                            }
                        }
                    }

                    @Override
                    public void onThrowable(@NonNull Throwable e) {
                        // Download failures are only logged at debug level; the button stays ready
                        // for another tap.
                        AppLogger.debug(toString(), e.getMessage());
                    }
                });
            }
        });
        // Long-press records the position for the audio bubble's Forward menu.
        holder.audioMessage.setOnLongClickListener(view -> {
            setSelectedPosition(position);
            return false;
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Draws the avatar beside a bubble. Auto messages use the merchant logo (or the app icon);
     * other messages show the sender's picture only where the sender changes from the previous
     * row.
     */
    private void bindAvatar(int position, ChatViewHolder holder, boolean timestampShown) {
        ShapedImageView imageProfile = holder.imgProfile;
        RelativeLayout viewAvatar = holder.viewAvatar;
        Msg msg = this.messages.get(position);
        viewAvatar.setVisibility(View.VISIBLE);
        if (msg.getMsgType() == MessageType.AUTO_MESSAGE) {
            Conv conv = this.chatManager.getConv();
            // Merchant chats with a loaded merchant object show the app icon for the marketplace
            // merchant and the header logo otherwise. Without the object the merchant is requested
            // by the conversation's merchant id, and a failure hides the avatar. Other chats show
            // the app icon.
            if (conv.isMerchantChat()) {
                if (conv.getMerchantObject() != null) {
                    if (conv.getMerchantObject().isMM()) {
                        imageProfile.setImageResource(R.mipmap.ic_launcher);
                        return;
                    }
                    ImageLoader.getInstance().loadImageWithPlaceholder(ImageUrlUtil.buildResizedImageUrl(
                            this.chatManager.getConv().getMerchantObject().getHeaderLogoImage(),
                            ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant), R.drawable.placeholder,
                            imageProfile);
                    return;
                }
                MerchantRepository.getInstance().requestMerchant(this.chatManager.getConv().getMerchantId().intValue(),
                        new MerchantRepository.MerchantCallback() {
                    @Override
                    public void onLoaded(Merchant merchant) {
                        ImageLoader.getInstance().loadImageWithPlaceholder(ImageUrlUtil.buildResizedImageUrl(
                                merchant.getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small,
                                ImageUrlUtil.ImageType.Merchant), R.drawable.placeholder, imageProfile);
                    }

                    @Override
                    public void onError(Throwable t) {
                        viewAvatar.setVisibility(View.INVISIBLE);
                    }
                });
                return;
            }
            imageProfile.setImageResource(R.mipmap.ic_launcher);
            return;
        }
        int prevIndex = position - 1;
        Msg preMsg = null;
        if (prevIndex >= 0) {
            preMsg = this.messages.get(prevIndex);
        }
        User senderUser = this.chatManager.getConv().userForKey(msg.getSenderUserKey());
        if (senderUser == null) {
            senderUser = new User();
            senderUser.setUserKey(msg.getSenderUserKey());
            senderUser.setProfileImage("/placeholder");
        }
        // The avatar is hidden (INVISIBLE, keeping its space) when a previous row exists and the
        // sender key is null or equal to it. For example senders A, A, B show avatars on rows 0
        // and 2 only.
        if (preMsg != null && (msg.getSenderUserKey() == null
                || msg.getSenderUserKey().equals(preMsg.getSenderUserKey()))) {
            viewAvatar.setVisibility(View.INVISIBLE);
        } else {
            String avatarUrl = ImageUrlUtil.buildResizedImageUrl(senderUser.getProfileImage(),
                    ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
            ImageLoader.getInstance().loadImageWithPlaceholder(avatarUrl, R.drawable.placeholder, imageProfile);
            viewAvatar.setVisibility(View.VISIBLE);
        }
        // Only incoming rows react to an avatar tap, which reports the position through
        // callback.onItemLongClick.
        if (msg.getMsgType().toString().contains("INCOMING")) {
            imageProfile.setOnClickListener(view -> onItemLongClick(position, view));
        }
    }

    /**
     * Reports the row whose avatar was tapped.
     */
    final void onItemLongClick(int position, View v) {
        this.callback.onItemLongClick(position);
    }

    // Returns true when the timestamp header is shown for this item.
    private boolean bindTimestamp(int position, TextView timestamp, TextView subTime) {
        // The first row always shows a header. Later rows hide it when DateUtils puts them in the
        // same time group as the previous row; the current time used for row 0 is never compared.
        Date messageDate = this.messages.get(position).getTimestamp();
        int prevIndex = position - 1;
        Date preMessageDate = prevIndex >= 0 ? this.messages.get(prevIndex).getTimestamp() : new Date();
        boolean timestampShown = false;
        try {
            if (position != 0 && DateUtils.isSameTimeGroup(messageDate, preMessageDate)) {
                timestamp.setVisibility(View.GONE);
            } else {
                timestamp.setVisibility(View.VISIBLE);
                timestamp.setText(DateUtils.formatDate(this.context, messageDate, DateUtils.DateStyle.ChatPage));
                timestampShown = true;
            }
        } catch (Exception e) {
            AppLogger.reportException(LOG_TAG, e, e.getMessage(), "messageDate[" + messageDate + "]");
        }
        // Holders without a sub-time view pass null, which skips this line.
        if (subTime != null) {
            subTime.setText(DateUtils.formatTime(messageDate));
        }
        return timestampShown;
    }

    /**
     * Sizes the bubble from the decoded bitmap's own pixel size.
     */
    private void resizeImageView(Bitmap source, ImageView view) {
        resizeImageView(source.getWidth(), source.getHeight(), view);
    }

    /**
     * Landscape images (width greater than height) get 180 x 140 dp; every other shape, including
     * squares, gets 140 x 180 dp. For example 1920 x 1080 gives 180 x 140. The view's parent must
     * use RelativeLayout params.
     */
    private void resizeImageView(int width, int height, ImageView view) {
        int viewWidth;
        int viewHeight;
        if (width > height) {
            viewWidth = DensityUtils.dipToPx(180.0F);
            viewHeight = DensityUtils.dipToPx(140.0F);
        } else {
            viewWidth = DensityUtils.dipToPx(140.0F);
            viewHeight = DensityUtils.dipToPx(180.0F);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        view.requestLayout();
    }

    /**
     * Stores a copy of the list and redraws every row.
     */
    void setMessages(List<Msg> messages) {
        this.messages = new ArrayList<>(messages);
        notifyDataSetChanged();
    }

    /**
     * Same null-safe count as getItemCount, for callers outside the RecyclerView.
     */
    int getMessageCount() {
        List<Msg> list = this.messages;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Shipped card: title, the "your order" text with a bottom margin, the item list, then courier
     * and consignment lines. A null shipment is replaced by an empty one.
     */
    private void bindShipped(LinearLayout lnBody, TextView title, OrderShipment shipment, RelativeLayout layout) {
        if (shipment == null) {
            shipment = new OrderShipment();
        }
        List<View> childViews = new ArrayList<>();
        title.setText(this.context.getString(R.string.LB_CAPP_SHIPPED));
        TextView body1 = new TextView(this.context);
        body1.setText(String.format("%s%s", this.context.getString(R.string.LB_CA_YOUR_ORDER_1),
                this.context.getString(R.string.LB_CA_YOUR_ORDER_2)));
        LinearLayout.LayoutParams body1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams.setMargins(0, 0, 0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_bottom_margin));
        body1.setLayoutParams(body1LayoutParams);
        TextView body2 = new TextView(this.context);
        body2.setText(String.format("%s: %s", this.context.getString(R.string.LB_COURIER_NAME),
                shipment.getCourierName()));
        TextView body3 = new TextView(this.context);
        body3.setText(String.format("%s: %s", this.context.getString(R.string.LB_CA_OMS_SHIPMENT_NO),
                shipment.getConsignmentNumber()));
        new TextView(this.context).setText(this.context.getString(R.string.LB_CA_SHIPMENT_TEXT));
        childViews.add(body1);
        // The item list is a nested RecyclerView built for this shipment, see buildItemList.
        childViews.add(buildItemList(shipment));
        childViews.add(body2);
        childViews.add(body3);
        // fillLayout clears the body first, so rebinds replace the old card content rather than
        // add to it.
        fillLayout(childViews, lnBody);
        // Tapping the card passes the shipment to ship(), which calls its ship(context).
        bindShipClick(layout, shipment);
        this.callback.onDataChanged();
    }

    /**
     * Cancelled-shipment card: courier and consignment lines, then the cancellation text with a
     * top margin.
     */
    private void bindShipmentCancelled(LinearLayout lnBody, TextView title, OrderShipment shipment,
            RelativeLayout layout) {
        if (shipment == null) {
            shipment = new OrderShipment();
        }
        List<View> childViews = new ArrayList<>();
        title.setText(this.context.getString(R.string.LB_SHIPMENT_CANCELLED));
        TextView body1 = new TextView(this.context);
        body1.setText(String.format("%s: %s", this.context.getString(R.string.LB_COURIER_NAME),
                shipment.getCourierName()));
        childViews.add(body1);
        TextView body2 = new TextView(this.context);
        body2.setText(String.format("%s: %s", this.context.getString(R.string.LB_CA_OMS_SHIPMENT_NO),
                shipment.getConsignmentNumber()));
        childViews.add(body2);
        TextView body3 = new TextView(this.context);
        body3.setText(this.context.getString(R.string.LB_SHIPMENT_CANCELLED_TEXT));
        LinearLayout.LayoutParams body1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        body3.setLayoutParams(body1LayoutParams);
        childViews.add(body3);
        bindShipClick(layout, shipment);
        fillLayout(childViews, lnBody);
        this.callback.onDataChanged();
    }

    /**
     * Collection address block: the address line, then "contact: merchant name(country)", then the
     * postal code only when it is non-empty. For example it gives three lines with a postal code
     * and two without one.
     */
    private TextView buildLocationText(String displayName, InventoryLocation inventory) {
        TextView body = new TextView(this.context);
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append(StringUtils2.getLocalizedString("LB_COLLECTION_ADDRESS"));
        sb.append(": ");
        sb.append(inventory.getFullAddress());
        sb.append("\n");
        sb.append(StringUtils2.getLocalizedString("LB_CS_CONTACT"));
        sb.append(": ");
        sb.append(String.format("%s(%s)", displayName, inventory.getGeoCountryName()));
        if (!TextUtils.isEmpty(inventory.getPostalCode())) {
            sb.append("\n");
            sb.append(StringUtils2.getLocalizedString("LB_CA_POSTAL_CODE"));
            sb.append(": ");
            sb.append(inventory.getPostalCode());
        }
        body.setText(sb.toString());
        return body;
    }

    /**
     * A null shipment draws nothing. A missing inventory location is fetched by merchant id and
     * location code, then cached on the shipment, so later binds go straight to the detail.
     */
    private void bindToBeCollected(LinearLayout lnBody, TextView title, OrderShipment shipment, RelativeLayout layout) {
        if (shipment == null) {
            return;
        }
        if (shipment.getInventoryLocation() == null) {
            ServiceProvider.getInstance().getInventoryApi()
                    .getInventoryLocation(shipment.getOrder().getMerchantId(), shipment.getLocationExternalCode())
                    .enqueue(new ApiCallback<InventoryLocation>(this.context) {
                @Override
                public void onSuccess(retrofit2.Response<InventoryLocation> resp) {
                    InventoryLocation location = resp.body();
                    // The response body is stored even when null, and buildLocationText then reads
                    // it directly.
                    shipment.setInventoryLocation(location);
                    ChatRvAdapter.this.bindToBeCollectedDetail(lnBody, title, shipment, layout);
                }
            });
            return;
        }
        bindToBeCollectedDetail(lnBody, title, shipment, layout);
    }

    /**
     * To-be-collected card: the order text, the item list and the collection address.
     */
    private void bindToBeCollectedDetail(LinearLayout lnBody, TextView title, OrderShipment shipment,
            RelativeLayout layout) {
        List<View> childViews = new ArrayList<>();
        title.setText(this.context.getString(R.string.LB_CAPP_TOBECOLLECTED));
        TextView text = new TextView(this.context);
        text.setText(String.format("%s%s", this.context.getString(R.string.LB_CA_YOUR_ORDER_1),
                this.context.getString(R.string.LB_CA_YOUR_ORDER_3)));
        childViews.add(text);
        childViews.add(buildItemList(shipment));
        childViews.add(buildLocationText(shipment.getOrder().getMerchantName(), shipment.getInventoryLocation()));
        fillLayout(childViews, lnBody);
        bindShipClick(layout, shipment);
        this.callback.onDataChanged();
    }

    /**
     * Same fetch-then-draw sequence as bindToBeCollected, for a cancelled collection.
     */
    private void bindCollectionCancelled(LinearLayout lnBody, TextView title, OrderShipment shipment,
            RelativeLayout layout) {
        if (shipment == null) {
            return;
        }
        if (shipment.getInventoryLocation() == null) {
            ServiceProvider.getInstance().getInventoryApi()
                    .getInventoryLocation(shipment.getOrder().getMerchantId(), shipment.getLocationExternalCode())
                    .enqueue(new ApiCallback<InventoryLocation>(this.context) {
                @Override
                public void onSuccess(retrofit2.Response<InventoryLocation> resp) {
                    InventoryLocation location = resp.body();
                    shipment.setInventoryLocation(location);
                    ChatRvAdapter.this.bindCollectionCancelledDetail(lnBody, title, shipment, layout);
                }
            });
            return;
        }
        bindCollectionCancelledDetail(lnBody, title, shipment, layout);
    }

    /**
     * Cancelled-collection card: the address block first, then the cancellation text with a top
     * margin.
     */
    private void bindCollectionCancelledDetail(LinearLayout lnBody, TextView title, OrderShipment shipment,
            RelativeLayout layout) {
        List<View> childViews = new ArrayList<>();
        title.setText(this.context.getString(R.string.LB_COLLECTION_CANCELLED));
        childViews.add(buildLocationText(shipment.getOrder().getMerchantName(), shipment.getInventoryLocation()));
        TextView body1 = new TextView(this.context);
        body1.setText(this.context.getString(R.string.LB_SHIPMENT_CANCELLED_TEXT));
        LinearLayout.LayoutParams body1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        body1.setLayoutParams(body1LayoutParams);
        childViews.add(body1);
        fillLayout(childViews, lnBody);
        bindShipClick(layout, shipment);
        this.callback.onDataChanged();
    }

    /**
     * Same fetch-then-draw sequence, for a collected shipment.
     */
    private void bindCollected(LinearLayout lnBody, TextView title, OrderShipment shipment, RelativeLayout layout) {
        if (shipment == null) {
            return;
        }
        if (shipment.getInventoryLocation() == null) {
            ServiceProvider.getInstance().getInventoryApi()
                    .getInventoryLocation(shipment.getOrder().getMerchantId(), shipment.getLocationExternalCode())
                    .enqueue(new ApiCallback<InventoryLocation>(this.context) {
                @Override
                public void onSuccess(retrofit2.Response<InventoryLocation> resp) {
                    InventoryLocation location = resp.body();
                    shipment.setInventoryLocation(location);
                    ChatRvAdapter.this.bindCollectedDetail(lnBody, title, shipment, layout);
                }
            });
            return;
        }
        bindCollectedDetail(lnBody, title, shipment, layout);
    }

    /**
     * Collected card: the address block, then the collected text with a top margin.
     */
    private void bindCollectedDetail(LinearLayout lnBody, TextView title, OrderShipment shipment,
            RelativeLayout layout) {
        List<View> childViews = new ArrayList<>();
        title.setText(this.context.getString(R.string.LB_COLLECTION_COLLECTED));
        childViews.add(buildLocationText(shipment.getOrder().getMerchantName(), shipment.getInventoryLocation()));
        TextView body1 = new TextView(this.context);
        body1.setText(this.context.getString(R.string.LB_COLLECTION_COLLECTED_TEXT));
        LinearLayout.LayoutParams body1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        body1.setLayoutParams(body1LayoutParams);
        childViews.add(body1);
        fillLayout(childViews, lnBody);
        bindShipClick(layout, shipment);
        this.callback.onDataChanged();
    }

    /**
     * Receiving reminder: courier and consignment lines, then one sentence built from two template
     * parts around the shipment's last-created date in short form.
     */
    private void bindReceiveReminder(LinearLayout lnBody, TextView title, OrderShipment shipment,
            RelativeLayout layout) {
        if (shipment == null) {
            shipment = new OrderShipment();
        }
        List<View> childViews = new ArrayList<>();
        title.setText(this.context.getString(R.string.LB_CAPP_RECEIVING_REMINDER));
        TextView body1 = new TextView(this.context);
        body1.setText(String.format("%s: %s", this.context.getString(R.string.LB_COURIER_NAME),
                shipment.getCourierName()));
        childViews.add(body1);
        TextView body2 = new TextView(this.context);
        body2.setText(String.format("%s: %s", this.context.getString(R.string.LB_CA_OMS_SHIPMENT_NO),
                shipment.getConsignmentNumber()));
        childViews.add(body2);
        TextView body3 = new TextView(this.context);
        body3.setText(String.format("%s%s%s", this.context.getString(R.string.LB_CAPP_RECEIVING_REMINDER_TEXT1),
                DateUtils.formatShortDate(shipment.getLastCreated()),
                this.context.getString(R.string.LB_CAPP_RECEIVING_REMINDER_TEXT2)));
        childViews.add(body3);
        fillLayout(childViews, lnBody);
        bindShipClick(layout, shipment);
        this.callback.onDataChanged();
    }

    /**
     * Auto-received card: courier and consignment lines, then the auto-receive text with a top
     * margin.
     */
    private void bindManualReceived(LinearLayout lnBody, TextView title, OrderShipment shipment,
            RelativeLayout layout) {
        if (shipment == null) {
            shipment = new OrderShipment();
        }
        List<View> childViews = new ArrayList<>();
        title.setText(this.context.getString(R.string.LB_SHIPMENT_MANUALRECEIVE));
        TextView body1 = new TextView(this.context);
        body1.setText(String.format("%s: %s", this.context.getString(R.string.LB_COURIER_NAME),
                shipment.getCourierName()));
        childViews.add(body1);
        TextView body2 = new TextView(this.context);
        body2.setText(String.format("%s: %s", this.context.getString(R.string.LB_CA_OMS_SHIPMENT_NO),
                shipment.getConsignmentNumber()));
        childViews.add(body2);
        TextView body3 = new TextView(this.context);
        body3.setText(this.context.getString(R.string.LB_CA_SHIPMENT_AUTORECEIVE_TEXT));
        LinearLayout.LayoutParams body1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        body3.setLayoutParams(body1LayoutParams);
        childViews.add(body3);
        fillLayout(childViews, lnBody);
        bindShipClick(layout, shipment);
        this.callback.onDataChanged();
    }

    /**
     * Review reminder: a single line of text; the click still passes the shipment, or an empty
     * one.
     */
    private void bindReviewReminder(LinearLayout lnBody, TextView title, OrderShipment shipment,
            RelativeLayout layout) {
        OrderShipment shipment2 = shipment == null ? new OrderShipment() : shipment;
        List<View> childViews = new ArrayList<>();
        title.setText(this.context.getString(R.string.LB_ORDER_REVIEW_REMINDER));
        TextView body1 = new TextView(this.context);
        body1.setText(this.context.getString(R.string.LB_IM_REMINDER_REVIEW_NOTE));
        childViews.add(body1);
        fillLayout(childViews, lnBody);
        bindShipClick(layout, shipment2);
        this.callback.onDataChanged();
    }

    /**
     * Card used for the REQUEST_DISPUTE_PROCESSING types: the in-progress text plus a small RMA
     * line showing the return key.
     */
    private void bindReturnInProgress(LinearLayout lnBody, TextView title, OrderReturn orderReturn,
            RelativeLayout layout) {
        if (orderReturn == null) {
            orderReturn = new OrderReturn();
        }
        List<View> childViews = new ArrayList<>();
        title.setText(this.context.getString(R.string.LB_CA_DISPUTE_INPROGRESS));
        TextView body1 = new TextView(this.context);
        body1.setText(this.context.getString(R.string.LB_CA_DISPUTE_INPROGRESS_TEXT));
        childViews.add(body1);
        TextView rma = new TextView(this.context);
        rma.setText(String.format("%s: %s", StringUtils2.getLocalizedString("LB_RMA_NO"), orderReturn.getOrderReturnKey()));
        LinearLayout.LayoutParams body1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        rma.setLayoutParams(body1LayoutParams);
        // RMA lines are drawn at 11 sp, smaller than the body text.
        rma.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        childViews.add(rma);
        fillLayout(childViews, lnBody);
        bindShipClick(layout, orderReturn);
        this.callback.onDataChanged();
    }

    /**
     * Card used for the REQUEST_DISPUTE_APPROVED types: the approval text and a small RMA line.
     */
    private void bindDisputeApproved(LinearLayout lnBody, TextView title, OrderReturn orderReturn,
            RelativeLayout layout) {
        if (orderReturn == null) {
            orderReturn = new OrderReturn();
        }
        List<View> childViews = new ArrayList<>();
        title.setText(this.context.getString(R.string.LB_CAPP_DISPUTE_CONSUMER_SUCCESS));
        TextView body1 = new TextView(this.context);
        body1.setText(this.context.getString(R.string.LB_MM_DISPUTE_RESPONSE));
        childViews.add(body1);
        TextView body2 = new TextView(this.context);
        body2.setText(String.format("%s: %s", StringUtils2.getLocalizedString("LB_RMA_NO"),
                orderReturn.getOrderReturnKey()));
        LinearLayout.LayoutParams body1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        body2.setLayoutParams(body1LayoutParams);
        body2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        childViews.add(body2);
        fillLayout(childViews, lnBody);
        bindShipClick(layout, orderReturn);
        this.callback.onDataChanged();
    }

    /**
     * Card used for the REQUEST_DISPUTE_REJECTED types: the declined text, a row of the return's
     * photos, and a small RMA line.
     */
    private void bindDisputeRejected(LinearLayout lnBody, TextView title, OrderReturn orderReturn,
            RelativeLayout layout) {
        if (orderReturn == null) {
            orderReturn = new OrderReturn();
        }
        List<View> childViews = new ArrayList<>();
        title.setText(this.context.getString(R.string.LB_CAPP_DISPUTE_CONSUMER_FAIL));
        TextView body1 = new TextView(this.context);
        body1.setText(this.context.getString(R.string.LB_MM_DISPUTE_RESPONSE_DELINED));
        childViews.add(body1);
        childViews.add(buildImageRow(orderReturn));
        TextView rma = new TextView(this.context);
        rma.setText(String.format("%s: %s", StringUtils2.getLocalizedString("LB_RMA_NO"), orderReturn.getOrderReturnKey()));
        LinearLayout.LayoutParams body1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        rma.setLayoutParams(body1LayoutParams);
        rma.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        childViews.add(rma);
        fillLayout(childViews, lnBody);
        bindShipClick(layout, orderReturn);
        this.callback.onDataChanged();
    }

    /**
     * Card used for the RETURN_DISPUTE_PROCESSING types, with the same texts as
     * bindReturnInProgress.
     */
    private void bindDisputeInProgress(LinearLayout lnBody, TextView title, OrderReturn orderReturn,
            RelativeLayout layout) {
        if (orderReturn == null) {
            orderReturn = new OrderReturn();
        }
        LinearLayout.LayoutParams body1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        List<View> childViews = new ArrayList<>();
        title.setText(this.context.getString(R.string.LB_CA_DISPUTE_INPROGRESS));
        TextView body = new TextView(this.context);
        body.setText(this.context.getString(R.string.LB_CA_DISPUTE_INPROGRESS_TEXT));
        childViews.add(body);
        TextView body12 = new TextView(this.context);
        body12.setText(String.format("%s: %s", StringUtils2.getLocalizedString("LB_RMA_NO"),
                orderReturn.getOrderReturnKey()));
        LinearLayout.LayoutParams body1LayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams2.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        body12.setLayoutParams(body1LayoutParams2);
        body12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        body12.setLayoutParams(body1LayoutParams);
        childViews.add(body12);
        fillLayout(childViews, lnBody);
        bindShipClick(layout, orderReturn);
        this.callback.onDataChanged();
    }

    /**
     * Card used for the RETURN_DISPUTE_APPROVED types, with the same texts as bindDisputeApproved.
     */
    private void bindReturnDisputeApproved(LinearLayout lnBody, TextView title, OrderReturn orderReturn,
            RelativeLayout layout) {
        if (orderReturn == null) {
            orderReturn = new OrderReturn();
        }
        LinearLayout.LayoutParams body1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        List<View> childViews = new ArrayList<>();
        title.setText(this.context.getString(R.string.LB_CAPP_DISPUTE_CONSUMER_SUCCESS));
        TextView body1 = new TextView(this.context);
        body1.setText(this.context.getString(R.string.LB_MM_DISPUTE_RESPONSE));
        childViews.add(body1);
        TextView body12 = new TextView(this.context);
        body12.setText(String.format("%s: %s", StringUtils2.getLocalizedString("LB_RMA_NO"),
                orderReturn.getOrderReturnKey()));
        LinearLayout.LayoutParams body1LayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams2.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        body12.setLayoutParams(body1LayoutParams2);
        body12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        body12.setLayoutParams(body1LayoutParams);
        childViews.add(body12);
        fillLayout(childViews, lnBody);
        bindShipClick(layout, orderReturn);
        this.callback.onDataChanged();
    }

    /**
     * Card used for the RETURN_DISPUTE_REJECTED types, with the same content as
     * bindDisputeRejected.
     */
    private void bindReturnDisputeRejected(LinearLayout lnBody, TextView title, OrderReturn orderReturn,
            RelativeLayout layout) {
        if (orderReturn == null) {
            orderReturn = new OrderReturn();
        }
        List<View> childViews = new ArrayList<>();
        title.setText(this.context.getString(R.string.LB_CAPP_DISPUTE_CONSUMER_FAIL));
        TextView body1 = new TextView(this.context);
        body1.setText(this.context.getString(R.string.LB_MM_DISPUTE_RESPONSE_DELINED));
        childViews.add(body1);
        childViews.add(buildImageRow(orderReturn));
        TextView rma = new TextView(this.context);
        rma.setText(String.format("%s: %s", StringUtils2.getLocalizedString("LB_RMA_NO"), orderReturn.getOrderReturnKey()));
        LinearLayout.LayoutParams body1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        rma.setLayoutParams(body1LayoutParams);
        rma.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        childViews.add(rma);
        fillLayout(childViews, lnBody);
        bindShipClick(layout, orderReturn);
        this.callback.onDataChanged();
    }

    /**
     * Order-updated card: a two-part intro, then shipping address, postal code, recipient and
     * contact lines, then a closing note. A null order is replaced by an empty one.
     */
    private void bindOrderUpdated(LinearLayout lnBody, TextView title, Order order, RelativeLayout layout) {
        if (order == null) {
            order = new Order();
        }
        List<View> childViews = new ArrayList<>();
        title.setText(this.context.getString(R.string.LB_ORDER_INFO_UPDATED));
        String body1Text = String.format("%s %s", StringUtils2.getLocalizedString("LB_CA_YOUR_ORDER_4"),
                StringUtils2.getLocalizedString("LB_CA_YOUR_ORDER_5"));
        TextView body1 = new TextView(this.context);
        body1.setText(body1Text);
        childViews.add(body1);
        TextView body2 = new TextView(this.context);
        body2.setText(String.format("%s: %s", StringUtils2.getLocalizedString("LB_SHIPPING_ADDRESS"),
                order.getFullAddress()));
        LinearLayout.LayoutParams body1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        body2.setLayoutParams(body1LayoutParams);
        childViews.add(body2);
        TextView body3 = new TextView(this.context);
        body3.setText(String.format("%s: %s", StringUtils2.getLocalizedString("LB_POSTAL_OR_ZIP"),
                order.getPostalCode()));
        childViews.add(body3);
        TextView body4 = new TextView(this.context);
        body4.setText(String.format("%s: %s", StringUtils2.getLocalizedString("LB_RECIPIENT_NAME"),
                order.getRecipientName()));
        childViews.add(body4);
        TextView body5 = new TextView(this.context);
        // The "+" is stripped from the phone code before joining with a dash; for example "+1" and
        // "5550100" become "1-5550100". A null code is left as is.
        String phoneCode = order.getPhoneCode();
        if (phoneCode != null) {
            phoneCode = phoneCode.replace("+", "");
        }
        body5.setText(String.format("%s: %s-%s", StringUtils2.getLocalizedString("LB_CS_CONTACT"), phoneCode,
                order.getPhoneNumber()));
        childViews.add(body5);
        TextView body6 = new TextView(this.context);
        body6.setText(StringUtils2.getLocalizedString("LB_ORDER_INFO_UPDATED_TEXT"));
        LinearLayout.LayoutParams body1LayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams2.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        body6.setLayoutParams(body1LayoutParams2);
        childViews.add(body6);
        fillLayout(childViews, lnBody);
        // Tapping the card passes the order to ship().
        bindShipClick(layout, order);
        this.callback.onDataChanged();
    }

    /**
     * Cancellation card. ACCEPTED uses the cancel-accepted title and text; every other status uses
     * the rejected title and text. The small RMA line shows the cancellation key.
     */
    private void bindOrderCancel(LinearLayout lnBody, TextView title, OrderCancel cancel, RelativeLayout layout) {
        if (cancel == null) {
            cancel = new OrderCancel();
        }
        List<View> childViews = new ArrayList<>();
        StringBuilder sb;
        String localizationName;
        if (cancel.getStatus() == OrderCancel.OrderCancelStatus.ACCEPTED) {
            title.setText(StringUtils2.getLocalizedString("LB_CA_CANCEL_ACCEPTED"));
            sb = new StringBuilder();
            sb.append(StringUtils2.getLocalizedString("LB_CA_YOUR_ORDER_1"));
            localizationName = "LB_CA_YOUR_ORDER_13";
        } else {
            title.setText(StringUtils2.getLocalizedString("LB_CA_RETURN_REJECTED"));
            sb = new StringBuilder();
            sb.append(StringUtils2.getLocalizedString("LB_CA_YOUR_ORDER_1"));
            localizationName = "LB_CA_YOUR_ORDER_12";
        }
        String body1Text = sb.append(StringUtils2.getLocalizedString(localizationName)).toString();
        TextView body1 = new TextView(this.context);
        body1.setText(body1Text);
        childViews.add(body1);
        TextView rma = new TextView(this.context);
        rma.setText(String.format("%s: %s", StringUtils2.getLocalizedString("LB_RMA_NO"), cancel.getOrderCancelKey()));
        rma.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        childViews.add(rma);
        fillLayout(childViews, lnBody);
        bindShipClick(layout, cancel);
        this.callback.onDataChanged();
    }

    /**
     * Refund card built only from msg.getData(), split on "|": token 0 is the order key and token
     * 1 the amount. For example "K1|100.00" shows order K1 and amount 100.00. Data with fewer than
     * two tokens throws here.
     */
    private void bindRefund(LinearLayout lnBody, TextView title, Msg msg, RelativeLayout layout) {
        List<View> childViews = new ArrayList<>();
        title.setText(StringUtils2.getLocalizedString("LB_REFUND_SUCCESS"));
        String[] tokens = msg.getData().split("\\|");
        TextView body1 = new TextView(this.context);
        body1.setText(StringUtils2.getLocalizedString("MSG_NTF_PUSH_REFUND_SUCCESS").replace("{OrderKey}", tokens[0]));
        childViews.add(body1);
        TextView body2 = new TextView(this.context);
        body2.setText(String.format("\n%s: %s", StringUtils2.getLocalizedString("LB_REFUND_AMOUNT"), tokens[1]));
        body2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        body2.setTextColor(ContextCompat.getColor(this.context, R.color.secondary3));
        childViews.add(body2);
        fillLayout(childViews, lnBody);
        // The click target is a new Order holding only the key from token 0.
        Order order = new Order();
        order.setOrderKey(tokens[0]);
        bindShipClick(layout, order);
        this.callback.onDataChanged();
    }

    /**
     * A null return draws nothing. A missing return address is fetched by the order's merchant id
     * and the return's location code, cached on the return, then drawn.
     */
    private void bindReturnAgreed(LinearLayout lnBody, TextView title, OrderReturn orderReturn,
            RelativeLayout layout) {
        if (orderReturn == null) {
            return;
        }
        if (orderReturn.getInventoryLocation() == null) {
            ServiceProvider.getInstance().getInventoryApi()
                    .getInventoryLocation(orderReturn.getOrder().getMerchantId(), orderReturn.getLocationExternalCode())
                    .enqueue(new ApiCallback<InventoryLocation>(this.context) {
                @Override
                public void onSuccess(retrofit2.Response<InventoryLocation> resp) {
                    orderReturn.setInventoryLocation(resp.body());
                    ChatRvAdapter.this.bindReturnAgreedDetail(lnBody, title, orderReturn, layout);
                }
            });
            return;
        }
        bindReturnAgreedDetail(lnBody, title, orderReturn, layout);
    }

    /**
     * Return-authorised card: the RMA instructions, the return address block (postal code only
     * when present), a deadline sentence with "14" put into {0}, and a small RMA line.
     */
    private void bindReturnAgreedDetail(LinearLayout lnBody, TextView title, OrderReturn orderReturn,
            RelativeLayout layout) {
        LinearLayout.LayoutParams body1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        List<View> childViews = new ArrayList<>();
        title.setText(StringUtils2.getLocalizedString("LB_CA_RETURN_AUTHORISED"));
        TextView body = new TextView(this.context);
        InventoryLocation inventoryLocation = orderReturn.getInventoryLocation();
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append(StringUtils2.getLocalizedString("LB_CA_RMA_TEXT_2"));
        sb.append("\n\n");
        sb.append(StringUtils2.getLocalizedString("LB_RTN_ADDR"));
        sb.append(": ");
        sb.append(inventoryLocation.getFullAddress());
        sb.append("\n");
        sb.append(StringUtils2.getLocalizedString("LB_CS_CONTACT"));
        sb.append(": ");
        sb.append(String.format("%s(%s)", orderReturn.getOrder().getMerchantName(),
                inventoryLocation.getGeoCountryName()));
        if (!TextUtils.isEmpty(inventoryLocation.getPostalCode())) {
            sb.append("\n");
            sb.append(StringUtils2.getLocalizedString("LB_CA_POSTAL_CODE"));
            sb.append(": ");
            sb.append(inventoryLocation.getPostalCode());
        }
        body.setText(sb.toString());
        childViews.add(body);
        TextView body12 = new TextView(this.context);
        body12.setText(StringUtils2.getLocalizedString("LB_CA_RETURN_AUTHORISED_TEXT").replace("{0}", "14"));
        childViews.add(body12);
        TextView body13 = new TextView(this.context);
        body13.setText(String.format("%s: %s", StringUtils2.getLocalizedString("LB_RMA_NO"),
                orderReturn.getOrderReturnKey()));
        LinearLayout.LayoutParams body1LayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams2.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        body13.setLayoutParams(body1LayoutParams2);
        body13.setLayoutParams(body1LayoutParams);
        body13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        childViews.add(body13);
        fillLayout(childViews, lnBody);
        bindShipClick(layout, orderReturn);
        this.callback.onDataChanged();
    }

    /**
     * Return-rejected card: the rejection text and a small RMA line.
     */
    private void bindReturnRejected(LinearLayout lnBody, TextView title, OrderReturn orderReturn,
            RelativeLayout layout) {
        if (orderReturn == null) {
            orderReturn = new OrderReturn();
        }
        LinearLayout.LayoutParams body1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        List<View> childViews = new ArrayList<>();
        title.setText(StringUtils2.getLocalizedString("LB_CA_RETURN_REJECTED"));
        TextView body1 = new TextView(this.context);
        body1.setText(StringUtils2.getLocalizedString("LB_CA_RETURN_REJECTED_TEXT"));
        childViews.add(body1);
        TextView rma = new TextView(this.context);
        rma.setText(String.format("%s: %s", StringUtils2.getLocalizedString("LB_RMA_NO"), orderReturn.getOrderReturnKey()));
        LinearLayout.LayoutParams body1LayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams2.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        rma.setLayoutParams(body1LayoutParams2);
        rma.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        rma.setLayoutParams(body1LayoutParams);
        childViews.add(rma);
        fillLayout(childViews, lnBody);
        bindShipClick(layout, orderReturn);
        this.callback.onDataChanged();
    }

    /**
     * Return-item-accepted card: only the title and a small RMA line.
     */
    private void bindReturnAccepted(LinearLayout lnBody, TextView title, OrderReturn orderReturn,
            RelativeLayout layout) {
        if (orderReturn == null) {
            orderReturn = new OrderReturn();
        }
        List<View> childViews = new ArrayList<>();
        title.setText(StringUtils2.getLocalizedString("LB_RETURN_ACCEPT"));
        TextView rma = new TextView(this.context);
        rma.setText(String.format("%s: %s", StringUtils2.getLocalizedString("LB_RMA_NO"), orderReturn.getOrderReturnKey()));
        LinearLayout.LayoutParams body1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        rma.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        rma.setLayoutParams(body1LayoutParams);
        childViews.add(rma);
        fillLayout(childViews, lnBody);
        bindShipClick(layout, orderReturn);
        this.callback.onDataChanged();
    }

    /**
     * Return-item-rejected card: the rejection text, the return's photos, and a small RMA line.
     */
    private void bindReturnItemRejected(LinearLayout lnBody, TextView title, OrderReturn orderReturn,
            RelativeLayout layout) {
        if (orderReturn == null) {
            orderReturn = new OrderReturn();
        }
        LinearLayout.LayoutParams body1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body1LayoutParams.setMargins(0,
                (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_top_margin), 0, 0);
        List<View> childViews = new ArrayList<>();
        title.setText(StringUtils2.getLocalizedString("LB_RETURN_REJECT"));
        TextView body1 = new TextView(this.context);
        body1.setText(StringUtils2.getLocalizedString("LB_CA_RETURN_REJECTED_TEXT"));
        childViews.add(body1);
        childViews.add(buildImageRow(orderReturn));
        TextView rma = new TextView(this.context);
        rma.setText(String.format("%s: %s", StringUtils2.getLocalizedString("LB_RMA_NO"), orderReturn.getOrderReturnKey()));
        rma.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        rma.setLayoutParams(body1LayoutParams);
        childViews.add(rma);
        bindShipClick(layout, orderReturn);
        fillLayout(childViews, lnBody);
        this.callback.onDataChanged();
    }

    private void clearLayout(LinearLayout lnBody) {
        lnBody.removeAllViews();
    }

    /**
     * Replaces the body's children with the given views. A view that still has a parent is
     * detached first, because addView throws for a view that already has one. Any other failure to
     * add is reported and that view skipped.
     */
    private void fillLayout(List<View> childViews, LinearLayout lnBody) {
        clearLayout(lnBody);
        for (View child : childViews) {
            if (child.getParent() != null) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            try {
                lnBody.addView(child);
            } catch (Exception e) {
                AppLogger.reportException(LOG_TAG, e, e.getMessage());
            }
        }
    }

    /**
     * Every status card routes its tap through onShipClick to ship(), which does nothing for a
     * null target.
     */
    private void bindShipClick(View view, ShipListener shipListener) {
        view.setOnClickListener(v -> onShipClick(shipListener, v));
    }

    final void onShipClick(ShipListener shipListener, View v) {
        ship(shipListener);
    }

    /**
     * Delegates navigation to the record itself (shipment, return, order or cancellation) through
     * ShipListener.ship(context).
     */
    private void ship(ShipListener shipListener) {
        if (shipListener == null) {
            return;
        }
        shipListener.ship(this.context);
    }

    /**
     * Builds the nested, non-scrolling item list for a shipment card. A null shipment gets no
     * adapter and so shows an empty list.
     */
    private RecyclerView buildItemList(OrderShipment shipment) {
        RecyclerView itemList = new RecyclerView(this.context);
        OrderItemRvAdapter adapter = null;
        if (shipment != null) {
            adapter = new OrderItemRvAdapter(this.context, shipment, shipment.getOrder(), true,
                    (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_bottom_margin),
                    (int) this.context.getResources().getDimension(R.dimen.order_shipment_notification_text_bottom_margin));
        }
        if (adapter != null) {
            adapter.setSourceTag(ChatRvAdapter.class.getSimpleName());
            // Tapping an item behaves like tapping the card: it opens the shipment through ship().
            adapter.setItemClickListener(view -> onShipmentClick(shipment, view));
        }
        itemList.setLayoutManager(new LinearLayoutManager(this.context));
        itemList.setAdapter(adapter);
        // The touch listener consumes every touch, so the nested list neither scrolls nor takes
        // touches inside the chat list; item taps arrive through the adapter's click listener.
        itemList.setOnTouchListener((view, event) -> true);
        return itemList;
    }

    final void onShipmentClick(OrderShipment shipment, View v) {
        ship((ShipListener) shipment);
    }

    /**
     * Row of up to three return photos. Null or empty URLs are skipped, so two photos give two
     * thumbnails, each with a 10 dp right margin and a tap that opens the return through ship().
     */
    private HorizontalScrollView buildImageRow(OrderReturn orderReturn) {
        ArrayList<String> images = new ArrayList<>();
        images.add(orderReturn.getImage1());
        images.add(orderReturn.getImage2());
        images.add(orderReturn.getImage3());
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.setMargins(0, DensityUtils.dipToPx(5), 0, DensityUtils.dipToPx(5));
        HorizontalScrollView container = new HorizontalScrollView(this.context);
        container.setLayoutParams(imageLayoutParams);
        container.requestLayout();
        LinearLayout imageRow = new LinearLayout(this.context);
        imageRow.setVerticalGravity(Gravity.NO_GRAVITY);
        int imageSize = (int) this.context.getResources().getDimension(R.dimen.item_history_product_image_width);
        LinearLayout.LayoutParams imageLayoutParamsThumbnail = new LinearLayout.LayoutParams(imageSize, imageSize);
        imageLayoutParamsThumbnail.setMargins(0, 0, DensityUtils.dipToPx(10), 0);
        for (String imageUrl : images) {
            if (imageUrl != null && !imageUrl.isEmpty()) {
                ImageView imageView = new ImageView(this.context);
                imageView.setLayoutParams(imageLayoutParamsThumbnail);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CodeInjectPluginAgent.trackView(v);
                        ChatRvAdapter.this.ship((ShipListener) orderReturn);
                    }
                });
                imageView.requestLayout();
                ImageLoader.getInstance().loadImageWithContext(this.context, ImageUrlUtil.buildResizedImageUrl(imageUrl,
                        ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.OrderReturn), imageView);
                imageRow.addView(imageView);
            }
        }
        // The scroll container and its direct child are disabled and made non-clickable. The loop
        // only reaches that inner row, so the thumbnails keep their own click listeners.
        container.addView(imageRow);
        container.setEnabled(false);
        container.setClickable(false);
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setClickable(false);
            container.getChildAt(i).setEnabled(false);
        }
        return container;
    }

    /**
     * Passes straight to the base class; the stored key is read back through getViewKey by every
     * track method.
     */
    @Override
    public void setViewKey(String viewKey) {
        super.setViewKey(viewKey);
    }

    /**
     * Message impression with author type and the sender's key; most other fields are set to empty
     * strings.
     */
    private void trackMessageImpression(Msg msg) {
        if (msg != null) {
            recordImpression(new Track(AnalyticsApi.Type.Impression).setViewKey(getViewKey())
                    .setImpressionType("Message").setImpressionRef(msg.getMsgKey()).setImpressionVariantRef("")
                    .setImpressionDisplayName("").setPositionLocation(getPositionLocation())
                    .setPositionComponent("MessageFeeding").setPositionIndex("").setMerchantCode("").setBrandCode("")
                    .setParentType("").setParentRef("").setAuthorType(getAuthorType(msg))
                    .setAuthorRef(getAuthorRef(msg)).setReferrerType("").setReferrerRef(""));
        }
    }

    /**
     * Coupon impression, using the one-based row index (position + 1); the coupon's merchant id
     * fills both the merchant and brand codes.
     */
    private void trackCouponImpression(Msg msg, int position) {
        Coupon coupon = (Coupon) msg.getShare();
        if (coupon != null) {
            recordImpression(new Track(AnalyticsApi.Type.Impression).setViewKey(getViewKey())
                    .setImpressionType("Coupon").setImpressionRef(coupon.getCouponReference())
                    .setImpressionVariantRef("").setImpressionDisplayName(coupon.getCouponName())
                    .setPositionLocation(getPositionLocation()).setPositionComponent("")
                    .setPositionIndex(String.valueOf(position + 1))
                    .setMerchantCode(String.valueOf(coupon.getMerchantId()))
                    .setBrandCode(String.valueOf(coupon.getMerchantId())).setParentType("Message")
                    .setParentRef(msg.getMsgKey()).setAuthorType("").setAuthorRef("")
                    .setReferrerType(getAuthorType(msg)).setReferrerRef(getAuthorRef(msg)));
        }
    }

    /**
     * Product impression keyed by style code, with the SKU as the variant and the merchant id as
     * both codes.
     */
    private void trackProductImpression(Msg msg) {
        Style product = msg.getProductShare();
        if (product != null) {
            recordImpression(new Track(AnalyticsApi.Type.Impression).setViewKey(getViewKey())
                    .setImpressionType("Product").setImpressionRef(product.getStyleCode())
                    .setImpressionVariantRef(product.getSkuId()).setImpressionDisplayName(product.getSkuName())
                    .setPositionLocation(getPositionLocation()).setPositionComponent("MessageFeeding")
                    .setPositionIndex("").setMerchantCode(product.getMerchantId().toString())
                    .setBrandCode(product.getMerchantId().toString()).setParentType("Message")
                    .setParentRef(msg.getMsgKey()).setAuthorType("").setAuthorRef("")
                    .setReferrerType(getAuthorType(msg)).setReferrerRef(getAuthorRef(msg)));
        }
    }

    /**
     * Post impression keyed by post id; the message author fills both the author and referrer
     * fields.
     */
    private void trackPostImpression(Msg msg) {
        Post post = (Post) msg.getShare();
        if (post != null) {
            recordImpression(new Track(AnalyticsApi.Type.Impression).setViewKey(getViewKey()).setImpressionType("Post")
                    .setImpressionRef(String.valueOf(post.getPostId())).setImpressionVariantRef("")
                    .setImpressionDisplayName("").setPositionLocation(getPositionLocation()).setPositionComponent("")
                    .setPositionIndex("").setMerchantCode(String.valueOf(post.getMerchantId()))
                    .setBrandCode(String.valueOf(post.getMerchantId())).setParentType("Message")
                    .setParentRef(msg.getMsgKey()).setAuthorType(getAuthorType(msg)).setAuthorRef(getAuthorRef(msg))
                    .setReferrerType(getAuthorType(msg)).setReferrerRef(getAuthorRef(msg)));
        }
    }

    /**
     * Merchant impression; the merchant id fills the reference and both codes.
     */
    private void trackMerchantImpression(Msg msg) {
        Merchant merchant = msg.getMerchantShare();
        if (merchant != null) {
            recordImpression(new Track(AnalyticsApi.Type.Impression).setViewKey(getViewKey())
                    .setImpressionType("Merchant").setImpressionRef(String.valueOf(merchant.getMerchantId()))
                    .setImpressionVariantRef("").setImpressionDisplayName(merchant.getMerchantName())
                    .setPositionLocation(getPositionLocation()).setPositionComponent("").setPositionIndex("")
                    .setMerchantCode(String.valueOf(merchant.getMerchantId()))
                    .setBrandCode(String.valueOf(merchant.getMerchantId())).setParentType("Message")
                    .setParentRef(msg.getMsgKey()).setAuthorType("").setAuthorRef("")
                    .setReferrerType(getAuthorType(msg)).setReferrerRef(getAuthorRef(msg)));
        }
    }

    /**
     * Brand impression; the brand id fills the reference and both codes.
     */
    private void trackBrandImpression(Msg msg) {
        Brand brand = msg.getBrandShare();
        if (brand != null) {
            recordImpression(new Track(AnalyticsApi.Type.Impression).setViewKey(getViewKey()).setImpressionType("Brand")
                    .setImpressionRef(String.valueOf(brand.getBrandId())).setImpressionVariantRef("")
                    .setImpressionDisplayName(brand.getBrandName()).setPositionLocation(getPositionLocation())
                    .setPositionComponent("").setPositionIndex("").setMerchantCode(String.valueOf(brand.getBrandId()))
                    .setBrandCode(String.valueOf(brand.getBrandId())).setParentType("Message")
                    .setParentRef(msg.getMsgKey()).setAuthorType("").setAuthorRef("")
                    .setReferrerType(getAuthorType(msg)).setReferrerRef(getAuthorRef(msg)));
        }
    }

    /**
     * Shared-user impression. The impression type is the author type of the message, and the
     * merchant code comes from that author.
     */
    private void trackUserImpression(Msg msg) {
        User user = msg.getUserShare();
        if (user != null) {
            recordImpression(new Track(AnalyticsApi.Type.Impression).setViewKey(getViewKey())
                    .setImpressionType(getAuthorType(msg)).setImpressionRef(user.getUserKey())
                    .setImpressionVariantRef("").setImpressionDisplayName(user.getDisplayName())
                    .setPositionLocation(getPositionLocation()).setPositionComponent("").setPositionIndex("")
                    .setMerchantCode(getUserMerchantCode(msg)).setBrandCode("").setParentType("Message")
                    .setParentRef(msg.getMsgKey()).setAuthorType("").setAuthorRef("")
                    .setReferrerType(getAuthorType(msg)).setReferrerRef(getAuthorRef(msg)));
        }
    }

    /**
     * Tap from a message to a merchant page (MPP target).
     */
    private void trackMpp(Msg msg) {
        Track track = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey()).setActionTrigger("Tap")
                .setSourceType("Message").setSourceRef(msg.getMsgKey()).setTargetType("View").setTargetRef("MPP");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Tap from a message to a brand page (BPP target).
     */
    private void trackBpp(Msg msg) {
        Track track = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey()).setActionTrigger("Tap")
                .setSourceType("Message").setSourceRef(msg.getMsgKey()).setTargetType("View").setTargetRef("BPP");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Tap from a message to a product page (PDP target).
     */
    private void trackPdp(Msg msg) {
        Track track = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey()).setActionTrigger("Tap")
                .setSourceType("Message").setSourceRef(msg.getMsgKey()).setTargetType("View").setTargetRef("PDP");
        AnalyticsManager.getInstance().record(track);
    }

    private void trackPostDetailTap(Msg msg) {
        Track track = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey()).setActionTrigger("Tap")
                .setSourceType("Message").setSourceRef(msg.getMsgKey()).setTargetType("View")
                .setTargetRef("PostDetail");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Copy action on a coupon code, with the chat location as its target reference.
     */
    private void trackCouponCopy(Coupon coupon) {
        Track track = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey()).setActionTrigger("Copy")
                .setSourceType("Coupon").setSourceRef(coupon.getCouponReference()).setTargetType("View")
                .setTargetRef(getPositionLocation());
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Chat location used in analytics: Internal conversations give Chat-Internal, Private give
     * Chat-Friend, and every other type gives Chat-Customer.
     */
    private String getPositionLocation() {
        Conv conv = this.chatManager.getConv();
        String positionLocation = "Chat-Customer";
        if (conv.getConvType() == Conv.ConvType.Internal) {
            positionLocation = "Chat-Internal";
        } else if (conv.getConvType() == Conv.ConvType.Private) {
            positionLocation = "Chat-Friend";
        }
        return positionLocation;
    }

    /**
     * The author is the presenter for INCOMING types and the local user for OUTGOING types. A
     * curator is reported as Curator before the merchant flag is checked. Other types, or a null
     * author, report User.
     */
    private String getAuthorType(Msg msg) {
        User author = null;
        if (msg.getMsgType().name().contains("INCOMING")) {
            author = getPresenter();
        } else if (msg.getMsgType().name().contains("OUTGOING")) {
            author = getMe();
        }
        String authorType = "User";
        if (author != null) {
            if (author.isCurator()) {
                authorType = "Curator";
            } else if (author.getIsMerchant() == 1) {
                authorType = "MerchantUser";
            }
        }
        return authorType;
    }

    private String getAuthorRef(Msg msg) {
        return msg.getSenderUserKey();
    }

    /**
     * Merchant id of the same author getAuthorType picks, as text; an empty string when there is
     * no author.
     */
    private String getUserMerchantCode(Msg msg) {
        User author = null;
        if (msg.getMsgType().name().contains("INCOMING")) {
            author = getPresenter();
        } else if (msg.getMsgType().name().contains("OUTGOING")) {
            author = getMe();
        }
        return author != null ? String.valueOf(author.getMerchantId()) : "";
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an id belongs to a position, not to a particular message.
        return position;
    }

    /**
     * Holder for right-hand bubbles. The constructor inflates the body for its fixed type and
     * binds only that type's views; the other shared fields stay null. It also carries the
     * send-timeout task used by bindMessageStatus.
     */
    public static class ChatRightViewHolder extends ChatViewHolder implements View.OnCreateContextMenuListener,
            MessageStatusHolder {
        @BindView(R.id.btnError)
        ImageView btnError;
        @BindView(R.id.progressLoading)
        ProgressBar progressLoading;
        /**
         * Pending send-timeout task from the last status bind; cancelPendingTimer stops it before
         * a new one starts.
         */
        DelayedTask errorBodyRef;
        protected Unbinder unbinder;
        MessageType messageType;

        ChatRightViewHolder(View view, MessageType type, Activity activity) {
            super(view);
            View body = null;
            errorBodyRef = null;
            // ButterKnife fills the annotated fields here and in ChatViewHolder (error button,
            // spinner, avatar, timestamp).
            unbinder = ButterKnife.bind(this, view);
            messageType = type;
            RelativeLayout bodyContainer = (RelativeLayout) view.findViewById(com.mm.storefront.app.R.id.llMessageBodyView);
            LinearLayout contentChat = (LinearLayout) view.findViewById(com.mm.storefront.app.R.id.contentChat);
            RelativeLayout profileLayout = (RelativeLayout) view.findViewById(com.mm.storefront.app.R.id.rlProfile);
            profileLayout.setGravity(Gravity.NO_GRAVITY);
            View descView;
            switch (type) {
                case OUTGOING_TEXT:
                    // inflate with attachToRoot true returns the container itself, so
                    // body.findViewById searches the whole container and later lookups find views
                    // of this body only.
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_text_item, bodyContainer, true);
                    textMessage = (TextView) body.findViewById(com.mm.storefront.app.R.id.textMessageBody);
                    // The holder acts as context-menu listener for the views registered here, so
                    // long-pressing them builds the menu through populateContextMenu.
                    textMessage.setOnCreateContextMenuListener(this);
                    break;
                case OUTGOING_IMAGE:
                    bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                            com.mm.storefront.app.R.color.transparent));
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_image_item, bodyContainer, true);
                    imageMessage = (CustomImage) body.findViewById(com.mm.storefront.app.R.id.imageMessageBody);
                    imageMessage.setOnCreateContextMenuListener(this);
                    break;
                case OUTGOING_CONTACT:
                    bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                            com.mm.storefront.app.R.color.transparent));
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_user_share_item, bodyContainer, true);
                    contactMessage = (RelativeLayout) body.findViewById(com.mm.storefront.app.R.id.contactMessageBody);
                    contactMessage.setOnCreateContextMenuListener(this);
                    userPhoto = (CircleImageView) body.findViewById(com.mm.storefront.app.R.id.user_photo);
                    userName = (TextView) body.findViewById(com.mm.storefront.app.R.id.user_name);
                    descView = body.findViewById(com.mm.storefront.app.R.id.desc);
                    desc = (TextView) descView;
                    break;
                case OUTGOING_MERCHANT:
                    bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                            com.mm.storefront.app.R.color.transparent));
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_merchant_share_item, bodyContainer, true);
                    brandImage = (ImageView) body.findViewById(com.mm.storefront.app.R.id.brand_image);
                    brandName = (TextView) body.findViewById(com.mm.storefront.app.R.id.brand_name);
                    merchantLayout = (RelativeLayout) body.findViewById(com.mm.storefront.app.R.id.rlMerchant);
                    descView = body.findViewById(com.mm.storefront.app.R.id.desc);
                    desc = (TextView) descView;
                    break;
                case OUTGOING_BRAND:
                    bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                            com.mm.storefront.app.R.color.transparent));
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_brand_share_item, bodyContainer, true);
                    brandImage = (ImageView) body.findViewById(com.mm.storefront.app.R.id.brand_image);
                    brandName = (TextView) body.findViewById(com.mm.storefront.app.R.id.brand_name);
                    brandLayout = (RelativeLayout) body.findViewById(com.mm.storefront.app.R.id.rlBrand);
                    descView = body.findViewById(com.mm.storefront.app.R.id.desc);
                    desc = (TextView) descView;
                    break;
                case OUTGOING_PRODUCT:
                    bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                            com.mm.storefront.app.R.color.transparent));
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_product_share_item, bodyContainer, true);
                    productLayout = (RelativeLayout) body.findViewById(com.mm.storefront.app.R.id.rlProduct);
                    brandImage = (ImageView) body.findViewById(com.mm.storefront.app.R.id.brand_image);
                    brandName = (TextView) body.findViewById(com.mm.storefront.app.R.id.brand_name);
                    outfitImage = (ImageView) body.findViewById(com.mm.storefront.app.R.id.ivOutfit);
                    swipeButton = (MMSwipeButton) body.findViewById(com.mm.storefront.app.R.id.swipeButton);
                    descView = body.findViewById(com.mm.storefront.app.R.id.desc);
                    desc = (TextView) descView;
                    break;
                case OUTGOING_AUDIO:
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_audio_item, bodyContainer, true);
                    audioMessage = (RelativeLayout) body.findViewById(com.mm.storefront.app.R.id.audioMessageBody);
                    audioMessage.setOnCreateContextMenuListener(this);
                    playButton = (Button) body.findViewById(com.mm.storefront.app.R.id.btnPlay);
                    audioProgress = (ProgressBar) body.findViewById(com.mm.storefront.app.R.id.progressTime);
                    audioTime = (TextView) body.findViewById(com.mm.storefront.app.R.id.txtTime);
                    break;
                case OUTGOING_ORDER:
                    bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                            com.mm.storefront.app.R.color.transparent));
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_order_share_item, bodyContainer, true);
                    orderNum = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvOrderNum);
                    subTotal = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvSubTotal);
                    shipmentNum = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvShipmentNum);
                    shipmentNumLabel = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvShipmentNumLabel);
                    totalQuantity = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvTotalQuantity);
                    totalQuantityLabel = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvTotalQuantityLabel);
                    totalPrice = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvTotalPrice);
                    orderDesc = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvDesc);
                    orderList = (RecyclerView) body.findViewById(com.mm.storefront.app.R.id.order_list);
                    orderList.setHasFixedSize(true);
                    orderList.setLayoutManager(new LinearLayoutManager(activity));
                    break;
                case OUTGOING_POST:
                    bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                            com.mm.storefront.app.R.color.transparent));
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_post_share_item, bodyContainer, true);
                    postLayout = (RelativeLayout) body.findViewById(com.mm.storefront.app.R.id.rlPost);
                    postImage = (ImageView) body.findViewById(com.mm.storefront.app.R.id.post_image);
                    postNameAuthor = (TextView) body.findViewById(com.mm.storefront.app.R.id.post_name_author);
                    postDesc = (TextView) body.findViewById(com.mm.storefront.app.R.id.post_desc);
                    merchantLogo = (CircleImageView) body.findViewById(com.mm.storefront.app.R.id.post_brand_image);
                    posterAvatar = (ImageView) body.findViewById(com.mm.storefront.app.R.id.postImgPosterAvatar);
                    curatorBadge = (ImageView) body.findViewById(com.mm.storefront.app.R.id.postImgIsCurator);
                    swipeButton = (MMSwipeButton) body.findViewById(com.mm.storefront.app.R.id.swipeButton);
                    break;
                case OUTGOING_PAGE:
                    bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                            com.mm.storefront.app.R.color.transparent));
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_page_share_item, bodyContainer, true);
                    pageLayout = (RelativeLayout) body.findViewById(com.mm.storefront.app.R.id.rlPage);
                    pageImage = (CustomImage) body.findViewById(com.mm.storefront.app.R.id.page_image);
                    pageImage.setTopLeft(true);
                    pageText = (TextView) body.findViewById(com.mm.storefront.app.R.id.page_text);
                    pageDesc = (TextView) body.findViewById(com.mm.storefront.app.R.id.page_desc);
                    break;
                case OUTGOING_COUPON:
                    bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                            com.mm.storefront.app.R.color.transparent));
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_coupon_share_item, bodyContainer, true);
                    couponLayout = (RelativeLayout) body.findViewById(com.mm.storefront.app.R.id.rlCoupon);
                    couponReference = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvCouponReference);
                    couponName = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvCouponName);
                    couponLayout.setOnCreateContextMenuListener(this);
                    break;
                case OUTGOING_ORDER_DETAIL_UPDATED:
                case OUTGOING_SHIPMENT:
                case OUTGOING_SHIPMENT_CANCEL:
                case OUTGOING_SHIPMENT_NOT_CONFIRM_RECEIVED:
                case OUTGOING_SHIPMENT_AUTO_CONFIRM_RECEIVED:
                case OUTGOING_REMIND_REVIEW:
                case OUTGOING_COLLECTION:
                case OUTGOING_COLLECTION_CANCEL:
                case OUTGOING_COLLECTED:
                case OUTGOING_RETURN_REQUEST_AGREED:
                case OUTGOING_RETURN_REQUEST_REJECTED:
                case OUTGOING_RETURN_ITEM_ACCEPTED:
                case OUTGOING_RETURN_ITEM_REJECTED:
                case OUTGOING_RETURN_DISPUTE_PROCESSING:
                case OUTGOING_RETURN_DISPUTE_APPROVED:
                case OUTGOING_RETURN_DISPUTE_REJECTED:
                case OUTGOING_RETURN_REQUEST_DISPUTE_REJECTED:
                case OUTGOING_RETURN_REQUEST_DISPUTE_APPROVED:
                case OUTGOING_RETURN_REQUEST_DISPUTE_PROCESSING:
                case OUTGOING_ORDER_CANCEL:
                case OUTGOING_ORDER_REFUND:
                    {
                        int marginSide = (int) activity.getResources()
                                .getDimension(com.mm.storefront.app.R.dimen.chat_item_margin_left);
                        int marginTop = (int) activity.getResources()
                                .getDimension(com.mm.storefront.app.R.dimen.chat_item_margin_top);
                        ((LinearLayout.LayoutParams) contentChat.getLayoutParams())
                                .setMargins(marginSide, marginTop, marginSide, 0);
                        profileLayout.setVisibility(View.GONE);
                        body = LayoutInflater.from(activity)
                                .inflate(com.mm.storefront.app.R.layout.chat_order_shipment_item, bodyContainer, true);
                        bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                                com.mm.storefront.app.R.color.transparent));
                        shipmentHeader = (LinearLayout) body.findViewById(com.mm.storefront.app.R.id.lnOrderShipmentHeader);
                        shipmentBody = (LinearLayout) body.findViewById(com.mm.storefront.app.R.id.lnOrderShipmentBody);
                        shipmentTitle = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvOrderShipmentTitle);
                        shipmentRoot = (RelativeLayout) body.findViewById(com.mm.storefront.app.R.id.shipmentRootView);
                        shipmentHeader.setBackgroundResource(com.mm.storefront.app.R.drawable.chat_outgoing_normal);
                        break;
                    }
                default:
                    break;
            }
            // Looks up the sub-time view after every inflate. It is null when the body has none,
            // and bindTimestamp then skips it.
            if (body != null) {
                try {
                    subTime = (TextView) body.findViewById(com.mm.storefront.app.R.id.txtSubTime);
                    return;
                } catch (Exception e) {
                    AppLogger.reportException(ChatRvAdapter.LOG_TAG, e, e.getMessage());
                }
            }
        }

        @Override
        public void cancelPendingTimer() {
            if (errorBodyRef != null) {
                errorBodyRef.cancel();
            }
        }

        @Override
        public void setPendingTimer(DelayedTask item) {
            errorBodyRef = item;
        }

        @Override
        public ImageView getErrorView() {
            return btnError;
        }

        @Override
        public ProgressBar getProgressView() {
            return progressLoading;
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            ChatRvAdapter.populateContextMenu(menu, v, menuInfo, messageType);
        }
    }

    /**
     * Redirect row holder. It adds the target merchant's logo view to the comment row fields;
     * bindCommentMessage fills it and the row click.
     */
    static class TransferRedirectViewHolder extends ParentCommentViewHolder {
        @BindView(R.id.ivMerchantImage)
        ImageView ivMerchantImage;

        TransferRedirectViewHolder(View itemView) {
            super(itemView);
            // Binds again so the subclass field is set; the unbinder from the parent constructor
            // is replaced.
            unbinder = ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Comment row holder, adding the sender avatar and title to the shared comment fields.
     */
    static class CommentViewHolder extends ParentCommentViewHolder {
        @BindView(R.id.imgAvatar)
        CircleImageView imgAvatar;
        @BindView(R.id.txtTitle)
        TextView txtTitle;

        CommentViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Base for comment and redirect rows. It supplies the timestamp, content and delivery-status
     * views, so bindMessageStatus handles these rows through MessageStatusHolder.
     */
    public static class ParentCommentViewHolder extends RecyclerView.ViewHolder implements MessageStatusHolder {
        @BindView(R.id.btnError)
        ImageView btnError;
        @BindView(R.id.commentParentView)
        View commentParentView;
        @BindView(R.id.progressLoading)
        ProgressBar progressLoading;
        @BindView(R.id.timeTextView)
        TextView timeTextView;
        @BindView(R.id.txtContent)
        TextView txtContent;
        @BindView(R.id.txtSubTime)
        TextView txtSubTime;
        /**
         * Pending send-timeout task for comment rows, managed the same way as in
         * ChatRightViewHolder.
         */
        DelayedTask errorBodyRef = null;
        protected Unbinder unbinder;

        ParentCommentViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }

        @Override
        public void cancelPendingTimer() {
            if (errorBodyRef != null) {
                errorBodyRef.cancel();
            }
        }

        @Override
        public void setPendingTimer(DelayedTask item) {
            errorBodyRef = item;
        }

        @Override
        public ImageView getErrorView() {
            return btnError;
        }

        @Override
        public ProgressBar getProgressView() {
            return progressLoading;
        }
    }

    public static class AuToMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.timeTextView)
        TextView timeTextView;
        @BindView(R.id.txtContent)
        TextView txtContent;

        protected AuToMessageViewHolder() {
            super(null);
        }
    }

    /**
     * Row with no bound views; binding it is what asks the screen for more messages.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for left-hand bubbles, including auto messages. Incoming share cards get white card
     * backgrounds, and status cards get the incoming header.
     */
    public static class IncomingViewHolder extends ChatViewHolder implements View.OnCreateContextMenuListener {
        protected Unbinder unbinder;
        MessageType messageType;

        IncomingViewHolder(View view, MessageType type, Activity activity) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
            messageType = type;
            // The incoming layout places the content in a RelativeLayout, so status cards below
            // set margins through RelativeLayout params; the right-hand holder uses LinearLayout
            // params.
            RelativeLayout bodyContainer = (RelativeLayout) view.findViewById(com.mm.storefront.app.R.id.llMessageBodyView);
            RelativeLayout contentChat = (RelativeLayout) view.findViewById(com.mm.storefront.app.R.id.contentChat);
            RelativeLayout profileLayout = (RelativeLayout) view.findViewById(com.mm.storefront.app.R.id.rlProfile);
            profileLayout.setGravity(Gravity.NO_GRAVITY);
            View body = null;
            View descView;
            switch (type) {
                case INCOMING_TEXT:
                case AUTO_MESSAGE:
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_text_item, bodyContainer, true);
                    textMessage = (TextView) body.findViewById(com.mm.storefront.app.R.id.textMessageBody);
                    textMessage.setOnCreateContextMenuListener(this);
                    break;
                case INCOMING_IMAGE:
                    bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                            com.mm.storefront.app.R.color.transparent));
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_image_item, bodyContainer, true);
                    imageMessage = (CustomImage) body.findViewById(com.mm.storefront.app.R.id.imageMessageBody);
                    imageMessage.setOnCreateContextMenuListener(this);
                    break;
                case INCOMING_CONTACT:
                    bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                            com.mm.storefront.app.R.color.transparent));
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_user_share_item, bodyContainer, true);
                    contactMessage = (RelativeLayout) body.findViewById(com.mm.storefront.app.R.id.contactMessageBody);
                    contactMessage.setBackgroundResource(com.mm.storefront.app.R.drawable.share_user_wht);
                    contactMessage.setOnCreateContextMenuListener(this);
                    userPhoto = (CircleImageView) body.findViewById(com.mm.storefront.app.R.id.user_photo);
                    userName = (TextView) body.findViewById(com.mm.storefront.app.R.id.user_name);
                    descView = body.findViewById(com.mm.storefront.app.R.id.desc);
                    desc = (TextView) descView;
                    break;
                case INCOMING_MERCHANT:
                    bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                            com.mm.storefront.app.R.color.transparent));
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_merchant_share_item, bodyContainer, true);
                    merchantLayout = (RelativeLayout) body.findViewById(com.mm.storefront.app.R.id.rlMerchant);
                    merchantLayout.setBackgroundResource(com.mm.storefront.app.R.drawable.share_user_wht);
                    brandImage = (ImageView) body.findViewById(com.mm.storefront.app.R.id.brand_image);
                    brandName = (TextView) body.findViewById(com.mm.storefront.app.R.id.brand_name);
                    descView = body.findViewById(com.mm.storefront.app.R.id.desc);
                    desc = (TextView) descView;
                    break;
                case INCOMING_BRAND:
                    bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                            com.mm.storefront.app.R.color.transparent));
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_brand_share_item, bodyContainer, true);
                    brandLayout = (RelativeLayout) body.findViewById(com.mm.storefront.app.R.id.rlBrand);
                    brandLayout.setBackgroundResource(com.mm.storefront.app.R.drawable.share_user_wht);
                    brandImage = (ImageView) body.findViewById(com.mm.storefront.app.R.id.brand_image);
                    brandName = (TextView) body.findViewById(com.mm.storefront.app.R.id.brand_name);
                    descView = body.findViewById(com.mm.storefront.app.R.id.desc);
                    desc = (TextView) descView;
                    break;
                case INCOMING_PRODUCT:
                    bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                            com.mm.storefront.app.R.color.transparent));
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_product_share_item, bodyContainer, true);
                    productLayout = (RelativeLayout) body.findViewById(com.mm.storefront.app.R.id.rlProduct);
                    productLayout.setBackgroundResource(com.mm.storefront.app.R.drawable.share_user_white_dynamic);
                    productLayout.requestLayout();
                    brandImage = (ImageView) body.findViewById(com.mm.storefront.app.R.id.brand_image);
                    brandName = (TextView) body.findViewById(com.mm.storefront.app.R.id.brand_name);
                    outfitImage = (ImageView) body.findViewById(com.mm.storefront.app.R.id.ivOutfit);
                    swipeButton = (MMSwipeButton) body.findViewById(com.mm.storefront.app.R.id.swipeButton);
                    descView = body.findViewById(com.mm.storefront.app.R.id.desc);
                    desc = (TextView) descView;
                    break;
                case INCOMING_AUDIO:
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_audio_item, bodyContainer, true);
                    audioMessage = (RelativeLayout) body.findViewById(com.mm.storefront.app.R.id.audioMessageBody);
                    audioMessage.setOnCreateContextMenuListener(this);
                    playButton = (Button) body.findViewById(com.mm.storefront.app.R.id.btnPlay);
                    audioProgress = (ProgressBar) body.findViewById(com.mm.storefront.app.R.id.progressTime);
                    audioTime = (TextView) body.findViewById(com.mm.storefront.app.R.id.txtTime);
                    break;
                case INCOMING_ORDER:
                    bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                            com.mm.storefront.app.R.color.transparent));
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_order_share_item, bodyContainer, true);
                    orderNum = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvOrderNum);
                    subTotal = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvSubTotal);
                    shipmentNum = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvShipmentNum);
                    shipmentNumLabel = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvShipmentNumLabel);
                    totalQuantity = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvTotalQuantity);
                    totalQuantityLabel = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvTotalQuantityLabel);
                    totalPrice = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvTotalPrice);
                    orderDesc = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvDesc);
                    orderList = (RecyclerView) body.findViewById(com.mm.storefront.app.R.id.order_list);
                    orderList.setHasFixedSize(true);
                    orderList.setLayoutManager(new LinearLayoutManager(activity));
                    break;
                case INCOMING_POST:
                    bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                            com.mm.storefront.app.R.color.transparent));
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_post_share_item, bodyContainer, true);
                    postLayout = (RelativeLayout) body.findViewById(com.mm.storefront.app.R.id.rlPost);
                    postLayout.setBackgroundResource(com.mm.storefront.app.R.drawable.share_user_white_dynamic);
                    postImage = (ImageView) body.findViewById(com.mm.storefront.app.R.id.post_image);
                    postNameAuthor = (TextView) body.findViewById(com.mm.storefront.app.R.id.post_name_author);
                    postDesc = (TextView) body.findViewById(com.mm.storefront.app.R.id.post_desc);
                    merchantLogo = (CircleImageView) body.findViewById(com.mm.storefront.app.R.id.post_brand_image);
                    posterAvatar = (ImageView) body.findViewById(com.mm.storefront.app.R.id.postImgPosterAvatar);
                    curatorBadge = (ImageView) body.findViewById(com.mm.storefront.app.R.id.postImgIsCurator);
                    swipeButton = (MMSwipeButton) body.findViewById(com.mm.storefront.app.R.id.swipeButton);
                    break;
                case INCOMING_PAGE:
                    bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                            com.mm.storefront.app.R.color.transparent));
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_page_share_item, bodyContainer, true);
                    pageLayout = (RelativeLayout) body.findViewById(com.mm.storefront.app.R.id.rlPage);
                    pageLayout.setBackgroundResource(com.mm.storefront.app.R.drawable.share_user_white_dynamic);
                    pageImage = (CustomImage) body.findViewById(com.mm.storefront.app.R.id.page_image);
                    pageImage.setIsNone(true);
                    pageText = (TextView) body.findViewById(com.mm.storefront.app.R.id.page_text);
                    pageDesc = (TextView) body.findViewById(com.mm.storefront.app.R.id.page_desc);
                    break;
                case INCOMING_COUPON:
                    bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                            com.mm.storefront.app.R.color.transparent));
                    body = LayoutInflater.from(activity)
                            .inflate(com.mm.storefront.app.R.layout.chat_coupon_share_item, bodyContainer, true);
                    couponLayout = (RelativeLayout) body.findViewById(com.mm.storefront.app.R.id.rlCoupon);
                    couponLayout.setBackgroundResource(com.mm.storefront.app.R.drawable.share_user_white_dynamic);
                    couponReference = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvCouponReference);
                    couponName = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvCouponName);
                    break;
                case INCOMING_ORDER_DETAIL_UPDATED:
                case INCOMING_SHIPMENT:
                case INCOMING_SHIPMENT_CANCEL:
                case INCOMING_SHIPMENT_NOT_CONFIRM_RECEIVED:
                case INCOMING_SHIPMENT_AUTO_CONFIRM_RECEIVED:
                case INCOMING_REMIND_REVIEW:
                case INCOMING_COLLECTION:
                case INCOMING_COLLECTION_CANCEL:
                case INCOMING_COLLECTED:
                case INCOMING_RETURN_REQUEST_AGREED:
                case INCOMING_RETURN_REQUEST_REJECTED:
                case INCOMING_RETURN_ITEM_ACCEPTED:
                case INCOMING_RETURN_ITEM_REJECTED:
                case INCOMING_RETURN_DISPUTE_PROCESSING:
                case INCOMING_RETURN_DISPUTE_APPROVED:
                case INCOMING_RETURN_DISPUTE_REJECTED:
                case INCOMING_RETURN_REQUEST_DISPUTE_REJECTED:
                case INCOMING_RETURN_REQUEST_DISPUTE_APPROVED:
                case INCOMING_RETURN_REQUEST_DISPUTE_PROCESSING:
                case INCOMING_ORDER_CANCEL:
                case INCOMING_ORDER_REFUND:
                    {
                        int marginSide = (int) activity.getResources()
                                .getDimension(com.mm.storefront.app.R.dimen.chat_item_margin_left);
                        int marginTop = (int) activity.getResources()
                                .getDimension(com.mm.storefront.app.R.dimen.chat_item_margin_top);
                        ((RelativeLayout.LayoutParams) contentChat.getLayoutParams())
                                .setMargins(marginSide, marginTop, marginSide, 0);
                        profileLayout.setVisibility(View.GONE);
                        bodyContainer.setBackgroundColor(ContextCompat.getColor(activity,
                                com.mm.storefront.app.R.color.transparent));
                        body = LayoutInflater.from(activity)
                                .inflate(com.mm.storefront.app.R.layout.chat_order_shipment_item, bodyContainer, true);
                        shipmentHeader = (LinearLayout) body.findViewById(com.mm.storefront.app.R.id.lnOrderShipmentHeader);
                        shipmentBody = (LinearLayout) body.findViewById(com.mm.storefront.app.R.id.lnOrderShipmentBody);
                        shipmentHeader.setBackgroundResource(com.mm.storefront.app.R.drawable.chat_incoming_normal);
                        shipmentTitle = (TextView) body.findViewById(com.mm.storefront.app.R.id.tvOrderShipmentTitle);
                        shipmentRoot = (RelativeLayout) body.findViewById(com.mm.storefront.app.R.id.shipmentRootView);
                        break;
                    }
                default:
                    break;
            }
            // Sub-time lookup after inflating; null when the body has none.
            if (body != null) {
                try {
                    subTime = (TextView) body.findViewById(com.mm.storefront.app.R.id.txtSubTime);
                    return;
                } catch (Exception e) {
                    AppLogger.reportException(ChatRvAdapter.LOG_TAG, e, e.getMessage());
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            ChatRvAdapter.populateContextMenu(menu, v, menuInfo, messageType);
        }
    }

    /**
     * All view references any bubble body might use. Each subclass constructor fills only those
     * for its type, so a binder must only touch the fields that belong to the message type it
     * handles.
     */
    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        CircleImageView merchantLogo;
        TextView brandName;
        TextView pageText;
        TextView couponName;
        TextView couponReference;
        CustomImage pageImage;
        TextView shipmentTitle;
        LinearLayout shipmentHeader;
        LinearLayout shipmentBody;
        Button playButton;
        ProgressBar audioProgress;
        TextView audioTime;
        RelativeLayout shipmentRoot;
        TextView orderNum;
        TextView shipmentNum;
        TextView totalQuantity;
        TextView totalQuantityLabel;
        TextView totalPrice;
        TextView orderDesc;
        TextView shipmentNumLabel;
        TextView subTotal;
        RecyclerView orderList;
        /**
         * Kept on the holder so the swipe button's current listener is known for this row.
         */
        MMSwipeButton.OnSwipeButtonListener swipeListener;
        protected MMSwipeButton swipeButton;
        protected TextView subTime;
        TextView textMessage;
        CustomImage imageMessage;
        RelativeLayout audioMessage;
        RelativeLayout contactMessage;
        @BindView(R.id.imgIsCurator)
        ImageView imgIsCurator;
        @BindView(R.id.imgProfile)
        ShapedImageView imgProfile;
        RelativeLayout productLayout;
        RelativeLayout merchantLayout;
        RelativeLayout brandLayout;
        RelativeLayout postLayout;
        RelativeLayout pageLayout;
        RelativeLayout couponLayout;
        CircleImageView userPhoto;
        TextView userName;
        TextView desc;
        TextView postDesc;
        TextView pageDesc;
        @BindView(R.id.timeTextView)
        TextView timeTextView;
        TextView postNameAuthor;
        ImageView brandImage;
        @BindView(R.id.viewAvatar)
        RelativeLayout viewAvatar;
        ImageView outfitImage;
        ImageView postImage;
        ImageView posterAvatar;
        ImageView curatorBadge;

        ChatViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Common view of right bubbles and comment rows, so bindMessageStatus can show the spinner and
     * error button and manage the send timer for both.
     */
    private interface MessageStatusHolder {
        void cancelPendingTimer();

        void setPendingTimer(DelayedTask task);

        ImageView getErrorView();

        ProgressBar getProgressView();
    }

    /**
     * Implemented by the chat screen. onLoadMore comes from binding the load-more row, onItemClick
     * from image taps, onItemLongClick from avatar taps, and onDataChanged after order and status
     * cards rebuild their content.
     */
    public interface ChatActionListener {
        void onLoadMore();

        void onItemClick(int position);

        void onItemLongClick(int position);

        void onDataChanged();
    }
}
