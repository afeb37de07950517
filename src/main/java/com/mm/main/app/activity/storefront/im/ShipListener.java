/*
 * Declares a single callback, ship, which is handed a StorefrontActivity.
 */
package com.mm.main.app.activity.storefront.im;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;

public interface ShipListener {
    void ship(StorefrontActivity storefrontActivity);
}
