/*
 * Converts a coupon type to and from its integer id for an ObjectBox property.
 */
package com.mm.main.app.schema.converter;

import com.mm.main.app.schema.Coupon;

import io.objectbox.converter.PropertyConverter;

public class CouponTypeConverter implements PropertyConverter<Coupon.CouponType, Integer> {
	@Override
	public Coupon.CouponType convertToEntityProperty(Integer databaseValue) {
		if (databaseValue == null) {
			return null;
		}
		for (Coupon.CouponType couponType : Coupon.CouponType.values()) {
			if (couponType.id == databaseValue.intValue()) {
				return couponType;
			}
		}
		// An id with no matching type becomes MerchantClaiming, so an unknown stored value cannot
		// be told apart from a real one after loading.
		return Coupon.CouponType.MerchantClaiming;
	}

	@Override
	public Integer convertToDatabaseValue(Coupon.CouponType entityProperty) {
		return entityProperty == null ? null : entityProperty.id;
	}
}
