/*
 * Trigger kinds: None prints as empty, others print their constant names.
 */
package com.mm.main.app.analytics;

public enum ActionTrigger {
    None {
        @Override
        public String toString() {
            return "";
        }
    },
    Click,
    Show,
    Hide,
    Swipe,
    Tap,
    Slide,
    Refresh
}
