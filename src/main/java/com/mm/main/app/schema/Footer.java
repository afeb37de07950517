/*
 * Serializable holder for one footer entry: a translation code, a URL and a tag, each a String
 * with a plain getter and setter and no checks.
 */
package com.mm.main.app.schema;

import java.io.Serializable;

public class Footer implements Serializable {
    private String TranslationCode;
    private String Url;
    private String tag;

    public String getTranslationCode() {
        return TranslationCode;
    }

    public void setTranslationCode(String translationCode) {
        TranslationCode = translationCode;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
