/*
 * Adapts a BitmapCallback to Runnable, so that each run calls the callback's onComplete once.
 */
package com.mm.main.app.utils;

final class DelegatingRunnable implements Runnable {
    private final BitmapCallback target;

    private DelegatingRunnable(BitmapCallback callback) {
        target = callback;
    }

    /**
     * This is the only way to build one, since the constructor is private; a null callback is
     * stored as is and fails only when run.
     */
    static Runnable create(BitmapCallback callback) {
        return new DelegatingRunnable(callback);
    }

    @Override
    public void run() {
        target.onComplete();
    }
}
