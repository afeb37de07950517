/*
 * Sets a new status id on one post, identified by its id.
 */
package com.mm.main.app.schema.request;

public class ChangeStatusRequest extends Request{
	public ChangeStatusRequest(Integer postId, Integer statusId) {
		super();
		PostId = postId;
		StatusId = statusId;
	}
	Integer PostId;
	Integer StatusId;
}
