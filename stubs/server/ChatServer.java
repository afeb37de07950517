// Part of the stand-in for the shop's server (stubs/server): the chat server behind the "/im" WebSocket.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One JSON object a frame, told apart by "Type". The client first sends Announce with its REST
 * token and gets Init (its conversations and the queue statistics); every request after that is
 * answered with an Ack carrying its CorrelationKey (MsgList and ConvList with a reply of that
 * type). Messages and conversation changes are pushed to the members that are online, and a merchant's
 * online staff get its queues' statistics again whenever a customer chat moves in them.
 */
final class ChatServer {

    private final Store store;
    /** Open sockets to their announced user (null until the Announce). */
    private final Map<WebSocket, String> sessions = new LinkedHashMap<>();
    private final Map<String, JsonObject> convs = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> msgs = new HashMap<>();
    /** A transferred conversation's key to the agent who transferred it: they may join it and write in it. */
    private final Map<String, String> transferredBy = new HashMap<>();

    ChatServer(Store store) {
        this.store = store;
    }

    WebSocketListener newSession() {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (store) {
                    sessions.put(webSocket, null);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                synchronized (store) {
                    try {
                        handle(webSocket, new JsonParser().parse(text).getAsJsonObject());
                    } catch (RuntimeException e) {
                        webSocket.send(Json.obj("Type", "Ack", "Data", null).toString());
                    }
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
                onClosed(webSocket, code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                synchronized (store) {
                    sessions.remove(webSocket);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                onClosed(webSocket, 1006, null);
            }
        };
    }

    void closeAll() {
        List<WebSocket> open;
        synchronized (store) {
            open = new ArrayList<>(sessions.keySet());
            sessions.clear();
        }
        for (WebSocket socket : open) {
            socket.close(1001, "server stopping");
        }
    }

    private void handle(WebSocket socket, JsonObject frame) {
        String type = Json.str(frame, "Type") == null ? "" : Json.str(frame, "Type");
        String correlationKey = Json.str(frame, "CorrelationKey");
        if (type.equals("Announce")) {
            String userKey = store.tokens.get(Json.str(frame, "Token") == null ? "" : Json.str(frame, "Token"));
            if (userKey == null) {
                socket.close(4001, "MSG_ERR_USER_UNAUTHORIZED");
                return;
            }
            sessions.put(socket, userKey);
            JsonArray list = new JsonArray();
            for (JsonObject conv : convs.values()) {
                if (isMember(conv, userKey)) {
                    list.add(convJson(conv, userKey, null));
                }
            }
            socket.send(Json.obj("Type", "Init", "CorrelationKey", correlationKey, "ConvList", list,
                    "QueueList", queueStats(userKey)).toString());
            return;
        }
        String userKey = sessions.get(socket);
        if (userKey == null) {
            socket.close(4001, "MSG_ERR_USER_UNAUTHORIZED");
            return;
        }
        String data = null;
        switch (type) {
            case "Msg":
                data = onMsg(userKey, frame);
                break;
            case "MsgList":
                socket.send(msgList(userKey, frame).toString());
                return;
            case "ConvList":
                socket.send(convList(userKey, frame).toString());
                return;
            case "ConvStart":
                data = startConv(userKey, frame);
                break;
            case "MsgRead": {
                String msgKey = Json.str(frame, "MsgKey");
                for (List<JsonObject> list : msgs.values()) {
                    for (JsonObject msg : list) {
                        if (msgKey != null && msgKey.equals(Json.str(msg, "MsgKey"))) {
                            removeString(Json.array(msg, "UserListNotRead"), userKey);
                            data = msgKey;
                        }
                    }
                }
                break;
            }
            case "QueueAnswerNext":
                data = answerNext(userKey, frame);
                break;
            case "QueueAnswerSpecific": {
                JsonObject conv = convs.get(Json.str(frame, "ConvKey"));
                if (conv != null && !"Agent".equals(Json.str(conv, "State"))) {
                    addMember(conv, userKey, Json.i(frame, "SenderMerchantId"));
                    conv.addProperty("State", "Agent");
                    pushConv(conv);
                    pushQueueStats(conv);
                    data = Json.str(conv, "ConvKey");
                }
                break;
            }
            default:
                data = changeConv(userKey, type, frame);
                break;
        }
        socket.send(Json.obj("Type", "Ack", "CorrelationKey", correlationKey, "Data", data).toString());
    }

    // region conversations

    /** A message the app marks AgentOnly (an agent's comment) is not the customer's to see. */
    private static boolean hiddenFrom(JsonObject conv, JsonObject msg, String userKey) {
        return "true".equals(Json.str(msg, "AgentOnly")) && userKey.equals(Json.str(conv, "CustomerKey"));
    }

    private static boolean isMember(JsonObject conv, String userKey) {
        for (JsonElement role : Json.array(conv, "UserList")) {
            if (userKey.equals(Json.str(role.getAsJsonObject(), "UserKey"))) {
                return true;
            }
        }
        return false;
    }

    /** A member with no merchant (a customer or friend) has no MerchantId; 0 is the platform's staff. */
    private static void addMember(JsonObject conv, String userKey, Integer merchantId) {
        if (!isMember(conv, userKey)) {
            conv.getAsJsonArray("UserList").add(Json.obj("UserKey", userKey, "MerchantId", merchantId));
        }
    }

    private static Integer merchantIdOf(JsonObject o, String name) {
        return Json.get(o, name) == null || Json.get(o, name).isJsonNull() ? null : Json.i(o, name);
    }

    private static void removeString(JsonArray array, String value) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (value.equals(array.get(i).getAsString())) {
                array.remove(i);
            }
        }
    }

