/*
 * Receives recording start, amplitude samples and swipe-out and swipe-back events.
 */
package com.mm.main.app.library.recordAudio;

public interface RecordStatusListener {
    void onRecordStart();
    void onAmplitude(double amplitude);
    void onSwipeOutside();
    void onSwipeBackIn();
}
