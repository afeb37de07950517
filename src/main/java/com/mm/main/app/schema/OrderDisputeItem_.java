/*
 * Describes the OrderDisputeItem entity to ObjectBox: its name, entity id, the ten stored
 * properties, which of them is the id, and how to build cursors and read ids. The store reads this
 * through the EntityInfo getters, while OrderDisputeItemCursor reads the property ids and
 * __ID_GETTER straight from these static fields. Static fields are initialized top to bottom, so
 * __INSTANCE must stay above the Property fields that take it as their entity.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "OrderDisputeItem".
 */
public final class OrderDisputeItem_ implements EntityInfo<OrderDisputeItem> {

  public static final String __ENTITY_NAME = "OrderDisputeItem";

  public static final String __DB_NAME = "OrderDisputeItem";

  public static final int __ENTITY_ID = 18;

  public static final Class<OrderDisputeItem> __ENTITY_CLASS = OrderDisputeItem.class;

  public static final CursorFactory<OrderDisputeItem> __CURSOR_FACTORY = new OrderDisputeItemCursor.Factory();

  @Internal
  static final OrderDisputeItemIdGetter __ID_GETTER = new OrderDisputeItemIdGetter();

  public final static OrderDisputeItem_ __INSTANCE = new OrderDisputeItem_();

  /**
   * Arguments are the entity info, the position in __ALL_PROPERTIES, the property id the cursor
   * writes under, the Java type and the name; the trailing true marks this long as the id
   * property.
   */
  public final static io.objectbox.Property<OrderDisputeItem> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * The wrapper Integer type matches the nullable fields that the cursor skips when they are null.
   */
  public final static io.objectbox.Property<OrderDisputeItem> OrderDisputeItemId = new io.objectbox.Property<>(__INSTANCE, 1, 2, Integer.class, "OrderDisputeItemId");

  public final static io.objectbox.Property<OrderDisputeItem> OrderDisputeId = new io.objectbox.Property<>(__INSTANCE, 2, 3, Integer.class, "OrderDisputeId");

  public final static io.objectbox.Property<OrderDisputeItem> OrderId = new io.objectbox.Property<>(__INSTANCE, 3, 4, Integer.class, "OrderId");

  public final static io.objectbox.Property<OrderDisputeItem> OrderItemId = new io.objectbox.Property<>(__INSTANCE, 4, 5, Integer.class, "OrderItemId");

  public final static io.objectbox.Property<OrderDisputeItem> SkuId = new io.objectbox.Property<>(__INSTANCE, 5, 6, Integer.class, "SkuId");

  public final static io.objectbox.Property<OrderDisputeItem> QtyReturned = new io.objectbox.Property<>(__INSTANCE, 6, 7, Integer.class, "QtyReturned");

  public final static io.objectbox.Property<OrderDisputeItem> LastModified = new io.objectbox.Property<>(__INSTANCE, 7, 8, String.class, "LastModified");

  public final static io.objectbox.Property<OrderDisputeItem> LastCreated = new io.objectbox.Property<>(__INSTANCE, 8, 9, String.class, "LastCreated");

  /**
   * The only property besides id stored as a primitive long; the cursor writes it on every put
   * without a null check.
   */
  public final static io.objectbox.Property<OrderDisputeItem> myOrderDisputeId = new io.objectbox.Property<>(__INSTANCE, 9, 10, long.class, "myOrderDisputeId");

  /**
   * Array order follows each property's first constructor argument, 0 through 9.
   */
  public final static io.objectbox.Property[] __ALL_PROPERTIES = new io.objectbox.Property[]{
      id,
      OrderDisputeItemId,
      OrderDisputeId,
      OrderId,
      OrderItemId,
      SkuId,
      QtyReturned,
      LastModified,
      LastCreated,
      myOrderDisputeId
  };

  public final static io.objectbox.Property<OrderDisputeItem> __ID_PROPERTY = id;


  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public Class<OrderDisputeItem> getEntityClass() {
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
  public CursorFactory<OrderDisputeItem> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<OrderDisputeItem> getIdGetter() {
    return __ID_GETTER;
  }

  @Internal
  static final class OrderDisputeItemIdGetter implements IdGetter<OrderDisputeItem> {

    @Override
    public long getId(OrderDisputeItem object) {
      return object.id;
    }
  }

}
