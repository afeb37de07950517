/*
 * Holds one set of string values, each in a public field with a getter and setter that simply
 * store or return it. There are no checks, so null and any text are accepted. Every field name
 * also names a String property in Track_; vid matches the property spelled VID. Because the fields
 * are public, code may read or write them directly and bypass the setters.
 */
package com.mm.main.app.schema;

public class TrackImpression {

    /**
     * No field has a default value, so each starts as null until it is set.
     */
    public String ty;

    public String sk;

    public String vk;

    public String iv;

    /**
     * Spelled vid in lower case here, while Track_ names the property VID and Track exposes it
     * through getVID.
     */
    public String vid;

    public String pl;

    public String pc;

    public String pi;

    public String pt;

    public String pr;

    public String ts;

    public String id;

    public String ik;

    public String at;

    public String ar;

    public String rt;

    public String rr;

    public String it;

    public String ir;

    public String mc;

    public String bc;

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

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getIv() {
        return iv;
    }

    /**
     * Stores vid unchanged. The accessor pair here is setVid and getVid, following this field's
     * lower-case spelling rather than the VID form.
     */
    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public String getPl() {
        return pl;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getPc() {
        return pc;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public String getPi() {
        return pi;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getPt() {
        return pt;
    }

    public void setPr(String pr) {
        this.pr = pr;
    }

    public String getPr() {
        return pr;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getTs() {
        return ts;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setIk(String ik) {
        this.ik = ik;
    }

    public String getIk() {
        return ik;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getAt() {
        return at;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public String getAr() {
        return ar;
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

    public void setIt(String it) {
        this.it = it;
    }

    public String getIt() {
        return it;
    }

    public void setIr(String ir) {
        this.ir = ir;
    }

    public String getIr() {
        return ir;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getMc() {
        return mc;
    }

    public void setBc(String bc) {
        this.bc = bc;
    }

    public String getBc() {
        return bc;
    }

}
