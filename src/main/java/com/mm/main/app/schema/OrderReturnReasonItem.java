/*
 * Carries one return reason as a plain Serializable object: an Integer id, two names and an
 * Integer IsMerchantFault. It has no ObjectBox annotations, so the store does not persist it, and
 * it is filled through its constructors or setters.
 */
package com.mm.main.app.schema;

import java.io.Serializable;

public class OrderReturnReasonItem implements Serializable {

    Integer OrderReturnReasonId;
    String OrderReturnReasonNameInvariant;
    String OrderReturnReasonName;

    /**
     * The three-argument constructor does not set this, so it stays null until setIsMerchantFault
     * is called.
     */
    Integer IsMerchantFault;

    /**
     * Leaves every field null.
     */
    public OrderReturnReasonItem(){}

    public OrderReturnReasonItem (Integer id, String nameInvariant, String name){
        OrderReturnReasonId = id;
        OrderReturnReasonNameInvariant = nameInvariant;
        OrderReturnReasonName = name;
    }

    public Integer getOrderReturnReasonId() {
        return OrderReturnReasonId;
    }

    public void setOrderReturnReasonId(Integer orderReturnReasonId) {
        OrderReturnReasonId = orderReturnReasonId;
    }

    public String getOrderReturnReasonNameInvariant() {
        return OrderReturnReasonNameInvariant;
    }

    public void setOrderReturnReasonNameInvariant(String orderReturnReasonNameInvariant) {
        OrderReturnReasonNameInvariant = orderReturnReasonNameInvariant;
    }

    public String getOrderReturnReasonName() {
        return OrderReturnReasonName;
    }

    public void setOrderReturnReasonName(String orderReturnReasonName) {
        OrderReturnReasonName = orderReturnReasonName;
    }

    public Integer getIsMerchantFault() {
        return IsMerchantFault;
    }

    public void setIsMerchantFault(Integer isMerchantFault) {
        IsMerchantFault = isMerchantFault;
    }


}
