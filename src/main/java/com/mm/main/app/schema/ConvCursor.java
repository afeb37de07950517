/*
 * Writes Conv entities into the ObjectBox store. put reads each stored field directly from the
 * entity, turns the enum fields into ints through their converters, and passes everything to the
 * native collector in three calls, the last of which returns the row id. Property ids come from
 * Conv_ and are cached in static fields. Factory lets the store create this cursor for a
 * transaction.
 */
package com.mm.main.app.schema;

import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.converter.ConvStateConverter;
import com.mm.main.app.schema.converter.ConvStatusConverter;
import com.mm.main.app.schema.converter.ConvTypeConverter;
import com.mm.main.app.schema.converter.QueueTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "Conv".
 */
public final class ConvCursor extends Cursor<Conv> {
   /**
    * Reads the id field that getId hands back to the store.
    */
   private static final Conv_.ConvIdGetter ID_GETTER = Conv_.__ID_GETTER;


   private static final int __ID_MMObjectId = Conv_.MMObjectId.id;
   private static final int __ID_myMMObjectId = Conv_.myMMObjectId.id;
   private static final int __ID_myMsgLastId = Conv_.myMsgLastId.id;
   private static final int __ID_myUserRoleId = Conv_.myUserRoleId.id;
   private static final int __ID_meId = Conv_.meId.id;
   private static final int __ID_myMerchantObjectId = Conv_.myMerchantObjectId.id;
   private static final int __ID_convType = Conv_.convType.id;
   private static final int __ID_ConvKey = Conv_.ConvKey.id;
   private static final int __ID_MsgNotReadCount = Conv_.MsgNotReadCount.id;
   private static final int __ID_MerchantId = Conv_.MerchantId.id;
   private static final int __ID_SenderMerchantId = Conv_.SenderMerchantId.id;
   private static final int __ID_Status = Conv_.Status.id;
   private static final int __ID_State = Conv_.State.id;
   private static final int __ID_Queue = Conv_.Queue.id;
   private static final int __ID_ConvName = Conv_.ConvName.id;

   /**
    * One converter instance per enum property, reused across puts on this cursor.
    */
   private final ConvTypeConverter convTypeConverter = new ConvTypeConverter();
   private final ConvStatusConverter StatusConverter = new ConvStatusConverter();
   private final ConvStateConverter StateConverter = new ConvStateConverter();
   private final QueueTypeConverter QueueConverter = new QueueTypeConverter();

   public ConvCursor(Transaction tx, long cursor, BoxStore boxStore) {
      super(tx, cursor, Conv_.__INSTANCE, boxStore);
   }

   @Override
   public final long getId(Conv entity) {
      return ID_GETTER.getId(entity);
   }

   /**
    * Fields marked transient are not written. A null field passes property id 0 so the collector
    * skips it instead of storing a default, e.g. a null MerchantId makes __id10 0 and the 0 value
    * beside it is ignored.
    */
   @Override
   public final long put(Conv entity) {
      String ConvKey = entity.ConvKey;
      int __id1 = ConvKey != null ? __ID_ConvKey : 0;
      String ConvName = entity.ConvName;
      int __id2 = ConvName != null ? __ID_ConvName : 0;
      Conv.ConvType convType = entity.convType;
      int __id7 = convType != null ? __ID_convType : 0;

      Integer MsgNotReadCount = entity.MsgNotReadCount;
      int __id9 = MsgNotReadCount != null ? __ID_MsgNotReadCount : 0;
      Integer MerchantId = entity.MerchantId;
      int __id10 = MerchantId != null ? __ID_MerchantId : 0;

      long assignedId;
      // Flag 1 opens the put; this call carries the two strings, three of the stored longs and
      // three ints, with unused slots given id 0.
      collect313311(cursor, 0, 1, __id1, ConvKey, __id2, ConvName, 0, null, 0, null,
              __ID_MMObjectId, entity.MMObjectId, __ID_myMMObjectId, entity.myMMObjectId, __ID_myMsgLastId, entity.myMsgLastId,
              __id7, __id7 != 0 ? convTypeConverter.convertToDatabaseValue(convType).intValue() : 0,
              __id9, __id9 != 0 ? MsgNotReadCount.intValue() : 0, __id10, __id10 != 0 ? MerchantId.intValue() : 0,
              0, 0, 0, 0);

      Integer SenderMerchantId = entity.SenderMerchantId;
      int __id11 = SenderMerchantId != null ? __ID_SenderMerchantId : 0;
      // Flag 0 continues the same put with four long slots; SenderMerchantId's int widens into the
      // fourth.
      collect004000(cursor, 0, 0,
              __ID_myUserRoleId, entity.myUserRoleId,
              __ID_meId, entity.meId,
              __ID_myMerchantObjectId, entity.myMerchantObjectId,
              __id11, __id11 != 0 ? SenderMerchantId.intValue() : 0);

      Conv.ConvStatus Status = entity.Status;
      int __id12 = Status != null ? __ID_Status : 0;
      Conv.ConvState State = entity.State;
      int __id13 = State != null ? __ID_State : 0;
      QueueStatistics.QueueType Queue = entity.Queue;
      int __id14 = Queue != null ? __ID_Queue : 0;
      // Flag 2 completes the put with the entity's current id, where 0 asks the store for a new
      // one, and returns the id actually used; the three enum ints travel in long slots.
      assignedId = collect004000(cursor, entity.id, 2, __id12, __id12 != 0 ? StatusConverter.convertToDatabaseValue(Status).intValue() : 0, __id13, __id13 != 0 ? StateConverter.convertToDatabaseValue(State).intValue() : 0, __id14, __id14 != 0 ? QueueConverter.convertToDatabaseValue(Queue).intValue() : 0, 0, 0);

      // Written back so that a later put of the same object updates this row rather than inserting
      // another.
      entity.id = assignedId;

      return assignedId;
   }

   /**
    * Hands the store a way to build this cursor for a given transaction and native handle.
    */
   @Internal
   static final class Factory implements CursorFactory<Conv> {
      @Override
      public Cursor<Conv> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
         return new ConvCursor(tx, cursor, boxStore);
      }
   }
}
