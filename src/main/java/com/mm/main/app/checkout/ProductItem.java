/*
 * Product row built from an OrderItem, with a remark and two lists for image URLs and bitmaps.
 * Both lists start empty and have no setters, so callers add to the returned lists directly. It
 * always reports ItemType.PRODUCT.
 */
package com.mm.main.app.checkout;

import android.graphics.Bitmap;

import com.mm.main.app.schema.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class ProductItem implements TypedItem{
    String remark = "";
    int id;
    OrderItem orderItem;
    List<String> imageUrls;
    List<Bitmap> bitmaps;

    public ProductItem(OrderItem orderItem) {
        this.orderItem = orderItem;
        imageUrls = new ArrayList<>();
        bitmaps = new ArrayList<>();
        // id comes from this object's own hashCode, so it reflects the instance rather than the
        // OrderItem.
        id = ProductItem.this.hashCode();
    }

    @Override
    public ItemType getITemType() {
        return ItemType.PRODUCT;
    }

    public OrderItem getOrderItem() {
        return orderItem;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
