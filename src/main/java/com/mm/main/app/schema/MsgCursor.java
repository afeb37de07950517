/*
 * Writes one Msg entity into ObjectBox's native cursor by splitting its properties across a chain
 * of collect calls, each with a fixed number of typed slots. put reads the Msg fields and pairs
 * each value with a property id taken from Msg_. It turns enum-like fields into ints through
 * per-cursor converters and hands the batches to the store in a set order. The id is read through
 * the getter held by Msg_, and the nested Factory lets the store build a cursor for a transaction.
 */
package com.mm.main.app.schema;

import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.IM.UserMessages.CommentMessage;
import com.mm.main.app.schema.converter.CommentStatusConverter;
import com.mm.main.app.schema.converter.CouponTypeConverter;
import com.mm.main.app.schema.converter.MessageDataTypeConverter;
import com.mm.main.app.schema.converter.MsgTypeConverter;
import com.mm.main.app.schema.converter.OrderTypeConverter;
import com.mm.main.app.schema.converter.QueueTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * ObjectBox cursor that writes {@link Msg} entities into a {@link BoxStore}.
 */
public final class MsgCursor extends Cursor<Msg> {
    /**
     * One converter instance per cursor; put calls a converter only when the matching field is
     * non-null, so these never receive null from this class.
     */
    private final MessageDataTypeConverter DataTypeConverter = new MessageDataTypeConverter();
    private final MsgTypeConverter msgTypeConverter = new MsgTypeConverter();
    private final CommentStatusConverter StatusConverter = new CommentStatusConverter();
    private final OrderTypeConverter OrderTypeConverter = new OrderTypeConverter();
    private final QueueTypeConverter ForwardedMerchantQueueNameConverter = new QueueTypeConverter();
    private final CouponTypeConverter CouponTypeConverter = new CouponTypeConverter();

    /**
     * Delegates to the shared getter from Msg_, which reads the entity's id field; put writes the
     * stored id back into that same field.
     */
    @Override
    public final long getId(Msg entity) {
        return ID_GETTER.getId(entity);
    }

    private static final Msg_.MsgIdGetter ID_GETTER = Msg_.__ID_GETTER;

    /**
     * Each id is the second number of the matching Msg_ Property, not its position: __ID_DataType
     * is 39 although DataType sits at position 5. These ints tag every value handed to the collect
     * calls.
     */
    private static final int __ID_userShareId = Msg_.userShareId.id;
    private static final int __ID_merchantShareId = Msg_.merchantShareId.id;
    private static final int __ID_productShareId = Msg_.productShareId.id;
    private static final int __ID_MsgKey = Msg_.MsgKey.id;
    private static final int __ID_DataType = Msg_.DataType.id;
    private static final int __ID_Data = Msg_.Data.id;
    private static final int __ID_SenderUserKey = Msg_.SenderUserKey.id;
    private static final int __ID_ConvKey = Msg_.ConvKey.id;
    private static final int __ID_chatTime = Msg_.chatTime.id;
    private static final int __ID_msgType = Msg_.msgType.id;
    private static final int __ID_remoteURL = Msg_.remoteURL.id;
    private static final int __ID_Timestamp = Msg_.Timestamp.id;
    private static final int __ID_TimestampClosed = Msg_.TimestampClosed.id;
    private static final int __ID_messageContent = Msg_.messageContent.id;
    private static final int __ID_MerchantId = Msg_.MerchantId.id;
    private static final int __ID_Status = Msg_.Status.id;
    private static final int __ID_CorrelationKey = Msg_.CorrelationKey.id;
    private static final int __ID_AgentOnly = Msg_.AgentOnly.id;
    private static final int __ID_OrderType = Msg_.OrderType.id;
    private static final int __ID_OrderReferenceNumber = Msg_.OrderReferenceNumber.id;
    private static final int __ID_AutoMsg = Msg_.AutoMsg.id;
    private static final int __ID_ForwardedMerchantId = Msg_.ForwardedMerchantId.id;
    private static final int __ID_ForwardedMerchantQueueName = Msg_.ForwardedMerchantQueueName.id;
    private static final int __ID_StayOn = Msg_.StayOn.id;
    private static final int __ID_SenderMerchantId = Msg_.SenderMerchantId.id;
    private static final int __ID_OrderId = Msg_.OrderId.id;
    private static final int __ID_TransferConvKey = Msg_.TransferConvKey.id;
    private static final int __ID_shareUserKey = Msg_.shareUserKey.id;
    private static final int __ID_shareMerchantId = Msg_.shareMerchantId.id;
    private static final int __ID_shareBrandId = Msg_.shareBrandId.id;
    private static final int __ID_sharePostId = Msg_.sharePostId.id;
    private static final int __ID_sharePageId = Msg_.sharePageId.id;
    private static final int __ID_shareCouponCode = Msg_.shareCouponCode.id;
    private static final int __ID_OrderShipmentKey = Msg_.OrderShipmentKey.id;
    private static final int __ID_orderReturnKey = Msg_.orderReturnKey.id;
    private static final int __ID_Width = Msg_.Width.id;
    private static final int __ID_Height = Msg_.Height.id;
    private static final int __ID_AudioDuration = Msg_.AudioDuration.id;
    private static final int __ID_CouponType = Msg_.CouponType.id;
    private static final int __ID_needToLoadMore = Msg_.needToLoadMore.id;
    private static final int __ID_fromCache = Msg_.fromCache.id;
    private static final int __ID_isFetching = Msg_.isFetching.id;
    private static final int __ID_isNotAvailable = Msg_.isNotAvailable.id;

