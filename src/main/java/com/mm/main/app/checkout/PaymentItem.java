/*
 * Checkout row that holds one Payment, fixed at construction. It always reports TYPE_PAYMENT, so a
 * list can tell it apart from other CheckoutItems.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.Payment;

public class PaymentItem implements CheckoutItem{

    private Payment payment;

    public PaymentItem(Payment payment) {
        this.payment = payment;
    }

    public Payment getPayment() {
        return payment;
    }

    @Override
    public CheckoutItemType getType() {
        return CheckoutItemType.TYPE_PAYMENT;
    }


}
