/*
 * Checkout product row that wraps one OrderItem. Its name, size, color, quantity and price getters
 * read straight through to that item each time, so they throw if the row was built with a null
 * OrderItem. getType always reports TYPE_PRODUCT.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.OrderItem;

public class OrderProductItem implements CheckoutItem{

    private OrderItem orderItem;
    private int index;

    public OrderProductItem(OrderItem orderItem) {
        this.orderItem = orderItem;
    }

    public OrderItem getOrderItem() {
        return orderItem;
    }

    public String getSkuName() {
        return orderItem.getSkuName();
    }

    public String getSizeName() {
        return orderItem.getSizeName();
    }

    public String getColorName() {
        return orderItem.getColorName();
    }

    public int getQtyOrdered() {
        return orderItem.getQtyOrdered();
    }

    public Double getUnitPrice() {
        return orderItem.getUnitPrice();
    }

    @Override
    public CheckoutItemType getType() {
        return CheckoutItemType.TYPE_PRODUCT;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
