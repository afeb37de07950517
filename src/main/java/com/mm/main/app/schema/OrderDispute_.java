/*
 * Describes the OrderDispute entity to ObjectBox in the same shape as OrderDisputeItem_: entity
 * name and id, eight properties with id as the key, an OrderDisputeCursor factory and an id
 * getter. The store reads it through the EntityInfo getters. Static fields initialize in order, so
 * __INSTANCE must be created before the Property fields that pass it in.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "OrderDispute".
 */
public final class OrderDispute_ implements EntityInfo<OrderDispute> {

  public static final String __ENTITY_NAME = "OrderDispute";

  public static final String __DB_NAME = "OrderDispute";

  /**
   * Returned by getEntityId; distinct from the value used in OrderDisputeItem_.
   */
  public static final int __ENTITY_ID = 17;

  public static final Class<OrderDispute> __ENTITY_CLASS = OrderDispute.class;

  public static final CursorFactory<OrderDispute> __CURSOR_FACTORY = new OrderDisputeCursor.Factory();

  @Internal
  static final OrderDisputeIdGetter __ID_GETTER = new OrderDisputeIdGetter();

  public final static OrderDispute_ __INSTANCE = new OrderDispute_();

  public final static io.objectbox.Property<OrderDispute> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * OrderId is a primitive long here, while OrderDisputeItem_ stores OrderId as a nullable
   * Integer, so the same order number takes different types in the two entities.
   */
  public final static io.objectbox.Property<OrderDispute> OrderId = new io.objectbox.Property<>(__INSTANCE, 1, 2, long.class, "OrderId");

  public final static io.objectbox.Property<OrderDispute> OrderDisputeKey = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "OrderDisputeKey");

  public final static io.objectbox.Property<OrderDispute> OrderDisputeReasonId = new io.objectbox.Property<>(__INSTANCE, 3, 4, Integer.class, "OrderDisputeReasonId");

  public final static io.objectbox.Property<OrderDispute> Comments = new io.objectbox.Property<>(__INSTANCE, 4, 5, String.class, "Comments");

  public final static io.objectbox.Property<OrderDispute> LastModified = new io.objectbox.Property<>(__INSTANCE, 5, 6, String.class, "LastModified");

  public final static io.objectbox.Property<OrderDispute> LastCreated = new io.objectbox.Property<>(__INSTANCE, 6, 7, String.class, "LastCreated");

  public final static io.objectbox.Property<OrderDispute> OrderDisputeStatusId = new io.objectbox.Property<>(__INSTANCE, 7, 8, Integer.class, "OrderDisputeStatusId");

  /**
   * Listed in the order of each property's first constructor argument, 0 through 7;
   * getAllProperties returns this same array.
   */
  public final static io.objectbox.Property[] __ALL_PROPERTIES = new io.objectbox.Property[]{
      id,
      OrderId,
      OrderDisputeKey,
      OrderDisputeReasonId,
      Comments,
      LastModified,
      LastCreated,
      OrderDisputeStatusId
  };

  /**
   * The id property, whose trailing true flag marks it as the key that getIdProperty reports.
   */
  public final static io.objectbox.Property<OrderDispute> __ID_PROPERTY = id;


  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public Class<OrderDispute> getEntityClass() {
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
  public io.objectbox.Property getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<OrderDispute> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<OrderDispute> getIdGetter() {
    return __ID_GETTER;
  }

  @Internal
  static final class OrderDisputeIdGetter implements IdGetter<OrderDispute> {

    /**
     * Reads the public id field of the entity; ObjectBox uses this id to tell a new object (id 0)
     * from a stored one.
     */
    @Override
    public long getId(OrderDispute object) {
      return object.id;
    }
  }

}
