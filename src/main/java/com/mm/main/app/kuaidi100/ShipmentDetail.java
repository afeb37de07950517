package com.mm.main.app.kuaidi100;

/**
 * One tracking entry: when (formatted time) and what happened.
 */
public class ShipmentDetail {
    private String ftime;
    private String context;

    public String getFtime() {
        return ftime;
    }

    public String getContext() {
        return context;
    }
}
