/*
 * Pairs a list of Privilege entries with a list of Loyalty entries. Both start null, and the
 * getters return the stored lists themselves.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.Loyalty;
import com.mm.main.app.schema.Privilege;

import java.util.List;

public class VipResponse {

    private List<Privilege> Privileges;
    private List<Loyalty> Loyalties;

    public List<Privilege> getPrivileges() {
        return Privileges;
    }

    public void setPrivileges(List<Privilege> privileges) {
        Privileges = privileges;
    }

    public List<Loyalty> getLoyalties() {
        return Loyalties;
    }

    public void setLoyalties(List<Loyalty> loyalties) {
        Loyalties = loyalties;
    }

}
