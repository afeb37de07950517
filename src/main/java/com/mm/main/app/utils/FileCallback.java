/*
 * Callback pair that reports success and delivers a converted file.
 */
package com.mm.main.app.utils;

import java.io.File;

public interface FileCallback {
    void onSuccess();

    void onFileReady(File convertedFile);
}
