/*
 * A post comment exchanged with the server through Gson and kept locally by ObjectBox, with
 * CommentCursor writing its fields. Exposed fields carry the server data; id and myPostId are
 * local storage fields without @Expose, and post is neither exposed nor stored. getDisplayName may
 * swap in a session alias for other users, while copy and the cursor read the DisplayName field
 * directly, so the alias never overwrites the stored name. A new instance gets a random
 * CorrelationKey, StatusId 2, IsCurator 0 and an empty impressionKey until the constructor, JSON
 * or setters replace them.
 */
package com.mm.main.app.schema;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.utils.StringUtils2;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.Date;

@Entity
public final class Comment implements Serializable {
    private static final long serialVersionUID = 7867772295622776149L;

    /**
     * The ObjectBox key. A value of 0 means the comment is not yet stored, and put writes the
     * assigned key back here.
     */
    @Id
    long id;

    /**
     * Stored by CommentCursor but carried in no JSON. There is no accessor, so only code in this
     * package can set it.
     */
    long myPostId;

    @Expose
    private long PostCommentId;
    @Expose
    private long PostId;
    @Expose
    private String PostCommentText;
    /**
     * Starts at 2. The full constructor replaces it with its argument, which may be null, and then
     * the cursor stores no StatusId.
     */
    @Expose
    private Integer StatusId = 2;
    @Expose
    private Date LastModified;
    @Expose
    private Date LastCreated;
    @Expose
    private String UserName;
    @Expose
    private String FirstName;
    @Expose
    private String LastName;
    @Expose
    private String MiddleName;
    /**
     * Package-private so that copy and CommentCursor can read the stored name without the alias
     * lookup in getDisplayName.
     */
    @Expose
    String DisplayName;
    @Expose
    private String ProfileImage;
    /**
     * Each new Comment draws its own random key; the full constructor and copy overwrite it with
     * the given one.
     */
    @Expose
    private String CorrelationKey = StringUtils2.randomUuid();
    @Expose
    private Integer IsCurator = 0;
    @Expose
    private String UserKey;
    @Expose
    private String impressionKey = "";

    @Transient
    private Post post;

    public Comment() {
        super();
    }

    /**
     * Sets every exposed field except impressionKey, which stays empty; id and myPostId stay 0.
     */
    public Comment(long postCommentId, long postId, String text, long lastViewedCommentId, Integer statusId,
            Date lastModified, Date lastCreated, String userName, String firstName,
            String lastName, String middleName, String displayName, String profileImage, String correlationKey,
            Integer isCurator, String userKey) {
        this.PostCommentId = postCommentId;
        this.PostId = postId;
        this.PostCommentText = text;
        this.StatusId = statusId;
        this.LastModified = lastModified;
        this.LastCreated = lastCreated;
        this.UserName = userName;
        this.FirstName = firstName;
        this.LastName = lastName;
        this.MiddleName = middleName;
        this.DisplayName = displayName;
        this.ProfileImage = profileImage;
        this.CorrelationKey = correlationKey;
        this.IsCurator = isCurator;
        this.UserKey = userKey;
    }

    public String getCorrelationKey() {
        return CorrelationKey;
    }

    public void setCorrelationKey(String correlationKey) {
        CorrelationKey = correlationKey;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public long getPostCommentId() {
        return PostCommentId;
    }

    public void setPostCommentId(long postCommentId) {
        this.PostCommentId = postCommentId;
    }

    public long getPostId() {
        return PostId;
    }

    public void setPostId(long postId) {
        this.PostId = postId;
    }

    public String getPostCommentText() {
        return PostCommentText;
    }

    public void setPostCommentText(String postCommentText) {
        this.PostCommentText = postCommentText;
    }

    public String getUserKey() {
        return UserKey;
    }

    public Integer getStatusId() {
        return StatusId;
    }

    public void setStatusId(Integer statusId) {
        this.StatusId = statusId;
    }

    public Date getLastModified() {
        return LastModified;
    }

    public void setLastModified(Date lastModified) {
        this.LastModified = lastModified;
    }

    public Date getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(Date lastCreated) {
        this.LastCreated = lastCreated;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        this.FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        this.LastName = lastName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    /**
     * For comments by someone other than the session user, a non-empty alias from UserSession
     * replaces DisplayName. Without a UserKey, DisplayName is returned.
     */
    public String getDisplayName() {
        // A null session key makes the equals test false, so the alias lookup still runs. A
        // comment carrying the session user's own key always shows DisplayName. Example: UserKey
        // u1, session key u2 and alias Ann return Ann; an empty alias returns DisplayName.
        if (UserKey != null && !UserKey.equals(UserSession.getInstance().getUserKey())) {
            String alias = UserSession.getInstance().getAlias(UserKey);
            if (!TextUtils.isEmpty(alias)) {
                return alias;
            }
        }
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        this.DisplayName = displayName;
    }

    public Integer getIsCurator() {
        return IsCurator;
    }

    public void setIsCurator(Integer isCurator) {
        this.IsCurator = isCurator;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    /**
     * Copies the exposed fields except impressionKey. id and myPostId stay as they were.
     * DisplayName is copied from the source's stored field, not through the alias lookup.
     */
    public void copy(Comment comment) {
        // comment must be non-null. Date objects are shared with the source rather than
        // duplicated, and post is left unchanged.
        this.setPostCommentId(comment.getPostCommentId());
        this.setPostId(comment.getPostId());
        this.setPostCommentText(comment.getPostCommentText());
        this.setStatusId(comment.getStatusId());
        this.setLastModified(comment.getLastModified());
        this.setLastCreated(comment.getLastCreated());
        this.setUserName(comment.getUserName());
        this.setFirstName(comment.getFirstName());
        this.setLastName(comment.getLastName());
        this.setMiddleName(comment.getMiddleName());
        this.setDisplayName(comment.DisplayName);
        this.setProfileImage(comment.getProfileImage());
        this.setCorrelationKey(comment.getCorrelationKey());
        this.setIsCurator(comment.getIsCurator());
        this.setUserKey(comment.getUserKey());
    }

    public String getImpressionKey() {
        return impressionKey;
    }

    public void setImpressionKey(String impressionKey) {
        this.impressionKey = impressionKey;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
