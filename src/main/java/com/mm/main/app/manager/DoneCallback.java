/*
 * A single no-argument notification that an operation has finished.
 */
package com.mm.main.app.manager;

public interface DoneCallback {
    void onDone();
}
