/*
 * Carries a success flag, an entity id and a message, laid out like SubmitOrderResponse. The
 * single constructor requires all three values; the setters replace them afterward, and the fields
 * are also visible within the package.
 */
package com.mm.main.app.schema.response;

import java.io.Serializable;

public class SubmitReturnResponse implements Serializable {

    boolean Success;
    String EntityId;
    String Message;

    public SubmitReturnResponse(boolean Success, String EntityId, String Message){
        this.Success = Success;
        this.EntityId = EntityId;
        this.Message = Message;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public String getEntityId() {
        return EntityId;
    }

    public void setEntityId(String entityId) {
        EntityId = entityId;
    }


    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
