/*
 * Adapts a FileCallback to a Runnable whose run only calls its onSuccess, so success can be
 * signalled wherever a Runnable is accepted.
 */
package com.mm.main.app.utils;

/**
 * Calls back on success
 */

final class FileCallbackRunnable implements Runnable {

    private final FileCallback task;

    private FileCallbackRunnable(FileCallback callback) {
        this.task = callback;
    }

    static Runnable create(FileCallback callback) {
        return new FileCallbackRunnable(callback);
    }

    @Override
    public void run() {
        task.onSuccess();
    }

}
