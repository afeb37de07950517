package com.mm.main.app.manager;

/**
 * Generic callback that returns an integer count.
 */
public interface CountCallback {
    /**
     * Carries only the count; failure has no separate path here.
     */
    void onCount(int count);
}
