/*
 * Holds one order cancellation as a record that Gson fills from its @Expose fields, ObjectBox
 * stores by id, and Java serialization can write, on top of what ReturnHistory contributes.
 * getStatus turns the numeric OrderCancelStatusId into an OrderCancelStatus and defaults to
 * REQUESTED. As a ShipListener it reports the order-cancel message types and, when shipped, opens
 * the attached order through DeepLinkRouter using that order's key.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.im.ShipListener;
import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.ImSocketManager;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity
public final class OrderCancel extends  ReturnHistory implements ShipListener, Sharable , Serializable {

    private static final long serialVersionUID = 7526472295622780003L;

    @Id
    long id;
    long myOrderId;
    @Expose
    Integer OrderCancelId;
    @Expose
    Integer OrderId;
    @Expose
    String OrderCancelKey;
    @Expose
    Integer OrderCancelReasonId;
    @Expose
    String Comments;
    @Expose
    String LastModified;
    @Expose
    String LastCreated;
    @Expose
    @Transient
    final List<OrderCancelItem> OrderCancelItems = new ArrayList<>();
    @Expose
    Integer OrderCancelStatusId;
    /**
     * Not stored by ObjectBox, so an instance loaded from the database has a null Order until
     * setOrder or Gson supplies one; ship needs it.
     */
    @Expose
    @Transient
    Order Order;
    @Expose
    String Description;

    /**
     * Requires getOrder() to be non-null; otherwise the getOrderKey call throws
     * NullPointerException.
     */
    @Override
    public void ship(StorefrontActivity activity) {
        DeepLinkRouter.getInstance().openOrder(getOrder().getOrderKey(), activity);
    }

    /**
     * Ids 2, 3 and 4 match the cases in getStatus; no constant has id 1 or 5.
     */
    public enum OrderCancelStatus {
        ACCEPTED(2),
        REQUESTED(3),
        REJECTED(4);

        private int id;
        OrderCancelStatus(int id) {
            this.id = id;
        }

        public int getId() { return id; }
    }

    public Integer getOrderCancelId() {
        return OrderCancelId;
    }

    public void setOrderCancelId(Integer orderCancelId) {
        OrderCancelId = orderCancelId;
    }

    public Integer getOrderId() {
        return OrderId;
    }

    public void setOrderId(Integer orderId) {
        OrderId = orderId;
    }

    public String getOrderCancelKey() {
        return OrderCancelKey;
    }

    public void setOrderCancelKey(String orderCancelKey) {
        OrderCancelKey = orderCancelKey;
    }

    public Integer getOrderCancelReasonId() {
        return OrderCancelReasonId;
    }

    public void setOrderCancelReasonId(Integer orderCancelReasonId) {
        OrderCancelReasonId = orderCancelReasonId;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String lastModified) {
        LastModified = lastModified;
    }

    public String getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(String lastCreated) {
        LastCreated = lastCreated;
    }

    public List<OrderCancelItem> getOrderCancelItems() {
        return OrderCancelItems;
    }

    public Integer getOrderCancelStatusId() {
        return OrderCancelStatusId;
    }

    public void setOrderCancelStatusId(Integer orderCancelStatusId) {
        OrderCancelStatusId = orderCancelStatusId;
    }

    public Order getOrder() {
        return Order;
    }

    public void setOrder(Order order) {
        Order = order;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Defaults to REQUESTED, which ids 1 and 5 and any unlisted id also give; for example 2 gives
     * ACCEPTED and 5 gives REQUESTED. The switch unboxes OrderCancelStatusId, so a null id throws
     * NullPointerException.
     */
    public OrderCancelStatus getStatus() {

        OrderCancelStatus status = OrderCancelStatus.REQUESTED;
        switch (OrderCancelStatusId) {
            case 1:
                break;

            case 2:
                status = OrderCancelStatus.ACCEPTED;
                break;

            case 3:
                status = OrderCancelStatus.REQUESTED;;
                break;

            case 4:
                status = OrderCancelStatus.REJECTED;;
                break;

            case 5:
                break;
        }
        return status;
    }

    /**
     * Follows the same direction rule as Order, but returns the cancel message types.
     */
    @Override
    public MessageType getMsgType(boolean outgoing) {
        if (outgoing) {
            return MessageType.OUTGOING_ORDER_CANCEL;
        } else {
            return MessageType.INCOMING_ORDER_CANCEL;
        }
    }

    @Override
    public ImSocketManager.MsgDataType getMessageDataType() {
        return ImSocketManager.MsgDataType.OrderCancelNotification;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getShareBitmapUrl() {
        return null;
    }

    @Override
    public String getShareKey() {
        return null;
    }
}
