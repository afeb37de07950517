/*
 * Asks the IM socket to open a conversation and hands the resulting Conv to a callback supplied by
 * the caller. Both startConv overloads send a ConvStartMessage through
 * ImSocketManager.sendWithCallback. When the ack arrives, its data is read as the new conversation
 * id and wrapped in a Conv. Every call shares the one callback given to the constructor, so
 * several pending starts all report to the same place.
 */
package com.mm.main.app.activity.storefront.im;

import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvStartMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.AckMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.main.app.schema.UserRole;

import java.util.ArrayList;
import java.util.List;

public class ConvStarter {

    private ConvCallback callback;
    private boolean started = false;
    private String targetUserId;

    public interface ConvCallback {
        void onConv(Conv conv);
    }

    public ConvStarter(ConvCallback callback) {
        this.callback = callback;
    }

    public void startConv(String targetUserId) {
        started = true;
        this.targetUserId = targetUserId;

        // Private conversation between the current user and the target user
        List<UserRole> users = new ArrayList<>();
        users.add(new UserRole(UserSession.getInstance().getUserKey(), null));
        users.add(new UserRole(targetUserId, null));
        // The request uses the General queue type and the Private conversation type. The member
        // list holds the session user's key first and then targetUserId, each with a null second
        // UserRole argument.
        ConvStartMessage convStartMessage = new ConvStartMessage(users, QueueStatistics.QueueType.General, Conv.ConvType.Private);
        ImSocketManager.getInstance().sendWithCallback(convStartMessage, new ImSocketManager.AckCallback() {
            @Override
            public void onAck(AckMessage<? extends SystemMessage> ack) {
                String convId = ack.getData();
                // An ack whose data is null produces no callback, so the caller receives nothing
                // for that start.
                if (convId != null) {
                    callback.onConv(new Conv(convId));
                }
            }
        });
    }

    /**
     * Here the caller builds the whole request, so members, queue and type all come from it. The
     * ack is handled the same way as in the id-based overload.
     */
    public void startConv(ConvStartMessage convStartMessage) {
        started = true;

        ImSocketManager.getInstance().sendWithCallback(convStartMessage, new ImSocketManager.AckCallback() {
            @Override
            public void onAck(AckMessage<? extends SystemMessage> ack) {
                String convId = ack.getData();
                if (convId != null) {
                    callback.onConv(new Conv(convId));
                }
            }
        });
    }


}
