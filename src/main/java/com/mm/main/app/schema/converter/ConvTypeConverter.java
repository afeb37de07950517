/*
 * Converts a conversation type to and from its integer id for an ObjectBox property.
 */
package com.mm.main.app.schema.converter;

import com.mm.main.app.schema.Conv;

import io.objectbox.converter.PropertyConverter;

public class ConvTypeConverter implements PropertyConverter<Conv.ConvType, Integer> {
	@Override
	public Conv.ConvType convertToEntityProperty(Integer databaseValue) {
		if (databaseValue == null) {
			return null;
		}
		for (Conv.ConvType convType : Conv.ConvType.values()) {
			if (convType.id == databaseValue.intValue()) {
				return convType;
			}
		}
		// An id that matches no type reads back as Unknown; only a null column reads back as null.
		return Conv.ConvType.Unknown;
	}

	@Override
	public Integer convertToDatabaseValue(Conv.ConvType entityProperty) {
		return entityProperty == null ? null : entityProperty.id;
	}
}
