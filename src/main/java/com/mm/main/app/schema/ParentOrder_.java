/*
 * Describes the ParentOrder entity to ObjectBox: its names, entity id 28, the entity class, one
 * Property per stored field, the id property, the id getter and the cursor factory. All Property
 * objects are tied to the shared __INSTANCE and listed in __ALL_PROPERTIES in ordinal order.
 * ParentOrderCursor reads the property ids and __ID_GETTER from here, so these definitions and the
 * cursor's put must agree. The Orders list of ParentOrder is not among the properties, in line
 * with its Transient mark.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ParentOrder_ implements EntityInfo<ParentOrder> {

    public static final String __DB_NAME = "ParentOrder";

    public static final int __ENTITY_ID = 28;
    public static final String __ENTITY_NAME = "ParentOrder";

    public static final Class<ParentOrder> __ENTITY_CLASS = ParentOrder.class;

    /**
     * Builds ParentOrderCursor instances for getCursorFactory. The factory holds no state, so one
     * instance serves every caller.
     */
    public static final CursorFactory<ParentOrder> __CURSOR_FACTORY = new ParentOrderCursor.Factory();

    /**
     * Also read by ParentOrderCursor as its ID_GETTER, so both paths share one object.
     */
    @Internal
    static final ParentOrderIdGetter __ID_GETTER = new ParentOrderIdGetter();

    /**
     * Declared before the Property fields because Java initializes statics in text order. Placed
     * lower, each Property would be built with a null owner.
     */
    public static final ParentOrder_ __INSTANCE = new ParentOrder_();

    /**
     * Here each property id is its ordinal plus one, from id at ordinal 0 with id 1 to CouponName
     * at ordinal 12 with id 13.
     */
    public static final Property<ParentOrder> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<ParentOrder> ParentOrderKey = new Property<>(__INSTANCE, 1, 2, String.class, "ParentOrderKey");
    public static final Property<ParentOrder> ParentOrderStatusId = new Property<>(__INSTANCE, 2, 3, String.class, "ParentOrderStatusId");
    public static final Property<ParentOrder> IsCrossBorder = new Property<>(__INSTANCE, 3, 4, int.class, "IsCrossBorder");
    public static final Property<ParentOrder> IsUserIdentificationExists = new Property<>(__INSTANCE, 4, 5, int.class, "IsUserIdentificationExists");
    public static final Property<ParentOrder> NetTotal = new Property<>(__INSTANCE, 5, 6, double.class, "NetTotal");
    public static final Property<ParentOrder> GrandTotal = new Property<>(__INSTANCE, 6, 7, double.class, "GrandTotal");
    /**
     * DomesticTotal sits among double properties but is typed float, matching the float field in
     * ParentOrder.
     */
    public static final Property<ParentOrder> DomesticTotal = new Property<>(__INSTANCE, 7, 8, float.class, "DomesticTotal");
    public static final Property<ParentOrder> CrossBorderTotal = new Property<>(__INSTANCE, 8, 9, double.class, "CrossBorderTotal");
    public static final Property<ParentOrder> MMCouponAmount = new Property<>(__INSTANCE, 9, 10, double.class, "MMCouponAmount");
    public static final Property<ParentOrder> ShippingTotal = new Property<>(__INSTANCE, 10, 11, double.class, "ShippingTotal");
    public static final Property<ParentOrder> LastCreated = new Property<>(__INSTANCE, 11, 12, String.class, "LastCreated");
    public static final Property<ParentOrder> CouponName = new Property<>(__INSTANCE, 12, 13, String.class, "CouponName");

    /**
     * Index matches ordinal for all 13 entries, from id at 0 to CouponName at 12.
     */
    @SuppressWarnings("unchecked")
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            ParentOrderKey,
            ParentOrderStatusId,
            IsCrossBorder,
            IsUserIdentificationExists,
            NetTotal,
            GrandTotal,
            DomesticTotal,
            CrossBorderTotal,
            MMCouponAmount,
            ShippingTotal,
            LastCreated,
            CouponName
    };

    public static final Property<ParentOrder> __ID_PROPERTY = id;


    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<ParentOrder> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Returns the shared array itself, so changes made to it are seen by all callers.
     */
    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ParentOrder> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ParentOrder> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id field straight from the entity without a getter; a null entity throws
     * NullPointerException.
     */
    @Internal
    static final class ParentOrderIdGetter implements IdGetter<ParentOrder> {
        @Override
        public long getId(ParentOrder object) {
            return object.id;
        }
    }

}
