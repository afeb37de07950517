/*
 * Writes Track objects into an ObjectBox store through the native cursor. The __ID_ constants hold
 * the property ids declared in Track_. put reads every getter and pairs each value with its id, or
 * with 0 when the value is null. It then sends the values to the store in a run of collect calls.
 * The first call opens the put with PUT_FLAG_FIRST, the middle ones pass flag 0, and the last
 * carries the object's key with PUT_FLAG_COMPLETE. The key returned by that last call is written
 * back into objectboxId, so the object and the store agree afterward.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "Track".
 */
public final class TrackCursor extends Cursor<Track> {
    /**
     * Shared TrackIdGetter from Track_. getId delegates to it, so the key comes from objectboxId
     * alone.
     */
    private final static Track_.TrackIdGetter ID_GETTER = Track_.__ID_GETTER;

    /**
     * Each __ID_ constant holds the id Track_ gave that property. For example, Track_.ty is built
     * with id 2, so __ID_ty is 2. put passes these nonzero ids to tell the store which property a
     * value belongs to.
     */
    private final static int __ID_ty = Track_.ty.id;
    private final static int __ID_sk = Track_.sk.id;
    private final static int __ID_un = Track_.un.id;
    private final static int __ID_uk = Track_.uk.id;
    private final static int __ID_cc = Track_.cc.id;
    private final static int __ID_ts = Track_.ts.id;
    private final static int __ID_dc = Track_.dc.id;
    private final static int __ID_dt = Track_.dt.id;
    private final static int __ID_dv = Track_.dv.id;
    private final static int __ID_db = Track_.db.id;
    private final static int __ID_dm = Track_.dm.id;
    private final static int __ID_dk = Track_.dk.id;
    private final static int __ID_sd = Track_.sd.id;
    private final static int __ID_sr = Track_.sr.id;
    private final static int __ID_av = Track_.av.id;
    private final static int __ID_ad = Track_.ad.id;
    private final static int __ID_na = Track_.na.id;
    private final static int __ID_nc = Track_.nc.id;
    private final static int __ID_nt = Track_.nt.id;
    private final static int __ID_ns = Track_.ns.id;
    private final static int __ID_la = Track_.la.id;
    private final static int __ID_lo = Track_.lo.id;
    private final static int __ID_vk = Track_.vk.id;
    private final static int __ID_vt = Track_.vt.id;
    private final static int __ID_vl = Track_.vl.id;
    private final static int __ID_vr = Track_.vr.id;
    private final static int __ID_vp = Track_.vp.id;
    private final static int __ID_vd = Track_.vd.id;
    private final static int __ID_mc = Track_.mc.id;
    private final static int __ID_bc = Track_.bc.id;
    private final static int __ID_at = Track_.at.id;
    private final static int __ID_ar = Track_.ar.id;
    private final static int __ID_rt = Track_.rt.id;
    private final static int __ID_rr = Track_.rr.id;
    private final static int __ID_ik = Track_.ik.id;
    private final static int __ID_it = Track_.it.id;
    private final static int __ID_ir = Track_.ir.id;
    private final static int __ID_iv = Track_.iv.id;
    private final static int __ID_id = Track_.id.id;
    private final static int __ID_pl = Track_.pl.id;
    private final static int __ID_pc = Track_.pc.id;
    private final static int __ID_pi = Track_.pi.id;
    private final static int __ID_pt = Track_.pt.id;
    private final static int __ID_pr = Track_.pr.id;
    private final static int __ID_ak = Track_.ak.id;
    private final static int __ID_st = Track_.st.id;
    private final static int __ID_tt = Track_.tt.id;
    private final static int __ID_tr = Track_.tr.id;
    private final static int __ID_ck = Track_.ck.id;
    private final static int __ID_cs = Track_.cs.id;
    private final static int __ID_cm = Track_.cm.id;
    private final static int __ID_ca = Track_.ca.id;
    private final static int __ID_ct = Track_.ct.id;
    private final static int __ID_co = Track_.co.id;
    private final static int __ID_VID = Track_.VID.id;

