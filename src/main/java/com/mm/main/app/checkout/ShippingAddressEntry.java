/*
 * Data-free checkout row whose only role is its TYPE_SHIPPING_ADDRESS type.
 */
package com.mm.main.app.checkout;

public class ShippingAddressEntry implements CheckoutEntry {

    @Override
    public EntryType getType() {
        return EntryType.TYPE_SHIPPING_ADDRESS;
    }
}
