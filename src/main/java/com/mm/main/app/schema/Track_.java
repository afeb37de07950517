/*
 * Describes the Track entity to ObjectBox: its names, entity id 54 and class. It lists every
 * property with its ordinal, id and Java type, names the key property, says how to read the key,
 * and names the factory that builds cursors. The instance methods return these static values.
 * TrackCursor copies the property ids into its __ID_ constants and passes __INSTANCE to its base
 * class, so the ids declared here are the ones every put writes under. Static fields initialize
 * top to bottom, which is why __INSTANCE must precede the Property fields that take it.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Track". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Track_ implements EntityInfo<Track> {
    /**
     * Name used for the entity in the database. getDbName returns it, and it equals __ENTITY_NAME.
     */
    public final static String __DB_NAME = "Track";

    /**
     * Entity id 54. getEntityId returns the literal 54 instead of this constant, so any change
     * must be made in both places.
     */
    public final static int __ENTITY_ID = 54;

    public final static String __ENTITY_NAME = "Track";

    public final static Class<Track> __ENTITY_CLASS = Track.class;

    /**
     * One shared TrackCursor.Factory, returned by getCursorFactory.
     */
    public final static CursorFactory<Track> __CURSOR_FACTORY = new TrackCursor.Factory();

    /**
     * Shared key reader, used by both getIdGetter and TrackCursor.getId.
     */
    @Internal
    final static TrackIdGetter __ID_GETTER = new TrackIdGetter();

    /**
     * Created before the Property fields below because each passes __INSTANCE to its constructor.
     * Java runs static initializers in text order, so Property fields declared above this line
     * would receive null.
     */
    public final static Track_ __INSTANCE = new Track_();

    /**
     * Key property with ordinal 0, id 1 and type long; the true flag marks it as the id property.
     * Its database name is objectboxId.
     */
    public final static Property<Track> objectboxId = new Property<>(__INSTANCE, 0, 1, long.class, "objectboxId", true, "objectboxId");
    /**
     * For each later property, the second argument is its ordinal and the third is its id, one
     * above the ordinal. For example, ty has ordinal 1 and id 2, and TrackCursor copies that 2
     * into __ID_ty.
     */
    public final static Property<Track> ty = new Property<>(__INSTANCE, 1, 2, String.class, "ty");
    public final static Property<Track> sk = new Property<>(__INSTANCE, 2, 3, String.class, "sk");
    public final static Property<Track> un = new Property<>(__INSTANCE, 3, 4, String.class, "un");
    public final static Property<Track> uk = new Property<>(__INSTANCE, 4, 5, String.class, "uk");
    public final static Property<Track> cc = new Property<>(__INSTANCE, 5, 6, String.class, "cc");
    public final static Property<Track> ts = new Property<>(__INSTANCE, 6, 7, String.class, "ts");
    public final static Property<Track> dc = new Property<>(__INSTANCE, 7, 8, String.class, "dc");
    public final static Property<Track> dt = new Property<>(__INSTANCE, 8, 9, String.class, "dt");
    public final static Property<Track> dv = new Property<>(__INSTANCE, 9, 10, String.class, "dv");
    public final static Property<Track> db = new Property<>(__INSTANCE, 10, 11, String.class, "db");
    public final static Property<Track> dm = new Property<>(__INSTANCE, 11, 12, String.class, "dm");
    public final static Property<Track> dk = new Property<>(__INSTANCE, 12, 13, String.class, "dk");
    public final static Property<Track> sd = new Property<>(__INSTANCE, 13, 14, String.class, "sd");
    public final static Property<Track> sr = new Property<>(__INSTANCE, 14, 15, String.class, "sr");
    public final static Property<Track> av = new Property<>(__INSTANCE, 15, 16, String.class, "av");
    public final static Property<Track> ad = new Property<>(__INSTANCE, 16, 17, String.class, "ad");
    public final static Property<Track> na = new Property<>(__INSTANCE, 17, 18, String.class, "na");
    public final static Property<Track> nc = new Property<>(__INSTANCE, 18, 19, String.class, "nc");
    public final static Property<Track> nt = new Property<>(__INSTANCE, 19, 20, String.class, "nt");
    public final static Property<Track> ns = new Property<>(__INSTANCE, 20, 21, String.class, "ns");
    /**
     * la and lo are the only Double properties. TrackCursor sends them through the double slot of
     * collect313311, separately from the strings.
     */
    public final static Property<Track> la = new Property<>(__INSTANCE, 21, 22, Double.class, "la");
    public final static Property<Track> lo = new Property<>(__INSTANCE, 22, 23, Double.class, "lo");
    public final static Property<Track> vk = new Property<>(__INSTANCE, 23, 24, String.class, "vk");
    public final static Property<Track> vt = new Property<>(__INSTANCE, 24, 25, String.class, "vt");
    public final static Property<Track> vl = new Property<>(__INSTANCE, 25, 26, String.class, "vl");
    public final static Property<Track> vr = new Property<>(__INSTANCE, 26, 27, String.class, "vr");
    public final static Property<Track> vp = new Property<>(__INSTANCE, 27, 28, String.class, "vp");
    public final static Property<Track> vd = new Property<>(__INSTANCE, 28, 29, String.class, "vd");
    public final static Property<Track> mc = new Property<>(__INSTANCE, 29, 30, String.class, "mc");
    public final static Property<Track> bc = new Property<>(__INSTANCE, 30, 31, String.class, "bc");
    public final static Property<Track> at = new Property<>(__INSTANCE, 31, 32, String.class, "at");
    public final static Property<Track> ar = new Property<>(__INSTANCE, 32, 33, String.class, "ar");
    public final static Property<Track> rt = new Property<>(__INSTANCE, 33, 34, String.class, "rt");
    public final static Property<Track> rr = new Property<>(__INSTANCE, 34, 35, String.class, "rr");
    public final static Property<Track> ik = new Property<>(__INSTANCE, 35, 36, String.class, "ik");
    public final static Property<Track> it = new Property<>(__INSTANCE, 36, 37, String.class, "it");
    public final static Property<Track> ir = new Property<>(__INSTANCE, 37, 38, String.class, "ir");
    public final static Property<Track> iv = new Property<>(__INSTANCE, 38, 39, String.class, "iv");
    public final static Property<Track> id = new Property<>(__INSTANCE, 39, 40, String.class, "id");
    public final static Property<Track> pl = new Property<>(__INSTANCE, 40, 41, String.class, "pl");
    public final static Property<Track> pc = new Property<>(__INSTANCE, 41, 42, String.class, "pc");
    public final static Property<Track> pi = new Property<>(__INSTANCE, 42, 43, String.class, "pi");
    public final static Property<Track> pt = new Property<>(__INSTANCE, 43, 44, String.class, "pt");
    public final static Property<Track> pr = new Property<>(__INSTANCE, 44, 45, String.class, "pr");
    public final static Property<Track> ak = new Property<>(__INSTANCE, 45, 46, String.class, "ak");
    public final static Property<Track> st = new Property<>(__INSTANCE, 46, 47, String.class, "st");
    public final static Property<Track> tt = new Property<>(__INSTANCE, 47, 48, String.class, "tt");
    public final static Property<Track> tr = new Property<>(__INSTANCE, 48, 49, String.class, "tr");
    public final static Property<Track> ck = new Property<>(__INSTANCE, 49, 50, String.class, "ck");
    public final static Property<Track> cs = new Property<>(__INSTANCE, 50, 51, String.class, "cs");
    public final static Property<Track> cm = new Property<>(__INSTANCE, 51, 52, String.class, "cm");
    public final static Property<Track> ca = new Property<>(__INSTANCE, 52, 53, String.class, "ca");
    public final static Property<Track> ct = new Property<>(__INSTANCE, 53, 54, String.class, "ct");
    public final static Property<Track> co = new Property<>(__INSTANCE, 54, 55, String.class, "co");
    /**
     * VID comes last, with ordinal 55 and id 56, giving 56 properties in all when objectboxId is
     * counted.
     */
    public final static Property<Track> VID = new Property<>(__INSTANCE, 55, 56, String.class, "VID");

    /**
     * Listed in ordinal order, so index i holds the property with ordinal i. A new property must
     * be appended here as well to keep that match.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
        objectboxId,
        ty,
        sk,
        un,
        uk,
        cc,
        ts,
        dc,
        dt,
        dv,
        db,
        dm,
        dk,
        sd,
        sr,
        av,
        ad,
        na,
        nc,
        nt,
        ns,
        la,
        lo,
        vk,
        vt,
        vl,
        vr,
        vp,
        vd,
        mc,
        bc,
        at,
        ar,
        rt,
        rr,
        ik,
        it,
        ir,
        iv,
        id,
        pl,
        pc,
        pi,
        pt,
        pr,
        ak,
        st,
        tt,
        tr,
        ck,
        cs,
        cm,
        ca,
        ct,
        co,
        VID
    };

    /**
     * The same object as objectboxId; getIdProperty returns it.
     */
    public final static Property<Track> __ID_PROPERTY = objectboxId;


    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Track> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Literal 54, kept equal to __ENTITY_ID by hand.
        return 54;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Returns the shared static array itself, so writing into the result changes it for every
     * caller.
     */
    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Returns the TrackIdGetter that reads objectboxId directly.
     */
    @Override
    public IdGetter<Track> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Track> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the key straight from the objectboxId field without any getter, so that field must
     * stay visible within this package.
     */
    @Internal
    static final class TrackIdGetter implements IdGetter<Track> {
        @Override
        public long getId(Track object) {
            return object.objectboxId;
        }
    }

}
