/*
 * New comment text for a post with a correlation key; UserKey is filled from the session through
 * Request, and there are no getters.
 */
package com.mm.main.app.schema.request;

public class SaveCommentRequest extends Request{
    String CorrelationKey;
    Integer PostId;
    String PostCommentText;

    public SaveCommentRequest(Integer postId, String content, String correlationKey) {
        super();
        this.PostId = postId;
        this.PostCommentText = content;
        this.CorrelationKey = correlationKey;
    }
}
