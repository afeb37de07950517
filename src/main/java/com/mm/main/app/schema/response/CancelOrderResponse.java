/*
 * Describes an order cancellation: its key, reason id, comments, creation and modification times
 * as strings, the cancelled items and the order itself. The list and the order are stored by
 * reference exactly as given to the setters.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderCancelItem;

import java.io.Serializable;
import java.util.List;

/**
 * Declares Cloneable without overriding clone, so Object.clone stays protected and any copy it
 * makes is shallow, sharing the item list and the Order.
 */
public class CancelOrderResponse implements Serializable,Cloneable{
    String OrderCancelKey;
    String Comments;
    Integer OrderCancelReasonId;
    String LastCreated;
    String LastModified;
    List<OrderCancelItem> OrderCancelItems;
    /**
     * The field shares its type's name; Java reads Order as the type in declarations and as this
     * field in expressions.
     */
    Order Order;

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

    public void setOrderCancelItems(List<OrderCancelItem> orderCancelItems) {
        OrderCancelItems = orderCancelItems;
    }

    public Order getOrder() {
        return Order;
    }

    public void setOrder(Order order) {
        Order = order;
    }
}
