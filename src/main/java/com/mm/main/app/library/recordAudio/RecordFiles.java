/*
 * Maps recording keys to WAV files in a MMRecord folder under the app cache directory. It writes
 * downloaded recordings there and renames them from one key to another. Saving and moving both
 * resolve keys through getRecordFile, which rejects paths outside that folder, and both log
 * failures instead of throwing.
 */
package com.mm.main.app.library.recordAudio;

import com.google.common.io.Files;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.FileUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

public final class RecordFiles {
    private static String getCacheDirPath() {
        return MyApplication.instance.getCacheDir().getAbsolutePath();
    }

    /**
     * Both path getters call this, so the folder exists before a caller writes to the returned
     * path.
     */
    private static void ensureRecordDir() {
        File recordDir = new File(getCacheDirPath() + File.separator + "MMRecord");
        if (!recordDir.exists()) {
            recordDir.mkdir();
        }
    }

    /**
     * Every call returns the same tmp.wav path.
     */
    public static String getTempFilePath() {
        ensureRecordDir();
        return getCacheDirPath() + File.separator
                + "MMRecord" + File.separator
                + "tmp" + ".wav";
    }

    public static String getFilePath(String key) {
        ensureRecordDir();
        return getCacheDirPath() + File.separator
                + "MMRecord" + File.separator
                + key + ".wav";
    }

    /**
     * Canonicalizes the path before the check. The key "../x" resolves to the cache directory's
     * x.wav, which lacks the MMRecord prefix, so it throws.
     */
    private static File getRecordFile(String key) throws IOException {
        File recordDir = new File(getCacheDirPath() + File.separator + "MMRecord").getCanonicalFile();
        File file = new File(getFilePath(key)).getCanonicalFile();
        if (!file.getPath().startsWith(recordDir.getPath() + File.separator)) {
            throw new IOException("Record key does not resolve inside the record folder: " + key);
        }
        return file;
    }

    public static void saveRecording(Msg msg, ResponseBody body) {
        try {
            // The message's correlation key names the file, and the whole body is read into memory
            // before writing.
            File file = getRecordFile(msg.getCorrelationKey());
            Files.write(body.bytes(), file);
        } catch (IOException e) {
            AppLogger.debug(getCacheDirPath(), e.getMessage());
        }
    }

    /**
     * Key1 is the source and key2 the destination; both must pass the folder check before anything
     * moves.
     */
    public static void moveRecording(String key1, String key2) {
        try {
            File dir1 = getRecordFile(key1);
            File dir2 = getRecordFile(key2);
            FileUtils.moveFile(dir1, dir2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
