package com.mm.main.app.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.collage.ApiFactory;
import com.mm.main.app.preference.AppConstants;
import com.mm.main.app.record.Event;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.ConvListUpdater;
import com.mm.main.app.schema.CustomerServiceMerchants;
import com.mm.main.app.schema.IM.Message;
import com.mm.main.app.schema.IM.SystemMessages.Request.AnnounceMessage;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvReadMessage;
import com.mm.main.app.schema.IM.SystemMessages.Request.MsgReadMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.AckMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.ConvListResponseMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.InitMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.MsgListResponseMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.MerchantQueues;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat client: one WebSocket to AppConstants.getWebSocketUrl(), JSON frames named by their
 * Type. After connecting it announces the user with the session token; the server answers with an
 * Init frame (conversations and customer-service queues), and with a QueueStatistics frame whenever
 * a queue's counts change. Requests are matched to their Ack (or MsgList / ConvList reply) by
 * CorrelationKey. Conversations, unread counts and queues are kept
 * here and changes are posted on the EventBus.
 */
public class ImSocketManager {

    private static final long RECONNECT_DELAY_MS = 5000;

    private static final ImSocketManager instance = new ImSocketManager();

    private final Gson gson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .registerTypeAdapter(Date.class, new ApiFactory.DateDeserializer())
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            .create();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Conversations by ConvKey, in the order they arrived. */
    private final Map<String, Conv> convs = new LinkedHashMap<>();
    private final Map<String, Msg> lastMsgs = new LinkedHashMap<>();
    private final Map<String, AckCallback> pendingAcks = new LinkedHashMap<>();
    /** Frames sent while the socket was not open; sent after the next announce. */
    private final List<Message> outbox = new ArrayList<>();
    /** The server takes no other frame before the Announce: until it is sent, the rest wait in the outbox. */
    private boolean announced;
    private List<MerchantQueues> queues = new ArrayList<>();

    private WebSocket webSocket;
    private String userKey;

    public static ImSocketManager getInstance() {
        return instance;
    }

    /**
     * Connects for the given user. A running connection for another user is closed first.
     */
    public synchronized void start(String userKey) {
        if (webSocket != null) {
            if (userKey != null && userKey.equals(this.userKey) && webSocket.getState() != WebSocketState.CLOSED) {
                return;
            }
            stop();
        }
        this.userKey = userKey;
        connect();
    }

    public synchronized void stop() {
        userKey = null;
        WebSocket socket = webSocket;
        webSocket = null;
        if (socket != null) {
            socket.clearListeners();
            socket.disconnect();
        }
        convs.clear();
        lastMsgs.clear();
        pendingAcks.clear();
        outbox.clear();
        queues = new ArrayList<>();
    }

    private void connect() {
        announced = false;
        try {
            webSocket = new WebSocketFactory().createSocket(AppConstants.getWebSocketUrl());
        } catch (IOException e) {
            scheduleReconnect();
            return;
        }
        webSocket.addListener(new Listener());
        webSocket.connectAsynchronously();
    }

    private void scheduleReconnect() {
        final String key = userKey;
        mainHandler.postDelayed(() -> {
            synchronized (ImSocketManager.this) {
                if (key != null && key.equals(userKey)
                        && (webSocket == null || webSocket.getState() == WebSocketState.CLOSED)) {
                    connect();
                }
            }
        }, RECONNECT_DELAY_MS);
    }

    public WebSocketState getState() {
        WebSocket socket = webSocket;
        return socket == null ? WebSocketState.CLOSED : socket.getState();
    }

    public String getUserKey() {
        return userKey;
    }

    public User getUser() {
        return UserSession.getInstance().getUser();
    }

    // region sending

