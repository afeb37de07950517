/*
 * Deletes stored conversations from the app's ObjectBox store, either those with one key or all of
 * them, on the calling thread.
 */
package com.mm.main.app.manager;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.Conv_;

/**
 * The conversations stored on the device.
 */
public final class ConvManager {

    private static final ConvManager instance = new ConvManager();

    private ConvManager() {
    }

    public static ConvManager getInstance() {
        return instance;
    }

    /**
     * Removes every Conv whose ConvKey equals convKey; when none match, nothing is removed.
     */
    public void deleteConv(String convKey) {
        MyApplication.Companion.getBoxStore().boxFor(Conv.class)
                .query().equal(Conv_.ConvKey, convKey).build().remove();
    }

    public void clearConvs() {
        MyApplication.Companion.getBoxStore().boxFor(Conv.class).removeAll();
    }
}
