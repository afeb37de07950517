/*
 * Checkout row of type TYPE_PAYMENT wrapping the Payment passed to its constructor; the payment
 * cannot be replaced afterwards.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.Payment;

public class PaymentEntry implements CheckoutEntry {

    private Payment payment;

    public PaymentEntry(Payment payment) {
        this.payment = payment;
    }

    public Payment getPayment() {
        return payment;
    }

    @Override
    public EntryType getType() {
        return EntryType.TYPE_PAYMENT;
    }
}
