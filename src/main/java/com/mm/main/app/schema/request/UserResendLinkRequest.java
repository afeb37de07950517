/*
 * Pairs a user id with a link string; the no-argument constructor leaves both null for the setters
 * to fill.
 */
package com.mm.main.app.schema.request;

public class UserResendLinkRequest {
    String UserId;
    String Link;

    public UserResendLinkRequest(){

    }

    public UserResendLinkRequest(String userId, String link){
        UserId = userId;
        Link = link;
    }

    /**
     * Reads UserId under the name getUserKey.
     */
    public String getUserKey() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }
}
