/*
 * Plain holder for one cancellation reason: a numeric id, two name strings and an integer
 * merchant-fault value, all boxed so that each can be null. Unlike OrderCancelReasonItem it keeps
 * its fields private, has only the default constructor and is not serializable.
 */
package com.mm.main.app.schema;

public class OrderCancelReason {

    private Integer OrderCancelReasonId;
    private String OrderCancelReasonNameInvariant;
    private String OrderCancelReasonName;
    /**
     * A boxed Integer rather than a boolean, so a missing value stays null.
     */
    private Integer IsMerchantFault;

    public Integer getOrderCancelReasonId() {
        return OrderCancelReasonId;
    }

    public void setOrderCancelReasonId(Integer orderCancelReasonId) {
        OrderCancelReasonId = orderCancelReasonId;
    }

    public String getOrderCancelReasonNameInvariant() {
        return OrderCancelReasonNameInvariant;
    }

    public void setOrderCancelReasonNameInvariant(String orderCancelReasonNameInvariant) {
        OrderCancelReasonNameInvariant = orderCancelReasonNameInvariant;
    }

    public String getOrderCancelReasonName() {
        return OrderCancelReasonName;
    }

    public void setOrderCancelReasonName(String orderCancelReasonName) {
        OrderCancelReasonName = orderCancelReasonName;
    }

    public Integer getIsMerchantFault() {
        return IsMerchantFault;
    }

    public void setIsMerchantFault(Integer isMerchantFault) {
        IsMerchantFault = isMerchantFault;
    }
}
