package com.mm.main.app.activity.storefront.checkout;

import com.mm.main.app.schema.ParentOrder;

/**
 * Callback for retrieving a parent order.
 */
public interface OrderResultListener {
    void onOrderLoaded(ParentOrder parentOrder);
}
