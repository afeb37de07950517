/*
 * Request to add users, with their roles, to the conversation named by its key.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.main.app.schema.UserRole;

import java.util.List;

public class ConvAddMessage extends SystemMessage {

    public ConvAddMessage() {
        Type = ImSocketManager.MsgType.ConvAdd;
    }

    /**
     * Chains to the no-argument constructor first so the type is ConvAdd before the key and user
     * list are stored; the list is stored by reference.
     */
    public ConvAddMessage(String convKey, List<UserRole> userList) {
        this();
        ConvKey = convKey;
        UserList = userList;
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
