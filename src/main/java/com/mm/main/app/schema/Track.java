/*
 * Holds one analytics event as an ObjectBox entity that is also Java-serializable, with Gson
 * writing VID under the JSON key "vid". The type constructor sets ty to "s", "v", "i", "a" or "c"
 * and, for every type except sessions, puts a fresh random UUID in the matching key field, which
 * getKey later returns by the same letter. Callers fill the remaining fields through the plain
 * setters or through the chained set... methods, which call those setters and return this.
 * validate reads ty to decide which fields must be non-null, logs each one that is null, and
 * returns the same instance.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.SerializedName;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.StringUtils2;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Uid;

import java.io.Serializable;

/**
 * Defines the structure of track entity on database.
 */
@Uid(3150804056416444326L)
@Entity
public final class Track implements Serializable {
    /**
     * Fixes the Java serialization version of Track; changing it makes streams written with the
     * old value fail to deserialize into this class.
     */
    private static final long serialVersionUID = 7526474495622776148L;
    @Id
    long objectboxId;

    /**
     * sk, ts and ty start as empty strings, not null; setSk and setTy also ignore null, so through
     * the setters those two never become null, while setTs does store null.
     */
    private String sk = "";
    private String ts = "";
    /**
     * ty is the letter that validate and getKey switch on, and a switch on a null String throws
     * NullPointerException; since setTy keeps the current value when given null, a track whose ty
     * was never set keeps "" and falls to the default branch of both switches.
     */
    private String ty = "";
    private String un;
    private String uk;
    private String dt;
    private String dv;
    private String db;
    private String dm;
    private String dk;
    private String sd;
    private String av;
    private String ad;
    private String na;
    private String nc;
    private String nt;
    private String ns;
    private String dc;
    private String sr;
    /**
     * la and lo start at 0.0, but setLa and setLo accept null, so their getters can return null
     * after such a call.
     */
    private Double la = 0.0;
    private Double lo = 0.0;

    /**
     * vk starts as "", so validate's Vk check only logs after setVk or setViewKey stored null; new
     * Track(View) replaces the "" with a UUID.
     */
    private String vk = "";
    private String vt;
    private String vl;
    private String vr;
    private String vp;
    private String vd;
    private String mc;
    private String bc;
    /**
     * at also starts as "" and is written by both setActionTrigger and setAuthorType, so it holds
     * whichever of them ran last.
     */
    private String at = "";
    private String ar;
    private String rt;
    private String rr;
    private String pt;
    private String pr;

    /**
     * ik starts as "" and setIk drops null, so for tracks built through the setters validate's Ik
     * check does not log.
     */
    private String ik = "";
    private String it;
    private String ir;
    private String iv;
    private String pl;
    private String pc;
    private String pi;
    private String id;

    /**
     * ak and ck start null and receive a UUID only from the Action and Campaign constructors, so a
     * track made with the no-argument constructor and given ty "a" or "c" later has a null getKey
     * result until a key is set.
     */
    private String ak;
    private String st;
    private String tt;
    private String tr;

    private String ck;
    private String cs;
    private String cm;
    private String ca;
    private String ct;
    private String cc;
    private String co;

    /**
     * Gson reads and writes this field under the JSON key "vid" rather than the field name VID.
     */
    @SerializedName("vid")
    private String VID;

    /**
     * Leaves every field at its declared default; the type constructor chains here before
     * overwriting ty and one key.
     */
    public Track() {
    }

    /**
     * Creates a new track object.
     * This sets the event type and, depending on it, a newly generated View Key, Impression Key etc.
     *
     * @param analyticsType the kind of event to track
     */
    public Track(AnalyticsApi.Type analyticsType) {
        this();
        // A null analyticsType throws NullPointerException at this switch; any constant not named
        // in a case leaves ty as "" and sets no key.
        switch (analyticsType) {
            case Session:
                // Session tracks get no generated key, so getKey returns "" for them even though
                // they have sk; dc is set to "app".
                setTy("s");
                setDc("app");
                break;
            case View:
                setTy("v");
                // For example, new Track(View) ends with ty "v" and vk a new UUID, and getKey then
                // returns that same vk.
                setVk(StringUtils2.randomUuid());
                break;
            case Impression:
                setTy("i");
                setIk(StringUtils2.randomUuid());
                break;
            case Action:
                setTy("a");
                setAk(StringUtils2.randomUuid());
                break;
            case Campaign:
                setTy("c");
                // ct is set to "" explicitly; its field default is null, so only Campaign tracks
                // built here start with a non-null ct.
                setCt("");
                setCk(StringUtils2.randomUuid());
                break;
        }
    }


