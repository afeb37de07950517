/*
 * Wraps one OrderSection value, fixed at construction, that names which order section a row stands
 * for, from header status through bottom buttons.
 */
package com.mm.main.app.checkout;

public class OrderSectionItem {

    public enum OrderSection{
        HEADER_STATUS,
        TIMELINE,
        LOCATION,
        MERCHANT,
        PRODUCT,
        COSTS,
        TRANSACTION_RECORD,
        TRANSACTION_DETAILS,
        BOTTOM_BUTTONS,
    };

    private OrderSection section;

    public OrderSectionItem(OrderSection section) {
        this.section = section;
    }

    public OrderSection getSection() {
        return section;
    }

}