    /**
     * Sends without waiting for the answer. A message that must upload its media first is sent once
     * it is prepared; while the socket is not open the message waits in the outbox.
     */
    public void sendMessage(Message message) {
        if (message.getSenderUserKey() == null) {
            // Before the upload too: the media's Msg is outgoing (it has a local file) only when it is the user's.
            message.setSenderUserKey(userKey);
        }
        if (!message.isReadyToSend()) {
            message.prepare(new Message.OnPrepareMessage() {
                @Override
                public void onComplete(Message m) {
                    sendMessage(m);
                }

                @Override
                public void onFail() {
                    AckCallback callback;
                    synchronized (ImSocketManager.this) {
                        callback = pendingAcks.remove(message.getCorrelationKey());
                    }
                    deliver(callback, null);
                }
            });
            return;
        }
        if (message.getTimestamp() == null) {
            message.setTimestamp(new Date());
        }
        synchronized (this) {
            if (getState() != WebSocketState.OPEN || !webSocket.isOpen()
                    || (!announced && !(message instanceof AnnounceMessage))) {
                outbox.add(message);
                return;
            }
            webSocket.sendText(gson.toJson(message));
        }
    }

    /**
     * Sends and calls back with the answer that carries the message's CorrelationKey.
     */
    public void sendWithCallback(Message message, AckCallback callback) {
        synchronized (this) {
            pendingAcks.put(message.getCorrelationKey(), callback);
        }
        sendMessage(message);
    }

    public void sendWithCallback(Message message, Activity activity, AckCallback callback) {
        sendWithFallback(message, activity, callback);
    }

    /**
     * Like sendWithCallback, but when the socket is not open nothing is sent: an OfflineCallback is
     * told so, otherwise the activity shows the network error.
     */
    public void sendWithFallback(Message message, Activity activity, AckCallback callback) {
        if (getState() != WebSocketState.OPEN) {
            mainHandler.post(() -> {
                if (callback instanceof OfflineCallback) {
                    ((OfflineCallback) callback).onOffline();
                } else if (activity instanceof StorefrontActivity && !activity.isFinishing()) {
                    ErrorDialogUtils.showNetworkError((StorefrontActivity) activity);
                }
            });
            return;
        }
        sendWithCallback(message, callback);
    }

    public void startConversationToCS(Message message, Activity activity, AckCallback callback) {
        sendWithFallback(message, activity, callback);
    }

    // endregion

    // region conversations

    public synchronized List<Conv> getConvs() {
        return new ArrayList<>(convs.values());
    }

    public synchronized Conv getConv(String convKey) {
        return convKey == null ? null : convs.get(convKey);
    }

    /** A conversation the user hid from the list (ConvHide) stays out of it until a new message unhides it on the server. */
    private boolean hiddenForMe(Conv conv) {
        return conv.getUserListHidden() != null && conv.getUserListHidden().contains(userKey);
    }

    /** Stores the conversation (the list shows it at once), then loads its members' users and merchants and tells again. */
    public void putConv(Conv conv) {
        if (hiddenForMe(conv)) {
            removeConv(conv);
            return;
        }
        synchronized (this) {
            convs.put(conv.getConvKey(), conv);
        }
        EventBus.getDefault().post(new Event<>(Event.EventType.CONVERSATION, conv));
        notifyBadge();
        applyMembers(Collections.singletonList(conv), () -> EventBus.getDefault().post(new Event<>(Event.EventType.CONVERSATION, conv)));
    }

    public void removeConv(Conv conv) {
        if (conv == null) {
            return;
        }
        synchronized (this) {
            convs.remove(conv.getConvKey());
            lastMsgs.remove(conv.getConvKey());
        }
        EventBus.getDefault().post(new Event<>(Event.EventType.CONVERSATION, conv));
        notifyBadge();
    }

    /**
     * The newest message seen on the socket for the conversation, else the one the server gave
     * with the conversation.
     */
    public synchronized Msg getLastMsg(String convKey) {
        Msg msg = lastMsgs.get(convKey);
        if (msg == null) {
            Conv conv = convs.get(convKey);
            msg = conv == null ? null : conv.getMsgLast();
        }
        return msg;
    }

    public synchronized List<MerchantQueues> getQueues() {
        return new ArrayList<>(queues);
    }

