/*
 * Describes the Msg entity to ObjectBox: its name, entity id, id getter, cursor factory and one
 * Property per stored field. Each Property holds the field's position, its model property id, its
 * Java type and, for enum-like fields, a converter class. MsgCursor reads the ids of these
 * Property objects to tag values in put, and the EntityInfo getters hand the same static values to
 * the store. Several static fields depend on declaration order, because Java initializes them top
 * to bottom.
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

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class Msg_ implements EntityInfo<Msg> {

    public static final String __DB_NAME = "Msg";

    /**
     * Returned by getEntityId to identify Msg among the entities of the store model.
     */
    public static final int __ENTITY_ID = 13;

    public static final String __ENTITY_NAME = "Msg";

    public static final Class<Msg> __ENTITY_CLASS = Msg.class;

    /**
     * Single factory instance handed out by getCursorFactory.
     */
    public static final CursorFactory<Msg> __CURSOR_FACTORY = new MsgCursor.Factory();

    @Internal
    static final MsgIdGetter __ID_GETTER = new MsgIdGetter();

    /**
     * Must stay above the Property fields: each Property is built with __INSTANCE, and if it were
     * declared later they would receive null.
     */
    public final static Msg_ __INSTANCE = new Msg_();

    /**
     * The arguments are the owning entity info, the position in __ALL_PROPERTIES, the property id,
     * the Java type and the name; for id the extra true marks the id property, whose database name
     * is also id.
     */
    public static final Property<Msg> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<Msg> userShareId = new Property<>(__INSTANCE, 1, 2, long.class, "userShareId");

    public static final Property<Msg> merchantShareId = new Property<>(__INSTANCE, 2, 3, long.class, "merchantShareId");

    public static final Property<Msg> productShareId = new Property<>(__INSTANCE, 3, 4, long.class, "productShareId");

    public static final Property<Msg> MsgKey = new Property<>(__INSTANCE, 4, 5, String.class, "MsgKey");

    /**
     * Enum-like properties are declared with int storage, then the converter class and the Java
     * type. Position and id differ here, 5 against 39, and MsgCursor writes with 39; positions run
     * 0 to 43 in declaration order while ids do not follow them.
     */
    public static final Property<Msg> DataType = new Property<>(__INSTANCE, 5, 39, int.class, "DataType", false, "DataType", MessageDataTypeConverter.class, ImSocketManager.MsgDataType.class);

    public static final Property<Msg> Data = new Property<>(__INSTANCE, 6, 6, String.class, "Data");

    public static final Property<Msg> SenderUserKey = new Property<>(__INSTANCE, 7, 7, String.class, "SenderUserKey");

    public static final Property<Msg> ConvKey = new Property<>(__INSTANCE, 8, 8, String.class, "ConvKey");

    public static final Property<Msg> chatTime = new Property<>(__INSTANCE, 9, 9, String.class, "chatTime");

    public static final Property<Msg> msgType = new Property<>(__INSTANCE, 10, 38, int.class, "msgType", false, "msgType", MsgTypeConverter.class, MessageType.class);

    public static final Property<Msg> remoteURL = new Property<>(__INSTANCE, 11, 10, String.class, "remoteURL");

    public static final Property<Msg> Timestamp = new Property<>(__INSTANCE, 12, 11, Date.class, "Timestamp");

    public static final Property<Msg> TimestampClosed = new Property<>(__INSTANCE, 13, 12, Date.class, "TimestampClosed");

    public static final Property<Msg> messageContent = new Property<>(__INSTANCE, 14, 13, String.class, "messageContent");

    public static final Property<Msg> MerchantId = new Property<>(__INSTANCE, 15, 14, Integer.class, "MerchantId");

    public static final Property<Msg> Status = new Property<>(__INSTANCE, 16, 40, int.class, "Status", false, "Status", CommentStatusConverter.class, CommentMessage.CommentStatus.class);

    public static final Property<Msg> CorrelationKey = new Property<>(__INSTANCE, 17, 15, String.class, "CorrelationKey");

    /**
     * AgentOnly is a boxed Boolean, so MsgCursor can leave it out when null, unlike the primitive
     * boolean properties such as StayOn, which are always written.
     */
    public static final Property<Msg> AgentOnly = new Property<>(__INSTANCE, 18, 16, Boolean.class, "AgentOnly");

    public static final Property<Msg> OrderType = new Property<>(__INSTANCE, 19, 41, int.class, "OrderType", false, "OrderType", OrderTypeConverter.class, OrderShare.OrderShareType.class);

    public static final Property<Msg> OrderReferenceNumber = new Property<>(__INSTANCE, 20, 17, String.class, "OrderReferenceNumber");

    public static final Property<Msg> AutoMsg = new Property<>(__INSTANCE, 21, 18, String.class, "AutoMsg");

    public static final Property<Msg> ForwardedMerchantId = new Property<>(__INSTANCE, 22, 19, Integer.class, "ForwardedMerchantId");

    public static final Property<Msg> ForwardedMerchantQueueName = new Property<>(__INSTANCE, 23, 42, int.class, "ForwardedMerchantQueueName", false, "ForwardedMerchantQueueName", QueueTypeConverter.class, QueueStatistics.QueueType.class);

    public static final Property<Msg> StayOn = new Property<>(__INSTANCE, 24, 20, boolean.class, "StayOn");

    public static final Property<Msg> SenderMerchantId = new Property<>(__INSTANCE, 25, 21, int.class, "SenderMerchantId");

    public static final Property<Msg> OrderId = new Property<>(__INSTANCE, 26, 22, long.class, "OrderId");

    public static final Property<Msg> TransferConvKey = new Property<>(__INSTANCE, 27, 23, String.class, "TransferConvKey");

    public static final Property<Msg> shareUserKey = new Property<>(__INSTANCE, 28, 24, String.class, "shareUserKey");

    public static final Property<Msg> shareMerchantId = new Property<>(__INSTANCE, 29, 25, Integer.class, "shareMerchantId");

    /**
     * Position 30 but id 45, the highest id in this list; ids are not dense either, since no
     * property here uses id 29.
     */
    public static final Property<Msg> shareBrandId = new Property<>(__INSTANCE, 30, 45, Integer.class, "shareBrandId");

    public static final Property<Msg> sharePostId = new Property<>(__INSTANCE, 31, 26, int.class, "sharePostId");

    public static final Property<Msg> sharePageId = new Property<>(__INSTANCE, 32, 27, String.class, "sharePageId");

    public static final Property<Msg> shareCouponCode = new Property<>(__INSTANCE, 33, 28, String.class, "shareCouponCode");

    public static final Property<Msg> OrderShipmentKey = new Property<>(__INSTANCE, 34, 44, String.class, "OrderShipmentKey");

    public static final Property<Msg> orderReturnKey = new Property<>(__INSTANCE, 35, 30, String.class, "orderReturnKey");

    public static final Property<Msg> Width = new Property<>(__INSTANCE, 36, 31, int.class, "Width");

    public static final Property<Msg> Height = new Property<>(__INSTANCE, 37, 32, int.class, "Height");

    public static final Property<Msg> AudioDuration = new Property<>(__INSTANCE, 38, 33, int.class, "AudioDuration");

    public static final Property<Msg> CouponType = new Property<>(__INSTANCE, 39, 43, int.class, "CouponType", false, "CouponType", CouponTypeConverter.class, Coupon.CouponType.class);

    public static final Property<Msg> needToLoadMore = new Property<>(__INSTANCE, 40, 34, boolean.class, "needToLoadMore");

    public static final Property<Msg> fromCache = new Property<>(__INSTANCE, 41, 35, boolean.class, "fromCache");

    public static final Property<Msg> isFetching = new Property<>(__INSTANCE, 42, 36, boolean.class, "isFetching");

    public static final Property<Msg> isNotAvailable = new Property<>(__INSTANCE, 43, 37, boolean.class, "isNotAvailable");

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Lists all 44 properties in position order, so each Property's position equals its index
     * here. It must stay below the Property fields, or its entries would be read before they are
     * set and be null.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
        id,
        userShareId,
        merchantShareId,
        productShareId,
        MsgKey,
        DataType,
        Data,
        SenderUserKey,
        ConvKey,
        chatTime,
        msgType,
        remoteURL,
        Timestamp,
        TimestampClosed,
        messageContent,
        MerchantId,
        Status,
        CorrelationKey,
        AgentOnly,
        OrderType,
        OrderReferenceNumber,
        AutoMsg,
        ForwardedMerchantId,
        ForwardedMerchantQueueName,
        StayOn,
        SenderMerchantId,
        OrderId,
        TransferConvKey,
        shareUserKey,
        shareMerchantId,
        shareBrandId,
        sharePostId,
        sharePageId,
        shareCouponCode,
        OrderShipmentKey,
        orderReturnKey,
        Width,
        Height,
        AudioDuration,
        CouponType,
        needToLoadMore,
        fromCache,
        isFetching,
        isNotAvailable
    };
    /**
     * Declared after id for the same initialization-order reason; getIdProperty returns it.
     */
    public static final Property<Msg> __ID_PROPERTY = id;
    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Returns the same MsgIdGetter instance that MsgCursor uses in getId.
     */
    @Override
    public IdGetter<Msg> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Msg> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public CursorFactory<Msg> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the public id field directly; MsgCursor.put assigns that field after each store.
     */
    @Internal
    static final class MsgIdGetter implements IdGetter<Msg> {
        @Override
        public long getId(Msg object) {
            return object.id;
        }
    }
}
