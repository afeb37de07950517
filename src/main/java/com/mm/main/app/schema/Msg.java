/*
 * Holds one instant-messaging chat message, stored as an ObjectBox entity and mapped to and from
 * JSON through Gson's @Expose fields. The raw inputs are the wire data type, the Data string, the
 * sender key and a few order and auto-message fields; populate() turns them into a UI message
 * type, a preview text in messageContent and the per-type share fields such as user key, merchant
 * or brand id, shipment key or return key. setDataType triggers populate, so the other inputs must
 * be set before it. Delivery status comes from whether a server MsgKey exists and how old the
 * timestamp is. Identity for equals and hashCode rests on CorrelationKey first and MsgKey second,
 * and ordering rests on the timestamp.
 */
package com.mm.main.app.schema;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.mm.main.app.activity.storefront.im.types.DeliveryStatus;
import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.library.recordAudio.RecordFiles;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.IM.UserMessages.CommentMessage;
import com.mm.main.app.schema.converter.CommentStatusConverter;
import com.mm.main.app.schema.converter.CouponTypeConverter;
import com.mm.main.app.schema.converter.MessageDataTypeConverter;
import com.mm.main.app.schema.converter.MsgTypeConverter;
import com.mm.main.app.schema.converter.OrderTypeConverter;
import com.mm.main.app.schema.converter.QueueTypeConverter;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.StringUtils2;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Generic over the kind of Sharable attached in share, which getShare returns with an unchecked
 * cast to T.
 */
@Entity
public final class Msg<T extends Sharable> implements Serializable {


    /**
     * Wire-level data type that drives populate(); it starts as Unknown, which falls into
     * populate's default branch and derives nothing.
     */
    @Expose
    @Convert(converter = MessageDataTypeConverter.class, dbType = Integer.class)
    ImSocketManager.MsgDataType DataType = ImSocketManager.MsgDataType.Unknown;
    /**
     * Raw payload whose meaning depends on DataType: plain text, a numeric id, a user key, a page
     * id, a coupon code or an order or return key.
     */
    @Expose
    String Data;
    /**
     * Compared in populate with the session user's key to decide between the OUTGOING and INCOMING
     * variant of each message type.
     */
    @Expose
    String SenderUserKey;
    @Expose
    int SenderMerchantId;
    @Expose
    Date Timestamp;
    @Expose
    Date TimestampClosed;
    @Expose
    @Convert(converter = CommentStatusConverter.class, dbType = Integer.class)
    CommentMessage.CommentStatus Status = CommentMessage.CommentStatus.Normal;
    /**
     * ObjectBox primary key, separate from the server MsgKey and the client CorrelationKey used
     * for equality.
     */
    @Id
    long id;

    /**
     * Server-assigned key; once it is set, getMessageStatus reports SENT whatever the timestamp.
     */
    @Expose
    String MsgKey;
    /**
     * Client-side key that equals compares first and that names the local cache file for outgoing
     * images and audio.
     */
    @Expose
    String CorrelationKey;
    @Expose
    String ConvKey;
    @Expose
    String TransferConvKey;
    @Expose
    Integer ForwardedMerchantId;
    @Expose
    @Convert(converter = QueueTypeConverter.class, dbType = Integer.class)
    QueueStatistics.QueueType ForwardedMerchantQueueName;
    @Expose
    boolean StayOn;
    /**
     * Derived UI type; populate overwrites it from DataType, so a value set through setMsgType
     * lasts only until populate runs again.
     */
    @Expose
    @Convert(converter = MsgTypeConverter.class, dbType = Integer.class)
    MessageType msgType;

    @Expose
    int Width;
    @Expose
    int Height;
    @Expose
    String remoteURL;
    @Expose
    @Transient
    Uri localUrl;

    @Expose
    int AudioDuration;

    @Expose
    Integer MerchantId;

    @Expose
    Boolean AgentOnly;

    /**
     * When this is non-empty, a Text message becomes AUTO_MESSAGE whoever sent it.
     */
    @Expose
    String AutoMsg;

    /*
        Optional fields use depending on message type
     */
    private long OrderId;

    Integer shareMerchantId;
    long merchantShareId;
    @Transient
    Merchant merchantShare;

    @Transient
    User userShare;
    long userShareId;

