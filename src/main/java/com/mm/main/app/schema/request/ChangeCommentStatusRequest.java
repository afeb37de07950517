/*
 * Sets a new status id on one post comment, which is identified by a Long id.
 */
package com.mm.main.app.schema.request;

public class ChangeCommentStatusRequest extends Request{
	public ChangeCommentStatusRequest(Long postCommentId, Integer statusId) {
		super();
		PostCommentId = postCommentId;
		StatusId = statusId;
	}
	Long PostCommentId;
	Integer StatusId;
}
