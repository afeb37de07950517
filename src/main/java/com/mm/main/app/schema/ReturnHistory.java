/*
 * Abstract base for return history records, giving each one a Gson-exposed type of cancel, return
 * or dispute.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;

public abstract class ReturnHistory {
    public enum ReturnType {
        CANCEL, RETURN, DISPUTE
    }

    @Expose
    private ReturnType returnType;

    public ReturnType getReturnType() {
        return returnType;
    }

    public void setReturnType(ReturnType returnType) {
        this.returnType = returnType;
    }
}
