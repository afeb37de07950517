/*
 * Exposes the cover image string as a public field, with no accessors.
 */
package com.mm.main.app.schema.response;

public class DeleteCoverResponse {
    public String CoverImage;
}