    // endregion

    // region unread

    public void markMsgRead(Msg msg) {
        if (msg == null || !msg.isUnread()) {
            return;
        }
        msg.read();
        Conv conv = getConv(msg.getConvKey());
        if (conv != null && conv.getMsgNotReadCount() > 0) {
            conv.setMsgNotReadCount(conv.getMsgNotReadCount() - 1);
        }
        sendMessage(new MsgReadMessage(msg.getMsgKey(), conv == null ? null : conv.getMyUserRole()));
        notifyBadge();
    }

    public void clearConvUnread(String convKey) {
        Conv conv = getConv(convKey);
        if (conv != null) {
            conv.setMsgNotReadCount(0);
        }
        sendMessage(new ConvReadMessage(convKey, userKey));
        notifyBadge();
    }

    public synchronized int getUnreadCount() {
        int count = 0;
        for (Conv conv : convs.values()) {
            count += conv.getMsgNotReadCount();
        }
        return count;
    }

    public void queryUnreadCount(CountCallback callback) {
        callback.onCount(getUnreadCount());
    }

    public void notifyBadge() {
        EventBus.getDefault().post(new Event<>(Event.EventType.BADGE_NUBER_UPDATE, getUnreadCount()));
    }

    public void refreshUnread() {
        notifyBadge();
    }

    // endregion

    // region receiving

    private void onConnected() {
        List<Integer> merchantIds = new ArrayList<>();
        CustomerServiceMerchants merchants = UserSession.getInstance().getMerchants();
        if (merchants != null && merchants.getMerchantIds() != null) {
            merchantIds.addAll(merchants.getMerchantIds());
        }
        synchronized (this) {
            sendMessage(new AnnounceMessage(merchantIds));
            announced = true;
            List<Message> waiting = new ArrayList<>(outbox);
            outbox.clear();
            for (Message message : waiting) {
                sendMessage(message);
            }
        }
        EventBus.getDefault().post(new Event<>(Event.EventType.WEB_SOCKET_CONNECTED, null));
    }

