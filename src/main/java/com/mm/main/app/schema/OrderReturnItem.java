/*
 * Holds one returned item as an ObjectBox record: a nullable Integer SKU id and quantity, two
 * timestamps kept as String, and a long orderReturnId. OrderReturnItem_ describes these fields and
 * OrderReturnItemCursor writes them; the orderReturn reference is @Transient and is not stored.
 */
package com.mm.main.app.schema;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

@Entity
public final class OrderReturnItem implements Serializable, Cloneable {


    private static final long serialVersionUID = 7526472295632780002L;

    /**
     * Package-private so the id getter in OrderReturnItem_ can read it and
     * OrderReturnItemCursor.put can write the assigned id back.
     */
    @Id
    long     id;
    private long orderReturnId;
    @Transient
    private OrderReturn orderReturn;

    /**
     * A null here makes put leave the field out rather than store 0.
     */
    private Integer SkuId;
    private Integer QtyReturned;
    private String LastModified;
    private String LastCreated;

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
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrderReturnId() {
        return orderReturnId;
    }

    public void setOrderReturnId(long orderReturnId) {
        this.orderReturnId = orderReturnId;
    }

}
