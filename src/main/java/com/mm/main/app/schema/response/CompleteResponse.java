/*
 * Holds a search term, a SearchTermIn string, an entity string with its integer id, and an entity
 * image, each with a getter and setter.
 */
package com.mm.main.app.schema.response;

public class CompleteResponse {
    private String SearchTerm;
    private String Entity;
    /**
     * EntityId is a boxed Integer here and can be null, while ActivateResponse and MMResponse
     * store their entity ids as Strings.
     */
    private Integer EntityId;
    private String  SearchTermIn;
    private String EntityImage;

    public String getEntity() {
        return Entity;
    }

    public void setEntity(String entity) {
        Entity = entity;
    }

    public Integer getEntityId() {
        return EntityId;
    }

    public void setEntityId(Integer entityId) {
        EntityId = entityId;
    }

    public String getEntityImage() {
        return EntityImage;
    }

    public void setEntityImage(String entityImage) {
        EntityImage = entityImage;
    }

    public String getSearchTerm() {
        return SearchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        SearchTerm = searchTerm;
    }

    public String getSearchTermIn() {
        return SearchTermIn;
    }

    public void setSearchTermIn(String searchTermIn) {
        SearchTermIn = searchTermIn;
    }

}
