/*
 * Writes ContentPage objects into ObjectBox. put reads each field through its getter and passes
 * the values to the native cursor in two collect calls: the first opens the object, and the second
 * completes it and returns the id, which is stored back into entity.id. Property ids come from
 * ContentPage_ and are cached in static ints, and ViewType passes through a per-cursor
 * ViewTypeConverter. The Factory lets ContentPage_ give ObjectBox a way to make cursors for a
 * transaction.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor implementation for "ContentPage".
 */
public final class ContentPageCursor extends Cursor<ContentPage> {


  /**
   * One converter per cursor, used by put to turn ViewType into its stored int.
   */
  private final ContentPage.ViewTypeConverter ViewTypeConverter = new ContentPage.ViewTypeConverter();


    private static final ContentPage_.ContentPageIdGetter ID_GETTER = ContentPage_.__ID_GETTER;

    /**
     * These cache property ids, not ordinals; for example, ViewType resolves to 13 and
     * ContentPageId to 15 from ContentPage_.
     */
    private static final int __ID_ContentPageKey = ContentPage_.ContentPageKey.id;
    private static final int __ID_ContentPageName = ContentPage_.ContentPageName.id;
    private static final int __ID_CoverImage = ContentPage_.CoverImage.id;
    private static final int __ID_ViewType = ContentPage_.ViewType.id;
    private static final int __ID_ViewHeight = ContentPage_.ViewHeight.id;
    private static final int __ID_ContentPageCollectionId = ContentPage_.ContentPageCollectionId.id;
    private static final int __ID_LastCreated = ContentPage_.LastCreated.id;
    private static final int __ID_LastModified = ContentPage_.LastModified.id;
    private static final int __ID_ContentPageTypeId = ContentPage_.ContentPageTypeId.id;
    private static final int __ID_LikeCount = ContentPage_.LikeCount.id;
    private static final int __ID_ContentPageCollectionName = ContentPage_.ContentPageCollectionName.id;
    private static final int __ID_Link = ContentPage_.Link.id;
    private static final int __ID_ContentPageId = ContentPage_.ContentPageId.id;

    public ContentPageCursor(Transaction tx, long cursor, BoxStore boxStore) {
      super(tx, cursor, ContentPage_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ContentPage entity) {
      return ID_GETTER.getId(entity);
    }

    /** Puts the given entity into the database and stores the resulting ID in its ID property. */
    @Override
    public final long put(ContentPage entity) {
        // Each nullable field is paired with either its property id or 0. A 0 id makes the collect
        // call skip that value, so a null field is left unset rather than written.
        String ContentPageKey = entity.getContentPageKey();
        int __id1 = ContentPageKey != null ? __ID_ContentPageKey : 0;
        String ContentPageName = entity.getContentPageName();
        int __id2 = ContentPageName != null ? __ID_ContentPageName : 0;
        String CoverImage = entity.getCoverImage();
        int __id16 = CoverImage != null ? __ID_CoverImage : 0;
        String ContentPageCollectionId = entity.getContentPageCollectionId();
        int __id6 = ContentPageCollectionId != null ? __ID_ContentPageCollectionId : 0;

        // The first call uses key 0 with PUT_FLAG_FIRST and carries four of the seven strings. The
        // rest follow in the PUT_FLAG_COMPLETE call, so the two calls must stay in this order on
        // the same cursor.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, ContentPageKey, __id2, ContentPageName, __id16, CoverImage, __id6, ContentPageCollectionId);

        String ContentPageTypeId = entity.getContentPageTypeId();
        int __id9 = ContentPageTypeId != null ? __ID_ContentPageTypeId : 0;
        String ContentPageCollectionName = entity.getContentPageCollectionName();
        int __id11 = ContentPageCollectionName != null ? __ID_ContentPageCollectionName : 0;
        String Link = entity.getLink();
        int __id12 = Link != null ? __ID_Link : 0;
        Integer LikeCount = entity.getLikeCount();
        int __id10 = LikeCount != null ? __ID_LikeCount : 0;
        Date LastCreated = entity.getLastCreated();
        int __id7 = LastCreated != null ? __ID_LastCreated : 0;
        Date LastModified = entity.getLastModified();
        int __id8 = LastModified != null ? __ID_LastModified : 0;
        ContentPage.ContentPageViewType ViewType = entity.getViewType();
        int __id5 = ViewType != null ? __ID_ViewType : 0;
        // Passes the current entity.id, so 0 stores a new object and a nonzero id writes to that
        // object. Dates go in as epoch milliseconds and ViewType as its converted id, e.g. HOLDER
        // as 3. ViewHeight and ContentPageId are primitives and are always written, even when 0.
        // Pairs of 0 with null or 0 fill slots this entity does not use.
        entity.id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id9, ContentPageTypeId, __id11, ContentPageCollectionName, __id12, Link, 0, null,
                __id7, __id7 != 0 ? LastCreated.getTime() : 0,
                __id8, __id8 != 0 ? LastModified.getTime() : 0,
                __id5, __id5 != 0 ? ViewTypeConverter.convertToDatabaseValue(ViewType) : 0,
                __ID_ViewHeight, entity.getViewHeight(),
                __id10, __id10 != 0 ? LikeCount : 0,
                __ID_ContentPageId, entity.getContentPageId(), 0, 0, 0, 0);

      return entity.id;
    }


  /** Factory to create {@link ContentPageCursor} instances. */
  @Internal
  static final class Factory implements CursorFactory<ContentPage> {

    @Override
    public Cursor<ContentPage> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new ContentPageCursor(tx, cursor, boxStore);
    }
  }
}
