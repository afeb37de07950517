/*
 * Serializable holder for return history details: the returned items, the return and dispute
 * reason texts, and their numeric ids, with plain getters and setters and no other logic.
 */
package com.mm.main.app.schema;

import java.io.Serializable;
import java.util.List;

public class OrderReturnHistory implements Serializable {

    /**
     * The setter stores the caller's list itself, so later changes to that list show here.
     */
    private List<OrderReturnItem> OrderReturnItem;
    private String OrderReturnReason;
    private String OrderDisputeReason;
    /**
     * The reason ids are primitive int, so an unset id reads as 0, unlike the nullable Integer ids
     * on OrderReturn.
     */
    private int OrderReturnReasonId;
    private int OrderDisputeReasonId;

    public OrderReturnHistory() {

    }

    public List<OrderReturnItem> getOrderReturnItem() {
        return OrderReturnItem;
    }

    public void setOrderReturnItem(List<OrderReturnItem> orderReturnItem) {
        OrderReturnItem = orderReturnItem;
    }

    public String getOrderReturnReason() {
        return OrderReturnReason;
    }

    public void setOrderReturnReason(String orderReturnReason) {
        OrderReturnReason = orderReturnReason;
    }

    public String getOrderDisputeReason() {
        return OrderDisputeReason;
    }

    public void setOrderDisputeReason(String orderDisputeReason) {
        OrderDisputeReason = orderDisputeReason;
    }

    public int getOrderReturnReasonId() {
        return OrderReturnReasonId;
    }

    public void setOrderReturnReasonId(int orderReturnReasonId) {
        OrderReturnReasonId = orderReturnReasonId;
    }

    public int getOrderDisputeReasonId() {
        return OrderDisputeReasonId;
    }

    public void setOrderDisputeReasonId(int orderDisputeReasonId) {
        OrderDisputeReasonId = orderDisputeReasonId;
    }
}
