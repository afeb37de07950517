/*
 * Adapts a PhotoUtil.AlbumListCallback to a Runnable whose run only calls its onFailure, so the
 * failure notice can go wherever a Runnable is accepted.
 */
package com.mm.main.app.utils;

/**
 * Calls back on failure
 */

final class AlbumListCallbackRunnable implements Runnable {

    private final PhotoUtil.AlbumListCallback task;

    private AlbumListCallbackRunnable(PhotoUtil.AlbumListCallback callback) {
        this.task = callback;
    }

    static Runnable create(PhotoUtil.AlbumListCallback callback) {
        return new AlbumListCallbackRunnable(callback);
    }

    @Override
    public void run() {
        task.onFailure();
    }

}
