/*
 * Stored ObjectBox entity for one cancelled line: order, item, SKU and quantity values, creation
 * and modification strings, a local id and a long link to its parent cancellation.
 * OrderCancelItemCursor writes it through the getters and setters, while OrderCancelItem_ reads
 * the id field directly.
 */
package com.mm.main.app.schema;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

/**
 * Schema for a cancelled item within an order cancellation.
 */
@Entity
public class OrderCancelItem implements Serializable, Cloneable {

    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 7526472295656780003L;

    Integer OrderCancelItemId, OrderCancelId,
            OrderId, OrderItemId;

    Integer SkuId;
    Integer QtyCancelled;
    String LastModified, LastCreated;

    /**
     * Package-private because the id getter in OrderCancelItem_ reads it directly; after each put
     * the cursor overwrites it with the id the store returns.
     */
    @Id
    long id;

    /**
     * Written on every put by the cursor, because a primitive cannot be null; an unset link is
     * stored as 0.
     */
    private long myOrderCancelId;

    /**
     * Marked transient, so it is not among the ten stored properties listed in OrderCancelItem_
     * and is not written by the cursor.
     */
    @Transient
    private OrderCancel orderCancel;

    public Integer getOrderCancelItemId() {
        return OrderCancelItemId;
    }

    public void setOrderCancelItemId(Integer orderCancelItemId) {
        OrderCancelItemId = orderCancelItemId;
    }

    public Integer getOrderCancelId() {
        return OrderCancelId;
    }

    public void setOrderCancelId(Integer orderCancelId) {
        OrderCancelId = orderCancelId;
    }

    public Integer getOrderId() {
        return OrderId;
    }

    public void setOrderId(Integer orderId) {
        OrderId = orderId;
    }

    public Integer getOrderItemId() {
        return OrderItemId;
    }

    public void setOrderItemId(Integer orderItemId) {
        OrderItemId = orderItemId;
    }

    public Integer getSkuId() {
        return SkuId;
    }

    public void setSkuId(Integer skuId) {
        SkuId = skuId;
    }

    public Integer getQtyCancelled() {
        return QtyCancelled;
    }

    public void setQtyCancelled(Integer qtyCancelled) {
        QtyCancelled = qtyCancelled;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String lastModified) {
        LastModified = lastModified;
    }

    public String getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(String lastCreated) {
        LastCreated = lastCreated;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMyOrderCancelId() {
        return this.myOrderCancelId;
    }

    public void setMyOrderCancelId(long myOrderCancelId) {
        this.myOrderCancelId = myOrderCancelId;
    }

}
