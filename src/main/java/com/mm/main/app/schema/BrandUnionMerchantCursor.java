/*
 * Writes BrandUnionMerchant objects into ObjectBox through the native collect calls inherited from
 * Cursor. put reads every stored field through the entity's getters and sends them in three calls
 * that must stay in this order. Two collect400000 calls carry four strings each. A final
 * collect313311 carries the last two strings, the five ints and the object's key, and returns the
 * id that is written back onto the object. Property ids are copied once into static fields from
 * BrandUnionMerchant_, and the nested Factory is how the store makes a cursor for a transaction.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class BrandUnionMerchantCursor extends Cursor<BrandUnionMerchant> {
    private final static BrandUnionMerchant_.BrandUnionMerchantIdGetter ID_GETTER = BrandUnionMerchant_.__ID_GETTER;

    /**
     * Cached from the Property objects in BrandUnionMerchant_; put sends each value under these
     * ids, so they must match the ids declared there.
     */
    private final static int __ID_EntityId = BrandUnionMerchant_.EntityId.id;
    private final static int __ID_Entity = BrandUnionMerchant_.Entity.id;
    private final static int __ID_EntityCode = BrandUnionMerchant_.EntityCode.id;
    private final static int __ID_Name = BrandUnionMerchant_.Name.id;
    private final static int __ID_Description = BrandUnionMerchant_.Description.id;
    private final static int __ID_IsListed = BrandUnionMerchant_.IsListed.id;
    private final static int __ID_IsFeatured = BrandUnionMerchant_.IsFeatured.id;
    private final static int __ID_IsRecommended = BrandUnionMerchant_.IsRecommended.id;
    private final static int __ID_HeaderLogoImage = BrandUnionMerchant_.HeaderLogoImage.id;
    private final static int __ID_SmallLogoImage = BrandUnionMerchant_.SmallLogoImage.id;
    private final static int __ID_LargeLogoImage = BrandUnionMerchant_.LargeLogoImage.id;
    private final static int __ID_ProfileBannerImage = BrandUnionMerchant_.ProfileBannerImage.id;
    private final static int __ID_NameInvariant = BrandUnionMerchant_.NameInvariant.id;
    private final static int __ID_isFollowing = BrandUnionMerchant_.isFollowing.id;
    private final static int __ID_impressionKey = BrandUnionMerchant_.impressionKey.id;


    public BrandUnionMerchantCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BrandUnionMerchant_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BrandUnionMerchant entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(BrandUnionMerchant entity) {
        String Entity = entity.getEntity();
        // A null string is sent with property id 0, which the native call skips, so the property
        // is left absent instead of being stored.
        int entityPropId = Entity != null ? __ID_Entity : 0;
        String EntityCode = entity.getEntityCode();
        int entityCodePropId = EntityCode != null ? __ID_EntityCode : 0;
        String Name = entity.getName();
        int namePropId = Name != null ? __ID_Name : 0;
        String Description = entity.getDescription();
        int descriptionPropId = Description != null ? __ID_Description : 0;

        // The flag argument is 1 here, 0 in the next call and 2 in the last, which opens,
        // continues and completes one record; the three calls must keep this order.
        collect400000(cursor, 0, 1, entityPropId, Entity, entityCodePropId, EntityCode,
                namePropId, Name, descriptionPropId, Description);

        String HeaderLogoImage = entity.getHeaderLogoImage();
        int headerLogoImagePropId = HeaderLogoImage != null ? __ID_HeaderLogoImage : 0;
        String SmallLogoImage = entity.getSmallLogoImage();
        int smallLogoImagePropId = SmallLogoImage != null ? __ID_SmallLogoImage : 0;
        String LargeLogoImage = entity.getLargeLogoImage();
        int largeLogoImagePropId = LargeLogoImage != null ? __ID_LargeLogoImage : 0;
        String ProfileBannerImage = entity.getProfileBannerImage();
        int profileBannerImagePropId = ProfileBannerImage != null ? __ID_ProfileBannerImage : 0;

        collect400000(cursor, 0, 0, headerLogoImagePropId, HeaderLogoImage, smallLogoImagePropId, SmallLogoImage,
                largeLogoImagePropId, LargeLogoImage, profileBannerImagePropId, ProfileBannerImage);

        String NameInvariant = entity.getNameInvariant();
        int nameInvariantPropId = NameInvariant != null ? __ID_NameInvariant : 0;
        String impressionKey = entity.getImpressionKey();
        int impressionKeyPropId = impressionKey != null ? __ID_impressionKey : 0;

        // Passes the existing id as the key (0 for a new object) and fills the unused string,
        // long, float and double slots with 0 or null. CategoryId is not among the values, since
        // it is transient.
        long newId = collect313311(cursor, entity.id, 2,
                nameInvariantPropId, NameInvariant, impressionKeyPropId, impressionKey, 0, null, 0, null,
                __ID_EntityId, entity.getEntityId(),
                __ID_IsListed, entity.getIsListed(),
                __ID_IsFeatured, entity.getIsFeatured(),
                __ID_IsRecommended, entity.getIsRecommended(),
                __ID_isFollowing, entity.getIsFollowing(),
                0, 0, 0, 0.0F, 0, 0.0);
        // Writing the id back means a later put of the same object updates this record instead of
        // adding another.
        entity.id = newId;
        return newId;
    }

    @Internal
    static final class Factory implements CursorFactory<BrandUnionMerchant> {
        @Override
        public Cursor<BrandUnionMerchant> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BrandUnionMerchantCursor(tx, cursor, boxStore);
        }
    }
}
