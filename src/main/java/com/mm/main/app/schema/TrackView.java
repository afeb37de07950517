/*
 * Holds fifteen string values in public fields, each with a getter and setter that store or return
 * it unchanged, null included. Every field name matches a String property of Track_, so each value
 * lines up with one Track property. Public fields also allow direct access that skips the setters.
 */
package com.mm.main.app.schema;

public class TrackView {

    /**
     * No field has a default value, so each stays null until set.
     */
    public String ty;

    public String sk;

    public String vk;

    public String vp;

    public String at;

    /**
     * ar is declared sixth, but its accessors come last in the class. The order of the accessors
     * has no effect.
     */
    public String ar;

    public String vl;

    public String rt;

    public String rr;

    public String vr;

    public String ts;

    public String vt;

    public String bc;

    public String mc;

    public String vd;

    public void setTy(String ty) {
        this.ty = ty;
    }

    public String getTy() {
        return ty;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getSk() {
        return sk;
    }

    public void setVk(String vk) {
        this.vk = vk;
    }

    public String getVk() {
        return vk;
    }

    public void setVp(String vp) {
        this.vp = vp;
    }

    public String getVp() {
        return vp;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getAt() {
        return at;
    }

    public void setVl(String vl) {
        this.vl = vl;
    }

    public String getVl() {
        return vl;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getRt() {
        return rt;
    }

    public void setRr(String rr) {
        this.rr = rr;
    }

    public String getRr() {
        return rr;
    }

    public void setVr(String vr) {
        this.vr = vr;
    }

    public String getVr() {
        return vr;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getTs() {
        return ts;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public String getVt() {
        return vt;
    }

    public void setBc(String bc) {
        this.bc = bc;
    }

    public String getBc() {
        return bc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getMc() {
        return mc;
    }

    public void setVd(String vd) {
        this.vd = vd;
    }

    public String getVd() {
        return vd;
    }

    /**
     * Stores ar with no check, so a null here stays null.
     */
    public void setAr(String ar) {
        this.ar = ar;
    }

    public String getAr() {
        return ar;
    }
}
