/*
 * Serializable holder for one SKU id and its quantity; both are Integer wrappers, so either may be
 * null.
 */
package com.mm.main.app.schema;

import java.io.Serializable;

public class OrderSku implements Serializable {
    Integer SkuId;
    Integer Qty;

    public Integer getSkuId() {
        return SkuId;
    }

    public void setSkuId(Integer skuId) {
        SkuId = skuId;
    }

    public Integer getQty() {
        return Qty;
    }

    public void setQty(Integer qty) {
        Qty = qty;
    }
}
