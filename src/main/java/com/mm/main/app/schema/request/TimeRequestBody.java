/*
 * Wraps one public string field, ts, set through the only constructor.
 */
package com.mm.main.app.schema.request;

public class TimeRequestBody {
    public String ts;

    public TimeRequestBody(String ts){
        this.ts=ts;
    }
}
