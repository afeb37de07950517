/*
 * Sets a like state on one content page, given by its key. Its fields are private, so access goes
 * only through the accessors.
 */
package com.mm.main.app.schema.request;

public class ContentPageLikeRequest extends Request{
	public ContentPageLikeRequest(String contentPageKey, Integer isLike) {
		super();
		ContentPageKey = contentPageKey;
		// IsLike is an Integer rather than a Boolean.
		IsLike = isLike;
	}
	private String ContentPageKey;
	private Integer IsLike;
	public String getContentPageKey() {
		return ContentPageKey;
	}
	public void setContentPageKey(String contentPageKey) {
		ContentPageKey = contentPageKey;
	}
	public Integer getIsLike() {
		return IsLike;
	}
	public void setIsLike(Integer isLike) {
		IsLike = isLike;
	}
}
