/*
 * Converts a conversation state to and from its integer id for an ObjectBox property.
 */
package com.mm.main.app.schema.converter;

import com.mm.main.app.schema.Conv;

import io.objectbox.converter.PropertyConverter;

public class ConvStateConverter implements PropertyConverter<Conv.ConvState, Integer> {
	@Override
	public Conv.ConvState convertToEntityProperty(Integer databaseValue) {
		if (databaseValue == null) {
			return null;
		}
		// Linear scan over values(), comparing each constant's id.
		for (Conv.ConvState convState : Conv.ConvState.values()) {
			if (convState.id == databaseValue.intValue()) {
				return convState;
			}
		}
		// An id that matches no state reads back as Unknown, not null.
		return Conv.ConvState.Unknown;
	}

	@Override
	public Integer convertToDatabaseValue(Conv.ConvState entityProperty) {
		return entityProperty == null ? null : entityProperty.id;
	}
}
