/*
 * Holds five image-related strings: a cover image, an image key, a MIME type, a post image and a
 * profile image. No constructor sets them, so each is null until its setter runs.
 */
package com.mm.main.app.schema.response;

public class UploadImageResponse{
    String CoverImage;
    String ImageKey;
    String ImageMimeType;

    public String getPostImage() {
        return PostImage;
    }

    public void setPostImage(String postImage) {
        PostImage = postImage;
    }

    /**
     * PostImage is declared after the accessors that use it, which Java allows, and it starts null
     * like the other fields.
     */
    String PostImage;
    String ProfileImage;

    public String getCoverImage() {
        return CoverImage;
    }

    public void setCoverImage(String coverImage) {
        CoverImage = coverImage;
    }

    public String getImageKey() {
        return ImageKey;
    }

    public void setImageKey(String imageKey) {
        ImageKey = imageKey;
    }

    public String getImageMimeType() {
        return ImageMimeType;
    }

    public void setImageMimeType(String imageMimeType) {
        ImageMimeType = imageMimeType;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }
}
