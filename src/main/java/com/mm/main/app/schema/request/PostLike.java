/*
 * A post like that extends Request and is also stored as an ObjectBox entity. Construction
 * generates a random correlation key and stamps both dates with the current time, while the
 * inherited UserKey comes from the current session through Request. PostLikeCursor reads these
 * getters when saving, so getDisplayName's alias lookup decides which display name is written, and
 * the store writes the assigned record id back into the id field.
 */
package com.mm.main.app.schema.request;

import android.text.TextUtils;

import com.mm.main.app.manager.UserSession;
import com.mm.main.app.utils.StringUtils2;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.Date;

@Entity
public final class PostLike extends Request {
    private static final long serialVersionUID = 7526472295622776233L;

    private int PostId;
    private int PostLikeId;
    private String CorrelationKey;
    /**
     * Defaults to 2 for each new instance until setStatusId is called.
     */
    private int StatusId = 2;
    private Date LastModified;
    private Date LastCreated;
    private int IsCurator;
    private String UserName;
    private String DisplayName;
    private String ProfileImage;

    @Id
    long id;
    private boolean isFollowing;
    /**
     * Read and written through both getSyncFLag/setSyncFLag and get_sync_flag/set_sync_flag, which
     * all touch this one field.
     */
    private long syncFLag;

    public PostLike() {
        super();
        this.isFollowing = false;
        this.CorrelationKey = StringUtils2.randomUuid();
        this.LastModified = new Date();
        this.LastCreated = new Date();
    }

    /**
     * Java still runs Request's field initializer here, so UserKey is taken from the session even
     * without an explicit super() call.
     */
    public PostLike(int postId) {
        this.PostId = postId;

        this.isFollowing = false;
        this.CorrelationKey = StringUtils2.randomUuid();
        this.LastModified = new Date();
        this.LastCreated = new Date();
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public int getPostId() {
        return PostId;
    }

    public void setPostId(int postId) {
        PostId = postId;
    }

    public int getPostLikeId() {
        return PostLikeId;
    }

    public void setPostLikeId(int postLikeId) {
        PostLikeId = postLikeId;
    }

    public String getCorrelationKey() {
        return CorrelationKey;
    }

    public void setCorrelationKey(String correlationKey) {
        CorrelationKey = correlationKey;
    }

    public void setStatusId(int statusId) {
        StatusId = statusId;
    }

    public int getStatusId() {
        return StatusId;
    }

    public Date getLastModified() {
        return LastModified;
    }

    public void setLastModified(Date lastModified) {
        LastModified = lastModified;
    }

    public Date getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(Date lastCreated) {
        LastCreated = lastCreated;
    }

    public int getIsCurator() {
        return IsCurator;
    }

    public void setIsCurator(int isCurator) {
        IsCurator = isCurator;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getDisplayName() {
        // Another user's display name is replaced by the alias the current user gave them, if any
        if(!UserKey.equals(UserSession.getInstance().getUserKey())) {
            // The alias is looked up on every call, so the result follows later alias changes; an
            // empty or null alias falls back to the stored DisplayName.
            String alias = UserSession.getInstance().getAlias(UserKey);
            if(!TextUtils.isEmpty(alias))
                return alias;
        }

        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    /**
     * Uses the post id as text, so PostId 57 gives "57" and two likes on one post share the same
     * value.
     */
    public String data_unique_id() {
        return PostId + "";
    }

    public long getSyncFLag() {
        return syncFLag;
    }

    public void setSyncFLag(long syncFLag) {
        this.syncFLag = syncFLag;
    }

    public long get_sync_flag() {
        return this.syncFLag;
    }

    public void set_sync_flag(long sync_flag ) {
        this.syncFLag = sync_flag;
    }
}
