/*
 * One line of an OrderShare, stored as its own ObjectBox entity and serialized by Gson for the
 * fields marked @Expose. Its only stored link to a parent is orderShareId, which the cursor writes
 * on every put, as 0 when unset.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

@Entity
public final class OrderShareItem implements Serializable{
    private static final long serialVersionUID = 7526472295633787006L;

    @Expose
    String ProductImage;

    public String getProductImage() {
        return ProductImage;
    }

    public void setProductImage(String productImage) {
        ProductImage = productImage;
    }

    public Integer getQtyShipped() {
        return QtyShipped;
    }

    public void setQtyShipped(Integer qtyShipped) {
        QtyShipped = qtyShipped;
    }

    public Integer getQtyOrdered() {
        return QtyOrdered;
    }

    public void setQtyOrdered(Integer qtyOrdered) {
        QtyOrdered = qtyOrdered;
    }

    Integer QtyOrdered =0;
    Integer QtyShipped=0;

    @Expose
    String SkuName;

    public String getSkuName() {
        return SkuName;
    }

    public void setSkuName(String skuName) {
        SkuName = skuName;
    }

    @Expose
    Double Price;

    public Double getPrice() {
        return Price;
    }

    public void setPrice(Double price) {
        Price = price;
    }

    @Expose
    Integer Quantity;

    public Integer getQuantity() {
        return Quantity;
    }

    public void setQuantity(Integer quantity) {
        Quantity = quantity;
    }

    @Expose
    String ColorName;

    public String getColorName() {
        return ColorName;
    }

    public void setColorName(String colorName) {
        ColorName = colorName;
    }

    @Expose
    String SizeName;

    public String getSizeName() {
        return SizeName;
    }

    public void setSizeName(String sizeName) {
        SizeName = sizeName;
    }

    Integer SizeId = 0;

    public Integer getSizeId() {
        return SizeId;
    }

    public void setSizeId(Integer sizeId) {
        SizeId = sizeId;
    }

    Integer ColorId = 0;

    public Integer getColorId() {
        return ColorId;
    }

    public void setColorId(Integer colorId) {
        ColorId = colorId;
    }

    /**
     * Zero until the first put; the cursor writes the assigned id back here.
     */
    @Id
    long id;
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Not stored; only orderShareId persists the link to the parent.
     */
    @Transient
    private OrderShare orderShare;

    private long orderShareId;

    public long getOrderShareId() {
        return orderShareId;
    }

    public void setOrderShareId(long orderShareId) {
        this.orderShareId = orderShareId;
    }
}
