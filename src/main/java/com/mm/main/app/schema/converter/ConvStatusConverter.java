/*
 * Converts a conversation status to and from its integer id for an ObjectBox property.
 */
package com.mm.main.app.schema.converter;

import com.mm.main.app.schema.Conv;

import io.objectbox.converter.PropertyConverter;

public class ConvStatusConverter implements PropertyConverter<Conv.ConvStatus, Integer> {
	@Override
	public Conv.ConvStatus convertToEntityProperty(Integer databaseValue) {
		// Null in gives null out.
		if (databaseValue == null) {
			return null;
		}
		for (Conv.ConvStatus convStatus : Conv.ConvStatus.values()) {
			if (convStatus.id == databaseValue.intValue()) {
				return convStatus;
			}
		}
		// An id with no matching status falls back to Unknown.
		return Conv.ConvStatus.Unknown;
	}

	@Override
	public Integer convertToDatabaseValue(Conv.ConvStatus entityProperty) {
		return entityProperty == null ? null : entityProperty.id;
	}
}
