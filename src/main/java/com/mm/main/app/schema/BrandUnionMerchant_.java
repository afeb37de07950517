/*
 * Describes the BrandUnionMerchant entity to ObjectBox as entity 43, with sixteen Property
 * objects, the cursor factory that writes objects and the getter that reads their id. The cursor
 * copies its property ids from the constants here. The interface methods only return static
 * values, so all the metadata is built once when the class loads.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BrandUnionMerchant_ implements EntityInfo<BrandUnionMerchant> {

    public static final String __DB_NAME = "BrandUnionMerchant";
    public static final int __ENTITY_ID = 43;
    public static final String __ENTITY_NAME = "BrandUnionMerchant";
    public static final Class<BrandUnionMerchant> __ENTITY_CLASS = BrandUnionMerchant.class;
    /**
     * Returned by getCursorFactory; it builds a BrandUnionMerchantCursor for a given transaction.
     */
    public static final io.objectbox.internal.CursorFactory<BrandUnionMerchant> __CURSOR_FACTORY = new BrandUnionMerchantCursor.Factory();

    /**
     * Shared with BrandUnionMerchantCursor, which uses it to read an object's id in getId.
     */
    @Internal
    static final BrandUnionMerchantIdGetter __ID_GETTER = new BrandUnionMerchantIdGetter();

    @Internal
    static final class BrandUnionMerchantIdGetter implements IdGetter<BrandUnionMerchant> {
        public long getId(BrandUnionMerchant object) {
            return object.id;
        }
    }

    /**
     * Declared before the Property fields because static fields initialize in order; placed after
     * them, each Property would receive a null entity info.
     */
    public final static BrandUnionMerchant_ __INSTANCE = new BrandUnionMerchant_();

    /**
     * Ordinal 0 and id 1; the true flag marks this as the id property, which is also exposed as
     * __ID_PROPERTY.
     */
    public final static Property<BrandUnionMerchant> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<BrandUnionMerchant> EntityId = new Property<>(__INSTANCE, 1, 2, int.class, "EntityId");
    public final static Property<BrandUnionMerchant> Entity = new Property<>(__INSTANCE, 2, 3, String.class, "Entity");
    public final static Property<BrandUnionMerchant> EntityCode = new Property<>(__INSTANCE, 3, 4, String.class, "EntityCode");
    public final static Property<BrandUnionMerchant> Name = new Property<>(__INSTANCE, 4, 5, String.class, "Name");
    public final static Property<BrandUnionMerchant> Description = new Property<>(__INSTANCE, 5, 6, String.class, "Description");
    public final static Property<BrandUnionMerchant> IsListed = new Property<>(__INSTANCE, 6, 7, int.class, "IsListed");
    public final static Property<BrandUnionMerchant> IsFeatured = new Property<>(__INSTANCE, 7, 8, int.class, "IsFeatured");
    public final static Property<BrandUnionMerchant> IsRecommended = new Property<>(__INSTANCE, 8, 9, int.class, "IsRecommended");
    public final static Property<BrandUnionMerchant> HeaderLogoImage = new Property<>(__INSTANCE, 9, 10, String.class, "HeaderLogoImage");
    public final static Property<BrandUnionMerchant> SmallLogoImage = new Property<>(__INSTANCE, 10, 11, String.class, "SmallLogoImage");
    public final static Property<BrandUnionMerchant> LargeLogoImage = new Property<>(__INSTANCE, 11, 12, String.class, "LargeLogoImage");
    public final static Property<BrandUnionMerchant> ProfileBannerImage = new Property<>(__INSTANCE, 12, 13, String.class, "ProfileBannerImage");
    /**
     * Here each id is its ordinal plus one, from 1 to 16. NameInvariant takes ordinal 13 and
     * isFollowing takes 14, the reverse of their order in the entity class, so the ordinal follows
     * this list and not the field order.
     */
    public final static Property<BrandUnionMerchant> NameInvariant = new Property<>(__INSTANCE, 13, 14, String.class, "NameInvariant");
    public final static Property<BrandUnionMerchant> isFollowing = new Property<>(__INSTANCE, 14, 15, int.class, "isFollowing");
    public final static Property<BrandUnionMerchant> impressionKey = new Property<>(__INSTANCE, 15, 16, String.class, "impressionKey");

    /**
     * Kept in ordinal order, 0 to 15, so a property's ordinal is its index here; the transient
     * CategoryId has no entry.
     */
    public final static Property[] __ALL_PROPERTIES = {
            id,
            EntityId,
            Entity,
            EntityCode,
            Name,
            Description,
            IsListed,
            IsFeatured,
            IsRecommended,
            HeaderLogoImage,
            SmallLogoImage,
            LargeLogoImage,
            ProfileBannerImage,
            NameInvariant,
            isFollowing,
            impressionKey
    };

    public final static Property<BrandUnionMerchant> __ID_PROPERTY = id;


    @SuppressWarnings("unchecked")
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public Class<BrandUnionMerchant> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public CursorFactory<BrandUnionMerchant> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<BrandUnionMerchant> getIdGetter() {
        return __ID_GETTER;
    }
}
