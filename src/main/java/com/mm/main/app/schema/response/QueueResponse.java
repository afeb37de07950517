/*
 * Reports an operation's outcome as a success flag, an entity id and a message.
 * SaveCommentResponse extends it without adding members.
 */
package com.mm.main.app.schema.response;

/**
 * QueueResponse
 */
public class QueueResponse {

  /**
   * This is a boxed Boolean, so getSuccess returns null when unset. Unboxing that null into a
   * boolean throws a NullPointerException.
   */
  private Boolean Success;

  private String EntityId;

  private String Message;

  /**
   * Success
   *
   * @return Success
   */
  public Boolean getSuccess() {
    return Success;
  }

  public void setSuccess(Boolean success) {
    Success = success;
  }

  /**
   * EntityId
   *
   * @return EntityId
   */
  public String getEntityId() {
    return EntityId;
  }

  public void setEntityId(String entityId) {
    EntityId = entityId;
  }

  /**
   * Message
   *
   * @return Message
   */
  public String getMessage() {
    return Message;
  }

  public void setMessage(String message) {
    Message = message;
  }

}
