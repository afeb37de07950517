/*
 * Lists how an analytics action was triggered. Each constant prints its own label through
 * toString, for example DOUBLE_TAP as "DoubleTap" and UNKNOWN as empty.
 */
package com.mm.main.app.analytics;

public enum ActionTriggerType {
    SHOW("Show"),
    HIDE("Hide"),
    SWIPE("Swipe"),
    INPUT("Input"),
    TAP("Tap"),
    SLIDE("Slide"),
    UNKNOWN(""),
    APPLY("Apply"),
    REFRESH("Refresh"),
    DRAG("Drag"),
    DOUBLE_TAP("DoubleTap"),
    SYSTEM("System");

    private final String text;

    private ActionTriggerType(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
