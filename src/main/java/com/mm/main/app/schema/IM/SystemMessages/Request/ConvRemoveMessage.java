/*
 * Request to remove users, with their roles, from a conversation.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.main.app.schema.UserRole;

import java.util.List;

public class ConvRemoveMessage extends SystemMessage {

    public ConvRemoveMessage() {
        Type = ImSocketManager.MsgType.ConvRemove;
    }

    /**
     * Unlike ConvAddMessage, this constructor also takes the sender merchant id; all three
     * arguments are stored after this() sets the type to ConvRemove, and setUserList can replace
     * the list later.
     */
    public ConvRemoveMessage(String convKey, List<UserRole> userList, Integer senderMerchantId) {
        this();
        ConvKey = convKey;
        UserList = userList;
        SenderMerchantId = senderMerchantId;
    }

    @Expose
    private String ConvKey;

    @Expose
    private List<UserRole> UserList;

    @Expose
    private Integer SenderMerchantId;

    public List<UserRole> getUserList() {
        return UserList;
    }

    public void setUserList(List<UserRole> userList) {
        UserList = userList;
    }
}
