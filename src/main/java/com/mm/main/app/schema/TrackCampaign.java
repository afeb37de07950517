/*
 * Holds eight public String fields, all null until assigned, without accessors.
 */
package com.mm.main.app.schema;

public class TrackCampaign {
    public String cs;
    public String sk;
    public String ca;
    public String ct;
    public String ts;
    public String ck;
    public String ty;
    public String cm;

}
