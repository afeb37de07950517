/*
 * Plain mutable holder for one curator image record: a user image key, an image, an optional
 * priority and a last-modified value, each reached only through its getter and setter.
 */
package com.mm.main.app.schema;

public class CuratorImage {
    private String UserImageKey;

    private String Image;
    /**
     * Boxed, so a missing priority stays null instead of defaulting to 0.
     */
    private Integer Priority;
    /**
     * Kept as a String; nothing here parses it as a date.
     */
    private String LastModified;

    public CuratorImage() {
    }

    public String getUserImageKey() {
        return UserImageKey;
    }

    public void setUserImageKey(String userImageKey) {
        UserImageKey = userImageKey;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public Integer getPriority() {
        return Priority;
    }

    public void setPriority(Integer priority) {
        Priority = priority;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String lastModified) {
        LastModified = lastModified;
    }
}
