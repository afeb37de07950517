/*
 * Describes one image pick, from the image source or the camera, with a file path, a crop flag, a
 * title and a position.
 */
package com.mm.main.app.checkout;

import android.net.Uri;

import java.io.File;

public class PickRequest {
    public enum PickSource {
        IMAGE,
        CAMERA
    }

    /**
     * Defaults to IMAGE for the no-argument constructor.
     */
    private PickSource source = PickSource.IMAGE;
    private int position;
    private String filePath;
    private boolean cropEnabled;
    private String title;

    public PickRequest(){

    }

    public PickRequest(PickSource source) {
        this.source = source;
    }

    /**
     * Sets source, path and crop flag; title and position keep their defaults of null and 0.
     */
    public PickRequest(PickSource source, String file, boolean cropEnabled) {
        this.source = source;
        this.filePath = file;
        this.cropEnabled = cropEnabled;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Uri getFileUri() {
        // Wraps the path in a file URI; a null path makes new File throw NullPointerException, so
        // set the path first.
        return Uri.fromFile(new File(getFilePath()));
    }

    public PickSource getSource() {
        return source;
    }

    public void setSource(PickSource source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
