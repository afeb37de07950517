/*
 * Runs the users and merchants enrichment passes over a shared list of conversations, in either
 * order, and calls onComplete with that list once both have finished.
 */
package com.mm.main.app.schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ConvListUpdater {
    private Boolean merchantsReady = false;
    private Boolean usersReady = false;
    private List<Conv> convList = new ArrayList<>();
    /**
     * Keeps the caller's list by reference, so each Conv is enriched in place.
     */
    protected ConvListUpdater(List<Conv> convList) {
        this.convList = convList;
    }

    /**
     * Does nothing, and leaves usersReady unset, when the map or key is null; if the key is absent
     * from the map, me is null and each Conv files every member as another user.
     */
    public void updateUsers(String myUserKey, Map<String, User> userObjectsMap) {
        if (userObjectsMap != null && myUserKey != null) {
            User me = userObjectsMap.get(myUserKey);
            for (Conv conversation : convList) {
                conversation.updateUsers(me, userObjectsMap);
            }
            setUsersReady();
        }
    }

    public void updateMerchants(Map<Integer, Merchant> merchantsObjectsMap) {
        for (Conv conversation : convList) {
            conversation.updateMerchants(merchantsObjectsMap);
        }
        setMerchantsReady();
    }

    /**
     * Runs after each flag is set; once both are true, every later setter call fires onComplete
     * again.
     */
    private void finish() {
        if (usersReady && merchantsReady) {
            onComplete(convList);
        }
    }

    public void setUsersReady() {
        this.usersReady = true;
        finish();
    }

    public abstract void onComplete(List<Conv> convList);

    public void setMerchantsReady() {
        this.merchantsReady = true;
        finish();
    }
}
