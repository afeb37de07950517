/*
 * A single callback with no arguments and no result, fired through onTrigger.
 */
package com.mm.main.app.utils;

public interface TriggerCallback {
    void onTrigger();
}
