/*
 * Callback for a string result, with a separate cancellation path.
 */
package com.mm.main.app.utils;

public interface StringCallback {
    void onSuccess(String result);
    void onCancel();
}
