package com.mm.main.app.navigation;

/**
 * ThemeColor - clarify theme color functionality
 */
public enum ThemeColor {
    /**
     * Ordinals follow declaration order: RED 0, BLACK 1, NONE 2.
     */
    RED,
    BLACK,
    NONE
}
