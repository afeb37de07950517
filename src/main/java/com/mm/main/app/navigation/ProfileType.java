package com.mm.main.app.navigation;

/**
 * ProfileType - clarify profile screen type
 */
public enum ProfileType {
    /**
     * Reordering these constants changes the value ordinal() returns for each.
     */
    DEFAULT,
    USER_PROFILE,
    MERCHANT_PROFILE,
    BRAND_PROFILE
}
