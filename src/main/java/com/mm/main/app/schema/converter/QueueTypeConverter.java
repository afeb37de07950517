/*
 * Converts a queue type to and from its integer id for an ObjectBox property.
 */
package com.mm.main.app.schema.converter;

import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;

import io.objectbox.converter.PropertyConverter;

public class QueueTypeConverter implements PropertyConverter<QueueStatistics.QueueType, Integer> {
	@Override
	public QueueStatistics.QueueType convertToEntityProperty(Integer databaseValue) {
		if (databaseValue == null) {
			return null;
		}
		for (QueueStatistics.QueueType queueType : QueueStatistics.QueueType.values()) {
			// Compares each constant's id with the unboxed stored value.
			if (queueType.id == databaseValue.intValue()) {
				return queueType;
			}
		}
		// An id with no matching queue type reads back as General.
		return QueueStatistics.QueueType.General;
	}

	@Override
	public Integer convertToDatabaseValue(QueueStatistics.QueueType entityProperty) {
		return entityProperty == null ? null : entityProperty.id;
	}
}
