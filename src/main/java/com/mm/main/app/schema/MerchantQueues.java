/*
 * Keeps a merchant's queue statistics in a two-level concurrent map, keyed first by queue type and
 * then by conversation type; adding a second entry for the same pair replaces the first.
 */
package com.mm.main.app.schema;

import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MerchantQueues {
    private Integer MerchantId;
    private Map<QueueStatistics.QueueType, Map<Conv.ConvType, QueueStatistics>> queues = new ConcurrentHashMap<>();

    public MerchantQueues(Integer merchantId) {
        this.MerchantId = merchantId;
    }

    public void addQueue(QueueStatistics queue) {
        // The inner map is created when the first statistic of a queue type arrives.
        if (queues.get(queue.getQueue()) == null) {
            Map<Conv.ConvType, QueueStatistics> stats = new ConcurrentHashMap<>();
            queues.put(queue.getQueue(), stats);
        }
        queues.get(queue.getQueue()).put(queue.getConvType(), queue);
    }

    public QueueStatistics getQueue(QueueStatistics.QueueType queueType, Conv.ConvType convType) {
        // Throws NullPointerException if no statistic of queueType was ever added, and returns
        // null for a convType that is missing.
        return queues.get(queueType).get(convType);
    }

    public Integer getMerchantId() {
        return MerchantId;
    }
}
