/*
 * Holds a merchant ID string and a list of integer roles; getRoles returns the live list, not a
 * copy.
 */
package com.mm.main.app.schema;

import java.util.ArrayList;
import java.util.List;

public class MerchantRoles {
    private String MerchantId = "";
    private List<Integer> Roles = new ArrayList<>();

    public List<Integer> getRoles() {
        return Roles;
    }

    public String getMerchantId() {
        return MerchantId;
    }
}