    private JsonObject convJson(JsonObject conv, String forUser, String type) {
        JsonObject out = Json.copy(conv);
        int unread = 0;
        JsonObject last = null;
        for (JsonObject msg : msgs.getOrDefault(Json.str(conv, "ConvKey"), new ArrayList<>())) {
            if (hiddenFrom(conv, msg, forUser)) {
                continue;
            }
            for (JsonElement key : Json.array(msg, "UserListNotRead")) {
                if (key.getAsString().equals(forUser)) {
                    unread++;
                }
            }
            last = msg;
        }
        out.addProperty("MsgNotReadCount", unread);
        if (last != null) {
            out.add("MsgLast", msgJson(last));
        }
        Json.put(out, "Type", type);
        return out;
    }

    private static JsonObject msgJson(JsonObject msg) {
        JsonObject out = Json.copy(msg);
        out.remove("Millis");
        out.addProperty("Type", "Msg");
        return out;
    }

    private void send(String userKey, JsonObject frame) {
        for (Map.Entry<WebSocket, String> session : sessions.entrySet()) {
            if (userKey.equals(session.getValue())) {
                session.getKey().send(frame.toString());
            }
        }
    }

    private void pushConv(JsonObject conv) {
        for (JsonElement role : Json.array(conv, "UserList")) {
            String member = Json.str(role.getAsJsonObject(), "UserKey");
            send(member, convJson(conv, member, "Conv"));
        }
    }

    private static String convType(JsonObject frame) {
        String type = Json.str(frame, "ConvType");
        if (type == null) {
            type = Json.str(frame, "ConvType_2");
        }
        if (type == null) {
            return "Private";
        }
        switch (type) {
            case "1":
                return "Customer";
            case "2":
                return "Internal";
            case "3":
                return "Private";
            default:
                return type;
        }
    }

    /** Customer service queue statistics for each merchant the user is staff of (platform staff: merchant 0). */
    private JsonArray queueStats(String userKey) {
        JsonArray out = new JsonArray();
        JsonObject user = store.users.get(userKey);
        if (user == null || Json.i(user, "UserTypeId") != 2) {
            return out;
        }
        int merchantId = Json.i(user, "MerchantId");
        for (String queue : new String[]{"Presales", "Postsales", "General"}) {
            int fresh = 0;
            int agent = 0;
            for (JsonObject conv : convs.values()) {
                if (Json.i(conv, "MerchantId") == merchantId && queue.equals(Json.str(conv, "Queue"))
                        && "Open".equals(Json.str(conv, "Status"))) {
                    if ("Agent".equals(Json.str(conv, "State"))) {
                        agent++;
                    } else {
                        fresh++;
                    }
                }
            }
            out.add(Json.obj("MerchantId", merchantId, "ConvType", "Customer", "Queue", queue, "New", fresh,
                    "Agent", agent, "Customer", 0));
        }
        return out;
    }

