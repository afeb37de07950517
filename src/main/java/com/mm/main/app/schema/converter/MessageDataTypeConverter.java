/*
 * Converts a message data type to and from its integer id for an ObjectBox property.
 */
package com.mm.main.app.schema.converter;

import com.mm.main.app.manager.ImSocketManager;

import io.objectbox.converter.PropertyConverter;

public class MessageDataTypeConverter implements PropertyConverter<ImSocketManager.MsgDataType, Integer> {
	@Override
	public ImSocketManager.MsgDataType convertToEntityProperty(Integer databaseValue) {
		if (databaseValue == null) {
			return null;
		}
		for (ImSocketManager.MsgDataType msgDataType : ImSocketManager.MsgDataType.values()) {
			// Matches on the id field, so reordering constants does not change stored values.
			if (msgDataType.id == databaseValue.intValue()) {
				return msgDataType;
			}
		}
		// An id with no matching constant reads back as Unknown.
		return ImSocketManager.MsgDataType.Unknown;
	}

	@Override
	public Integer convertToDatabaseValue(ImSocketManager.MsgDataType entityProperty) {
		return entityProperty == null ? null : entityProperty.id;
	}
}
