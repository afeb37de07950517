/*
 * Describes one customer-service queue for a merchant as a SystemMessage: its conversation type,
 * its queue kind and three Gson-exposed counts. InitMessage groups these by merchant id. isMM
 * checks for merchant id 0, and getQueueText turns a queue kind into a label from the app's string
 * resources.
 */
package com.mm.main.app.schema.IM.SystemMessages.Response;

import com.google.gson.annotations.Expose;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.storefront.app.R;

public class QueueStatistics extends SystemMessage {

    /**
     * Each kind carries an explicit id, 0 to 4 in declared order; for example, Escalation.id is 3.
     */
    public enum QueueType {
        Presales(0),
        Postsales(1),
        General(2),
        Escalation(3),
        Business(4);

        public final int id;

        QueueType(int id) {
            this.id = id;
        }
    }

    @Expose
    private Integer MerchantId;

    @Expose
    public Conv.ConvType ConvType;

    @Expose
    public QueueType Queue;

    @Expose
    private Integer New;

    @Expose
    private Integer Agent;

    @Expose
    private Integer Customer;

    public Integer getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(Integer merchantId) {
        MerchantId = merchantId;
    }

    public Conv.ConvType getConvType() {
        return ConvType;
    }

    public void setConvType(Conv.ConvType convType) {
        ConvType = convType;
    }

    public QueueType getQueue() {
        return Queue;
    }

    public void setQueue(QueueType queue) {
        Queue = queue;
    }

    public Integer getNew() {
        return New;
    }

    public void setNew(Integer aNew) {
        New = aNew;
    }

    public Integer getAgent() {
        return Agent;
    }

    public void setAgent(Integer agent) {
        Agent = agent;
    }

    public Integer getCustomer() {
        return Customer;
    }

    public void setCustomer(Integer customer) {
        Customer = customer;
    }

    /**
     * MerchantId must be set, because the comparison unboxes it; the result is true only for
     * merchant id 0.
     */
    public Boolean isMM() {
        return getMerchantId() == 0;
    }

    /**
     * Reads labels through the static MyApplication.appContext, so that context must exist before
     * this runs.
     */
    public static String getQueueText(QueueType qt) {
        switch (qt){
            case Presales:
                return MyApplication.appContext.getString(R.string.LB_CS_QUEUE_PRE_SALE);
            case Postsales:
                return MyApplication.appContext.getString(R.string.LB_CS_QUEUE_POST_SALE);
            case General:
                return MyApplication.appContext.getString(R.string.LB_CS_QUEUE_GENERAL);
            case Escalation:
                return MyApplication.appContext.getString(R.string.LB_CS_QUEUE_ESCAL);
            case Business:
                return MyApplication.appContext.getString(R.string.LB_CS_QUEUE_BUSINESS);
        }

        // Reached only if qt matches no case; each of the five current kinds returns above.
        return "";
    }
}
