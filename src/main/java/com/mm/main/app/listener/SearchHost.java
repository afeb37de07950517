/*
 * Lets components read the current search criteria, session and request ids and search response
 * from their host, and forward activity results to it.
 */
package com.mm.main.app.listener;

import android.content.Intent;

import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.response.SearchResponse;

import java.util.UUID;

public interface SearchHost {

    SearchCriteria getSearchCriteria();

    UUID getSessionId();

    UUID getRequestId();

    SearchResponse getSearchResponse();

    void onActivityResult2(int requestCode, int resultCode, Intent data);
}
