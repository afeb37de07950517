/*
 * Builds an outgoing order card with an order type, an order reference and an optional shipment
 * key, and copies them into the Msg from toMsg.
 */
package com.mm.main.app.schema.IM.UserMessages;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.OrderShare;
import com.mm.main.app.schema.UserRole;

public class OrderMessage extends UserMessage {

    @Expose
    OrderShare.OrderShareType OrderType;

    @Expose
    String OrderReferenceNumber;

    @Expose
    String OrderShipmentKey;

    public OrderMessage() {
        DataType = ImSocketManager.MsgDataType.Order;
    }

    public OrderMessage(String orderCard, OrderShare.OrderShareType orderType, String orderId, String orderShipmentKey, String convKey, UserRole currentUser) {
        this();
        Data = orderCard;
        // A non-empty shipment key forces OrderShipment whatever orderType was; a null or empty
        // key keeps orderType.
        if (TextUtils.isEmpty(orderShipmentKey)) {
            OrderType = orderType;
        } else {
            OrderType = OrderShare.OrderShareType.OrderShipment;
        }

        OrderReferenceNumber = orderId;
        ConvKey = convKey;
        if (currentUser != null)
            SenderMerchantId = currentUser.getMerchantId();
        // The key is stored even when it is empty or null.
        OrderShipmentKey = orderShipmentKey;
    }

    @Override
    public Msg toMsg() {
        Msg msg = super.toMsg();
        msg.setOrderShipmentKey(OrderShipmentKey);
        msg.setOrderType(OrderType);
        // populate runs after the shipment key and type are set and before the reference number is
        // set.
        msg.populate();
        msg.setOrderReferenceNumber(OrderReferenceNumber);

        return msg;
    }

}
