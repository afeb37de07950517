/*
 * Tags a payload of any type with an EventType. Both values are set once in the constructor and
 * have no setters, so an Event cannot change after it is created.
 */
package com.mm.main.app.record;

/**
 * Data item with a type and a payload.
 */
public class Event<T> {
  public enum EventType {
    MESSAGE,
    CONVERSATION,
    CUSTOMER_SERVICES,
    MESSAGE_LIST,
    BADGE_NUBER_UPDATE,
    WEB_SOCKET_CONNECTED,
    CONV_LIST,
  }

  private EventType type;

  private T payload;

  public Event(EventType type, T payload) {
    this.type = type;
    this.payload = payload;
  }

  public T getPayload() {
    return payload;
  }

  public EventType getType() {
    return type;
  }
}
