/*
 * Requests a page of messages for a conversation, limited to a page size and optionally starting
 * from a timestamp.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;

import java.util.Date;

public class MsgListMessage extends SystemMessage {

    /**
     * Every constructor chains here, so the page limit is MESSAGE_LIMIT_NUM, 30, unless
     * setPageLimit changes it.
     */
    public MsgListMessage() {
        Type = ImSocketManager.MsgType.MsgList;
        PageLimit = MESSAGE_LIMIT_NUM;
    }

    /**
     * Without a start date, PageStart stays null until setPageStart is called.
     */
    public MsgListMessage(String convKey) {
        this();
        ConvKey = convKey;
    }

    public MsgListMessage(String convKey, Date pageStart) {
        this();
        ConvKey = convKey;
        PageStart = pageStart;
    }

    public static final int MESSAGE_LIMIT_NUM = 30;

    @Expose
    private Integer SenderMerchantId;

    @Expose
    int PageLimit;

    @Expose
    private String ConvKey;

    public String getConvKey() {
        return ConvKey;
    }

    public void setConvKey(String convKey) {
        ConvKey = convKey;
    }

    public int getPageLimit() {
        return PageLimit;
    }

    public void setPageLimit(int pageLimit) {
        PageLimit = pageLimit;
    }

    public Date getPageStart() {
        return PageStart;
    }

    public void setPageStart(Date pageStart) {
        PageStart = pageStart;
    }

    @Expose
    Date PageStart;
}
