/*
 * Serializable holder with the same four fields as OrderCancelReason. It can be filled through
 * setters or, except for the merchant-fault value, through the three-argument constructor.
 */
package com.mm.main.app.schema;

import java.io.Serializable;

public class OrderCancelReasonItem implements Serializable {

    /**
     * Package-private, so classes in this package can read the fields without the getters.
     */
    Integer OrderCancelReasonId;
    String OrderCancelReasonNameInvariant;
    String OrderCancelReasonName;
    Integer IsMerchantFault;

    /**
     * Leaves every field null, for callers that fill the object through its setters.
     */
    public OrderCancelReasonItem() {
    }

    /**
     * Sets the id and both names only; IsMerchantFault stays null until setIsMerchantFault is
     * called.
     */
    public OrderCancelReasonItem(Integer orderCancelReasonId, String orderCancelReasonNameInvariant, String orderCancelReasonName) {
        OrderCancelReasonId = orderCancelReasonId;
        OrderCancelReasonNameInvariant = orderCancelReasonNameInvariant;
        OrderCancelReasonName = orderCancelReasonName;
    }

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
