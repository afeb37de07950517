/*
 * Sets a new status id on one post like, identified by an Integer id.
 */
package com.mm.main.app.schema.request;

public class ChangeLikeStatusRequest extends Request{
	public ChangeLikeStatusRequest(Integer postLikeId, Integer statusId) {
		super();
		PostLikeId = postLikeId;
		StatusId = statusId;
	}
	Integer PostLikeId;
	Integer StatusId;
}
