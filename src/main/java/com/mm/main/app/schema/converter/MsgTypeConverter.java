/*
 * Converts a chat message type to and from its integer id for an ObjectBox property.
 */
package com.mm.main.app.schema.converter;

import com.mm.main.app.activity.storefront.im.types.MessageType;

import io.objectbox.converter.PropertyConverter;

public class MsgTypeConverter implements PropertyConverter<MessageType, Integer> {
	@Override
	public MessageType convertToEntityProperty(Integer databaseValue) {
		if (databaseValue == null) {
			return null;
		}
		for (MessageType od : MessageType.values()) {
			if (od.id == databaseValue.intValue()) {
				return od;
			}
		}
		// An id with no matching constant reads back as INCOMING_TEXT.
		return MessageType.INCOMING_TEXT;
	}

	@Override
	public Integer convertToDatabaseValue(MessageType entityProperty) {
		// Null stays null; otherwise the constant's id is written.
		return entityProperty == null ? null : entityProperty.id;
	}
}
