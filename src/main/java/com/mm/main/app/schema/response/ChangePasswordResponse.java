package com.mm.main.app.schema.response;

/**
 * user/passwordchange reply: how many users the change touched (1 on success).
 */
public class ChangePasswordResponse {
    private int AffectedRows;

    public int getAffectedRows() {
        return AffectedRows;
    }
}
