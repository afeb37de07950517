/*
 * Adapts a TriggerCallback to Runnable so it can be posted to a Handler; run only calls onTrigger
 * on the wrapped callback.
 */
package com.mm.main.app.manager;

import com.mm.main.app.utils.TriggerCallback;

final class CallbackRunnable implements Runnable {
    private final TriggerCallback callback;

    private CallbackRunnable(TriggerCallback callback) {
        this.callback = callback;
    }

    static Runnable wrap(TriggerCallback callback) { return new CallbackRunnable(callback); }

    @Override
    public void run() {
        callback.onTrigger();
    }
}