    /**
     * Set from Data by populate for User messages.
     */
    String shareUserKey;

    String sharePageId;
    int sharePostId;

    String shareCouponCode;

    Integer shareBrandId;

    @Transient
    Brand brandShare;


    @Transient
    Style productShare;
    long productShareId;

    @Transient
    OrderShare Order;
    @Expose
    @Convert(converter = OrderTypeConverter.class, dbType = Integer.class)
    OrderShare.OrderShareType OrderType;
    @Expose
    String OrderReferenceNumber;

    @Expose
    String OrderShipmentKey;

    /**
     * Filled by populate from Data for each of the return and dispute notification types.
     */
    String orderReturnKey;

    @Expose
    @Convert(converter = CouponTypeConverter.class, dbType = Integer.class)
    Coupon.CouponType CouponType;

    // Transient object
    @Transient
    Sharable share;

    /**
     * Neither stored by ObjectBox nor cleared by anything other than read(); isUnread checks the
     * current user's key against it.
     */
    @Expose
    @Transient
    List<String> UserListNotRead;

    boolean needToLoadMore = false;

    /**
     * Preview text: the raw Data for Text messages, or a bracketed label for other types once
     * populate reaches its final assignment.
     */
    @Expose
    String messageContent;

    @Expose
    String chatTime;

    /**
     * Marks a message loaded from local storage rather than received live.
     */
    boolean fromCache = false;

    boolean isFetching = false;
    //indicate a message is not available
    boolean isNotAvailable = false;

    public void setStayOn(boolean stayOn) {
        StayOn = stayOn;
    }

    public void setTransferConvKey(String transferConvKey) {
        TransferConvKey = transferConvKey;
    }

    public boolean isFetching() {
        return isFetching;
    }

    public void setFetching(boolean fetching) {
        isFetching = fetching;
    }

    public boolean isNotAvailable() {
        return isNotAvailable;
    }

    public void setNotAvailable(boolean notAvailable) {
        isNotAvailable = notAvailable;
    }

    public String getSharePageId() {
        return sharePageId;
    }

    public void setSharePageId(String sharePageId) {
        this.sharePageId = sharePageId;
    }

