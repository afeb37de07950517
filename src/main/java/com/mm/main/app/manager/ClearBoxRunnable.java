/*
 * Wraps an ObjectBox Box as a Runnable that removes every object in it when run, for use as a
 * transaction body.
 */
package com.mm.main.app.manager;

import io.objectbox.Box;

final class ClearBoxRunnable implements Runnable {
    private final Box box;

    private ClearBoxRunnable(Box box) {
        this.box = box;
    }

    static Runnable create(Box box) {
        return new ClearBoxRunnable(box);
    }

    @Override
    public void run() {
        box.removeAll();
    }
}
