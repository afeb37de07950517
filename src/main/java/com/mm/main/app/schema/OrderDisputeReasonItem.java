/*
 * Plain serializable holder for one dispute reason: an id, two name strings and a merchant-fault
 * flag kept as an Integer, each with a getter and setter that store values unchanged.
 */
package com.mm.main.app.schema;

import java.io.Serializable;

public class OrderDisputeReasonItem implements Serializable {
    Integer OrderDisputeReasonId;

    String OrderDisputeReasonNameInvariant;

    String OrderDisputeReasonName;

    /**
     * Kept as a nullable Integer rather than a boolean, so callers must handle null as well as the
     * stored numbers.
     */
    Integer IsMerchantFault;

    public Integer getOrderDisputeReasonId() {
        return OrderDisputeReasonId;
    }

    public void setOrderDisputeReasonId(Integer orderDisputeReasonId) {
        this.OrderDisputeReasonId = orderDisputeReasonId;
    }

    public String getOrderDisputeReasonNameInvariant() {
        return OrderDisputeReasonNameInvariant;
    }

    public void setOrderDisputeReasonNameInvariant(String orderDisputeReasonNameInvariant) {
        this.OrderDisputeReasonNameInvariant = orderDisputeReasonNameInvariant;
    }

    public String getOrderDisputeReasonName() {
        return OrderDisputeReasonName;
    }

    public void setOrderDisputeReasonName(String orderDisputeReasonName) {
        this.OrderDisputeReasonName = orderDisputeReasonName;
    }

    public Integer getIsMerchantFault() {
        return IsMerchantFault;
    }

    public void setIsMerchantFault(Integer isMerchantFault) {
        this.IsMerchantFault = isMerchantFault;
    }
}
