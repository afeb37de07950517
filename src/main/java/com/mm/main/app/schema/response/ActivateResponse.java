/*
 * Reports an activation result: a success flag, an entity id and a message. Success is a primitive
 * boolean, so it reads false until set.
 */
package com.mm.main.app.schema.response;

public class ActivateResponse {
    boolean Success;
    String EntityId;
    String Message;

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
