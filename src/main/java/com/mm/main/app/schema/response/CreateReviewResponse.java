/*
 * Reports a review creation result with a success flag, entity id and message. Success is a boxed
 * Boolean, so it can be null, and unboxing an unset value throws NullPointerException.
 */
package com.mm.main.app.schema.response;

public class CreateReviewResponse{
    private Boolean Success;
    private String EntityId;
    private String Message;

    public Boolean getSuccess() {
        return Success;
    }

    public void setSuccess(Boolean success) {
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
