/*
 * Describes the Conv entity to ObjectBox: each static Property names one stored field with its
 * position, property id and Java type, and four fields held as int are mapped to enum types
 * through converter classes. Every Property is built against the shared __INSTANCE, and the
 * EntityInfo getters at the end hand back these same static constants. ObjectBox reads entity ids
 * through ConvIdGetter and creates cursors through ConvCursor.Factory.
 */
package com.mm.main.app.schema;

import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.converter.ConvStateConverter;
import com.mm.main.app.schema.converter.ConvStatusConverter;
import com.mm.main.app.schema.converter.ConvTypeConverter;
import com.mm.main.app.schema.converter.QueueTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Conv 实体的 ObjectBox 属性和 CursorFactory。 */
public final class Conv_ implements EntityInfo<Conv> {

    public static final String __DB_NAME = "Conv";
    /**
     * getEntityId returns this same number as a literal, so the two must be changed together.
     */
    public static final int __ENTITY_ID = 8;
    public static final String __ENTITY_NAME = "Conv";
    public static final Class<Conv> __ENTITY_CLASS = Conv.class;

    /**
     * Declared before the Property fields on purpose: static fields initialise in source order, so
     * moving it below them would pass null as the owning entity to every Property.
     */
    public static final Conv_ __INSTANCE = new Conv_();

    /**
     * Arguments are owner, position in __ALL_PROPERTIES, property id, Java type and name; the true
     * flag marks this as the id property.
     */
    public static final Property<Conv> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Conv> MMObjectId = new Property<>(__INSTANCE, 1, 2, long.class, "MMObjectId");
    public static final Property<Conv> myMMObjectId = new Property<>(__INSTANCE, 2, 3, long.class, "myMMObjectId");
    public static final Property<Conv> myMsgLastId = new Property<>(__INSTANCE, 3, 4, long.class, "myMsgLastId");
    public static final Property<Conv> myUserRoleId = new Property<>(__INSTANCE, 4, 5, long.class, "myUserRoleId");
    public static final Property<Conv> meId = new Property<>(__INSTANCE, 5, 6, long.class, "meId");
    public static final Property<Conv> myMerchantObjectId = new Property<>(__INSTANCE, 6, 7, long.class, "myMerchantObjectId");
    /**
     * Position and property id differ here (7 and 13), so neither can be derived from the other;
     * the value is stored as int and converted to Conv.ConvType by ConvTypeConverter.
     */
    public static final Property<Conv> convType = new Property<>(__INSTANCE, 7, 13, int.class, "convType", false, "convType", ConvTypeConverter.class, Conv.ConvType.class);
    public static final Property<Conv> ConvKey = new Property<>(__INSTANCE, 8, 8, String.class, "ConvKey");
    public static final Property<Conv> MsgNotReadCount = new Property<>(__INSTANCE, 9, 9, Integer.class, "MsgNotReadCount");
    public static final Property<Conv> MerchantId = new Property<>(__INSTANCE, 10, 10, Integer.class, "MerchantId");
    public static final Property<Conv> SenderMerchantId = new Property<>(__INSTANCE, 11, 11, Integer.class, "SenderMerchantId");
    public static final Property<Conv> Status = new Property<>(__INSTANCE, 12, 14, int.class, "Status", false, "Status", ConvStatusConverter.class, Conv.ConvStatus.class);
    public static final Property<Conv> State = new Property<>(__INSTANCE, 13, 15, int.class, "State", false, "State", ConvStateConverter.class, Conv.ConvState.class);
    public static final Property<Conv> Queue = new Property<>(__INSTANCE, 14, 16, int.class, "Queue", false, "Queue", QueueTypeConverter.class, QueueStatistics.QueueType.class);
    /**
     * Last in position order (15) although its property id is 12.
     */
    public static final Property<Conv> ConvName = new Property<>(__INSTANCE, 15, 12, String.class, "ConvName");

    /**
     * Array order must match the position argument of each Property above.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id, MMObjectId, myMMObjectId, myMsgLastId, myUserRoleId, meId, myMerchantObjectId,
            convType, ConvKey, MsgNotReadCount, MerchantId, SenderMerchantId, Status, State, Queue, ConvName
    };

    public static final Property<Conv> __ID_PROPERTY = id;


    public static final CursorFactory<Conv> __CURSOR_FACTORY = new ConvCursor.Factory();

    @Internal
    static final ConvIdGetter __ID_GETTER = new ConvIdGetter();

    @Internal
    static final class ConvIdGetter implements IdGetter<Conv> {
        public long getId(Conv object) {
            // Reads the field directly, so object must not be null.
            return object.id;
        }
    }

    @Override
    public String getEntityName() {
        // Literal duplicate of __ENTITY_NAME; keep both in step.
        return "Conv";
    }

    @Override
    public String getDbName() {
        return "Conv";
    }

    @Override
    public Class<Conv> getEntityClass() {
        return Conv.class;
    }

    @Override
    public int getEntityId() {
        return 8;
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
    public IdGetter<Conv> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Conv> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
