package com.mm.main.app.kuaidi100;

import java.util.List;

/**
 * Answer of the courier-tracking query: the delivery state code and the tracking entries, newest
 * first.
 */
public class Kuaidi100Response {
    private String message;
    private String state;
    private List<ShipmentDetail> data;

    public String getMessage() {
        return message;
    }

    public String getState() {
        return state;
    }

    public List<ShipmentDetail> getData() {
        return data;
    }
}
