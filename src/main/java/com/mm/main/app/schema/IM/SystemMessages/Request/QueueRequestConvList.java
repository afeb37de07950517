/*
 * Requests a list of conversations filtered by type, status, queue, state and merchant, and is
 * sent with the ConvList message type.
 */
package com.mm.main.app.schema.IM.SystemMessages.Request;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;

public class QueueRequestConvList extends SystemMessage {

    public QueueRequestConvList() { Type = ImSocketManager.MsgType.ConvList; }

    public QueueRequestConvList(Conv.ConvType convType, Conv.ConvStatus status, QueueStatistics.QueueType queue, Conv.ConvState state, Integer merchantId, Integer senderMerchantId)
    {
        this();
        ConvType_2 = convType;
        Status = status;
        Queue = queue;
        MerchantId = merchantId;
        State = state;
        SenderMerchantId = senderMerchantId;
    }

    /**
     * Shorthand for open, new customer conversations of one merchant. An id of 0 selects the
     * General queue and any other id selects Presales, so 0 gives General and 12 gives Presales.
     * The id fills both merchant fields and must not be null, since comparing it with 0 unboxes
     * it.
     */
    public QueueRequestConvList(Integer merchantId)
    {
        this(Conv.ConvType.Customer, Conv.ConvStatus.Open, merchantId == 0? QueueStatistics.QueueType.General: QueueStatistics.QueueType.Presales, Conv.ConvState.New, merchantId, merchantId);
    }

    @Expose
    Conv.ConvType ConvType_2;

    @Expose
    Conv.ConvStatus Status;

    @Expose
    QueueStatistics.QueueType Queue;
    @Expose
    Integer MerchantId;
    @Expose
    Conv.ConvState State;
    @Expose
    Integer SenderMerchantId;
}
