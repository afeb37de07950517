/*
 * start launches a background thread that streams 16-bit samples from the microphone into the file
 * after a placeholder header; stop only lowers a volatile flag that the thread checks between
 * reads. When the loop ends, the thread rewrites the header with the real data length, releases
 * the recorder and then notifies the listener; on an I/O or runtime error it logs and returns
 * without notifying. start waits for any earlier recording thread to finish, so a new recording
 * does not begin while an old one is still writing the file.
 */
package com.mm.main.app.library.recordAudio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.mm.main.app.storage.AppLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a 16 kHz mono 16-bit WAV file at the given path. While recording it
 * reports each buffer's amplitude (RMS of the samples); once stop() has closed the file it calls
 * onRecordStart, on which the listener takes the finished clip.
 */
public class AudioRecorder {

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;
    private static final int WAV_HEADER_SIZE = 44;

    private final String filePath;
    private final RecordStatusListener listener;
    /**
     * Written by the caller's thread and by the recording thread; volatile so the loop sees the
     * change made by stop.
     */
    private volatile boolean recording;
    /**
     * The last recording thread, joined by the next start.
     */
    private Thread thread;

    public AudioRecorder(String filePath, RecordStatusListener listener) {
        this.filePath = filePath;
        this.listener = listener;
    }

    public void start() {
        // A second start during a recording is ignored.
        if (recording) {
            return;
        }
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up without starting a recording.
                Thread.currentThread().interrupt();
                return;
            }
        }
        recording = true;
        thread = new Thread(this::record, "AudioRecorder");
        thread.start();
    }

    public void stop() {
        recording = false;
    }

    private void record() {
        // At least 100 ms of audio: 16000 / 10 * 2 = 3200 bytes of 16-bit samples, or more if the
        // device's minimum is larger.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10 * 2);
        AudioRecord audioRecord = null;
        try (RandomAccessFile out = new RandomAccessFile(new File(filePath), "rw")) {
            // Truncates any older, longer file so no stale bytes follow the new data.
            out.setLength(0);
            // Reserves room for the header, which is written for real once the data length is
            // known.
            out.write(new byte[WAV_HEADER_SIZE]);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            short[] samples = new short[bufferSize / 2];
            byte[] bytes = new byte[bufferSize];
            int dataSize = 0;
            while (recording) {
                // Reads shorts, so the sample buffer holds bufferSize / 2 of them, one per 2 bytes
                // in the byte buffer.
                int read = audioRecord.read(samples, 0, samples.length);
                if (read <= 0) {
                    continue;
                }
                double sum = 0;
                for (int i = 0; i < read; i++) {
                    sum += samples[i] * (double) samples[i];
                    // Each sample is split little-endian, as WAV expects: low byte first, then
                    // high byte.
                    bytes[2 * i] = (byte) samples[i];
                    bytes[2 * i + 1] = (byte) (samples[i] >> 8);
                }
                out.write(bytes, 0, 2 * read);
                dataSize += 2 * read;
                if (listener != null) {
                    // RMS of this buffer, e.g. samples alternating 1000 and -1000 give 1000.
                    listener.onAmplitude(Math.sqrt(sum / read));
                }
            }
            // The header goes back at the start of the file, over the zero placeholder.
            out.seek(0);
            out.write(wavHeader(dataSize));
        } catch (IOException | RuntimeException e) {
            AppLogger.debug(toString(), e.getMessage());
            return;
        } finally {
            // Always lowered here so a later start can run, even after an error.
            recording = false;
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        // Reached only once the header is written and the try-with-resources has closed the file.
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    /** The 44-byte RIFF header of a PCM WAV file holding dataSize bytes of samples. */
    static byte[] wavHeader(int dataSize) {
        // 16000 * 1 * 16 / 8 = 32000 bytes a second; the block align below is 2 bytes per frame.
        int byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        byte[] h = new byte[WAV_HEADER_SIZE];
        putAscii(h, 0, "RIFF");
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data,
        // e.g. one second of audio gives 32036.
        putInt(h, 4, 36 + dataSize);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        // A fmt chunk length of 16 and format code 1 mark plain PCM.
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, CHANNELS);
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        putShort(h, 32, CHANNELS * BITS_PER_SAMPLE / 8);
        putShort(h, 34, BITS_PER_SAMPLE);
        putAscii(h, 36, "data");
        putInt(h, 40, dataSize);
        return h;
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    /**
     * Writes a 32-bit value little-endian, lowest byte first.
     */
    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }
}
