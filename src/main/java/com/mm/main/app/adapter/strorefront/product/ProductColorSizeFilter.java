/*
 * Holds the chosen colors and sizes for a product filter as a Serializable pair of wrappers. Both
 * stay null until they are set.
 */
package com.mm.main.app.adapter.strorefront.product;

import com.mm.main.app.checkout.SerializableWrapper;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.ProductSize;

import java.io.Serializable;

public class ProductColorSizeFilter implements Serializable{
    private SerializableWrapper<ProductColor> colors = null;
    private SerializableWrapper<ProductSize> sizes = null;

    public ProductColorSizeFilter() {
    }

    /**
     * Only the references are copied, so the new filter shares the same wrapper objects. Setting a
     * different wrapper on one filter later does not affect the other.
     */
    public ProductColorSizeFilter(ProductColorSizeFilter other) {
        this.colors = other.getColors();
        this.sizes = other.getSizes();
    }

    public SerializableWrapper<ProductColor> getColors() {
        return colors;
    }

    public void setColors(SerializableWrapper<ProductColor> colors) {
        this.colors = colors;
    }

    public SerializableWrapper<ProductSize> getSizes() {
        return sizes;
    }

    public void setSizes(SerializableWrapper<ProductSize> sizes) {
        this.sizes = sizes;
    }
}