    /**
     * Sends the online staff of the conversation's merchant its queues' statistics, one QueueStatistics
     * frame a queue, as a customer chat enters, is taken from, leaves or closes in them.
     */
    private void pushQueueStats(JsonObject conv) {
        if (!"Customer".equals(Json.str(conv, "ConvType")) || merchantIdOf(conv, "MerchantId") == null) {
            return;
        }
        for (String member : new LinkedHashSet<>(sessions.values())) {
            for (JsonElement stat : queueStats(member)) {
                if (Json.i(stat.getAsJsonObject(), "MerchantId") == Json.i(conv, "MerchantId")) {
                    stat.getAsJsonObject().addProperty("Type", "QueueStatistics");
                    send(member, stat.getAsJsonObject());
                }
            }
        }
    }

    /** A private chat with the same members is reused; a customer chat goes to the merchant's queue. */
    private String startConv(String userKey, JsonObject frame) {
        String type = convType(frame);
        List<String> members = new ArrayList<>();
        members.add(userKey);
        for (JsonElement role : Json.array(frame, "UserList")) {
            String key = Json.str(role.getAsJsonObject(), "UserKey");
            if (key != null && !members.contains(key)) {
                if (!store.users.containsKey(key)) {
                    return null;
                }
                members.add(key);
            }
        }
        Integer merchantId = Json.get(frame, "MerchantId") == null ? null : Json.i(frame, "MerchantId");
        if ("Private".equals(type)) {
            if (members.size() < 2) {
                return null;
            }
            for (JsonObject conv : convs.values()) {
                if ("Private".equals(Json.str(conv, "ConvType")) && Json.array(conv, "UserList").size() == members.size()
                        && "Open".equals(Json.str(conv, "Status"))) {
                    boolean same = true;
                    for (String member : members) {
                        same &= isMember(conv, member);
                    }
                    if (same) {
                        return Json.str(conv, "ConvKey");
                    }
                }
            }
        } else if (merchantId != null) {
            String customer = Json.str(frame, "CustomerKey") == null ? userKey : Json.str(frame, "CustomerKey");
            for (JsonObject conv : convs.values()) {
                if (type.equals(Json.str(conv, "ConvType")) && Json.i(conv, "MerchantId") == merchantId
                        && "Open".equals(Json.str(conv, "Status")) && customer.equals(Json.str(conv, "CustomerKey"))) {
                    return Json.str(conv, "ConvKey");
                }
            }
        }
        String key = store.newKey();
        JsonObject conv = Json.obj("ConvKey", key, "ConvType", type, "Status", "Open", "SenderUserKey", userKey,
                "State", "Customer".equals(type) ? "New" : "Customer",
                "Queue", Json.str(frame, "Queue") == null ? "General" : Json.str(frame, "Queue"),
                "MerchantId", merchantId, "SenderMerchantId", Json.get(frame, "SenderMerchantId") == null ? null : Json.i(frame, "SenderMerchantId"),
                "CustomerKey", "Customer".equals(type) ? (Json.str(frame, "CustomerKey") == null ? userKey : Json.str(frame, "CustomerKey")) : null,
                "UserList", new JsonArray(), "UserListFlag", new JsonArray(), "UserListHidden", new JsonArray(),
                "Timestamp", new Date());
        for (String member : members) {
            addMember(conv, member, member.equals(userKey) ? merchantIdOf(frame, "SenderMerchantId") : null);
        }
        convs.put(key, conv);
        msgs.put(key, new ArrayList<>());
        pushConv(conv);
        pushQueueStats(conv);
        return key;
    }

    private String answerNext(String userKey, JsonObject frame) {
        int merchantId = Json.i(frame, "SenderMerchantId");
        String queue = Json.str(frame, "Queue");
        for (JsonObject conv : convs.values()) {
            if ("New".equals(Json.str(conv, "State")) && "Open".equals(Json.str(conv, "Status"))
                    && Json.i(conv, "MerchantId") == merchantId && (queue == null || queue.equals(Json.str(conv, "Queue")))) {
                addMember(conv, userKey, merchantId);
                conv.addProperty("State", "Agent");
                pushConv(conv);
                pushQueueStats(conv);
                return Json.str(conv, "ConvKey");
            }
        }
        return null;
    }

