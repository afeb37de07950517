/*
 * Serializable holder for one disputed item, pairing it with a reason text and a reason id.
 */
package com.mm.main.app.schema;

import java.io.Serializable;

public class OrderDisputeHistory implements Serializable {
    private OrderReturnItem OrderDisputeItem;
    private String OrderDisputeReason;
    /**
     * This is a primitive int, so it reads 0 until it is set and can never be null.
     */
    private int OrderDisputeReasonId;

    /**
     *
     * @return The OrderDisputeItem
     */
    public OrderReturnItem getOrderDisputeItem() {

        return OrderDisputeItem;

    }

    /**
     *
     * @param item
     * The OrderDisputeItem
     */
    public void setOrderDisputeItem(OrderReturnItem item) {

        this.OrderDisputeItem = item;

    }

    /**
     *
     * @return
     * The orderDisputeReason
     */
    public String getOrderDisputeReason() {
        return OrderDisputeReason;
    }

    /**
     *
     * @param orderDisputeReason
     * The OrderDisputeReason
     */
    public void setOrderDisputeReason(String orderDisputeReason) {
        this.OrderDisputeReason = orderDisputeReason;
    }

    /**
     *
     * @return
     * The OrderDisputeReasonId
     */
    public int getOrderDisputeReasonId() {
        return OrderDisputeReasonId;
    }

    /**
     *
     * @param reasonId
     * The OrderDisputeReasonId
     */
    public void setOrderDisputeReasonId(int reasonId) {
        this.OrderDisputeReasonId = reasonId;
    }



}
