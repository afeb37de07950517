/*
 * Describes the ContentPage entity to ObjectBox: its names, entity id 7, one Property object for
 * each of its fourteen stored fields, the id key property, the id getter and the cursor factory.
 * Everything is a static constant that an interface method returns, so all instances report the
 * same schema. ContentPageCursor reads these Property fields' numeric ids when it writes objects.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class ContentPage_ implements EntityInfo<ContentPage> {

    public static final String __DB_NAME = "ContentPage";
    public static final int __ENTITY_ID = 7;
    public static final String __ENTITY_NAME = "ContentPage";
    public static final Class<ContentPage> __ENTITY_CLASS = ContentPage.class;
    public static final CursorFactory<ContentPage> __CURSOR_FACTORY = new ContentPageCursor.Factory();
    @Internal
    static final ContentPageIdGetter __ID_GETTER = new ContentPageIdGetter();
    /**
     * Created before the Property fields because each takes it as owner, and static fields
     * initialize in declaration order.
     */
    public static final ContentPage_ __INSTANCE = new ContentPage_();
    /**
     * Arguments are owner, ordinal, property id, type and name; the extra true and "id" make this
     * the primary key.
     */
    public static final Property<ContentPage> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<ContentPage> ContentPageKey = new Property<>(__INSTANCE, 1, 2, String.class, "ContentPageKey");
    public static final Property<ContentPage> ContentPageName = new Property<>(__INSTANCE, 2, 3, String.class, "ContentPageName");
    public static final Property<ContentPage> CoverImage = new Property<>(__INSTANCE, 3, 4, String.class, "CoverImage");
    /**
     * Ordinal 4 but property id 13. It is typed int in the database and carries ViewTypeConverter
     * and the enum class so stored ints map back to ContentPageViewType.
     */
    public static final Property<ContentPage> ViewType = new Property<>(__INSTANCE, 4, 13, int.class, "ViewType", false, "ViewType", ContentPage.ViewTypeConverter.class, ContentPage.ContentPageViewType.class);
    public static final Property<ContentPage> ViewHeight = new Property<>(__INSTANCE, 5, 5, int.class, "ViewHeight");
    public static final Property<ContentPage> ContentPageCollectionId = new Property<>(__INSTANCE, 6, 6, String.class, "ContentPageCollectionId");
    public static final Property<ContentPage> LastCreated = new Property<>(__INSTANCE, 7, 7, Date.class, "LastCreated");
    public static final Property<ContentPage> LastModified = new Property<>(__INSTANCE, 8, 8, Date.class, "LastModified");
    public static final Property<ContentPage> ContentPageTypeId = new Property<>(__INSTANCE, 9, 9, String.class, "ContentPageTypeId");
    public static final Property<ContentPage> LikeCount = new Property<>(__INSTANCE, 10, 10, Integer.class, "LikeCount");
    public static final Property<ContentPage> ContentPageCollectionName = new Property<>(__INSTANCE, 11, 11, String.class, "ContentPageCollectionName");
    public static final Property<ContentPage> Link = new Property<>(__INSTANCE, 12, 12, String.class, "Link");
    /**
     * Ordinal 13 but property id 15. Here the ids are neither contiguous nor in ordinal order, so
     * code must use .id rather than position, as ContentPageCursor does.
     */
    public static final Property<ContentPage> ContentPageId = new Property<>(__INSTANCE, 13, 15, int.class, "ContentPageId");
    /**
     * Ordered by ordinal from 0 to 13; getAllProperties returns this shared array, not a copy.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{id, ContentPageKey, ContentPageName, CoverImage, ViewType, ViewHeight, ContentPageCollectionId, LastCreated, LastModified, ContentPageTypeId, LikeCount, ContentPageCollectionName, Link, ContentPageId};

    public static final Property<ContentPage> __ID_PROPERTY = id;


    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<ContentPage> getEntityClass() {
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
    public IdGetter<ContentPage> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ContentPage> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the package-private id field directly; getIdGetter and ContentPageCursor share this
     * one instance.
     */
    @Internal
    static final class ContentPageIdGetter implements IdGetter<ContentPage> {
        @Override
        public long getId(ContentPage object) {
            return object.id;

        }
    }

}
