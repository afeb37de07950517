package com.mm.main.app.navigation;

/**
 * CheckoutType - clarify checkout type
 * - SWIPE_TO_CHECKOUT: used by Swipe-to-pay.
 * - NORMAL_CHECKOUT: Normal payment.
 */
public enum CheckoutType {
    /**
     * Ordinals follow declaration order: SWIPE_TO_CHECKOUT is 0, NORMAL_CHECKOUT is 1.
     */
    SWIPE_TO_CHECKOUT,
    NORMAL_CHECKOUT
}
