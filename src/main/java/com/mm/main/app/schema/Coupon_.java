/*
 * Describes the Coupon entity to ObjectBox: its names, Java class, ID property, ID getter, cursor
 * factory and one Property object per stored field. Each Property carries its position in
 * __ALL_PROPERTIES and its property ID in the stored model; CouponCursor copies those IDs to tag
 * the values it writes, and query code can use the same Property objects as conditions. The
 * EntityInfo getters only return these static constants, so everything here is fixed once the
 * class is loaded.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "Coupon". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Coupon_ implements EntityInfo<Coupon> {

  // Constants for DB name and entity ID so both can be accessed without an instance
  public final static String __DB_NAME = "Coupon";
  /**
   * Returned as is by getEntityId, alongside the two names that getDbName and getEntityName
   * return.
   */
  public final static int __ENTITY_ID = 9;
  public final static String __ENTITY_NAME = "Coupon";

  // Class (typically used as Java type parameter)
  public final static Class<Coupon> __ENTITY_CLASS = Coupon.class;

  // Factory to create Cursor (typically used internally)
  public final static CursorFactory<Coupon> __CURSOR_FACTORY = new CouponCursor.Factory();
  /**
   * One shared getter instance that reads Coupon.id; CouponCursor copies this same object for its
   * own getId.
   */
  @Internal
  static final CouponIdGetter __ID_GETTER = new CouponIdGetter();

  // ID property
  public final static Coupon_ __INSTANCE = new Coupon_();

  /**
   * __INSTANCE is declared above these fields, so static initialization has already set it when
   * each Property is built; placing the Property fields above it would hand them a null entity.
   * The id property is the only one built with the extra true flag and DB name, which marks it as
   * the entity's ID.
   */
  public final static Property<Coupon> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * After the entity come the ordinal, which is the index in __ALL_PROPERTIES, then the property
   * ID, the Java type and the name; myMerchantId, for example, is ordinal 1 with property ID 2.
   */
  public final static Property<Coupon> myMerchantId = new Property<>(__INSTANCE, 1, 2, long.class, "myMerchantId");
  public final static Property<Coupon> myParentOrder = new Property<>(__INSTANCE, 2, 3, long.class, "myParentOrder");

  /**
   * CouponId is a boxed Integer rather than an int, which is why CouponCursor null-checks it
   * before writing.
   */
  public final static Property<Coupon> CouponId = new Property<>(__INSTANCE, 3, 4, Integer.class, "CouponId");
  /**
   * Ordinals and property IDs do not track each other: CouponName is ordinal 4 with ID 6 while
   * CouponReference is ordinal 5 with ID 5, and CouponCursor only ever uses the ID.
   */
  public final static Property<Coupon> CouponName = new Property<>(__INSTANCE, 4, 6, String.class, "CouponName");
  public final static Property<Coupon> CouponReference = new Property<>(__INSTANCE, 5, 5, String.class, "CouponReference");
  public final static Property<Coupon> CouponAmount = new Property<>(__INSTANCE, 6, 7, double.class, "CouponAmount");
  public final static Property<Coupon> MinimumSpendAmount = new Property<>(__INSTANCE, 7, 8, double.class, "MinimumSpendAmount");
  public final static Property<Coupon> StatusId = new Property<>(__INSTANCE, 8, 19, int.class, "StatusId");
  /**
   * Date properties are written by CouponCursor as millisecond longs from getTime, and skipped
   * when null.
   */
  public final static Property<Coupon> AvailableFrom = new Property<>(__INSTANCE, 9, 11, Date.class, "AvailableFrom");
  public final static Property<Coupon> AvailableTo = new Property<>(__INSTANCE, 10, 12, Date.class, "AvailableTo");
  public final static Property<Coupon> MaximumUserRedemptionsCount = new Property<>(__INSTANCE, 11, 14, int.class, "MaximumUserRedemptionsCount");
  public final static Property<Coupon> CurrentUserRedemptionsCount = new Property<>(__INSTANCE, 12, 15, int.class, "CurrentUserRedemptionsCount");
  public final static Property<Coupon> LastCreated = new Property<>(__INSTANCE, 13, 20, Date.class, "LastCreated");
  public final static Property<Coupon> MerchantId = new Property<>(__INSTANCE, 14, 21, Integer.class, "MerchantId");
  public final static Property<Coupon> IsSegmented = new Property<>(__INSTANCE, 15, 22, int.class, "IsSegmented");
  public final static Property<Coupon> SegmentedId = new Property<>(__INSTANCE, 16, 27, int.class, "SegmentedId");
  public final static Property<Coupon> SegmentMerchantId = new Property<>(__INSTANCE, 17, 28, int.class, "SegmentMerchantId");
  public final static Property<Coupon> SegmentBrandId = new Property<>(__INSTANCE, 18, 24, int.class, "SegmentBrandId");
  public final static Property<Coupon> SegmentCategoryId = new Property<>(__INSTANCE, 19, 26, int.class, "SegmentCategoryId");
  public final static Property<Coupon> CurrentUserPaidCount = new Property<>(__INSTANCE, 20, 32, int.class, "CurrentUserPaidCount");
  /**
   * Boolean properties are written as 1 or 0 in the final collect call of CouponCursor.put.
   */
  public final static Property<Coupon> isClaimed = new Property<>(__INSTANCE, 21, 16, boolean.class, "isClaimed");
  public final static Property<Coupon> IsValid = new Property<>(__INSTANCE, 22, 17, boolean.class, "IsValid");
  public final static Property<Coupon> IsExpandRemark = new Property<>(__INSTANCE, 23, 29, boolean.class, "IsExpandRemark");
  public final static Property<Coupon> MerchantImageKey = new Property<>(__INSTANCE, 24, 30, String.class, "MerchantImageKey");
  public final static Property<Coupon> BrandImageKey = new Property<>(__INSTANCE, 25, 31, String.class, "BrandImageKey");
  public final static Property<Coupon> impressionKey = new Property<>(__INSTANCE, 26, 18, String.class, "impressionKey");

  /**
   * Listed in ordinal order from 0 through 26, so a Property's ordinal is its index in this array;
   * getAllProperties returns this same array.
   */
  public final static Property[] __ALL_PROPERTIES = new Property[]{
      id,
      myMerchantId,
      myParentOrder,

      CouponId,
      CouponName,
      CouponReference,
      CouponAmount,
      MinimumSpendAmount,
      StatusId,
      AvailableFrom,
      AvailableTo,
      MaximumUserRedemptionsCount,
      CurrentUserRedemptionsCount,
      LastCreated,
      MerchantId,
      IsSegmented,
      SegmentedId,
      SegmentMerchantId,
      SegmentBrandId,
      SegmentCategoryId,
      CurrentUserPaidCount,
      isClaimed,
      IsValid,
      IsExpandRemark,
      MerchantImageKey,
      BrandImageKey,
      impressionKey
  };

  /**
   * The same object as id, exposed through getIdProperty.
   */
  public final static Property<Coupon> __ID_PROPERTY = id;


  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Class<Coupon> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<Coupon> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<Coupon> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  /**
   * Reads the public id field directly; CouponCursor.put writes the assigned ID back into that
   * field, so getId reflects the last put.
   */
  @Internal
  static final class CouponIdGetter implements IdGetter<Coupon> {
    @Override
    public long getId(Coupon object) {
      return object.id;
    }
  }
}
