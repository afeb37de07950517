/*
 * Adapts a BitmapCallback to Runnable, so that each run calls the callback's onComplete once.
 */
package com.mm.main.app.utils;

final class CallbackRunnable implements Runnable {
    private final BitmapCallback target;

    private CallbackRunnable(BitmapCallback callback) {
        target = callback;
    }

    /**
     * This is the only way to build one, since the constructor is private; a null callback is
     * stored as is and fails only when run.
     */
    static Runnable create(BitmapCallback callback) {
        return new CallbackRunnable(callback);
    }

    @Override
    public void run() {
        target.onComplete();
    }
}
