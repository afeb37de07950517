/*
 * Reports a post: the post id, the reporting user's key, a free-text description and a reason id,
 * set through the four-argument constructor or setters.
 */
package com.mm.main.app.schema.request;

public class PostReport {
    private int PostId;
    private String UserKey;
    private String Description;
    private int ReportReasonId;

    /**
     * Leaves both ids at 0 and both strings null.
     */
    public PostReport() {
    }

    /**
     * Argument order differs from field order: reportReasonId comes second, before userKey, and
     * swapping the two int arguments would still compile.
     */
    public PostReport(int postId, int reportReasonId, String userKey, String desc) {
        this.PostId = postId;
        this.ReportReasonId = reportReasonId;
        this.UserKey = userKey;
        this.Description = desc;
    }

    public int getPostId() {
        return PostId;
    }

    public void setPostId(int postId) {
        this.PostId = postId;
    }

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        this.UserKey = userKey;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public int getReportReasonId() {
        return ReportReasonId;
    }

    public void setReportReasonId(int reportReasonId) {
        this.ReportReasonId = reportReasonId;
    }
}
