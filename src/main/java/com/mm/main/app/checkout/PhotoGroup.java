/*
 * Groups pick requests for images under a title and subtitle, with a count.
 */
package com.mm.main.app.checkout;

import java.util.ArrayList;

public class PhotoGroup {
    private int count;
    private String title;
    private String subtitle;
    private ArrayList<PickRequest> images;

    public PhotoGroup() {}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public ArrayList<PickRequest> getImages() {
        // Creates the list on first use and returns the live list, so callers add images to the
        // group through it.
        if(images == null) images = new ArrayList<>();
        return images;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
