/*
 * ObjectBox entity for one line of a dispute, also exposed to Gson. Its Integer fields can each be
 * null, and myOrderDisputeId holds a local link to the parent dispute's id.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

@Entity
public final class OrderDisputeItem implements Serializable{
    private static final long serialVersionUID = 7626472395622680004L;
    @Id
    long id;
    private long myOrderDisputeId;

    /**
     * These boxed ids are null when unset, unlike the primitive local id fields.
     */
    @Expose
    Integer OrderDisputeItemId;

    @Expose
    Integer OrderDisputeId;

    @Expose
    Integer OrderId;

    @Expose
    Integer OrderItemId;

    @Expose
    Integer SkuId;

    @Expose
    Integer QtyReturned;

    @Expose
    String LastModified;

    @Expose
    String LastCreated;

    @Transient
    private OrderDispute orderDispute;

    public Integer getOrderDisputeItemId() {
        return OrderDisputeItemId;
    }

    public void setOrderDisputeItemId(Integer OrderDisputeItemId) {
        this.OrderDisputeItemId = OrderDisputeItemId;
    }

    public Integer getOrderDisputeId() {
        return OrderDisputeId;
    }

    public void setOrderDisputeId(Integer OrderDisputeId) {
        this.OrderDisputeId = OrderDisputeId;
    }

    public Integer getOrderId() {
        return OrderId;
    }

    public void setOrderId(Integer OrderId) {
        this.OrderId = OrderId;
    }

    public Integer getOrderItemId() {
        return OrderItemId;
    }

    public void setOrderItemId(Integer OrderItemId) {
        this.OrderItemId = OrderItemId;
    }

    public Integer getSkuId() {
        return SkuId;
    }

    public void setSkuId(Integer SkuId) {
        this.SkuId = SkuId;
    }

    public Integer getQtyReturned() {
        return QtyReturned;
    }

    public void setQtyReturned(Integer QtyReturned) {
        this.QtyReturned = QtyReturned;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String LastModified) {
        this.LastModified = LastModified;
    }

    public String getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(String LastCreated) {
        this.LastCreated = LastCreated;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMyOrderDisputeId() {
        return myOrderDisputeId;
    }

    public void setMyOrderDisputeId(long myOrderDisputeId) {
        this.myOrderDisputeId = myOrderDisputeId;
    }
}
