/*
 * Describes one language by culture code, culture id, numeric id and display and invariant names,
 * with a full constructor, an empty constructor and setters for filling it later; it implements
 * Serializable so instances can travel in serialized form such as Bundle extras.
 */
package com.mm.main.app.schema;

import java.io.Serializable;

public class Language implements Serializable {
    /**
     * Fields are package-private, so other classes in this package can read and write them without
     * the accessors.
     */
    String CultureCode;
    String LanguageCultureId;
    Integer LanguageId;
    String LanguageName;
    String LanguageNameInvariant;

    /**
     * Stores each argument as given, nulls included; LanguageId is an Integer and may be null.
     */
    public Language(String cultureCode, String languageCultureId, Integer languageId, String languageName,
                    String languageNameInvariant) {
        this.CultureCode = cultureCode;
        this.LanguageCultureId = languageCultureId;
        this.LanguageId = languageId;
        this.LanguageName = languageName;
        this.LanguageNameInvariant = languageNameInvariant;
    }

    /**
     * Leaves every field null so the object can be filled through setters.
     */
    public Language() {
    }

    public String getCultureCode() {
        return CultureCode;
    }

    public void setCultureCode(String cultureCode) {
        CultureCode = cultureCode;
    }

    public String getLanguageCultureId() {
        return LanguageCultureId;
    }

    public void setLanguageCultureId(String languageCultureId) {
        LanguageCultureId = languageCultureId;
    }

    public Integer getLanguageId() {
        return LanguageId;
    }

    public void setLanguageId(Integer languageId) {
        LanguageId = languageId;
    }

    public String getLanguageName() {
        return LanguageName;
    }

    public void setLanguageName(String languageName) {
        LanguageName = languageName;
    }

    public String getLanguageNameInvariant() {
        return LanguageNameInvariant;
    }

    public void setLanguageNameInvariant(String languageNameInvariant) {
        LanguageNameInvariant = languageNameInvariant;
    }
}
