/*
 * Pairs a Payment with a selected flag for a choice list. The payment is fixed, and the flag
 * changes through setSelected. Unlike PaymentItem, it implements no item interface.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.Payment;

public class PaymentSelectItem {
    boolean selected;
    Payment payment;

    public PaymentSelectItem(Payment payment, boolean selected) {
        this.payment = payment;
        this.selected = selected;
    }

    public Payment getPayment() {
        return payment;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
