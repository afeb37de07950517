/*
 * Wraps a list of Language objects in one Serializable object; the list is stored and returned as
 * given, with no copy.
 */
package com.mm.main.app.schema;

import java.io.Serializable;
import java.util.List;

public class LanguageList implements Serializable {
    List<Language> LanguageList;

    public LanguageList (List<Language> languageList) {
        LanguageList = languageList;
    }

    public LanguageList () {
    }

    public List<Language> getLanguageList () {
        return LanguageList;
    }

    public void setLanguageList (List<Language> languageList) {
        LanguageList = languageList;
    }
}
