/*
 * Builds an outgoing comment tied to a merchant and a status, with AgentOnly true by default;
 * toMsg copies the merchant id and status into the Msg, but not AgentOnly.
 */
package com.mm.main.app.schema.IM.UserMessages;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.UserRole;

public class CommentMessage extends UserMessage {
    @Expose
    Integer MerchantId;

    @Expose
    CommentStatus Status;

    /**
     * Gson-exposed and true unless changed later, since neither constructor sets it.
     */
    @Expose
    Boolean AgentOnly = true;

    public CommentMessage() {
        DataType = ImSocketManager.MsgDataType.Comment;
    }

    /**
     * serviceId is stored as MerchantId.
     */
    public CommentMessage(String convKey, Integer serviceId, String comment, CommentStatus status, UserRole user) {
        this();
        ConvKey = convKey;
        Data = comment;
        MerchantId = serviceId;
        Status = status;
        // A null user leaves SenderMerchantId unset.
        if (user != null)
            SenderMerchantId = user.getMerchantId();
    }

    public Integer getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(Integer merchantId) {
        MerchantId = merchantId;
    }

    @Override
    public Msg toMsg() {
        Msg msg = super.toMsg();
        msg.setMerchantId(MerchantId);
        msg.setStatus(Status);
        return msg;
    }

    /**
     * Explicit ids: Closed is 0 and Normal is 1.
     */
    public enum CommentStatus {
        Closed(0),
        Normal(1);

        public final int id;

        CommentStatus(int id) {
            this.id = id;
        }
    }
}
