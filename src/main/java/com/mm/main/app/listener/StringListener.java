/*
 * Single-method callback that delivers one String result.
 */
package com.mm.main.app.listener;

public interface StringListener {
    void onResult(String content);
}