    /**
     * Handles one frame from the server.
     */
    void handleFrame(String text) {
        JsonObject json = new JsonParser().parse(text).getAsJsonObject();
        JsonElement typeElement = json.get("Type");
        JsonElement keyElement = json.get("CorrelationKey");
        String type = typeElement == null || typeElement.isJsonNull() ? "" : typeElement.getAsString();
        String correlationKey = keyElement == null || keyElement.isJsonNull() ? null : keyElement.getAsString();

        switch (type) {
            case "Ack": {
                AckMessage<SystemMessage> ack = gson.fromJson(json, AckMessage.class);
                deliver(takeCallback(correlationKey), ack);
                break;
            }
            case "Init": {
                InitMessage init = gson.fromJson(json, InitMessage.class);
                synchronized (this) {
                    convs.clear();
                    for (Conv conv : init.getConvList()) {
                        if (hiddenForMe(conv)) {
                            continue;
                        }
                        convs.put(conv.getConvKey(), conv);
                    }
                    queues = init.getLinkedCustomerServices();
                }
                EventBus.getDefault().post(new Event<>(Event.EventType.CONVERSATION, getConvs()));
                EventBus.getDefault().post(new Event<>(Event.EventType.CUSTOMER_SERVICES, getQueues()));
                notifyBadge();
                applyMembers(init.getConvList(), () -> EventBus.getDefault().post(new Event<>(Event.EventType.CONVERSATION, getConvs())));
                break;
            }
            case "MsgList": {
                MsgListResponseMessage response = gson.fromJson(json, MsgListResponseMessage.class);
                AckMessage<MsgListResponseMessage> ack = new AckMessage<>(response);
                ack.setCorrelationKey(correlationKey);
                // The chat screen merges the answer with the stored messages: it is handed on once they are stored.
                AckCallback callback = takeCallback(correlationKey);
                MessageRepository.getInstance().saveMessages(response.getMsgList(), () -> deliver(callback, ack));
                EventBus.getDefault().post(new Event<>(Event.EventType.MESSAGE_LIST, response.getMsgList()));
                break;
            }
            case "ConvList": {
                ConvListResponseMessage response = gson.fromJson(json, ConvListResponseMessage.class);
                AckMessage<ConvListResponseMessage> ack = new AckMessage<>(response);
                ack.setCorrelationKey(correlationKey);
                AckCallback callback = takeCallback(correlationKey);
                applyMembers(response.getConvList(), () -> {
                    deliver(callback, ack);
                    EventBus.getDefault().post(new Event<>(Event.EventType.CONV_LIST, response.getConvList()));
                });
                break;
            }
            case "QueueStatistics": {
                // A queue's counts changed: they replace that queue's in the merchant's statistics.
                QueueStatistics stats = gson.fromJson(json, QueueStatistics.class);
                synchronized (this) {
                    MerchantQueues merchant = null;
                    for (MerchantQueues known : queues) {
                        merchant = known.getMerchantId().equals(stats.getMerchantId()) ? known : merchant;
                    }
                    if (merchant == null) {
                        merchant = new MerchantQueues(stats.getMerchantId());
                        queues.add(merchant);
                    }
                    merchant.addQueue(stats);
                }
                EventBus.getDefault().post(new Event<>(Event.EventType.CUSTOMER_SERVICES, getQueues()));
                break;
            }
            case "Conv": {
                Conv conv = gson.fromJson(json, Conv.class);
                putConv(conv);
                break;
            }
            case "Msg": {
                onMsg(gson.fromJson(json, Msg.class));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Loads the users and merchants of the conversations' members, applies them (names, my role,
     * merchants) and then runs done on the main thread. The last messages get their previews.
     */
    private void applyMembers(List<Conv> list, Runnable done) {
        Set<String> userKeys = new HashSet<>();
        Set<Integer> merchantIds = new HashSet<>();
        for (Conv conv : list) {
            if (conv.getMsgLast() != null) {
                conv.getMsgLast().populate();
            }
            for (UserRole role : conv.getUserList()) {
                userKeys.add(role.getUserKey());
                if (role.getMerchantId() != null && role.getMerchantId() != 0) {
                    merchantIds.add(role.getMerchantId());
                }
            }
            if (conv.getMerchantId() != null && conv.getMerchantId() != 0) {
                merchantIds.add(conv.getMerchantId());
            }
        }
        ConvListUpdater updater = new ConvListUpdater(list) {
            @Override
            public void onComplete(List<Conv> convList) {
                done.run();
            }
        };
        Map<String, User> users = new HashMap<>();
        Map<Integer, Merchant> merchants = new HashMap<>();
        int[] waiting = {userKeys.size() + merchantIds.size() + 1};
        Runnable countDown = () -> {
            if (--waiting[0] == 0) {
                updater.updateUsers(userKey, users);
                updater.updateMerchants(merchants);
            }
        };
        mainHandler.post(() -> {
            for (String key : userKeys) {
                UserSession.getInstance().loadUser(key, new ResultCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        users.put(key, user);
                        countDown.run();
                    }

                    @Override
                    public void onFailure() {
                        countDown.run();
                    }
                });
            }
            for (Integer id : merchantIds) {
                MerchantRepository.getInstance().requestMerchant(id, new MerchantRepository.MerchantCallback() {
                    @Override
                    public void onLoaded(Merchant merchant) {
                        merchants.put(id, merchant);
                        countDown.run();
                    }

                    @Override
                    public void onError(Throwable e) {
                        countDown.run();
                    }
                });
            }
            countDown.run();
        });
    }

