/*
 * Serializable holder pairing one merchant ID with an array of role numbers. The no-argument
 * constructor leaves MerchantId at 0 and Roles null, and the array is kept by reference rather
 * than copied.
 */
package com.mm.main.app.schema;

import java.io.Serializable;

public class UserMerchantSecurityGroup implements Serializable {
    int MerchantId;
    Integer[] Roles;

    public UserMerchantSecurityGroup() {
    }

    public UserMerchantSecurityGroup(int merchantId, Integer[] roles) {
        MerchantId = merchantId;
        Roles = roles;
    }

    public int getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(int merchantId) {
        MerchantId = merchantId;
    }

    public Integer[] getRoles() {
        return Roles;
    }

    public void setRoles(Integer[] roles) {
        Roles = roles;
    }
}
