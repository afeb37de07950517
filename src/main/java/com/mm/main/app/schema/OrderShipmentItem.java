/*
 * ObjectBox entity holding SkuId, QtyShipped, LastModified, LastCreated and a long
 * orderShipmentId, each behind a plain getter and setter; OrderShipmentItemCursor writes these
 * fields and also reads and assigns id directly.
 */
package com.mm.main.app.schema;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

@Entity
public final class OrderShipmentItem implements Serializable {
    /**
     * Package-private so the cursor and the ID getter in this package can read and assign it
     * without the accessors.
     */
    @Id
    long id;
    @Transient
    OrderShipment orderShipment;
    private long orderShipmentId;

    private static final long serialVersionUID = 7526472297622787006L;

    private Integer SkuId;
    private Integer QtyShipped;
    private String LastModified;
    private String LastCreated;


    public Integer getSkuId() {
        return SkuId;
    }

    public void setSkuId(Integer skuId) {
        this.SkuId = skuId;
    }

    public Integer getQtyShipped() {
        return QtyShipped;
    }

    public void setQtyShipped(Integer qtyShipped) {
        this.QtyShipped = qtyShipped;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String lastModified) {
        this.LastModified = lastModified;
    }

    public String getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(String lastCreated) {
        this.LastCreated = lastCreated;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrderShipmentId() {
        return orderShipmentId;
    }

    public void setOrderShipmentId(long orderShipmentId) {
        this.orderShipmentId = orderShipmentId;
    }
}