    /**
     * Binds the native cursor handle to its transaction and registers Msg_.__INSTANCE as the
     * entity description for this cursor's writes.
     */
    public MsgCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Msg_.__INSTANCE, boxStore);
    }

    /**
     * Writes the entity in seven collect calls that must keep this order: the first passes
     * PUT_FLAG_FIRST to open the record, the middle ones pass 0, and the last passes
     * PUT_FLAG_COMPLETE, which finishes the record and returns its id. Dropping or moving a flag
     * would leave the record's start or end unmarked.
     */
    @Override
    public final long put(Msg entity) {
        String MsgKey = entity.MsgKey;
        // A null field gets property id 0 instead of its real id, which tells the store to skip
        // that slot, so null strings are left out of the record.
        int __id1 = MsgKey != null ? __ID_MsgKey : 0;
        String Data = entity.Data;
        int __id2 = Data != null ? __ID_Data : 0;
        String SenderUserKey = entity.SenderUserKey;
        int __id3 = SenderUserKey != null ? __ID_SenderUserKey : 0;
        String ConvKey = entity.ConvKey;
        int __id4 = ConvKey != null ? __ID_ConvKey : 0;

        // collect400000 has four string slots; these first four strings ride on the call that
        // opens the record, and the next three calls carry the remaining twelve strings.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, MsgKey, __id2, Data, __id3, SenderUserKey, __id4, ConvKey);

        String chatTime = entity.chatTime;
        int __id9 = chatTime != null ? __ID_chatTime : 0;
        String remoteURL = entity.remoteURL;
        int __id11 = remoteURL != null ? __ID_remoteURL : 0;
        String messageContent = entity.messageContent;
        int __id14 = messageContent != null ? __ID_messageContent : 0;
        String CorrelationKey = entity.CorrelationKey;
        int __id17 = CorrelationKey != null ? __ID_CorrelationKey : 0;

        collect400000(cursor, 0, 0,
                __id9, chatTime, __id11, remoteURL, __id14, messageContent, __id17, CorrelationKey);

        String OrderReferenceNumber = entity.OrderReferenceNumber;
        int __id20 = OrderReferenceNumber != null ? __ID_OrderReferenceNumber : 0;
        String AutoMsg = entity.AutoMsg;
        int __id21 = AutoMsg != null ? __ID_AutoMsg : 0;
        String TransferConvKey = entity.TransferConvKey;
        int __id27 = TransferConvKey != null ? __ID_TransferConvKey : 0;
        String shareUserKey = entity.shareUserKey;
        int __id28 = shareUserKey != null ? __ID_shareUserKey : 0;

        collect400000(cursor, 0, 0,
                __id20, OrderReferenceNumber, __id21, AutoMsg, __id27, TransferConvKey, __id28, shareUserKey);

        String sharePageId = entity.sharePageId;
        int __id32 = sharePageId != null ? __ID_sharePageId : 0;
        String shareCouponCode = entity.shareCouponCode;
        int __id33 = shareCouponCode != null ? __ID_shareCouponCode : 0;
        String OrderShipmentKey = entity.OrderShipmentKey;
        int __id34 = OrderShipmentKey != null ? __ID_OrderShipmentKey : 0;
        String orderReturnKey = entity.orderReturnKey;
        int __id35 = orderReturnKey != null ? __ID_orderReturnKey : 0;

        collect400000(cursor, 0, 0,
                __id32, sharePageId, __id33, shareCouponCode, __id34, OrderShipmentKey, __id35, orderReturnKey);

        ImSocketManager.MsgDataType dataType = entity.DataType;
        int __id5 = dataType != null ? __ID_DataType : 0;
        MessageType msgType = entity.msgType;
        int __id10 = msgType != null ? __ID_msgType : 0;
        Integer merchantId = entity.MerchantId;
        int __id15 = merchantId != null ? __ID_MerchantId : 0;

        // collect313311 has three string slots and one byte-array slot, all unused here (id 0,
        // null), then three long and three int slots, then float and double slots left at 0.
        // Primitive fields such as userShareId are always sent with their real id, so 0 is stored
        // as 0, while MerchantId is skipped when null.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __ID_userShareId, entity.userShareId, __ID_merchantShareId, entity.merchantShareId,
                __ID_productShareId, entity.productShareId,
                __id5, __id5 != 0 ? DataTypeConverter.convertToDatabaseValue(dataType) : 0,
                __id10, __id10 != 0 ? msgTypeConverter.convertToDatabaseValue(msgType) : 0,
                __id15, __id15 != 0 ? merchantId : 0,
                0, 0, 0, 0);

        Date Timestamp = entity.Timestamp;
        int __id12 = Timestamp != null ? __ID_Timestamp : 0;
        Date TimestampClosed = entity.TimestampClosed;
        int __id13 = TimestampClosed != null ? __ID_TimestampClosed : 0;
        CommentMessage.CommentStatus status = entity.Status;
        int __id16 = status != null ? __ID_Status : 0;
        OrderShare.OrderShareType orderType = entity.OrderType;
        int __idOrderType = orderType != null ? __ID_OrderType : 0;
        Integer forwardedMerchantId = entity.ForwardedMerchantId;
        int __idForwardedMerchantId = forwardedMerchantId != null ? __ID_ForwardedMerchantId : 0;

        // Dates are stored as getTime() milliseconds; a Timestamp one second after the epoch is
        // written as 1000. OrderId is read through getOrderId() rather than the field, unlike the
        // other values.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __ID_OrderId, entity.getOrderId(), __id12, __id12 != 0 ? Timestamp.getTime() : 0,
                __id13, __id13 != 0 ? TimestampClosed.getTime() : 0,
                __id16, __id16 != 0 ? StatusConverter.convertToDatabaseValue(status) : 0,
                __idOrderType, __idOrderType != 0 ? OrderTypeConverter.convertToDatabaseValue(orderType) : 0,
                __idForwardedMerchantId, __idForwardedMerchantId != 0 ? forwardedMerchantId : 0,
                0, 0, 0, 0);

        QueueStatistics.QueueType forwardedMerchantQueueName = entity.ForwardedMerchantQueueName;
        int __id23 = forwardedMerchantQueueName != null ? __ID_ForwardedMerchantQueueName : 0;
        Integer shareMerchantId = entity.shareMerchantId;
        int __idShareMerchantId = shareMerchantId != null ? __ID_shareMerchantId : 0;
        Integer shareBrandId = entity.shareBrandId;
        int __idShareBrandId = shareBrandId != null ? __ID_shareBrandId : 0;

        // The converted queue type, SenderMerchantId and shareMerchantId fill the long slots,
        // widened from int, while shareBrandId, sharePostId and Width fill the int slots.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __id23, __id23 != 0 ? ForwardedMerchantQueueNameConverter.convertToDatabaseValue(forwardedMerchantQueueName) : 0,
                __ID_SenderMerchantId, entity.SenderMerchantId,
                __idShareMerchantId, __idShareMerchantId != 0 ? shareMerchantId : 0,
                __idShareBrandId, __idShareBrandId != 0 ? shareBrandId : 0,
                __ID_sharePostId, entity.sharePostId, __ID_Width, entity.Width,
                0, 0, 0, 0);

        Coupon.CouponType couponType = entity.CouponType;
        int __idCoupon = couponType != null ? __ID_CouponType : 0;
        Boolean agentOnly = entity.AgentOnly;
        int __idAgentOnly = agentOnly != null ? __ID_AgentOnly : 0;

        // Booleans are stored as 1 or 0. For AgentOnly the id check comes first in the &&, so a
        // null Boolean short-circuits to id 0 and value 0 instead of being unboxed, which would
        // throw a NullPointerException.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __ID_Height, entity.Height, __ID_AudioDuration, entity.AudioDuration,
                __idCoupon, __idCoupon != 0 ? CouponTypeConverter.convertToDatabaseValue(couponType) : 0,
                __idAgentOnly, __idAgentOnly != 0 && agentOnly ? 1 : 0,
                __ID_StayOn, entity.StayOn ? 1 : 0, __ID_needToLoadMore, entity.needToLoadMore ? 1 : 0,
                0, 0, 0, 0);

        // The last call sends the entity's current id as key with PUT_FLAG_COMPLETE; in ObjectBox
        // an id of 0 asks the store to assign a new one. The returned id is assigned to entity.id,
        // so a later put of the same object updates that record rather than adding another.
        return entity.id = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __ID_fromCache, entity.fromCache ? 1 : 0,
                __ID_isFetching, entity.isFetching ? 1 : 0,
                __ID_isNotAvailable, entity.isNotAvailable ? 1 : 0,
                0, 0);
    }

    /**
     * Stateless factory the store calls to wrap a native cursor handle in a MsgCursor; Msg_ holds
     * one shared instance of it.
     */
    @Internal
    static final class Factory implements CursorFactory<Msg> {
        @Override
        public Cursor<Msg> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MsgCursor(tx, cursor, boxStore);
        }
    }

}
