/*
 * Carries a success flag, an entity id and a message. The only constructor takes all three, so no
 * instance exists without them, and each field can still be replaced later through its setter.
 */
package com.mm.main.app.schema.response;

import java.io.Serializable;

public class SubmitOrderResponse implements Serializable {



    boolean Success;
    String EntityId;
    String Message;

    public SubmitOrderResponse(boolean Success, String EntityId, String Message){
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