    private String changeConv(String userKey, String type, JsonObject frame) {
        JsonObject conv = convs.get(Json.str(frame, "ConvKey") == null ? "" : Json.str(frame, "ConvKey"));
        if (conv == null || !isMember(conv, userKey) && !userKey.equals(transferredBy.get(Json.str(conv, "ConvKey")))) {
            return null;
        }
        switch (type) {
            case "ConvRead":
                for (JsonObject msg : msgs.get(Json.str(conv, "ConvKey"))) {
                    removeString(Json.array(msg, "UserListNotRead"), userKey);
                }
                send(userKey, convJson(conv, userKey, "Conv"));
                return Json.str(conv, "ConvKey");
            case "ConvName":
                conv.addProperty("ConvName", Json.str(frame, "ConvName"));
                break;
            case "ConvAdd":
                for (JsonElement role : Json.array(frame, "UserList")) {
                    String key = Json.str(role.getAsJsonObject(), "UserKey");
                    if (key != null && store.users.containsKey(key)) {
                        addMember(conv, key, merchantIdOf(role.getAsJsonObject(), "MerchantId"));
                    }
                }
                break;
            case "ConvRemove": {
                JsonArray kept = new JsonArray();
                List<String> removed = new ArrayList<>();
                for (JsonElement role : Json.array(frame, "UserList")) {
                    removed.add(Json.str(role.getAsJsonObject(), "UserKey"));
                }
                for (JsonElement role : Json.array(conv, "UserList")) {
                    if (!removed.contains(Json.str(role.getAsJsonObject(), "UserKey"))) {
                        kept.add(role);
                    }
                }
                conv.add("UserList", kept);
                break;
            }
            case "ConvClose":
                conv.addProperty("Status", "Closed");
                break;
            case "ConvFlag":
                removeString(conv.getAsJsonArray("UserListFlag"), userKey);
                conv.getAsJsonArray("UserListFlag").add(userKey);
                break;
            case "ConvUnFlag":
                removeString(conv.getAsJsonArray("UserListFlag"), userKey);
                break;
            case "ConvHide":
                removeString(conv.getAsJsonArray("UserListHidden"), userKey);
                conv.getAsJsonArray("UserListHidden").add(userKey);
                break;
            case "ConvTransfer": {
                // The chat moves to another merchant's (or queue's) customer service: a new conversation
                // for the same customer waits in that queue; the old one closes with the agent's redirect.
                JsonObject start = Json.obj("ConvType", "Customer", "Queue", Json.str(frame, "Queue"),
                        "MerchantId", Json.get(frame, "MerchantId") == null ? Json.i(conv, "MerchantId") : Json.i(frame, "MerchantId"),
                        "CustomerKey", Json.str(conv, "CustomerKey"), "UserList", new JsonArray());
                String customer = Json.str(conv, "CustomerKey");
                String transferred = startConv(customer == null ? userKey : customer, start);
                transferredBy.put(transferred, userKey);
                return transferred;
            }
            case "ConvForward": {
                // The same conversation waits in the target queue for the next agent; the forwarding
                // agent leaves it unless StayOn.
                JsonObject left = Json.copy(conv);
                if (Json.str(frame, "Queue") != null) {
                    conv.addProperty("Queue", Json.str(frame, "Queue"));
                }
                if (Json.get(frame, "MerchantId") != null) {
                    conv.addProperty("MerchantId", Json.i(frame, "MerchantId"));
                }
                conv.addProperty("State", "New");
                pushConv(conv);
                pushQueueStats(conv);
                if (Json.i(left, "MerchantId") != Json.i(conv, "MerchantId")) {
                    pushQueueStats(left);
                }
                if (!"true".equalsIgnoreCase(Json.str(frame, "StayOn"))) {
                    JsonArray kept = new JsonArray();
                    for (JsonElement role : Json.array(conv, "UserList")) {
                        if (!userKey.equals(Json.str(role.getAsJsonObject(), "UserKey"))) {
                            kept.add(role);
                        }
                    }
                    conv.add("UserList", kept);
                }
                break;
            }
            default:
                return Json.str(conv, "ConvKey");
        }
        conv.addProperty("Timestamp", Json.date(new Date()));
        pushConv(conv);
        if ("ConvClose".equals(type)) {
            pushQueueStats(conv);
        }
        return Json.str(conv, "ConvKey");
    }

    // endregion

    // region messages

