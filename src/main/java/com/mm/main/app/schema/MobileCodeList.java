/*
 * Wraps a list of MobileCode entries in one field.
 */
package com.mm.main.app.schema;

import java.util.List;

public class MobileCodeList {


    List<MobileCode> MobileCodeList;

    /**
     * Returns the stored list itself, which is null until the setter is called.
     */
    public List<MobileCode> getMobileCodeList() {
        return MobileCodeList;
    }

    public void setMobileCodeList(List<MobileCode> mobileCodeList) {
        MobileCodeList = mobileCodeList;
    }
}
