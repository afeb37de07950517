package com.mm.main.app.schema;

/**
 * The rows of a shipment's status page: the courier, the address, then one row per tracking entry.
 */
public class ShipmentStatusItem {

    public enum TYPE {
        TYPE_COURIER,
        TYPE_ADDRESS,
        TYPE_INFO
    }
}