    /**
     * @return the event type, like action, view etc.
     */
    public String getTy() {
        return ty;
    }

    public void setTy(String ty) {
        if (ty != null) {
            this.ty = ty;
        }
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        if (sk != null) {
            this.sk = sk;
        }
    }

    public String getUn() {
        return un;
    }

    public void setUn(String ps) {
        un = ps;
    }

    public String getUk() {
        return uk;
    }

    public void setUk(String un) {
        uk = un;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getDv() {
        return dv;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public String getDb() {
        return db;
    }

    public void setDb(String db) {
        this.db = db;
    }

    public String getDm() {
        return dm;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    public String getDk() {
        return dk;
    }

    public void setDk(String dk) {
        this.dk = dk;
    }

    public String getSd() {
        return sd;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getAv() {
        return av;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getNa() {
        return na;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public String getNc() {
        return nc;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public String getNt() {
        return nt;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public String getNs() {
        return ns;
    }

    public void setNs(String ns) {
        this.ns = ns;
    }

    public Double getLa() {
        return la;
    }

    public void setLa(Double la) {
        this.la = la;
    }

    public Double getLo() {
        return lo;
    }

    public void setLo(Double lo) {
        this.lo = lo;
    }

    public String getVk() {
        return vk;
    }

    public void setVk(String vk) {
        this.vk = vk;
    }

    public String getVt() {
        return vt;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public String getVl() {
        return vl;
    }

    public void setVl(String vl) {
        this.vl = vl;
    }

    public String getVr() {
        return vr;
    }

    public void setVr(String vr) {
        this.vr = vr;
    }

    public String getVp() {
        return vp;
    }

    public void setVp(String vp) {
        this.vp = vp;
    }

    public String getVd() {
        return vd;
    }

    public void setVd(String vd) {
        this.vd = vd;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getBc() {
        return bc;
    }

    public void setBc(String bc) {
        this.bc = bc;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getAr() {
        return ar;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getRr() {
        return rr;
    }

    public void setRr(String rr) {
        this.rr = rr;
    }

    public String getIk() {
        return ik;
    }

    public void setIk(String ik) {
        if (ik != null) {
            this.ik = ik;
        }
    }

    public String getIt() {
        return it;
    }

    public void setIt(String it) {
        this.it = it;
    }

    public String getIr() {
        return ir;
    }

    public void setIr(String ir) {
        this.ir = ir;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPl() {
        return pl;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getPr() {
        return pr;
    }

    public void setPr(String pr) {
        this.pr = pr;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getTt() {
        return tt;
    }

    public void setTt(String tt) {
        this.tt = tt;
    }

    public String getTr() {
        return tr;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getCs() {
        return cs;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    public String getCm() {
        return cm;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

    public String getCa() {
        return ca;
    }

    public void setCa(String ca) {
        this.ca = ca;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String campaignTerm) {
        ct = campaignTerm;
    }

    public String getCo() {
        return co;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public String getVID() {
        return VID;
    }

    public void setVID(String VID) {
        this.VID = VID;
    }

    /**
     * Validates the object with all the mandatory fields based on event type, logging each missing one.
     *
     * @return this track
     */
    public Track validate() {
        // Action, campaign and impression checks fall through to the following ones;
        // all of them, and view tracks, end with the view checks below.
        switch (getTy()) {
            // An "a" track runs all four groups: action, campaign, impression and view. Its at is
            // checked twice, once tagged "AT" here and once tagged "VT" below, so a null at logs
            // two errors.
            case "a":
                if (getAk() == null) {
                    AppLogger.error("AT", "Missing Ak");
                }
                if (getVk() == null) {
                    AppLogger.error("AT", "Missing Vk");
                }
                if (getAt() == null) {
                    AppLogger.error("AT", "Missing At");
                }
                if (getSt() == null) {
                    AppLogger.error("AT", "Missing St");
                }
                if (getSr() == null) {
                    AppLogger.error("AT", "Missing Sr");
                }
                if (getTt() == null) {
                    AppLogger.error("AT", "Missing Tt");
                }
                if (getTr() == null) {
                    AppLogger.error("AT", "Missing Tr");
                }
            // Entered directly by "c" tracks and by fall-through from "a"; this group logs under a
            // tag equal to the field name, unlike the others. Example: a fresh new Track(Campaign)
            // has ck set but cc, cs, cm and ca null, so it logs four errors here.
            case "c":
                if (getCk() == null) {
                    AppLogger.error("Ck", "Missing Ck");
                }
                if (getCc() == null) {
                    AppLogger.error("Cc", "Missing Cc");
                }
                if (getCs() == null) {
                    AppLogger.error("Cs", "Missing Cs");
                }
                if (getCm() == null) {
                    AppLogger.error("Cm", "Missing Cm");
                }
                if (getCa() == null) {
                    AppLogger.error("Ca", "Missing Ca");
                }
            // Reached by "i", "c" and "a" tracks. ik and vk start as "" and pass unless set to
            // null, while it, ir, iv, id, pl, pc and pi start null, so the fresh Campaign track
            // from above logs seven more errors here.
            case "i":
                if (getIk() == null) {
                    AppLogger.error("IT", "Missing Ik");
                }
                if (getVk() == null) {
                    AppLogger.error("IT", "Missing Vk");
                }
                if (getIt() == null) {
                    AppLogger.error("IT", "Missing It");
                }
                if (getIr() == null) {
                    AppLogger.error("IT", "Missing Ir");
                }
                if (getIv() == null) {
                    AppLogger.error("IT", "Missing Iv");
                }
                if (getId() == null) {
                    AppLogger.error("IT", "Missing Id");
                }
                if (getPl() == null) {
                    AppLogger.error("IT", "Missing Pl");
                }
                if (getPc() == null) {
                    AppLogger.error("IT", "Missing Pc");
                }
                if (getPi() == null) {
                    AppLogger.error("IT", "Missing Pi");
                }
                break;
            case "v":
                break;
            // Session tracks ("s"), tracks left with ty "" and any other letter return here
            // without any check or log.
            default:
                return this;
        }
        // Of the eleven view checks only at has a non-null default, so a fresh new Track(View)
        // logs ten errors here, and the fresh Campaign track ends with the same ten, for 21 errors
        // in all.
        if (getVt() == null) {
            AppLogger.error("VT", "Missing Vt");
        }
        if (getVr() == null) {
            AppLogger.error("VT", "Missing Vr");
        }
        if (getVl() == null) {
            AppLogger.error("VT", "Missing Vl");
        }
        if (getVp() == null) {
            AppLogger.error("VT", "Missing Vp");
        }
        if (getVd() == null) {
            AppLogger.error("VT", "Missing Vd");
        }
        if (getMc() == null) {
            AppLogger.error("VT", "Missing Mc");
        }
        if (getBc() == null) {
            AppLogger.error("VT", "Missing Bc");
        }
        if (getAt() == null) {
            AppLogger.error("VT", "Missing At");
        }
        if (getAr() == null) {
            AppLogger.error("VT", "Missing Ar");
        }
        if (getRt() == null) {
            AppLogger.error("VT", "Missing Rt");
        }
        if (getRr() == null) {
            AppLogger.error("VT", "Missing Rr");
        }
        // validate changes no field and returns the same instance, so it can end a chain of set...
        // calls.
        return this;
    }

    /**
     * @return Returns minimal information about entity like EventType, Session Key, Impression Key and Action Key
     */
    @Override
    public String toString() {
        // Labels ty as "View type" for every event type; sk, ik and ak are printed as they stand,
        // so ak appears as null on tracks that never got an action key.
        return "View type : " + getTy() + ", Session key : " + getSk() + ", Impression key : " + getIk() + ", Action Key : " + getAk();
    }

    /**
     * Returns the key field that matches the event type, or an empty string for other event types.
     *
     * @return String
     */
    public String getKey() {
        // Uses the same letters as the constructor's ty values. The returned key can be null, for
        // example "a" after setAk(null), because setAk, setVk and setCk store null while setIk
        // does not.
        switch (getTy()) {
            case "a":
                return ak;
            case "c":
                return ck;
            case "i":
                return ik;
            case "v":
                return vk;
            default:
                return "";
        }
    }

    /**
     * Writes cc, the field that validate checks for campaigns.
     */
    public Track setCampaignCode(String campaignCode) {
        setCc(campaignCode);
        return this;
    }

    /**
     * Like every chained setter, returns this, so calls such as new
     * Track(Campaign).setCampaignCode(..).setCampaignSource(..).validate() work in one expression.
     */
    public Track setCampaignSource(String campaignSource) {
        setCs(campaignSource);
        return this;
    }

    public Track setCampaignMedium(String campaignMedium) {
        setCm(campaignMedium);
        return this;
    }

    public Track setCampaignSharer(String campaignSharer) {
        setCa(campaignSharer);
        return this;
    }

    /**
     * Writes at, the same field setAuthorType writes, so whichever of the two is called last
     * decides the stored value.
     */
    public Track setActionTrigger(String actionTrigger) {
        setAt(actionTrigger);
        return this;
    }

    public Track setActionTrigger(ActionTriggerType at) {
        // Stores the enum's toString result; a null argument throws NullPointerException on that
        // call.
        return setActionTrigger(at.toString());
    }

    public Track setSourceType(String sourceType) {
        setSt(sourceType);
        return this;
    }

    /**
     * The ActionElement overloads of setSourceType and setTargetType store toString of the element
     * and throw NullPointerException on null, as the trigger overload does.
     */
    public Track setSourceType(ActionElement at) {
        return setSourceType(at.toString());
    }

    public Track setSourceRef(String sourceRef) {
        setSr(sourceRef);
        return this;
    }

    public Track setTargetType(String targetType) {
        setTt(targetType);
        return this;
    }

    public Track setTargetType(ActionElement at) {
        return setTargetType(at.toString());
    }

    public Track setTargetRef(String targetRef) {
        setTr(targetRef);
        return this;
    }

    /**
     * Goes through setIk, so a null impressionKey leaves the existing key in place, whereas
     * setViewKey goes through setVk and does store null.
     */
    public Track setImpressionKey(String impressionKey) {
        setIk(impressionKey);
        return this;
    }

    public Track setViewKey(String viewKey) {
        setVk(viewKey);
        return this;
    }

    public Track setImpressionType(String impressionType) {
        setIt(impressionType);
        return this;
    }

    public Track setImpressionRef(String impressionRef) {
        setIr(impressionRef);
        return this;
    }

    public Track setImpressionVariantRef(String impressionVariantRef) {
        setIv(impressionVariantRef);
        return this;
    }

    public Track setImpressionDisplayName(String impressionDisplayName) {
        setId(impressionDisplayName);
        return this;
    }

    public Track setPositionLocation(String positionLocation) {
        setPl(positionLocation);
        return this;
    }

    public Track setPositionComponent(String positionComponent) {
        setPc(positionComponent);
        return this;
    }

    public Track setPositionIndex(String positionIndex) {
        setPi(positionIndex);
        return this;
    }

    public Track setParentType(String parentType) {
        setPt(parentType);
        return this;
    }

    public Track setParentRef(String parentRef) {
        setPr(parentRef);
        return this;
    }

    /**
     * Shares at with setActionTrigger; calling it on an action track overwrites the trigger
     * already stored there.
     */
    public Track setAuthorType(String authorType) {
        setAt(authorType);
        return this;
    }

    public Track setReferrerType(String referrerType) {
        setRt(referrerType);
        return this;
    }

    public Track setViewType(String viewType) {
        setVt(viewType);
        return this;
    }

    public Track setViewRef(String viewRef) {
        setVr(viewRef);
        return this;
    }

    public Track setViewLocation(String viewLocation) {
        setVl(viewLocation);
        return this;
    }

    public Track setViewParameters(String viewParameters) {
        setVp(viewParameters);
        return this;
    }

    public Track setViewDisplayName(String viewDisplayName) {
        setVd(viewDisplayName);
        return this;
    }

    public Track setMerchantCode(String merchantCode) {
        setMc(merchantCode);
        return this;
    }

    public Track setBrandCode(String brandCode) {
        setBc(brandCode);
        return this;
    }

    /**
     * Overwrites at with the enum's toString result, like the String overload; a null argument
     * throws NullPointerException.
     */
    public Track setAuthorType(AuthorType at) {
        setAt(at.toString());
        return this;
    }

    public Track setAuthorRef(String authorRef) {
        setAr(authorRef);
        return this;
    }

    /**
     * Both setReferrerType overloads write rt; this one stores the enum's toString result and
     * throws NullPointerException on null.
     */
    public Track setReferrerType(ReferrerType rt) {
        setRt(rt.toString());
        return this;
    }

    /**
     * rr is one of the eleven fields validate's view checks require, so leaving it unset on any
     * "v", "i", "c" or "a" track logs "Missing Rr".
     */
    public Track setReferrerRef(String referrerRef) {
        setRr(referrerRef);
        return this;
    }
}
