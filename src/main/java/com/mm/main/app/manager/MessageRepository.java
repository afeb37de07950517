/*
 * Stores chat messages in ObjectBox and reads them back per conversation in timestamp order.
 * Writes go through async transactions and replace any stored message that shares the new one's
 * correlation key or message key. Reads are synchronous queries, and each result is populated
 * before it is returned.
 */
package com.mm.main.app.manager;

import android.support.annotation.Nullable;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.Msg_;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.Date;
import java.util.List;

public final class MessageRepository {
    private final Box<Msg> msgBox;

    private MessageRepository() {
        msgBox = MyApplication.Companion.getBoxStore().boxFor(Msg.class);
    }

    private static final class InstanceHolder {
        private static final MessageRepository instance = new MessageRepository();
    }

    public static MessageRepository getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The completion ignores both the result and the error.
     */
    void saveMessage(Msg msg) {
        MyApplication.Companion.getBoxStore().runInTxAsync(() -> replaceMessage(msg), (r, e) -> {

        });
    }

    /**
     * listener.onDone runs after the single transaction ends, even if it failed; listener must not
     * be null.
     */
    void saveMessages(List<Msg> msgs, final OnDoneListener listener) {
        MyApplication.Companion.getBoxStore().runInTxAsync(() -> {
            for (Msg msg : msgs) {
                replaceMessage(msg);
            }
        }, (r, e) -> listener.onDone());
    }

    /**
     * Removing by both keys before the put keeps at most one row per correlation key and per
     * message key; for example, two saves with the same MsgKey leave only the second.
     */
    private void replaceMessage(Msg msg) {
        msgBox.query().equal(Msg_.CorrelationKey, msg.getCorrelationKey()).build().remove();
        msgBox.query().equal(Msg_.MsgKey, msg.getMsgKey()).build().remove();
        msgBox.put(msg);
    }

    private List<Msg> queryMessages(Conv conv, @Nullable Date until, @Nullable Date since) {
        QueryBuilder<Msg> builder = msgBox.query().equal(Msg_.ConvKey, conv.getConvKey());
        if (since != null) {
            // The since bound is inclusive (equal or greater) and until is exclusive, so a query
            // with since set to a message's timestamp returns that message again.
            builder.equal(Msg_.Timestamp, since).or().greater(Msg_.Timestamp, since);
        }
        if (until != null) {
            builder.less(Msg_.Timestamp, until);
        }
        builder.order(Msg_.Timestamp);
        List<Msg> msgs = builder.build().find();
        for (Msg msg : msgs) {
            msg.populate();
        }
        return msgs;
    }

    /**
     * Deletes synchronously, outside a transaction, every stored message that shares a correlation
     * key with any of the given messages.
     */
    public void deleteByCorrelation(List<Msg> corrMessages) {
        for (Msg msg : corrMessages) {
            msgBox.query().equal(Msg_.CorrelationKey, msg.getCorrelationKey()).build().remove();
        }
    }

    /**
     * Either bound may be null, and a null message drops that bound.
     */
    public List<Msg> getMessagesBetween(Conv conv, @Nullable Msg until, @Nullable Msg since) {
        return queryMessages(conv, (until != null) ? until.getTimestamp() : null, (since != null) ? since.getTimestamp() : null);
    }

    public List<Msg> getMessages(Conv conv) {
        return queryMessages(conv, null, (Date) null);
    }

    /**
     * Empties the message box in a background transaction and ignores the completion.
     */
    void clearAll() {
        MyApplication.Companion.getBoxStore().runInTxAsync(ClearBoxRunnable.create(msgBox), (r, e) -> {

        });
    }
}