    /**
     * The cast is erased at run time, so a share of the wrong type shows up only as a
     * ClassCastException where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public T getShare() {
        return (T) share;
    }

    public void setShare(Sharable share) {
        this.share = share;
    }

    public int getSharePostId() {
        return sharePostId;
    }

    public void setSharePostId(int sharePostId) {
        this.sharePostId = sharePostId;
    }

    public String getChatTime() {
        return chatTime;
    }

    public void setChatTime(String chatTime) {
        this.chatTime = chatTime;
    }

    public String getMsgKey() {
        return MsgKey;
    }

    public void setMsgKey(String msgKey) {
        MsgKey = msgKey;
    }

    public ImSocketManager.MsgDataType getDataType() {
        return DataType;
    }

    /**
     * Calls populate at once, so SenderUserKey, Data, AutoMsg and OrderType should already hold
     * their final values or the derived fields will reflect stale inputs.
     */
    public void setDataType(ImSocketManager.MsgDataType dataType) {
        DataType = dataType;
        populate();
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    /**
     * A null sender is returned as an empty string, so callers can call equals on it without a
     * null check.
     */
    public String getSenderUserKey() {
        return SenderUserKey == null ? "" : SenderUserKey;
    }

    public void setSenderUserKey(String senderUserKey) {
        SenderUserKey = senderUserKey;
    }

    public String getConvKey() {
        return ConvKey;
    }

    public void setConvKey(String convKey) {
        ConvKey = convKey;
    }

    /**
     * Stamps a missing timestamp with the current time on first read and keeps it, so
     * getMessageStatus, compareTo and the comparator all see a fixed value after that.
     */
    public Date getTimestamp() {
        if (Timestamp == null) {
            Timestamp = new Date();
        }
        return Timestamp;
    }

    public Date getTimestampClosed() {
        return TimestampClosed;
    }


    public void setTimestamp(Date timestamp) {
        Timestamp = timestamp;
    }

    /**
     * Get Message Type<br/>
     * This is set by populate from the data type.
     *
     * @return Msg Type
     */
    public MessageType getMsgType() {
        return msgType;
    }

    public void setMsgType(MessageType msgType) {
        this.msgType = msgType;
    }

    /**
     * Example: with no MsgKey, a timestamp 30 seconds old gives PENDING and one 61 seconds old
     * gives FAILED, because the age in milliseconds is compared with MESSAGE_TIMEOUT_INTERVAL of
     * 60000.
     */
    public DeliveryStatus getMessageStatus() {
        if (MsgKey != null) {
            return DeliveryStatus.SENT;
        } else if (new Date().getTime() - getTimestamp().getTime() > MESSAGE_TIMEOUT_INTERVAL) {
            // Time out
            return DeliveryStatus.FAILED;
        } else {
            // Reached while the message has no MsgKey and its age is at most the timeout.
            return DeliveryStatus.PENDING;
        }
    }

    public Uri getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(Uri localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteURL() {
        return remoteURL;
    }

    public void setRemoteURL(String remoteURL) {
        this.remoteURL = remoteURL;
    }


    public User getUserShare() {
        return userShare;
    }

    public void setUserShare(User userShare) {
        this.userShare = userShare;
    }

    public Merchant getMerchantShare() {
        return merchantShare;
    }

    public void setMerchantShare(Merchant merchantShare) {
        this.merchantShare = merchantShare;
    }

    public Brand getBrandShare() {
        return brandShare;
    }

    public void setBrandShare(Brand brandShare) {
        this.brandShare = brandShare;
    }

    public Style getProductShare() {
        return productShare;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setProductShare(Style productShare) {
        this.productShare = productShare;
    }

    public void setOrderShare(OrderShare orderShare) {
        Order = orderShare;
    }

    public OrderShare getOrderShare() {
        return Order;
    }

    public OrderShare.OrderShareType getOrderType() {
        return OrderType;
    }

    public void setOrderType(OrderShare.OrderShareType orderType) {
        OrderType = orderType;
    }

    public String getOrderReferenceNumber() {
        return OrderReferenceNumber;
    }

    public void setOrderReferenceNumber(String orderReferenceNumber) {
        OrderReferenceNumber = orderReferenceNumber;
    }

    /**
     * Only outgoing images and audio have a local file, named from the raw CorrelationKey field; a
     * null msgType makes the switch throw NullPointerException.
     */
    public String getFilePath() {
        switch (msgType) {
            case OUTGOING_IMAGE:
                return PhotoUtil.getCacheFilePath(CorrelationKey);
            case OUTGOING_AUDIO:
                return RecordFiles.getFilePath(CorrelationKey);
            default:
                return null;
        }
    }

    public int getWidth() {
        return this.Width;
    }

    public void setWidth(int width) {
        this.Width = width;
    }

    public int getHeight() {
        return this.Height;
    }

    public void setHeight(int height) {
        this.Height = height;
    }

    public int getAudioDuration() {
        return this.AudioDuration;
    }

    public void setAudioDuration(int duration) {
        this.AudioDuration = duration;
    }

    public Coupon.CouponType getCouponType() {
        return this.CouponType;
    }

    public void setCouponType(Coupon.CouponType couponType) {
        this.CouponType = couponType;
    }

    /**
     * Use to populate local fields for further IM UI usage
     */
    public void populate() {
        // Computed before the DataType null check, so the session is consulted on every call; a
        // null sender becomes "" and counts as outgoing only if the session key is also "".
        boolean isOutgoing = getSenderUserKey().equals(UserSession.getInstance().getUserKey());

        String tag = "";

        // With no data type there is nothing to derive, so msgType and messageContent keep their
        // previous values.
        if (DataType == null) return;

        switch (DataType) {
            // Text returns early with the raw Data as preview, so it never reaches the tag
            // assignment at the end.
            case Text:
                if (!TextUtils.isEmpty(AutoMsg)) {
                    msgType = MessageType.AUTO_MESSAGE;
                } else {
                    msgType = isOutgoing ? MessageType.OUTGOING_TEXT : MessageType.INCOMING_TEXT;
                }
                // Copied even for auto messages, so the preview shows the auto message's Data.
                messageContent = getData();
                return;

            // Both audio data types map to the same UI type and voice preview label.
            case AudioUUID:
            case Audio:
                msgType = isOutgoing ? MessageType.OUTGOING_AUDIO : MessageType.INCOMING_AUDIO;
                tag = StringUtils2.getLocalizedString("LB_IM_LIST_PREV_VOICE");
                break;

            case Image:
            case ImageUUID:
            case ForwardImage:
                msgType = isOutgoing ? MessageType.OUTGOING_IMAGE : MessageType.INCOMING_IMAGE;
                tag = StringUtils2.getLocalizedString("LB_IM_LIST_PREV_IMG");
                break;
            case Sku:
            case ForwardProduct:
                tag = StringUtils2.getLocalizedString("LB_IM_LIST_PREV_PDP");
                msgType = isOutgoing ? MessageType.OUTGOING_PRODUCT : MessageType.INCOMING_PRODUCT;
                break;
            // msgType is set before the OrderType check, so an order message with a missing or
            // unmatched OrderType still gets its UI type but keeps its old messageContent.
            case Order:
                msgType = isOutgoing ? MessageType.OUTGOING_ORDER : MessageType.INCOMING_ORDER;
                if (getOrderType() == null) return;
                switch (getOrderType()) {
                    case Order:
                        tag = StringUtils2.getLocalizedString("LB_IM_LIST_PREV_ORDER");
                        break;
                    case OrderReturn:
                        tag = StringUtils2.getLocalizedString("LB_IM_LIST_PREV_RMA");
                        break;
                    case OrderShipment:
                        tag = StringUtils2.getLocalizedString("LB_IM_LIST_PREV_SHIPMENT");
                        break;
                    // Any other order share type leaves the preview unchanged.
                    default:
                        return;
                }

                break;

            case User:
                msgType = isOutgoing ? MessageType.OUTGOING_CONTACT : MessageType.INCOMING_CONTACT;
                shareUserKey = getData();
                tag = StringUtils2.getLocalizedString("LB_IM_LIST_PREV_USER");
                break;

            case Merchant:
                msgType = isOutgoing ? MessageType.OUTGOING_MERCHANT : MessageType.INCOMING_MERCHANT;
                // Integer.parseInt throws NumberFormatException for null or non-numeric Data;
                // msgType has already been changed by then but the id and preview have not.
                shareMerchantId = Integer.parseInt(getData());
                tag = StringUtils2.getLocalizedString("LB_IM_LIST_PREV_MERC");
                break;
            case Brand:
                msgType = isOutgoing ? MessageType.OUTGOING_BRAND : MessageType.INCOMING_BRAND;
                // Brand messages parse Data the same way and reuse the merchant preview label.
                shareBrandId = Integer.parseInt(getData());
                tag = StringUtils2.getLocalizedString("LB_IM_LIST_PREV_MERC");
                break;
            // Comment, transfer comment and forward description types are the same for both
            // directions, since isOutgoing is not consulted.
            case Comment:
                msgType = MessageType.COMMENT;
                tag = StringUtils2.getLocalizedString("LB_IM_LIST_PREV_COMMENT");
                break;
            case TransferComment:
                msgType = MessageType.TRANSFER_COMMENT;
                tag = StringUtils2.getLocalizedString("LB_IM_LIST_PREV_COMMENT");
                break;
            // A redirect gets a type but no preview text, because it returns before the tag
            // assignment.
            case TransferRedirect:
                msgType = MessageType.TRANSFER_REDIRECT;
                return;
            case ForwardDescription:
                msgType = MessageType.FORWARD_COMMENT;
                tag = StringUtils2.getLocalizedString("LB_IM_LIST_PREV_COMMENT");
                break;
            case Post:
                msgType = isOutgoing ? MessageType.OUTGOING_POST : MessageType.INCOMING_POST;
                sharePostId = Integer.parseInt(getData());
                tag = StringUtils2.getLocalizedString("LB_IM_LIST_PREV_POST");
                break;

            case Page:
                msgType = isOutgoing ? MessageType.OUTGOING_PAGE : MessageType.INCOMING_PAGE;
                sharePageId = getData();
                tag = StringUtils2.getLocalizedString("LB_IM_LIST_PREV_PAGE");
                break;

            case Coupon:
                msgType = isOutgoing ? MessageType.OUTGOING_COUPON : MessageType.INCOMING_COUPON;
                shareCouponCode = getData();
                tag = StringUtils2.getLocalizedString("LB_IM_LIST_PREV_COUPON");
                break;

            // For the shipment, order cancel, refund and collection notifications below, Data
            // holds the order shipment key and the preview is the shared order status label.
            case OrderShipmentNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_SHIPMENT : MessageType.INCOMING_SHIPMENT;
                OrderShipmentKey = getData();
                tag = StringUtils2.getLocalizedString("MSG_NTF_PUSH_ORDER_STATUS");
                break;

            case OrderShipmentCancelNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_SHIPMENT_CANCEL : MessageType.INCOMING_SHIPMENT_CANCEL;
                OrderShipmentKey = getData();
                tag = StringUtils2.getLocalizedString("MSG_NTF_PUSH_ORDER_STATUS");
                break;

            case OrderShipmentNotConfirmReceivedNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_SHIPMENT_NOT_CONFIRM_RECEIVED : MessageType.INCOMING_SHIPMENT_NOT_CONFIRM_RECEIVED;
                OrderShipmentKey = getData();
                tag = StringUtils2.getLocalizedString("MSG_NTF_PUSH_ORDER_STATUS");
                break;

            case OrderShipmentAutoConfirmReceivedNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_SHIPMENT_AUTO_CONFIRM_RECEIVED : MessageType.INCOMING_SHIPMENT_AUTO_CONFIRM_RECEIVED;
                OrderShipmentKey = getData();
                tag = StringUtils2.getLocalizedString("MSG_NTF_PUSH_ORDER_STATUS");
                break;

            case OrderRemindReviewNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_REMIND_REVIEW : MessageType.INCOMING_REMIND_REVIEW;
                OrderShipmentKey = getData();
                // This and the dispute cases below build a fixed English bracketed label instead
                // of reading a localized string.
                tag = "[" + "Order remind review" + "]";
                break;
            case OrderDetailUpdatedNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_ORDER_DETAIL_UPDATED : MessageType.INCOMING_ORDER_DETAIL_UPDATED;
                OrderShipmentKey = getData();
                tag = "[" + "Order detail updated" + "]";
                break;

            case OrderCancelNotification:
            case OrderCancelFailNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_ORDER_CANCEL : MessageType.INCOMING_ORDER_CANCEL;
                OrderShipmentKey = getData();
                tag = StringUtils2.getLocalizedString("MSG_NTF_PUSH_ORDER_STATUS");
                break;
            case OrderCancelRefundNotification:
            case OrderReturnRefundNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_ORDER_REFUND : MessageType.INCOMING_ORDER_REFUND;
                OrderShipmentKey = getData();
                tag = StringUtils2.getLocalizedString("MSG_NTF_PUSH_ORDER_STATUS");
                break;
            case OrderCollectionNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_COLLECTION : MessageType.INCOMING_COLLECTION;
                OrderShipmentKey = getData();
                tag = StringUtils2.getLocalizedString("MSG_NTF_PUSH_ORDER_STATUS");
                break;

            case OrderCollectionCancelNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_COLLECTION_CANCEL : MessageType.INCOMING_COLLECTION_CANCEL;
                OrderShipmentKey = getData();
                tag = StringUtils2.getLocalizedString("MSG_NTF_PUSH_ORDER_STATUS");
                break;

            case OrderCollectedNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_COLLECTED : MessageType.INCOMING_COLLECTED;
                OrderShipmentKey = getData();
                tag = StringUtils2.getLocalizedString("MSG_NTF_PUSH_ORDER_STATUS");
                break;
            // For the return and dispute notifications below, Data holds the order return key
            // instead of a shipment key.
            case ReturnRequestAgreedNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_RETURN_REQUEST_AGREED : MessageType.INCOMING_RETURN_REQUEST_AGREED;
                orderReturnKey = getData();
                tag = StringUtils2.getLocalizedString("MSG_NTF_PUSH_RETURN_STATUS");
                break;
            case ReturnRequestRejectedNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_RETURN_REQUEST_REJECTED : MessageType.INCOMING_RETURN_REQUEST_REJECTED;
                orderReturnKey = getData();
                tag = StringUtils2.getLocalizedString("MSG_NTF_PUSH_RETURN_STATUS");
                break;
            case ReturnItemAcceptedNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_RETURN_ITEM_ACCEPTED : MessageType.INCOMING_RETURN_ITEM_ACCEPTED;
                orderReturnKey = getData();
                tag = StringUtils2.getLocalizedString("MSG_NTF_PUSH_RETURN_STATUS");
                break;
            case ReturnItemRejectedNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_RETURN_ITEM_REJECTED : MessageType.INCOMING_RETURN_ITEM_REJECTED;
                orderReturnKey = getData();
                tag = StringUtils2.getLocalizedString("MSG_NTF_PUSH_RETURN_STATUS");
                break;
            case ReturnDisputeProcessingNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_RETURN_DISPUTE_PROCESSING : MessageType.INCOMING_RETURN_DISPUTE_PROCESSING;
                orderReturnKey = getData();
                tag = "[" + "Return dispute processing" + "]";
                break;
            case ReturnDisputeApprovedNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_RETURN_DISPUTE_APPROVED : MessageType.INCOMING_RETURN_DISPUTE_APPROVED;
                orderReturnKey = getData();
                tag = "[" + "Return dispute approved" + "]";
                break;
            case ReturnDisputeRejectedNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_RETURN_DISPUTE_REJECTED : MessageType.INCOMING_RETURN_DISPUTE_REJECTED;
                orderReturnKey = getData();
                tag = "[" + "Return dispute rejected" + "]";
                break;
            case ReturnRequestDisputeRejectedNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_RETURN_REQUEST_DISPUTE_REJECTED : MessageType.INCOMING_RETURN_REQUEST_DISPUTE_REJECTED;
                orderReturnKey = getData();
                tag = "[" + "Return request dispute rejected" + "]";
                break;
            case ReturnRequestDisputeApprovedNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_RETURN_REQUEST_DISPUTE_APPROVED : MessageType.INCOMING_RETURN_REQUEST_DISPUTE_APPROVED;
                orderReturnKey = getData();
                tag = "[" + "Return request dispute approved" + "]";
                break;
            case ReturnRequestDisputeProcessingNotification:
                msgType = isOutgoing ? MessageType.OUTGOING_RETURN_REQUEST_DISPUTE_PROCESSING : MessageType.INCOMING_RETURN_REQUEST_DISPUTE_PROCESSING;
                orderReturnKey = getData();
                tag = "[" + "Return request dispute processing" + "]";
                break;
            /* other data types leave the message content unchanged */
            default:
                // Unlisted data types, Unknown among them, change nothing, including msgType.
                return;
        }

        // Reached only by cases that break out of the switch. Example: a Merchant message with
        // Data "42" sent by the session user becomes OUTGOING_MERCHANT with shareMerchantId 42 and
        // the merchant preview label as content.
        messageContent = tag;
    }


    /**
     * True only when the list exists and contains the current session user's key; a null list
     * counts as read.
     */
    public Boolean isUnread() {
        return this.UserListNotRead != null && this.UserListNotRead.contains(UserSession.getInstance().getUserKey());
    }

    /**
     * Drops the whole list, so the message then reads as read for every user, not only the current
     * one.
     */
    public void read() {
        this.UserListNotRead = null;
    }

    public List<String> getUserListNotRead() {
        return this.UserListNotRead;
    }

    public void setUserListNotRead(List<String> userListNotRead) {
        this.UserListNotRead = userListNotRead;
    }

    public boolean isNeedToLoadMore() {
        return needToLoadMore;
    }

    public void setNeedToLoadMore(boolean needToLoadMore) {
        this.needToLoadMore = needToLoadMore;
    }

    public Integer getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(Integer merchantId) {
        MerchantId = merchantId;
    }

    /**
     * A missing flag is reported as false rather than null.
     */
    public Boolean getAgentOnly() {
        if (AgentOnly == null) return false;

        return AgentOnly;
    }

    public void setAgentOnly(Boolean agentOnly) {
        AgentOnly = agentOnly;
    }

    public CommentMessage.CommentStatus getStatus() {
        return Status;
    }

    public void setStatus(CommentMessage.CommentStatus status) {
        Status = status;
    }

    public String getAutoMsg() {
        return AutoMsg;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public String getShareCouponCode() {
        return shareCouponCode;
    }

    public void setShareCouponCode(String couponCode) {
        this.shareCouponCode = couponCode;
    }

    public String getOrderShipmentKey() {
        return this.OrderShipmentKey;
    }

    public void setOrderShipmentKey(String key) {
        this.OrderShipmentKey = key;
    }

    public String getOrderReturnKey() {
        return this.orderReturnKey;
    }

    public void setOrderReturnKey(String key) {
        this.orderReturnKey = key;
    }

    /**
     * Falls back to MsgKey, and when both are missing it creates and stores a random UUID, so the
     * message gets a lasting correlation key from the first call.
     */
    public String getCorrelationKey() {
        if (CorrelationKey != null) {
            return CorrelationKey;
        } else if (MsgKey != null) {
            return MsgKey;
        } else {
            // The new key moves the message from identity equality to key-based equality and its
            // hash from the identity hash to 0, so call this before placing the message in a
            // hash-based collection.
            CorrelationKey = UUID.randomUUID().toString();
            return CorrelationKey;
        }
    }

    public void setCorrelationKey(String correlationKey) {
        CorrelationKey = correlationKey;
    }

    /**
     * Init a new random correlation key.
     */
    public void initNewCorrelationKey() {
        // Replaces any existing key, so the message stops equalling copies that still carry the
        // old correlation key.
        CorrelationKey = UUID.randomUUID().toString();
    }

    @Override
    public boolean equals(Object o) {
        // Reads the fields directly rather than getCorrelationKey, so comparing never generates a
        // key.
        if (o instanceof Msg) {
            final Msg msg = (Msg) o;
            // Correlation keys decide when both sides have one. Example: correlation keys c1 and
            // c2 with the same MsgKey m1 are unequal, while c1 against a message with no
            // correlation key but MsgKey m1 falls through and compares equal on MsgKey.
            if (this.CorrelationKey != null && msg.CorrelationKey != null) {
                return this.CorrelationKey.equals(msg.CorrelationKey);
            } else if (this.MsgKey != null && msg.getMsgKey() != null) {
                return this.MsgKey.equals(msg.getMsgKey());
            } else {
                // With neither key shared on both sides, only the same instance is equal.
                return super.equals(o);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Unkeyed messages use the identity hash, matching the identity fallback in equals.
        if (this.CorrelationKey == null && this.MsgKey == null) {
            return super.hashCode();
        }
        // Keyed messages can match through either key, so they all share one hash value.
        return 0;
    }

    /**
     * Orders by timestamp; either message without one is stamped with the current time first, so
     * it sorts as the newest.
     */
    public int compareTo(Msg that) {
        return this.getTimestamp().compareTo(that.getTimestamp());
    }

    public boolean isStayOn() {
        return StayOn;
    }

    public Integer getForwardedMerchantId() {
        return ForwardedMerchantId;
    }

    public QueueStatistics.QueueType getForwardedMerchantQueueName() {
        return ForwardedMerchantQueueName;
    }

    public String getTransferConvKey() {
        return TransferConvKey;
    }

    public void setForwardedMerchantQueueName(QueueStatistics.QueueType forwardedMerchantQueueName) {
        ForwardedMerchantQueueName = forwardedMerchantQueueName;
    }

    public void setForwardedMerchantId(Integer forwardedMerchantId) {
        ForwardedMerchantId = forwardedMerchantId;
    }

    public int getSenderMerchantId() {
        return SenderMerchantId;
    }

    public void setSenderMerchantId(int senderMerchantId) {
        SenderMerchantId = senderMerchantId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrderId() {
        return OrderId;
    }

    public void setOrderId(long orderId) {
        OrderId = orderId;
    }

    private static final long serialVersionUID = 7526472295622780006L;

    /**
     * Milliseconds a message may stay without a MsgKey before getMessageStatus reports FAILED,
     * which is one minute.
     */
    public static final int MESSAGE_TIMEOUT_INTERVAL = 60000;


    /**
     * Gives the same oldest-first timestamp order as compareTo, and also stamps missing timestamps
     * while it sorts.
     */
    public static Comparator<Msg> CompareConversationAscending = new Comparator<Msg>() {
        @Override
        public int compare(Msg c0, Msg c1) {
            return c0.getTimestamp().compareTo(c1.getTimestamp());
        }
    };
}
