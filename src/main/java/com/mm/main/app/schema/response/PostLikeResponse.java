/*
 * Adds a list of PostLike entries to BaseSearchResponse. The list is stored in LikeList but is
 * read and written through getPageData and setPageData.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.request.PostLike;

import java.util.ArrayList;
import java.util.List;

/**
 * PostLikeResponse
 */
public class PostLikeResponse extends BaseSearchResponse {

	/**
	 * Starts empty, so only setPageData(null) makes the getter return null.
	 */
	private List<PostLike> LikeList = new ArrayList<PostLike>();

	public List<PostLike> getPageData() {
		return LikeList;
	}

	public void setPageData(List<PostLike> pageData) {
		LikeList = pageData;
	}

}
