/*
 * Carries a list of conversations as a SystemMessage; the Gson-exposed ConvList starts null until
 * it is set or deserialized.
 */
package com.mm.main.app.schema.IM.SystemMessages.Response;

import com.google.gson.annotations.Expose;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;

import java.util.List;

public class ConvListResponseMessage extends SystemMessage {
    @Expose
    List<Conv> ConvList;

    public List<Conv> getConvList() {
        return ConvList;
    }

    public void setConvList(List<Conv> convList) {
        ConvList = convList;
    }
}
