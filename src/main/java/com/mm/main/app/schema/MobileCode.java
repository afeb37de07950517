/*
 * Carries five string fields for one mobile code entry. They are filled either all at once by the
 * five-argument constructor, or one at a time through setters after the no-argument constructor.
 * Implementing Serializable lets instances be passed where serialized objects are needed.
 */
package com.mm.main.app.schema;

import java.io.Serializable;

public class MobileCode implements Serializable{
    /**
     * Leaves all five fields null until setters fill them in.
     */
    public MobileCode() {
    }

    /**
     * All five parameters are Strings, so swapping two arguments still compiles. The order must
     * match the field order MobileCodeId, NameInvariant, CultureId, CultureCode, Name.
     */
    public MobileCode(String mobileCodeId, String mobileCodeNameInvariant, String mobileCodeCultureId, String cultureCode, String mobileCodeName) {
        MobileCodeId = mobileCodeId;
        MobileCodeNameInvariant = mobileCodeNameInvariant;
        MobileCodeCultureId = mobileCodeCultureId;
        CultureCode = cultureCode;
        MobileCodeName = mobileCodeName;
    }

    String MobileCodeId;
    String MobileCodeNameInvariant;
    String MobileCodeCultureId;
    String CultureCode;
    String MobileCodeName;

    public String getMobileCodeId() {
        return MobileCodeId;
    }

    public void setMobileCodeId(String mobileCodeId) {
        MobileCodeId = mobileCodeId;
    }

    public String getMobileCodeNameInvariant() {
        return MobileCodeNameInvariant;
    }

    public void setMobileCodeNameInvariant(String mobileCodeNameInvariant) {
        MobileCodeNameInvariant = mobileCodeNameInvariant;
    }

    public String getMobileCodeCultureId() {
        return MobileCodeCultureId;
    }

    public void setMobileCodeCultureId(String mobileCodeCultureId) {
        MobileCodeCultureId = mobileCodeCultureId;
    }

    public String getCultureCode() {
        return CultureCode;
    }

    public void setCultureCode(String cultureCode) {
        CultureCode = cultureCode;
    }

    public String getMobileCodeName() {
        return MobileCodeName;
    }

    public void setMobileCodeName(String mobileCodeName) {
        MobileCodeName = mobileCodeName;
    }
}
