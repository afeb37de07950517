/*
 * Holds one set of string values in public fields, each with a getter and setter that store or
 * return it unchanged, null included. Every field name matches a property in Track_. Most of those
 * properties are strings there too, but la and lo are Double in Track_. Since the fields are
 * public, direct reads and writes bypass the accessors.
 */
package com.mm.main.app.schema;

public class TrackSession {

    /**
     * No field has a default value, so all start as null until set.
     */
    public String ty;

    public String sk;

    public String uk;

    public String ts;

    public String un;

    public String dk;

    public String dc;

    public String av;

    public String dt;

    public String nt;

    public String sd;

    public String na;

    public String cc;

    /**
     * la is a String here, while Track_ declares la as Double and TrackCursor reads it through
     * getLa as a Double. Moving the value into Track therefore needs a conversion from text.
     */
    public String la;

    public String nc;

    public String dm;

    public String sr;

    public String ad;

    public String dv;

    /**
     * Like la, lo is text here but a Double property in Track_, so it needs the same conversion
     * before it can be stored there.
     */
    public String lo;

    public String db;

    public String ns;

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

    public void setUk(String uk) {
        this.uk = uk;
    }

    public String getUk() {
        return uk;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getTs() {
        return ts;
    }

    public void setUn(String un) {
        this.un = un;
    }

    public String getUn() {
        return un;
    }

    public void setDk(String dk) {
        this.dk = dk;
    }

    public String getDk() {
        return dk;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public String getDc() {
        return dc;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public String getAv() {
        return av;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getDt() {
        return dt;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public String getNt() {
        return nt;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public String getSd() {
        return sd;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public String getNa() {
        return na;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getCc() {
        return cc;
    }

    /**
     * Accepts any text, including null or text that is not a number; nothing here checks it.
     */
    public void setLa(String la) {
        this.la = la;
    }

    public String getLa() {
        return la;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public String getNc() {
        return nc;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    public String getDm() {
        return dm;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getSr() {
        return sr;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getAd() {
        return ad;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public String getDv() {
        return dv;
    }

    /**
     * Same as setLa: the value is stored as given, with no numeric check.
     */
    public void setLo(String lo) {
        this.lo = lo;
    }

    public String getLo() {
        return lo;
    }

    public void setDb(String db) {
        this.db = db;
    }

    public String getDb() {
        return db;
    }

    public void setNs(String ns) {
        this.ns = ns;
    }

    public String getNs() {
        return ns;
    }
}
