/*
 * Carries a dispute against an order: order and user keys, a dispute reason, the SKUs involved,
 * comments, image references and a dispute key. The getOrderReturnKey/setOrderReturnKey and
 * getOrderReturnImages/setOrderReturnImages pairs read and write the same fields as the dispute
 * key and dispute image accessors, so either name reaches one value.
 */
package com.mm.main.app.schema.request;

import com.mm.main.app.schema.OrderSku;

import java.util.List;

public class OrderDisputeRequest {
    private String OrderKey;
    private String UserKey;
    /**
     * A separate OrderReturnReasonId field is also kept; the two reason ids are independent of
     * each other.
     */
    private Integer OrderDisputeReasonId;
    private List<OrderSku> Skus;
    private String Comments;
    private List<String> OrderDisputeImages;
    private String OrderDisputeKey;
    private Integer OrderReturnReasonId;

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

    public Integer getOrderDisputeReasonId() {
        return OrderDisputeReasonId;
    }

    public void setOrderDisputeReasonId(Integer orderDisputeReasonId) {
        OrderDisputeReasonId = orderDisputeReasonId;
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

    /**
     * Reads OrderDisputeKey, the same field getOrderDisputeKey returns; setting through either
     * pair replaces the other's value.
     */
    public String getOrderReturnKey() {
        return OrderDisputeKey;
    }

    public void setOrderReturnKey(String orderReturnKey) {
        OrderDisputeKey = orderReturnKey;
    }

    /**
     * Returns the OrderDisputeImages list itself, so setOrderDisputeImages and
     * setOrderReturnImages both change what this returns.
     */
    public List<String> getOrderReturnImages() {
        return OrderDisputeImages;
    }

    public void setOrderReturnImages(List<String> orderReturnImages) {
        OrderDisputeImages = orderReturnImages;
    }

    public Integer getOrderReturnReasonId() {
        return OrderReturnReasonId;
    }

    public void setOrderReturnReasonId(Integer orderReturnReasonId) {
        OrderReturnReasonId = orderReturnReasonId;
    }

    public List<String> getOrderDisputeImages() {
        return OrderDisputeImages;
    }

    public void setOrderDisputeImages(List<String> orderDisputeImages) {
        OrderDisputeImages = orderDisputeImages;
    }

    public String getOrderDisputeKey() {
        return OrderDisputeKey;
    }

    public void setOrderDisputeKey(String orderDisputeKey) {
        OrderDisputeKey = orderDisputeKey;
    }
}
