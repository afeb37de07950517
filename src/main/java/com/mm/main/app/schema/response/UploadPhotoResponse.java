/*
 * Holds the result of a photo upload: a success flag, an entity id, a message and three image
 * strings for the post, cover and profile. Each @SerializedName fixes the JSON key to the
 * capitalized name, so renaming a Java field does not change the key Gson reads or writes.
 */
package com.mm.main.app.schema.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadPhotoResponse implements Serializable {

    @SerializedName(value = "Success")
    private boolean Success;

    @SerializedName(value = "EntityId")
    private String EntityId;

    @SerializedName(value = "Message")
    private String Message;

    /**
     * CreatePostService counts an upload as done only when this value is non-empty, and it
     * collects the value as that photo's image key.
     */
    @SerializedName(value = "PostImage")
    private String PostImage;

    @SerializedName(value = "CoverImage")
    private String CoverImage;

    @SerializedName(value = "ProfileImage")
    private String ProfileImage;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public String getEntityId() {
        return EntityId;
    }

    public void setEntityId(String entityId) {
        EntityId = entityId;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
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

    public String getPostImage() {
        return PostImage;
    }

    public void setPostImage(String postImage) {
        PostImage = postImage;
    }

}
