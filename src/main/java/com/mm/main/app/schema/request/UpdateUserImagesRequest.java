/*
 * Pairs a user key with profile and cover image strings; the two images are independent fields, so
 * a caller can set one and leave the other null.
 */
package com.mm.main.app.schema.request;

public class UpdateUserImagesRequest {
    String UserKey;
    String ProfileImage;
    String CoverImage;

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public String getCoverImage() {
        return CoverImage;
    }

    public void setCoverImage(String coverImage) {
        CoverImage = coverImage;
    }
}
