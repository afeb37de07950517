/*
 * Carries the fields of an action event as plain public Strings, each starting null, with getters
 * and setters that only read or write them. Every field name here also names a Track field, with
 * vid matching the JSON key of Track's VID, but unlike Track nothing defaults to "" and no setter
 * ignores null. Because the fields are public, code can bypass the accessors, and the class does
 * no checks of its own.
 */
package com.mm.main.app.schema;

public class TrackAction {
    public String at;
    public String rt;
    public String sr;
    public String tt;
    /**
     * Named vid in lowercase, so Gson maps the JSON key vid here without an annotation, matching
     * Track's VID mapping.
     */
    public String vid;
    public String ts;
    public String rr;
    public String tr;
    public String ik;
    public String st;
    public String ar;
    /**
     * Nothing here generates sk, ak or vk; they stay null until assigned.
     */
    public String sk;
    public String ak;
    public String vk;
    public String ty;

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getTt() {
        return tt;
    }

    public void setTt(String tt) {
        this.tt = tt;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getRr() {
        return rr;
    }

    public void setRr(String rr) {
        this.rr = rr;
    }

    public String getTr() {
        return tr;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public String getIk() {
        return ik;
    }

    public void setIk(String ik) {
        this.ik = ik;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getAr() {
        return ar;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getVk() {
        return vk;
    }

    public void setVk(String vk) {
        this.vk = vk;
    }

    public String getTy() {
        return ty;
    }

    public void setTy(String ty) {
        this.ty = ty;
    }
}
