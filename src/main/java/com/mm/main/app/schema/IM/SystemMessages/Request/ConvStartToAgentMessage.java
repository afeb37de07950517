/*
 * Starts an internal conversation toward an agent, identified by string merchant ids rather than
 * the Integer ids used by the other start requests.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.google.gson.annotations.Expose;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.UserRole;

import java.util.List;

public class ConvStartToAgentMessage extends ConvStartMessage {
    /**
     * Passes the General queue and the Internal type to the parent constructor. The parameters
     * share the fields' names, so this. is needed to reach the fields rather than the parameters;
     * without it the fields would stay null.
     */
    public ConvStartToAgentMessage(String MerchantId, String SourceMerchantId, List<UserRole> userList) {
        super(userList, QueueStatistics.QueueType.General, Conv.ConvType.Internal);
        this.MerchantId = MerchantId;
        this.SourceMerchantId = SourceMerchantId;
    }

    @Expose
    private QueueStatistics.QueueType Queue;

    @Expose
    private String MerchantId;

    @Expose
    private String SourceMerchantId;

    public String getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(String merchantId) {
        MerchantId = merchantId;
    }

    public String getSourceMerchantId() {
        return SourceMerchantId;
    }

    public void setSourceMerchantId(String sourceMerchantId) {
        SourceMerchantId = sourceMerchantId;
    }
}
