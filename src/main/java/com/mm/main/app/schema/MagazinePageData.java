/*
 * Pairs one ContentPageCollection with its list of ContentPage objects in a Serializable holder;
 * both are stored and returned as given, with no copy or null check.
 */
package com.mm.main.app.schema;

import java.io.Serializable;
import java.util.List;

public class MagazinePageData implements Serializable {
    private ContentPageCollection ContentPageCollection;
    private List<ContentPage> ContentPages;

    public com.mm.main.app.schema.ContentPageCollection getContentPageCollection () {
        return ContentPageCollection;
    }

    public void setContentPageCollection (com.mm.main.app.schema.ContentPageCollection contentPageCollection) {
        ContentPageCollection = contentPageCollection;
    }

    public List<com.mm.main.app.schema.ContentPage> getContentPages () {
        return ContentPages;
    }

    public void setContentPages (List<com.mm.main.app.schema.ContentPage> contentPages) {
        ContentPages = contentPages;
    }
}
