/*
 * Per-coupon state: the coupon, a CouponMode fixed at construction, and applied, enabled and
 * expanded flags. Only the constructor derives applied and enabled from the mode; setCoupon leaves
 * both flags unchanged.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.Coupon;

public class CouponState {

    private Coupon coupon;
    private CouponState.CouponMode mode;
    private boolean applied;
    private boolean expanded;
    private boolean enabled;

    public CouponState.CouponMode getMode() {
        return mode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public CouponState(Coupon coupon, CouponState.CouponMode mode) {
        this.coupon = coupon;
        this.mode = mode;
        // Both flags start true only for INPUT_COUPON with a non-null coupon; e.g.
        // SELECTION_COUPON with a coupon, or INPUT_COUPON with null, leaves both false.
        if (mode == CouponState.CouponMode.INPUT_COUPON && coupon != null) {
            applied = true;
            enabled = true;
        } else {
            applied = false;
            enabled = false;
        }
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public boolean isApplied() {
        return applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public enum CouponMode {
        INPUT_COUPON,
        SELECTION_COUPON,
        NONE_COUPON,
        LOADING_COUPON
    }
}
