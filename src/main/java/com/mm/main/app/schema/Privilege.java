/*
 * Plain Serializable holder for a privilege's id, translation code, icon URL and page URL, with a
 * getter and setter for each.
 */
package com.mm.main.app.schema;

import java.io.Serializable;

public class Privilege implements Serializable {

    /**
     * Boxed, so an id that was never set stays null rather than reading as 0.
     */
    private Integer PrivilegeId;
    private String TranslationCode;
    private String IconUrl;
    private String PrivilegePageUrl;

    public Integer getPrivilegeId() {
        return PrivilegeId;
    }

    public void setPrivilegeId(Integer PrivilegeId) {
        this.PrivilegeId = PrivilegeId;
    }

    public String getTranslationCode() {
        return TranslationCode;
    }

    public void setTranslationCode(String TranslationCode) {
        this.TranslationCode = TranslationCode;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String IconUrl) {
        this.IconUrl = IconUrl;
    }

    public String getPrivilegePageUrl() {
        return PrivilegePageUrl;
    }

    public void setPrivilegePageUrl(String PrivilegePageUrl) {
        this.PrivilegePageUrl = PrivilegePageUrl;
    }
}
