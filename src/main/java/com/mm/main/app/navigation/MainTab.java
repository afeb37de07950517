package com.mm.main.app.navigation;

/**
 * This enum is used to differentiate main four tabs.
 */
public enum MainTab {
    /**
     * Declaration order fixes ordinals, from HOME at 0 to PROFILE at 3.
     */
    HOME,
    BROWSE,
    CHAT,
    PROFILE
}
