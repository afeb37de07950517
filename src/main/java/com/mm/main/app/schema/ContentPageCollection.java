/*
 * Holds a content page collection's id, name and cover image as a plain Serializable value, with
 * no @Expose markers and no logic beyond getters and setters.
 */
package com.mm.main.app.schema;

import java.io.Serializable;

public class ContentPageCollection  implements Serializable {

    /**
     * Integer here, while ContentPage keeps ContentPageCollectionId as a String.
     */
    private Integer ContentPageCollectionId;
    private String ContentPageCollectionName;
    private String CoverImage;

    public Integer getContentPageCollectionId() {
        return ContentPageCollectionId;
    }

    public void setContentPageCollectionId(Integer contentPageCollectionId) {
        this.ContentPageCollectionId = contentPageCollectionId;
    }

    public String getContentPageCollectionName() {
        return ContentPageCollectionName;
    }

    public void setContentPageCollectionName(String contentPageCollectionName) {
        this.ContentPageCollectionName = contentPageCollectionName;
    }


    public String getCoverImage() {
        return CoverImage;
    }

    public void setCoverImage(String coverImage) {
        this.CoverImage = coverImage;
    }




}
