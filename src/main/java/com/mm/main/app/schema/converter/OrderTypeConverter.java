/*
 * Converts an order share type to and from its integer id for an ObjectBox property.
 */
package com.mm.main.app.schema.converter;

import com.mm.main.app.schema.OrderShare;

import io.objectbox.converter.PropertyConverter;

public class OrderTypeConverter implements PropertyConverter<OrderShare.OrderShareType, Integer> {
	@Override
	public OrderShare.OrderShareType convertToEntityProperty(Integer databaseValue) {
		if (databaseValue == null) {
			return null;
		}
		for (OrderShare.OrderShareType od : OrderShare.OrderShareType.values()) {
			if (od.id == databaseValue.intValue()) {
				return od;
			}
		}
		// An id with no matching constant reads back as Order, so an unknown id and a real Order
		// look the same after loading.
		return OrderShare.OrderShareType.Order;
	}

	@Override
	public Integer convertToDatabaseValue(OrderShare.OrderShareType entityProperty) {
		return entityProperty == null ? null : entityProperty.id;
	}
}
