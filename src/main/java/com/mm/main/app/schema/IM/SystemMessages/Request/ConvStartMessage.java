/*
 * Base request that starts a conversation, holding the users, the queue and the conversation type.
 * The group, customer-service and agent variants extend it and add their own merchant fields.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.main.app.schema.UserRole;

import java.util.List;

public class ConvStartMessage extends SystemMessage {

    public ConvStartMessage() {
        Type = ImSocketManager.MsgType.ConvStart;
    }

    /**
     * Chains to the no-argument constructor so the type is ConvStart before the users, queue and
     * conversation type are stored; the user list can be replaced later through setUserList.
     */
    public ConvStartMessage(List<UserRole> userList, QueueStatistics.QueueType queue, Conv.ConvType convType) {
        this();
        UserList = userList;
        Queue = queue;
        ConvType_2 = convType;
    }

    @Expose
    private List<UserRole> UserList;

    @Expose
    private QueueStatistics.QueueType Queue;

    @Expose
    protected Conv.ConvType ConvType_2;

    @Expose
    protected Integer SenderMerchantId;

    public List<UserRole> getUserList() {
        return UserList;
    }

    public void setUserList(List<UserRole> userList) {
        UserList = userList;
    }
}
