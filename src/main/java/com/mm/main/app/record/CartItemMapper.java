/*
 * Copies a cart item's selected color and size into a new ProductColorSizeFilter, wrapping each in
 * a SerializableWrapper. A null color or size is skipped and its setter is never called, so the
 * result may carry the color only, the size only, both or neither.
 */
package com.mm.main.app.record;

import com.mm.main.app.adapter.strorefront.product.ProductColorSizeFilter;
import com.mm.main.app.checkout.SerializableWrapper;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.ProductSize;

/**
 * Maps the selected color and size of a CartItem to a ProductColorSizeFilter
 */

public class CartItemMapper {

    private static CartItemMapper instance;

    public static ProductColorSizeFilter toProductAdapterItem(CartItem cartItem) {
        ProductColorSizeFilter productAdapterItem = new ProductColorSizeFilter();

        ProductColor selectedColor = cartItem.getSelectedColor();
        ProductSize selectedSize = cartItem.getSelectedSize();

        if (selectedColor != null) {
            productAdapterItem.setColors(new SerializableWrapper<>(selectedColor));
        }

        if (selectedSize != null) {
            productAdapterItem.setSizes(new SerializableWrapper<>(selectedSize));
        }

        return productAdapterItem;

    }
}
