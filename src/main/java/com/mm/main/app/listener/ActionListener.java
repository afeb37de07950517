/*
 * Callback with one no-argument method that reports an action has happened.
 */
package com.mm.main.app.listener;

public interface ActionListener {
    void onAction();
}
