/*
 * Holds an alert's data string and type, and turns the type into a deep-link path segment.
 */
package com.mm.main.app.schema;

import java.io.Serializable;

public class AlertMessage implements Serializable {
    String Data;
    String DataType;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getDataType() {
        return DataType;
    }

    /**
     * Wraps the type in slashes: "product" gives "/product/", and a null type gives "/null/".
     */
    public String getDeepLinkType() {
        return "/" + DataType + "/";
    }

    public void setDataType(String dataType) {
        DataType = dataType;
    }
}
