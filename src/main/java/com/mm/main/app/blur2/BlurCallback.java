package com.mm.main.app.blur2;

/**
 * Told when BackgroundBlurrer has captured and blurred the screen. It is a Runnable too, so
 * startBlur takes either a callback or a plain lambda.
 */
public interface BlurCallback extends Runnable {

    void onBlurComplete();

    @Override
    default void run() {
        onBlurComplete();
    }
}
