package com.mm.main.app.schema.response;

/**
 * SaveCommentResponse
 */
public class SaveCommentResponse extends QueueResponse {

}
