/*
 * Holds success, entity id and message; only Success has a getter.
 */
package com.mm.main.app.schema.response;

public class ClaimCouponResponse {
    boolean Success;
    String EntityId;
    String Message;

    public boolean isSuccess() {
        return Success;
    }
}
