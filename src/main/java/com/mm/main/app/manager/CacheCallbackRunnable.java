/*
 * Wraps a MerchantRepository.CacheCallback as a Runnable whose run calls only onReady, so
 * MerchantRepository can post the callback to a main-looper Handler.
 */
package com.mm.main.app.manager;

final class CacheCallbackRunnable implements Runnable {
    private final MerchantRepository.CacheCallback callback;

    private CacheCallbackRunnable(MerchantRepository.CacheCallback callback) {
        this.callback = callback;
    }

    static Runnable create(MerchantRepository.CacheCallback callback) {
        return new CacheCallbackRunnable(callback);
    }

    @Override
    public void run() {
        callback.onReady();
    }
}
