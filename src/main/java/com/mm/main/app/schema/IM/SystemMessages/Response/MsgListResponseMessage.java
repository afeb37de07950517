package com.mm.main.app.schema.IM.SystemMessages.Response;

import com.google.gson.annotations.Expose;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.main.app.schema.Msg;

import java.util.ArrayList;
import java.util.List;

public class MsgListResponseMessage extends SystemMessage {
    @Expose
    List<Msg> MsgList = new ArrayList<>();

    /**
     * Returns the live list rather than a copy. It starts empty and has no setter.
     */
    public List<Msg> getMsgList() {
        return MsgList;
    }
}
