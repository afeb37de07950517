/*
 * Holds the same success, entity id and message trio as QueueResponse, but with a primitive
 * success flag.
 */
package com.mm.main.app.schema.response;

public class ReadSocialNotificationResponse {

    /**
     * A primitive boolean defaults to false, so an unset result reads as failure rather than null.
     */
    private boolean Success;
    private String EntityId;
    private String Message;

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
