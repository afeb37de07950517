/*
 * Holds a single Date, named Timestamp, behind a getter and a setter.
 */
package com.mm.main.app.schema;

import java.util.Date;

public class MmTimestamp {

    Date Timestamp;

    public Date getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(Date timestamp) {
        Timestamp = timestamp;
    }

}
