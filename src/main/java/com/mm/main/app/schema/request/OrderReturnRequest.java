/*
 * Holds fields for cancelling, returning or disputing order items, with a reason id for each of
 * the three kinds and a nested RequestType enum naming them. It also carries order and user keys,
 * the SKUs and quantity involved, comments, images, courier and consignment details, merchant, SKU
 * and location data, and response and condition ids. Every field is an object type rather than a
 * primitive, with plain getters and setters, so any field a caller never sets stays null.
 */
package com.mm.main.app.schema.request;

import com.mm.main.app.schema.OrderSku;

import java.util.List;

public class OrderReturnRequest {
    private String OrderKey;
    private String UserKey;
    /**
     * Return, dispute and cancel reasons are held in three separate ids; setting one leaves the
     * others untouched.
     */
    private Integer OrderReturnReasonId;

    /**
     * Holds the items covered by the request; the setter keeps the caller's list reference as is.
     */
    private List<OrderSku> Skus;
    private String Comments;
    private String OrderReturnKey;

    private List<String> OrderReturnImages;
    private Integer OrderDisputeReasonId;

    /**
     * Integer rather than int, so an unset quantity is null, not 0; unboxing it into an int while
     * null throws NullPointerException.
     */
    private Integer QtyReturned;
    /**
     * CourierId is a String while most other ids here are Integer, so it is passed through without
     * numeric parsing.
     */
    private String CourierId;
    private Integer IsTaxInvoiceBack;
    private String ConsignmentNumber;

    private String Description;
    private Integer MerchantId;
    private Integer SkuId;

    /**
     * LocationExternalCode is an Integer, unlike the String keys above, so a code with leading
     * zeros or letters cannot be held here.
     */
    private Integer LocationExternalCode;
    private Integer OrderCancelReasonId;

    private Integer OrderReturnResponseId;
    private Integer OrderReturnConditionId;

    public String getOrderKey() {
        return OrderKey;
    }

    public void setOrderKey(String orderKey) {
        OrderKey = orderKey;
    }

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public Integer getOrderReturnReasonId() {
        return OrderReturnReasonId;
    }

    public void setOrderReturnReasonId(Integer orderReturnReasonId) {
        OrderReturnReasonId = orderReturnReasonId;
    }

    public Integer getOrderCancelReasonId() {
        return OrderCancelReasonId;
    }

    public void setOrderCancelReasonId(Integer orderCancelReasonId) {
        OrderCancelReasonId = orderCancelReasonId;
    }

    public List<OrderSku> getSkus() {
        return Skus;
    }

    public void setSkus(List<OrderSku> skus) {
        Skus = skus;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getOrderReturnKey() {
        return OrderReturnKey;
    }

    public void setOrderReturnKey(String orderReturnKey) {
        OrderReturnKey = orderReturnKey;
    }

    public List<String> getOrderReturnImages() {
        return OrderReturnImages;
    }

    public void setOrderReturnImages(List<String> orderReturnImages) {
        OrderReturnImages = orderReturnImages;
    }

    public Integer getOrderDisputeReasonId() {
        return OrderDisputeReasonId;
    }

    public void setOrderDisputeReasonId(Integer orderDisputeReasonId) {
        OrderDisputeReasonId = orderDisputeReasonId;
    }

    public Integer getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(Integer merchantId) {
        MerchantId = merchantId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public Integer getSkuId() {
        return SkuId;
    }

    public void setSkuId(Integer skuId) {
        SkuId = skuId;
    }

    public Integer getQtyReturned() {
        return QtyReturned;
    }

    public void setQtyReturned(Integer qtyReturned) {
        QtyReturned = qtyReturned;
    }

    public String getCourierId() {
        return CourierId;
    }

    public void setCourierId(String courierId) {
        CourierId = courierId;
    }

    public Integer getIsTaxInvoiceBack() {
        return IsTaxInvoiceBack;
    }

    public void setIsTaxInvoiceBack(Integer isTaxInvoiceBack) {
        IsTaxInvoiceBack = isTaxInvoiceBack;
    }

    public String getConsignmentNumber() {
        return ConsignmentNumber;
    }

    public void setConsignmentNumber(String consignmentNumber) {
        ConsignmentNumber = consignmentNumber;
    }

    public Integer getLocationExternalCode() {
        return LocationExternalCode;
    }

    public void setLocationExternalCode(Integer locationExternalCode) {
        LocationExternalCode = locationExternalCode;
    }

    public Integer getOrderReturnResponseId() {
        return OrderReturnResponseId;
    }

    public void setOrderReturnResponseId(Integer orderReturnResponseId) {
        OrderReturnResponseId = orderReturnResponseId;
    }

    public Integer getOrderReturnConditionId() {
        return OrderReturnConditionId;
    }

    public void setOrderReturnConditionId(Integer orderReturnConditionId) {
        OrderReturnConditionId = orderReturnConditionId;
    }

    /**
     * Names three kinds, CANCEL, RETURN and DISPUTE, in parallel with the cancel, return and
     * dispute reason ids above.
     */
    public enum RequestType {
        CANCEL,
        RETURN,
        DISPUTE
    }

}