    /**
     * Hands Track_.__INSTANCE to the base Cursor so it has the entity's metadata. The transaction
     * and native cursor handle come from the caller, which here is Factory.
     */
    public TrackCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Track_.__INSTANCE, boxStore);
    }

    /**
     * The key read here is the same field that put overwrites with the key the store returns.
     */
    @Override
    public final long getId(Track entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the entity within its box.
     */
    @Override
    public final long put(Track entity) {
        // Each value is paired with its property id, or with 0 when it is null. An id of 0 makes
        // the collect call skip that slot, so a null string leaves the property unwritten.
        // Example: a non-null ty gives __id1 = 2, and a null ty gives 0.
        String ty = entity.getTy();
        int __id1 = ty != null ? __ID_ty : 0;
        String sk = entity.getSk();
        int __id2 = sk != null ? __ID_sk : 0;
        String un = entity.getUn();
        int __id3 = un != null ? __ID_un : 0;
        String uk = entity.getUk();
        int __id4 = uk != null ? __ID_uk : 0;
        // Opens the put with key 0 and PUT_FLAG_FIRST. Each collect400000 call carries up to four
        // strings, so thirteen such calls cover 52 of the 53 string properties.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, ty, __id2, sk, __id3, un, __id4, uk);

        String cc = entity.getCc();
        int __id5 = cc != null ? __ID_cc : 0;
        String ts = entity.getTs();
        int __id6 = ts != null ? __ID_ts : 0;
        String dc = entity.getDc();
        int __id7 = dc != null ? __ID_dc : 0;
        String dt = entity.getDt();
        int __id8 = dt != null ? __ID_dt : 0;
        // Intermediate calls pass key 0 and flag 0 and only add values to the put opened above.
        // They must come after the first call and before the completing one.
        collect400000(cursor, 0, 0, __id5, cc, __id6, ts, __id7, dc, __id8, dt);

        String dv = entity.getDv();
        int __id9 = dv != null ? __ID_dv : 0;
        String db = entity.getDb();
        int __id10 = db != null ? __ID_db : 0;
        String dm = entity.getDm();
        int __id11 = dm != null ? __ID_dm : 0;
        String dk = entity.getDk();
        int __id12 = dk != null ? __ID_dk : 0;
        collect400000(cursor, 0, 0, __id9, dv, __id10, db, __id11, dm, __id12, dk);

        String sd = entity.getSd();
        int __id13 = sd != null ? __ID_sd : 0;
        String sr = entity.getSr();
        int __id14 = sr != null ? __ID_sr : 0;
        String av = entity.getAv();
        int __id15 = av != null ? __ID_av : 0;
        String ad = entity.getAd();
        int __id16 = ad != null ? __ID_ad : 0;
        collect400000(cursor, 0, 0, __id13, sd, __id14, sr, __id15, av, __id16, ad);

        String na = entity.getNa();
        int __id17 = na != null ? __ID_na : 0;
        String nc = entity.getNc();
        int __id18 = nc != null ? __ID_nc : 0;
        String nt = entity.getNt();
        int __id19 = nt != null ? __ID_nt : 0;
        String ns = entity.getNs();
        int __id20 = ns != null ? __ID_ns : 0;
        collect400000(cursor, 0, 0, __id17, na, __id18, nc, __id19, nt, __id20, ns);

        // la and lo sit between ns and vk in Track_, but they are Double and do not fit these
        // string batches. They are sent in the two collect313311 calls at the end instead.
        String vk = entity.getVk();
        int __id26 = vk != null ? __ID_vk : 0;
        String vt = entity.getVt();
        int __id27 = vt != null ? __ID_vt : 0;
        String vl = entity.getVl();
        int __id28 = vl != null ? __ID_vl : 0;
        String vr = entity.getVr();
        int __id29 = vr != null ? __ID_vr : 0;
        collect400000(cursor, 0, 0, __id26, vk, __id27, vt, __id28, vl, __id29, vr);

        String vp = entity.getVp();
        int __id30 = vp != null ? __ID_vp : 0;
        String vd = entity.getVd();
        int __id31 = vd != null ? __ID_vd : 0;
        String mc = entity.getMc();
        int __id32 = mc != null ? __ID_mc : 0;
        String bc = entity.getBc();
        int __id33 = bc != null ? __ID_bc : 0;
        collect400000(cursor, 0, 0, __id30, vp, __id31, vd, __id32, mc, __id33, bc);

        String at = entity.getAt();
        int __id34 = at != null ? __ID_at : 0;
        String ar = entity.getAr();
        int __id35 = ar != null ? __ID_ar : 0;
        String rt = entity.getRt();
        int __id36 = rt != null ? __ID_rt : 0;
        String rr = entity.getRr();
        int __id37 = rr != null ? __ID_rr : 0;
        collect400000(cursor, 0, 0, __id34, at, __id35, ar, __id36, rt, __id37, rr);

        String ik = entity.getIk();
        int __id38 = ik != null ? __ID_ik : 0;
        String it = entity.getIt();
        int __id39 = it != null ? __ID_it : 0;
        String ir = entity.getIr();
        int __id40 = ir != null ? __ID_ir : 0;
        String iv = entity.getIv();
        int __id41 = iv != null ? __ID_iv : 0;
        collect400000(cursor, 0, 0, __id38, ik, __id39, it, __id40, ir, __id41, iv);

        String id = entity.getId();
        int __id42 = id != null ? __ID_id : 0;
        String pl = entity.getPl();
        int __id43 = pl != null ? __ID_pl : 0;
        String pc = entity.getPc();
        int __id44 = pc != null ? __ID_pc : 0;
        String pi = entity.getPi();
        int __id45 = pi != null ? __ID_pi : 0;
        collect400000(cursor, 0, 0, __id42, id, __id43, pl, __id44, pc, __id45, pi);

        String pt = entity.getPt();
        int __id46 = pt != null ? __ID_pt : 0;
        String pr = entity.getPr();
        int __id47 = pr != null ? __ID_pr : 0;
        String ak = entity.getAk();
        int __id48 = ak != null ? __ID_ak : 0;
        String st = entity.getSt();
        int __id49 = st != null ? __ID_st : 0;
        collect400000(cursor, 0, 0, __id46, pt, __id47, pr, __id48, ak, __id49, st);

        String tt = entity.getTt();
        int __id50 = tt != null ? __ID_tt : 0;
        String tr = entity.getTr();
        int __id51 = tr != null ? __ID_tr : 0;
        String ck = entity.getCk();
        int __id52 = ck != null ? __ID_ck : 0;
        String cs = entity.getCs();
        int __id53 = cs != null ? __ID_cs : 0;
        collect400000(cursor, 0, 0, __id50, tt, __id51, tr, __id52, ck, __id53, cs);

        String cm = entity.getCm();
        int __id54 = cm != null ? __ID_cm : 0;
        String ca = entity.getCa();
        int __id55 = ca != null ? __ID_ca : 0;
        String ct = entity.getCt();
        int __id56 = ct != null ? __ID_ct : 0;
        String co = entity.getCo();
        int __id57 = co != null ? __ID_co : 0;
        collect400000(cursor, 0, 0, __id54, cm, __id55, ca, __id56, ct, __id57, co);

        // VID is the 53rd string, left over after thirteen batches of four, and it takes the first
        // string slot of the next call.
        String VID = entity.getVID();
        int __id58 = VID != null ? __ID_VID : 0;
        // la is checked for null before unboxing, because la.doubleValue() on a null Double would
        // throw NullPointerException. A null la sends id 0 with value 0, so the property is
        // skipped.
        Double la = entity.getLa();
        int __id21 = la != null ? __ID_la : 0;
        // collect313311 takes, in order, three strings, one byte array, three longs, three ints,
        // one float and one double. Only the first string slot and the double slot are used here;
        // every other slot gets id 0.
        collect313311(cursor, 0, 0,
                __id58, VID,
                0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0,
                __id21, __id21 != 0 ? la.doubleValue() : 0);

        // lo needs a call of its own because collect313311 has a single double slot, and la
        // already used it in the previous call.
        Double lo = entity.getLo();
        int __id59 = lo != null ? __ID_lo : 0;
        // The final call passes the current objectboxId as the key together with
        // PUT_FLAG_COMPLETE, which commits all collected values. A key of 0 asks the store for a
        // new id; otherwise the object with that id is overwritten. The resulting id is stored
        // back into objectboxId.
        entity.objectboxId = collect313311(cursor, entity.objectboxId, PUT_FLAG_COMPLETE,
                0, null,
                0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0,
                __id59, __id59 != 0 ? lo.doubleValue() : 0);
        // Returns the same key now held in the object, so callers can read it from either place.
        return entity.objectboxId;
    }

    /**
     * Builds a TrackCursor for a given transaction and native cursor handle. Track_ shares one
     * instance through __CURSOR_FACTORY and getCursorFactory.
     */
    @Internal
    static final class Factory implements CursorFactory<Track> {
        @Override
        public Cursor<Track> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TrackCursor(tx, cursor, boxStore);
        }
    }
}
