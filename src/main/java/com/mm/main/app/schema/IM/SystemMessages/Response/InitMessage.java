/*
 * Holds the first conversation and queue lists as a SystemMessage, and regroups the flat queue
 * list by merchant into MerchantQueues. Both lists start empty, but setters or deserialization can
 * replace them with null, and getLinkedCustomerServices allows for that.
 */
package com.mm.main.app.schema.IM.SystemMessages.Response;

import com.google.gson.annotations.Expose;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.main.app.schema.MerchantQueues;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InitMessage extends SystemMessage {
    @Expose
    List<Conv> ConvList = new ArrayList<Conv>();

    @Expose
    List<QueueStatistics> QueueList = new ArrayList<>();

    public List<Conv> getConvList() {
        return ConvList;
    }

    public void setConvList(List<Conv> convList) {
        ConvList = convList;
    }

    public List<QueueStatistics> getQueueList() {
        return QueueList;
    }

    public void setQueueList(List<QueueStatistics> queueList) {
        QueueList = queueList;
    }

    // Groups the queue statistics by merchant, keeping the order of first appearance
    public List<MerchantQueues> getLinkedCustomerServices() {
        List<MerchantQueues> res = new ArrayList<>();
        // A null list yields an empty result, never null.
        if (QueueList == null) {
            return res;
        }

        // Used only for lookup while res keeps the order; ConcurrentHashMap rejects a null key, so
        // each queue needs a merchant id.
        Map<Integer, MerchantQueues> merchantQueueMap = new ConcurrentHashMap<>();
        for (QueueStatistics queue: QueueList) {
            MerchantQueues mq = merchantQueueMap.get(queue.getMerchantId());
            if (mq == null) {
                mq = new MerchantQueues(queue.getMerchantId());
                merchantQueueMap.put(queue.getMerchantId(), mq);
                // Example: merchant ids 5, 0, 5 give two groups, first 5 with two queues and then
                // 0 with one.
                res.add(mq);
            }
            mq.addQueue(queue);
        }

        return res;
    }
}
