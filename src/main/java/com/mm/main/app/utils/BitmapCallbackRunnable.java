/*
 * Adapts a BitmapCallback to a Runnable whose run only calls its onComplete, so completion can be
 * signalled wherever a Runnable is accepted.
 */
package com.mm.main.app.utils;

/**
 * Calls back on complete
 */

final class BitmapCallbackRunnable implements Runnable {

    private final BitmapCallback task;

    private BitmapCallbackRunnable(BitmapCallback callback) {
        this.task = callback;
    }

    static Runnable create(BitmapCallback callback) {
        return new BitmapCallbackRunnable(callback);
    }

    @Override
    public void run() {
        task.onComplete();
    }

}
