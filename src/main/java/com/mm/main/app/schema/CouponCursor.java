/*
 * Writes Coupon entities into the ObjectBox store through a native cursor and reads back their
 * IDs. put spreads the entity's fields over five chained collect calls on the same cursor handle,
 * tagging each value with a property ID cached from Coupon_ so it lands in the right column. Only
 * the last call carries the entity's current ID, and it returns the ID the store used, which is
 * then written back onto the entity. The nested Factory is the instance Coupon_ hands to ObjectBox
 * for building these cursors per transaction.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor implementation for Coupons.
 */
public final class CouponCursor extends Cursor<Coupon> {
  // Reads the entity ID
  private static final Coupon_.CouponIdGetter ID_GETTER = Coupon_.__ID_GETTER;

  /**
   * Property IDs are copied once from Coupon_ into int constants, so put passes plain ints to the
   * native collect calls on every write instead of reading the Property objects each time.
   */
  private final static int __ID_myMerchantId = Coupon_.myMerchantId.id;
  private final static int __ID_myParentOrder = Coupon_.myParentOrder.id;
  private final static int __ID_CouponId = Coupon_.CouponId.id;
  private final static int __ID_CouponName = Coupon_.CouponName.id;
  private final static int __ID_CouponReference = Coupon_.CouponReference.id;
  private final static int __ID_CouponAmount = Coupon_.CouponAmount.id;
  private final static int __ID_MinimumSpendAmount = Coupon_.MinimumSpendAmount.id;
  private final static int __ID_StatusId = Coupon_.StatusId.id;
  private final static int __ID_AvailableFrom = Coupon_.AvailableFrom.id;
  private final static int __ID_AvailableTo = Coupon_.AvailableTo.id;
  private final static int __ID_MaximumUserRedemptionsCount = Coupon_.MaximumUserRedemptionsCount.id;
  private final static int __ID_CurrentUserRedemptionsCount = Coupon_.CurrentUserRedemptionsCount.id;
  private final static int __ID_LastCreated = Coupon_.LastCreated.id;
  private final static int __ID_MerchantId = Coupon_.MerchantId.id;
  private final static int __ID_IsSegmented = Coupon_.IsSegmented.id;
  private final static int __ID_SegmentedId = Coupon_.SegmentedId.id;
  private final static int __ID_SegmentMerchantId = Coupon_.SegmentMerchantId.id;
  private final static int __ID_SegmentBrandId = Coupon_.SegmentBrandId.id;
  private final static int __ID_SegmentCategoryId = Coupon_.SegmentCategoryId.id;
  private final static int __ID_CurrentUserPaidCount = Coupon_.CurrentUserPaidCount.id;
  private final static int __ID_isClaimed = Coupon_.isClaimed.id;
  private final static int __ID_IsValid = Coupon_.IsValid.id;
  private final static int __ID_IsExpandRemark = Coupon_.IsExpandRemark.id;
  private final static int __ID_MerchantImageKey = Coupon_.MerchantImageKey.id;
  private final static int __ID_BrandImageKey = Coupon_.BrandImageKey.id;
  private final static int __ID_impressionKey = Coupon_.impressionKey.id;

  /**
   * The Coupon_ singleton handed to the superclass supplies the entity metadata the base cursor
   * works from.
   */
  public CouponCursor(Transaction tx, long commitCount, BoxStore boxStore) {
    super(tx, commitCount, Coupon_.__INSTANCE, boxStore);
  }

