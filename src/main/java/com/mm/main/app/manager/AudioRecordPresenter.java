/*
 * Bridges a record button view to one AudioRecorder and a caller-supplied listener. The view's
 * start, swipe, discard and send events are forwarded to the listener, and start also begins
 * recording into a shared temp path. Discard or send stores the message position, sets whether the
 * take should be kept, and stops the recorder. Whenever the recorder reports onRecordStart while
 * that flag is set, the temp file's bytes are copied to a new file named by a random UUID and
 * announced through onRecordSaved with the stored position.
 */
package com.mm.main.app.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.common.io.Files;
import com.mm.main.app.library.recordAudio.AudioRecorder;
import com.mm.main.app.library.recordAudio.MMRecordView;
import com.mm.main.app.library.recordAudio.RecordFiles;
import com.mm.main.app.library.recordAudio.RecordStatusListener;
import com.mm.main.app.storage.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AudioRecordPresenter implements MMRecordView.RecordListener {

    /**
     * Position passed to the last discard or send; the save path reads it later, so a save reports
     * the position of the most recent stop.
     */
    private int position;
    private MMRecordView recordView;
    private AudioRecorder recorder;
    private RecordListener listener;
    /**
     * Read by the recorder callback to decide whether the finished take is copied out; starts
     * false, so nothing is saved before the first send.
     */
    private final AtomicBoolean saveOnStop = new AtomicBoolean(false);

    public AudioRecordPresenter(Activity activity, MMRecordView recordView, RecordListener listener) {
        this.recordView = recordView;
        // Registers this presenter as the view's event receiver, so the RecordListener methods
        // below are driven by the view.
        this.recordView.setRecordEvent(this);
        this.recordView.setActivity(activity);
        this.listener = listener;
    }

    private void startRecording() {
        // Every recording uses the same temp path and one AudioRecorder, whose start waits for
        // the previous recording to finish.
        if (recorder == null) recorder = new AudioRecorder(RecordFiles.getTempFilePath(), new RecordStatusListener() {
            @Override
            public void onRecordStart() {
                if (!saveOnStop.get()) {
                    return;
                }

                try {
                    // Reads the whole temp recording into memory before writing the copy.
                    byte[] data = Files.toByteArray(new File(RecordFiles.getTempFilePath()));
                    // A random UUID gives each saved take a distinct key, which is also the key
                    // reported through onRecordSaved.
                    String fileName = UUID.randomUUID().toString();
                    String fromPath = RecordFiles.getFilePath(fileName);

                    try {
                        File fClient = new File(fromPath);
                        // Opened in append mode, so bytes go after any content already at that
                        // path; try-with-resources closes the stream even if the write fails.
                        try (FileOutputStream fos = new FileOutputStream(fClient, true)) {
                            fos.write(data);
                        }
                    } catch (Exception e) {
                        // A failed write is only logged and returns early, so onRecordSaved is not
                        // called.
                        AppLogger.debug(toString(), e.getMessage());
                        return;
                    }
                    // Runs only when the inner write succeeded.
                    listener.onRecordSaved(fileName, position);
                } catch (IOException e) {
                    // A failed read of the temp file is logged and no listener method is called.
                    AppLogger.debug(toString(), e.getMessage());
                }
            }

            @Override
            public void onAmplitude(double amplitude) {
                // Amplitude updates are posted to the main looper before they reach the view.
                new Handler(Looper.getMainLooper()).post(() -> {
                    recordView.setAmplitude(amplitude);
                });
            }

            @Override
            public void onSwipeOutside() {

            }

            @Override
            public void onSwipeBackIn() {

            }
        });

        recorder.start();
    }

    private void stopRecording(int position) {
        // Stored before stopping so the save path can report which position the take belongs to.
        this.position = position;
        // The listener hears the outcome before the recorder stops, using the flag already set by
        // discard or send.
        listener.onRecordFinished(saveOnStop.get(), position);

        // A stop before any start leaves recorder null, and this guard then skips stopping.
        if (recorder != null) {
            recorder.stop();
        }
    }

    @Override
    public void onRecordStart() {
        listener.onRecordStart();
        // The listener hears about the start before the recorder is created or started.
        startRecording();
    }

    @Override
    public void onRecordDiscard(int position) {
        // Discard sets saveOnStop to false and send sets it to true.
        saveOnStop.set(false);
        stopRecording(position);
    }

    @Override
    public void onSwipeOutside() {
        // A swipe out maps to pause and a swipe back in maps to stop on the listener; neither
        // touches the recorder.
        listener.onRecordPause();
    }

    @Override
    public void onSwipeBackIn() {
        listener.onRecordStop();
    }

    @Override
    public void onRecordSend(int position) {
        saveOnStop.set(true);
        stopRecording(position);
    }

    /**
     * onRecordFinished carries the keep flag and position at stop time, while onRecordSaved
     * carries the saved file key only after a successful copy.
     */
    public interface RecordListener {
        void onRecordStart();

        void onRecordPause();

        void onRecordStop();

        void onRecordSaved(String key, int position);

        void onRecordFinished(boolean save, int position);
    }
}