    private void onMsg(Msg msg) {
        msg.populate();
        MessageRepository.getInstance().saveMessage(msg);
        Conv conv;
        synchronized (this) {
            lastMsgs.put(msg.getConvKey(), msg);
            conv = convs.get(msg.getConvKey());
            if (conv != null) {
                conv.setMsgLast(msg);
                if (msg.isUnread()) {
                    conv.setMsgNotReadCount(conv.getMsgNotReadCount() + 1);
                }
            }
        }
        EventBus.getDefault().post(new Event<>(Event.EventType.MESSAGE, msg));
        if (conv != null) {
            EventBus.getDefault().post(new Event<>(Event.EventType.CONVERSATION, conv));
        }
        notifyBadge();
    }

    private synchronized AckCallback takeCallback(String correlationKey) {
        return correlationKey == null ? null : pendingAcks.remove(correlationKey);
    }

    /**
     * Callbacks run on the main thread.
     */
    private void deliver(AckCallback callback, AckMessage<? extends SystemMessage> ack) {
        if (callback != null) {
            mainHandler.post(() -> callback.onAck(ack));
        }
    }

    private class Listener extends WebSocketAdapter {
        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
            if (websocket == webSocket) {
                ImSocketManager.this.onConnected();
            }
        }

        @Override
        public void onTextMessage(WebSocket websocket, String text) {
            if (websocket == webSocket) {
                handleFrame(text);
            }
        }

        @Override
        public void onConnectError(WebSocket websocket, WebSocketException exception) {
            if (websocket == webSocket) {
                scheduleReconnect();
            }
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame,
                                   WebSocketFrame clientCloseFrame, boolean closedByServer) {
            if (websocket == webSocket) {
                scheduleReconnect();
            }
        }
    }

    // endregion

    public interface AckCallback {
        /**
         * ack is null when the message could not be prepared for sending.
         */
        void onAck(AckMessage<? extends SystemMessage> ack);
    }

    public interface OfflineCallback extends AckCallback {
        void onOffline();
    }

    /**
     * Frame types, sent by name. Ack, Init and Conv come only from the server.
     */
    public enum MsgType {
        Msg, Announce, Ack, Init, Conv,
        ConvStart, ConvAdd, ConvRemove, ConvName, ConvRead, ConvClose, ConvFlag, ConvUnFlag, ConvHide,
        ConvForward, ConvTransfer, ConvList, MsgList, MsgRead, QueueAnswerNext, QueueAnswerSpecific
    }

    /**
     * What a chat message's Data holds. id is the value stored in the local database.
     */
    public enum MsgDataType {
        Unknown(0), Text(1), Audio(2), AudioUUID(3), Image(4), ImageUUID(5), ForwardImage(6), Sku(7),
        ForwardProduct(8), Order(9), User(10), Merchant(11), Brand(12), Post(13), Page(14), Coupon(15),
        Comment(16), TransferComment(17), TransferRedirect(18), ForwardDescription(19),
        OrderShipmentNotification(20), OrderShipmentCancelNotification(21),
        OrderShipmentNotConfirmReceivedNotification(22), OrderShipmentAutoConfirmReceivedNotification(23),
        OrderRemindReviewNotification(24), OrderDetailUpdatedNotification(25), OrderCancelNotification(26),
        OrderCancelFailNotification(27), OrderCancelRefundNotification(28), OrderReturnRefundNotification(29),
        OrderCollectionNotification(30), OrderCollectionCancelNotification(31), OrderCollectedNotification(32),
        ReturnRequestAgreedNotification(33), ReturnRequestRejectedNotification(34),
        ReturnItemAcceptedNotification(35), ReturnItemRejectedNotification(36),
        ReturnDisputeProcessingNotification(37), ReturnDisputeApprovedNotification(38),
        ReturnDisputeRejectedNotification(39), ReturnRequestDisputeRejectedNotification(40),
        ReturnRequestDisputeApprovedNotification(41), ReturnRequestDisputeProcessingNotification(42);

        public final int id;

        MsgDataType(int id) {
            this.id = id;
        }
    }

    /**
     * The AutoMsg marks of a conversation's entries.
     */
    public enum ConvEntryType {
        TransferSource;

        public boolean equalsName(String name) {
            return name().equals(name);
        }
    }
}
