/*
 * Adds a page of Post results to BaseSearchResponse. PageData starts as an empty list, and the
 * accessors read or replace it directly.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * PostSearchResponse
 */
public class PostSearchResponse extends BaseSearchResponse {

	private List<Post> PageData = new ArrayList<Post>();

	public List<Post> getPageData() {
		return PageData;
	}

	public void setPageData(List<Post> pageData) {
		PageData = pageData;
	}

}
