/*
 * Serializable holder that groups the cancelled items of one cancellation with its reason text and
 * reason id; the getter hands back the same list reference the setter stored, with no copy.
 */
package com.mm.main.app.schema;

import java.io.Serializable;
import java.util.List;

public class OrderCancelHistory implements Serializable {

    private List<OrderCancelItem> OrderCancelItem;
    private String OrderCancelReason;
    /**
     * A primitive int, so an unset reason id reads as 0 rather than null, unlike the Integer ids
     * in the other classes.
     */
    private int OrderCancelReasonId;

    public List<OrderCancelItem> getOrderCancelItem() {
        return OrderCancelItem;
    }

    public void setOrderCancelItem(List<OrderCancelItem> orderCancelItem) {
        OrderCancelItem = orderCancelItem;
    }

    public String getOrderCancelReason() {
        return OrderCancelReason;
    }

    public void setOrderCancelReason(String orderCancelReason) {
        OrderCancelReason = orderCancelReason;
    }

    public int getOrderCancelReasonId() {
        return OrderCancelReasonId;
    }

    public void setOrderCancelReasonId(int orderCancelReasonId) {
        OrderCancelReasonId = orderCancelReasonId;
    }
}