    private String onMsg(String userKey, JsonObject frame) {
        JsonObject conv = convs.get(Json.str(frame, "ConvKey") == null ? "" : Json.str(frame, "ConvKey"));
        if (conv == null || !isMember(conv, userKey) && !userKey.equals(transferredBy.get(Json.str(conv, "ConvKey")))
                || "Closed".equals(Json.str(conv, "Status"))) {
            return null;
        }
        JsonObject msg = Json.copy(frame);
        Date now = new Date();
        msg.addProperty("MsgKey", store.newKey());
        msg.addProperty("SenderUserKey", userKey);
        msg.addProperty("Timestamp", Json.date(now));
        msg.addProperty("Millis", now.getTime());
        JsonArray notRead = new JsonArray();
        for (JsonElement role : Json.array(conv, "UserList")) {
            String member = Json.str(role.getAsJsonObject(), "UserKey");
            if (!member.equals(userKey) && !hiddenFrom(conv, msg, member)) {
                notRead.add(member);
            }
        }
        msg.add("UserListNotRead", notRead);
        if (Json.array(conv, "UserListHidden").size() > 0) {
            // A new message brings a hidden conversation back to the list of those who hid it.
            conv.add("UserListHidden", new JsonArray());
            pushConv(conv);
        }
        msgs.get(Json.str(conv, "ConvKey")).add(msg);
        conv.addProperty("Timestamp", Json.date(now));
        for (JsonElement member : notRead) {
            send(member.getAsString(), msgJson(msg));
        }
        // The sender gets it too, as its other screens and the chat list do (matched by CorrelationKey).
        send(userKey, msgJson(msg));
        if ("TransferRedirect".equals(Json.str(msg, "DataType"))) {
            conv.addProperty("Status", "Closed");
            pushConv(conv);
            pushQueueStats(conv);
        }
        return Json.str(msg, "MsgKey");
    }

    private static long millis(String date) {
        if (date == null || date.isEmpty()) {
            return Long.MAX_VALUE;
        }
        if (date.matches("[0-9]+")) {
            long value = Long.parseLong(date);
            return value < 10_000_000_000L ? value * 1000 : value;
        }
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return Long.MAX_VALUE;
    }

    /** The PageLimit messages before PageStart (all when absent), oldest first. */
    private JsonObject msgList(String userKey, JsonObject frame) {
        JsonObject conv = convs.get(Json.str(frame, "ConvKey") == null ? "" : Json.str(frame, "ConvKey"));
        JsonArray out = new JsonArray();
        if (conv != null && isMember(conv, userKey)) {
            long before = millis(Json.str(frame, "PageStart"));
            int limit = Json.i(frame, "PageLimit") <= 0 ? 30 : Json.i(frame, "PageLimit");
            List<JsonObject> older = new ArrayList<>();
            for (JsonObject msg : msgs.get(Json.str(conv, "ConvKey"))) {
                if (Json.get(msg, "Millis").getAsLong() < before && !hiddenFrom(conv, msg, userKey)) {
                    older.add(msg);
                }
            }
            for (JsonObject msg : older.subList(Math.max(0, older.size() - limit), older.size())) {
                out.add(msgJson(msg));
            }
        }
        return Json.obj("Type", "MsgList", "CorrelationKey", Json.str(frame, "CorrelationKey"), "MsgList", out);
    }

    private JsonObject convList(String userKey, JsonObject frame) {
        JsonArray out = new JsonArray();
        Integer merchantId = Json.get(frame, "MerchantId") == null ? null : Json.i(frame, "MerchantId");
        String status = Json.str(frame, "Status");
        String queue = Json.str(frame, "Queue");
        String state = Json.str(frame, "State");
        for (JsonObject conv : convs.values()) {
            if ((merchantId == null || merchantId == Json.i(conv, "MerchantId"))
                    && (status == null || status.equals(Json.str(conv, "Status")))
                    && (queue == null || queue.equals(Json.str(conv, "Queue")))
                    && (state == null || state.equals(Json.str(conv, "State")))
                    && (merchantId != null || isMember(conv, userKey))) {
                out.add(convJson(conv, userKey, null));
            }
        }
        return Json.obj("Type", "ConvList", "CorrelationKey", Json.str(frame, "CorrelationKey"), "ConvList", out);
    }

    // endregion
}