  /**
   * Delegates to the shared getter from Coupon_, which reads the entity's public id field
   * directly.
   */
  @Override
  public final long getId(Coupon entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(Coupon entity) {
    String CouponName = entity.getCouponName();
    // Each nullable value is paired with a property ID that becomes 0 when the value is null; a 0
    // ID marks the slot as unused, so a null field is left out of the stored record rather than
    // written.
    int __id4 = CouponName != null ? __ID_CouponName : 0;
    String CouponReference = entity.getCouponReference();
    int __id5 = CouponReference != null ? __ID_CouponReference : 0;
    String MerchantImageKey = entity.getMerchantImageKey();
    int __id29 = MerchantImageKey != null ? __ID_MerchantImageKey : 0;
    String BrandImageKey = entity.getBrandImageKey();
    int __id30 = BrandImageKey != null ? __ID_BrandImageKey : 0;

    // Flag 1 on this first call opens the chained put for one object; its four String slots carry
    // the name, the reference and the two image keys.
    collect400000(cursor, 0, 1, __id4, CouponName, __id5, CouponReference, __id29, MerchantImageKey, __id30, BrandImageKey);

    String impressionKey = entity.getImpressionKey();
    int __id17 = impressionKey != null ? __ID_impressionKey : 0;
    java.util.Date AvailableFrom = entity.getAvailableFrom();
    int __id10 = AvailableFrom != null ? __ID_AvailableFrom : 0;
    Integer CouponId = entity.getCouponId();
    int __id3 = CouponId != null ? __ID_CouponId : 0;

    // Dates are stored as epoch milliseconds via getTime, and boxed Integers are unboxed only when
    // their ID is non-zero, so a null AvailableFrom or CouponId never throws; unused String and
    // float slots are padded with 0 and null.
    collect313311(cursor, 0, 0, __id17, impressionKey, 0, null, 0, null, 0, null,
            __ID_myMerchantId, entity.myMerchantId, __ID_myParentOrder, entity.myParentOrder, __id10, __id10 != 0 ? AvailableFrom.getTime() : 0, __id3, __id3 != 0 ?  CouponId.intValue() : 0,
            __ID_StatusId, entity.getStatusId(), __ID_MaximumUserRedemptionsCount, entity.getMaximumUserRedemptionsCount(), 0, 0, __ID_CouponAmount, entity.getCouponAmount());

    java.util.Date AvailableTo = entity.getAvailableTo();
    int __id11 = AvailableTo != null ? __ID_AvailableTo : 0;
    java.util.Date LastCreated = entity.getLastCreated();
    int __id14 = LastCreated != null ? __ID_LastCreated : 0;
    Integer MerchantId = entity.getMerchantId();
    int __id21 = MerchantId != null ? __ID_MerchantId : 0;

    // Second numeric batch: primitive getters such as getCurrentUserRedemptionsCount are always
    // written since they cannot be null, while AvailableTo, LastCreated and MerchantId go through
    // the same null guard as above.
    collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __id11, __id11 != 0 ? AvailableTo.getTime() : 0, __id14, __id14 != 0 ? LastCreated.getTime() : 0,
            __ID_CurrentUserRedemptionsCount, entity.getCurrentUserRedemptionsCount(), __id21, __id21 != 0 ? MerchantId.intValue() : 0, __ID_IsSegmented, entity.getIsSegmented(), __ID_SegmentedId, entity.getSegmentedId(), 0, 0, __ID_MinimumSpendAmount, entity.getMinimumSpendAmount());

    // Four int-only values fill the third batch; flag 0 keeps the put open for the final call.
    collect004000(cursor, 0, 0, __ID_SegmentMerchantId, entity.getSegmentMerchantId(), __ID_SegmentBrandId, entity.getSegmentBrandId(), __ID_SegmentCategoryId, entity.getSegmentCategoryId(), __ID_CurrentUserPaidCount, entity.getCurrentUserPaidCount());

    // Flag 2 completes the put, and only this call passes entity.id; the returned value is the ID
    // the store used, newly assigned when entity.id was 0. Booleans go in as 1 or 0, and the
    // unused fourth int slot is padded with 0, 0.
    long __assignedId = collect004000(cursor, entity.id, 2, __ID_isClaimed, entity.isClaimed() ? 1 : 0, __ID_IsValid, entity.getIsValid() ? 1 : 0, __ID_IsExpandRemark, entity.getIsExpandRemark() ? 1 : 0, 0, 0);
    // Writing the assigned ID back keeps the object tied to its stored record, so a later put of
    // the same object updates that record instead of inserting a new one.
    entity.id = __assignedId;
    return __assignedId;
  }

  /**
   * Builds a CouponCursor from a transaction and a native cursor handle; Coupon_ holds one shared
   * instance of this factory.
   */
  @Internal
  static final class Factory implements CursorFactory<Coupon> {
    @Override
    public Cursor<Coupon> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new CouponCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }
}
