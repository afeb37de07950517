/*
 * Holds the message list for one conversation, sends outgoing messages over the IM socket, and
 * merges server-fetched history into the list. Each send method builds a Msg with the conversation
 * key, the sender's user key and the current time, and appends it to msgs. It then calls
 * dispatchMsg, which wraps the Msg in a socket request chosen by message type and notifies the
 * listener. loadLatestMsgs and loadOlderMsgs request message lists, and their acks flow through
 * updateMsgs into mergeMsgs, which rebuilds the list from MessageRepository. setConv must be
 * called before any send or load, since every one of them reads conv.
 */
package com.mm.main.app.activity.storefront.im;

import com.mm.main.app.activity.storefront.im.types.MessageType;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.library.recordAudio.RecordFiles;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.MessageRepository;
import com.mm.main.app.schema.AnalysisResult;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.Message;
import com.mm.main.app.schema.IM.SystemMessages.Request.MsgListMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.MsgListResponseMessage;
import com.mm.main.app.schema.IM.UserMessages.AudioMessage;
import com.mm.main.app.schema.IM.UserMessages.BrandMessage;
import com.mm.main.app.schema.IM.UserMessages.CommentMessage;
import com.mm.main.app.schema.IM.UserMessages.ContactMessage;
import com.mm.main.app.schema.IM.UserMessages.ImageMessage;
import com.mm.main.app.schema.IM.UserMessages.MerchantMessage;
import com.mm.main.app.schema.IM.UserMessages.OrderMessage;
import com.mm.main.app.schema.IM.UserMessages.SkuMessage;
import com.mm.main.app.schema.IM.UserMessages.TextMessage;
import com.mm.main.app.schema.IM.UserMessages.UserMessage;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.OrderShare;
import com.mm.main.app.schema.Sharable;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.FileCallback;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ChatMessageList {

    /**
     * Conversation whose key filters every message; while it is null, mergeMsgs returns null and
     * onMsgUpdated ignores updates.
     */
    private Conv conv;
    /**
     * The list handed to the listener: send methods append to it, onMsgUpdated moves an updated
     * message to the end, and updateMsgs replaces it with a new list, so earlier references held
     * elsewhere can go stale.
     */
    private List<Msg> msgs;
    private ChatMessageListener listener;

    /**
     * One marker instance reused for every merge; mergeMsgs puts it at index 0 when it finds a
     * gap, and analyzeMsgs and loadOlderMsgs skip it by its LOAD_MORE type.
     */
    private Msg loadMoreMsg;

    ChatMessageList(ChatMessageListener listener) {
        this.listener = listener;
        msgs = new ArrayList<>();

        loadMoreMsg = new Msg();
        loadMoreMsg.setMsgType(MessageType.LOAD_MORE);
    }

    public Conv getConv() {
        return conv;
    }

    List<Msg> getMsgs() { return msgs; }

    public Msg getMsg(int position) { return msgs.get(position); }

    public void setConv(Conv conv) { this.conv = conv; }

    /**
     * Requests the newest page with no timestamp anchor; the ack goes through reloadCallback, so
     * the listener is told the page is not older history.
     */
    void loadLatestMsgs() {
        ImSocketManager.getInstance().sendWithCallback(new MsgListMessage(conv.getConvKey()), reloadCallback);
    }

    /**
     * Takes the first entry that is not the load-more marker as the earliest message and anchors
     * the page request at its timestamp; the answer arrives through loadMoreCallback.
     */
    void loadOlderMsgs() {
        Msg earliestMsg = null;
        for (Msg msg : msgs) {
            if (msg.getMsgType() != MessageType.LOAD_MORE) {
                earliestMsg = msg;
                break;
            }
        }

        // When the list is empty or holds only the marker, no request is sent.
        if (earliestMsg != null) {
            ImSocketManager.getInstance().sendWithCallback(new MsgListMessage(conv.getConvKey(),
                    earliestMsg.getTimestamp()), loadMoreCallback);
        }
    }

    /**
     * Any exception while building, dispatching or tracking is reported through AppLogger with the
     * conversation key instead of propagating to the caller.
     */
    public void sendText(String text, String viewId) {
        try {
            Msg newMsg = new Msg();
            newMsg.setData(text);
            newMsg.setConvKey(conv.getConvKey());
            newMsg.setMsgType(MessageType.OUTGOING_TEXT);
            newMsg.setTimestamp(new Date());
            newMsg.setSenderUserKey(conv.getMe().getUserKey());
            // Appending before dispatchMsg means the onMsgsChanged call inside dispatchMsg already
            // sees the new message.
            msgs.add(newMsg);

            dispatchMsg(newMsg, null);

            trackSend(newMsg, viewId);
        } catch (Exception e) {
            AppLogger.reportException(toString(), e, e.getMessage(), conv.getConvKey() + "");
        }
    }

    /**
     * Shared by sendText and sendComment: COMMENT messages are tracked with source type "Comment"
     * and all others with "Message".
     */
    private void trackSend(Msg msg, String viewId) {
        String analyticsUserId = msg.getMsgType() == MessageType.COMMENT ? "Comment" : "Message";
        Track t = new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewId)
                .setActionTrigger("Send")
                .setSourceType(analyticsUserId)
                .setSourceRef(msg.getMsgKey())
                .setTargetType(conv.getConvTypeForAnalytic())
                .setTargetRef(conv.getConvKey());
        AnalyticsManager.getInstance().record(t);
    }

    /**
     * Unlike the other trackers, this one records target type "View" rather than the
     * conversation's analytic type and key.
     */
    private void trackContactSend(Msg msg, String viewId) {
        String targetRef = "";
        if(msg.getUserShare() != null) {
            targetRef = msg.getUserShare().isCurator() ? "" : "";
        }
        Track t = new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewId)
                .setActionTrigger("Send")
                .setSourceType("Message")
                .setSourceRef(msg.getMsgKey())
                .setTargetType("View")
                .setTargetRef(targetRef);
        AnalyticsManager.getInstance().record(t);
    }

    /**
     * Uses the shared style's code as the source ref, not the sku id stored in the message data.
     */
    private void trackProductSend(Msg msg, String viewId) {
        Track t = new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewId)
                .setActionTrigger("Send")
                .setSourceType("Product")
                .setSourceRef(msg.getProductShare().getStyleCode())
                .setTargetType(conv.getConvTypeForAnalytic())
                .setTargetRef(conv.getConvKey());
        AnalyticsManager.getInstance().record(t);
    }

    private void trackVoiceSend(Msg msg, String viewId) {
        Track t = new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewId)
                .setActionTrigger("Send")
                .setSourceType("Voice")
                .setSourceRef(msg.getData())
                .setTargetType(conv.getConvTypeForAnalytic())
                .setTargetRef(conv.getConvKey());
        AnalyticsManager.getInstance().record(t);
    }

    /**
     * The caller chooses the source type; sendImage passes its analyticsUserKey through here.
     */
    private void trackSendAs(Msg msg, String viewId, String analyticsUserKey) {
        Track t = new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewId)
                .setActionTrigger("Send")
                .setSourceType(analyticsUserKey)
                .setSourceRef(msg.getData())
                .setTargetType(conv.getConvTypeForAnalytic())
                .setTargetRef(conv.getConvKey());
        AnalyticsManager.getInstance().record(t);
    }

    /**
     * The audio key becomes the message's correlation key, the same key resendMsg later uses to
     * move the recording file, and the data type is marked AudioUUID.
     */
    void sendAudio(String audioKey, int audioDuration, String viewId) {
        try {
            Msg newMsg = new Msg();
            newMsg.setCorrelationKey(audioKey);
            newMsg.setConvKey(conv.getConvKey());
            newMsg.setMsgType(MessageType.OUTGOING_AUDIO);
            newMsg.setSenderUserKey(conv.getMe().getUserKey());
            newMsg.setDataType(ImSocketManager.MsgDataType.AudioUUID);
            newMsg.setTimestamp(new Date());
            newMsg.setAudioDuration(audioDuration);
            msgs.add(newMsg);

            dispatchMsg(newMsg, null);

            trackVoiceSend(newMsg, viewId);
        }
        catch (Exception e) {
            AppLogger.reportException(toString(), e, e.getMessage(), conv.getConvKey() + "");
        }
    }

    /**
     * Re-sends a forwarded image or audio message using the same Msg object, giving it a fresh
     * correlation key and carrying its media file over from the old key to the new one. Other data
     * types keep their message type and are dispatched as they are.
     */
    private void resendMsg(Msg msg) {
        try {
            String sourceKey = msg.getCorrelationKey();
            // The old key is read first because it names the cached file that has to be copied or
            // moved to the new key.
            msg.initNewCorrelationKey();
            msg.setConvKey(conv.getConvKey());

            if (msg.getDataType().equals(ImSocketManager.MsgDataType.ImageUUID)) {
                // Switching to an outgoing type is what makes dispatchMsg build an ImageMessage or
                // AudioMessage, even when an incoming message was forwarded.
                msg.setMsgType(MessageType.OUTGOING_IMAGE);
                PhotoUtil.copyCacheFile(sourceKey, msg.getCorrelationKey());
            }
            else if (msg.getDataType().equals(ImSocketManager.MsgDataType.AudioUUID)) {
                msg.setMsgType(MessageType.OUTGOING_AUDIO);
                RecordFiles.moveRecording(sourceKey, msg.getCorrelationKey());
            }

            msg.setSenderUserKey(conv.getMe().getUserKey());
            msg.setTimestamp(new Date());
            msgs.add(msg);

            dispatchMsg(msg, null);
        }
        catch (Exception e) {
            AppLogger.reportException(toString(), e, e.getMessage(), conv.getConvKey() + "");
        }
    }

    /**
     * Works asynchronously: the bitmap is scaled, saved under the message's correlation key, and
     * only in onFileReady is the message filled in, appended and dispatched. The try block covers
     * only starting the scaling, so exceptions thrown inside the callbacks are not caught here.
     */
    void sendImage(final Bitmap image, final String viewId, final String analyticsUserKey) {
        try {
            final Msg msg = new Msg();

            PhotoUtil.scaleBitmapToWidth(image, new BitmapCallback() {
                @Override
                public void onLoaded(Bitmap scaledImage) {
                    PhotoUtil.saveBitmapNamed(scaledImage, msg.getCorrelationKey(), new FileCallback() {
                        @Override
                        public void onFileReady(File file) {
                            msg.setConvKey(conv.getConvKey());
                            msg.setMsgType(MessageType.OUTGOING_IMAGE);
                            msg.setSenderUserKey(conv.getMe().getUserKey());
                            msg.setDataType(ImSocketManager.MsgDataType.ImageUUID);
                            msg.setTimestamp(new Date());
                            // The recorded height and width come from the original bitmap, not
                            // from scaledImage.
                            msg.setHeight(image.getHeight());
                            msg.setWidth(image.getWidth());
                            msgs.add(msg);

                            dispatchMsg(msg, null);
                            trackSendAs(msg, viewId, analyticsUserKey);
                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                }

                @Override
                public void onComplete() {

                }
            });

        }
        catch (Exception e) {
            AppLogger.reportException(toString(), e, e.getMessage(), conv.getConvKey() + "");
        }
    }

    /**
     * The helper may be null; forwardMsg passes null and re-sends only the text.
     */
    void sendContact(String text, User helper, String viewId) {
        try {
            Msg newMsg = new Msg();
            newMsg.setConvKey(conv.getConvKey());
            newMsg.setUserShare(helper);
            newMsg.setData(text);
            newMsg.setMsgType(MessageType.OUTGOING_CONTACT);
            newMsg.setTimestamp(new Date());
            newMsg.setSenderUserKey(conv.getMe().getUserKey());
            msgs.add(newMsg);

            dispatchMsg(newMsg, null);

            trackContactSend(newMsg, viewId);
        } catch (Exception e) {
            AppLogger.reportException(toString(), e, e.getMessage(), conv.getConvKey() + "");
        }
    }

    /**
     * The merchant id goes into the data as a string and is what dispatchMsg sends; no analytics
     * event is recorded.
     */
    void sendMerchant(Merchant merchant) {
        try {
            Msg newMsg = new Msg();
            newMsg.setConvKey(conv.getConvKey());
            newMsg.setData(String.valueOf(merchant.getMerchantId()));
            newMsg.setMerchantShare(merchant);
            newMsg.setMsgType(MessageType.OUTGOING_MERCHANT);
            newMsg.setTimestamp(new Date());
            newMsg.setSenderUserKey(conv.getMe().getUserKey());
            msgs.add(newMsg);

            dispatchMsg(newMsg, null);
        } catch (Exception e) {
            AppLogger.reportException(toString(), e, e.getMessage(), conv.getConvKey() + "");
        }
    }

    void sendBrand(Brand brand) {
        try {
            Msg newMsg = new Msg();
            newMsg.setConvKey(conv.getConvKey());
            newMsg.setData(String.valueOf(brand.getBrandId()));
            newMsg.setBrandShare(brand);
            newMsg.setMsgType(MessageType.OUTGOING_BRAND);
            newMsg.setTimestamp(new Date());
            newMsg.setSenderUserKey(conv.getMe().getUserKey());
            msgs.add(newMsg);

            dispatchMsg(newMsg, null);
        } catch (Exception e) {
            AppLogger.reportException(toString(), e, e.getMessage(), conv.getConvKey() + "");
        }
    }

    /**
     * A null product is ignored; otherwise the style's default sku is shared through sendSku.
     */
    void sendProduct(Style product, String viewId) {
        if (product != null) {
            sendSku(product.defaultSkuId(), product, viewId);
        }
    }

    /**
     * A null skuId throws on toString, and that exception is caught and reported like any other
     * failure.
     */
    void sendSku(Integer skuId, Style product, String viewId) {
        try {
            Msg newMsg = new Msg();
            newMsg.setConvKey(conv.getConvKey());
            newMsg.setData(skuId.toString());
            newMsg.setProductShare(product);
            newMsg.setMsgType(MessageType.OUTGOING_PRODUCT);
            newMsg.setTimestamp(new Date());
            newMsg.setSenderUserKey(conv.getMe().getUserKey());
            msgs.add(newMsg);

            dispatchMsg(newMsg, null);

            trackProductSend(newMsg, viewId);
        } catch (Exception e) {
            AppLogger.reportException(toString(), e, e.getMessage(), conv.getConvKey() + "");

        }
    }

    public void sendShare(Sharable sharable) {
        try {
            Msg newMsg = new Msg();
            newMsg.setConvKey(conv.getConvKey());
            newMsg.setShare(sharable);
            // The sharable decides the message type; for OUTGOING_POST and OUTGOING_PAGE,
            // dispatchMsg builds the request from the sharable object itself, which is why it is
            // passed on.
            newMsg.setMsgType(sharable.getMsgType(true));
            newMsg.setTimestamp(new Date());
            newMsg.setSenderUserKey(conv.getMe().getUserKey());
            msgs.add(newMsg);

            dispatchMsg(newMsg, sharable);
        } catch (Exception e) {
            AppLogger.reportException(toString(), e, e.getMessage(), conv.getConvKey() + "");
        }
    }

    void sendOrder(OrderShare orderShare) {
        try {
            Msg newMsg = new Msg();
            newMsg.setConvKey(conv.getConvKey());

            newMsg.setOrderShipmentKey(orderShare.getOrderShipmentKey());
            newMsg.setData(orderShare.getOrderNumber());
            newMsg.setOrderType(orderShare.getOrderType());
            newMsg.setOrderReferenceNumber(orderShare.getOrderReferenceNumber());
            newMsg.setOrderShare(orderShare);

            // The localized preview text depends on the order type; a type with no case leaves the
            // content unset, and a null type throws inside the try and is reported.
            switch (orderShare.getOrderType()) {
                case Order:
                    newMsg.setMessageContent(StringUtils2.getLocalizedString("LB_IM_LIST_PREV_ORDER"));
                    break;
                case OrderReturn:
                    newMsg.setMessageContent(StringUtils2.getLocalizedString("LB_IM_LIST_PREV_RMA"));
                    break;
                case OrderShipment:
                    newMsg.setMessageContent(StringUtils2.getLocalizedString("LB_IM_LIST_PREV_SHIPMENT"));
                    break;
            }
            newMsg.setMsgType(MessageType.OUTGOING_ORDER);
            newMsg.setTimestamp(new Date());
            newMsg.setSenderUserKey(conv.getMe().getUserKey());
            msgs.add(newMsg);

            dispatchMsg(newMsg, null);
        } catch (Exception e) {
            AppLogger.reportException(toString(), e, e.getMessage(), conv.getConvKey() + "");
        }
    }

    /**
     * The merchant id comes from the conversation and the status is passed through unchanged;
     * trackSend records it with source type "Comment".
     */
    void sendComment(String text, CommentMessage.CommentStatus status, String viewId) {
        try {
            Msg newMsg = new Msg();
            newMsg.setConvKey(conv.getConvKey());
            newMsg.setSenderUserKey(conv.getMe().getUserKey());
            newMsg.setMsgType(MessageType.COMMENT);
            newMsg.setTimestamp(new Date());
            newMsg.setData(text);
            newMsg.setMerchantId(conv.getMerchantId());
            newMsg.setStatus(status);

            msgs.add(newMsg);

            dispatchMsg(newMsg, null);

            trackSend(newMsg, viewId);
        } catch (Exception e) {
            AppLogger.reportException(toString(), e, e.getMessage(), conv.getConvKey() + "");
        }

    }

    /**
     * Runs 100 ms later on a Handler bound to the calling thread's Looper, reading the Msg stored
     * under the extra "ForwardMsg". Text and contact messages are re-sent as new messages with
     * their data, image and audio messages go through resendMsg, and every other type is ignored.
     */
    void forwardMsg(final Intent intent, final String viewId) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Msg forwardMsg = (Msg) intent.getSerializableExtra("ForwardMsg");

                if (forwardMsg != null) {
                    String data = forwardMsg.getData();
                    switch (forwardMsg.getMsgType()) {
                        case OUTGOING_TEXT:
                        case INCOMING_TEXT:
                            sendText(data, viewId);
                            break;

                        case OUTGOING_CONTACT:
                        case INCOMING_CONTACT:
                            sendContact(data, null, viewId);
                            break;

                        case OUTGOING_AUDIO:
                        case INCOMING_AUDIO:
                        case OUTGOING_IMAGE:
                        case INCOMING_IMAGE:
                            //resend the audio and image using the correspondingkey
                            resendMsg(forwardMsg);
                            break;
                    }
                }
            }
        }, 100);

    }

    /**
     * Ignores updates for other conversations or comments the conversation hides. An earlier copy
     * found by indexOf, which relies on Msg.equals, is removed, so the updated message appears
     * once, at the end.
     */
    void onMsgUpdated(Object payload) {
        Msg msg = (Msg) payload;

        if (conv == null || msg == null) return;

        if (!conv.shouldShowComment(msg)) return;

        if (!msg.getConvKey().equals(conv.getConvKey()))
            return;

        // remove if existing
        int index = msgs.indexOf(msg);
        if (index != -1)
            msgs.remove(index);

        msgs.add(msg);
        listener.onMsgsChanged(msgs);
    }

    /**
     * The merged list replaces msgs; if conv is null, mergeMsgs returns null and the listener
     * receives null.
     */
    void updateMsgs(List<Msg> changed, boolean isLoadMore) {
        msgs = mergeMsgs(msgs, changed);

        listener.onMsgsLoaded(msgs, isLoadMore);
    }

    /**
     * Keeps only messages whose conversation key equals the conversation's and skips the marker.
     * It tracks the latest and oldest by timestamp: for 10:00, 09:00 and 11:00 it gives latest
     * 11:00 and oldest 09:00. An empty conversation key keeps nothing, so both bounds stay null.
     */
    private AnalysisResult analyzeMsgs(Conv conv, List<Msg> msgs) {
        List<Msg> filteredMsgs = new ArrayList<>();
        Msg latestMsg = null;
        Msg oldestMsg = null;
        for (Msg msg : msgs) {
            if (msg.getMsgType() == MessageType.LOAD_MORE) continue;

            boolean belongsToChat = false;

            if (!TextUtils.isEmpty(conv.getConvKey())
                    && msg.getConvKey().equals(conv.getConvKey())) {
                belongsToChat = true;
            }

            if (!belongsToChat) continue;

            filteredMsgs.add(msg);

            if (latestMsg == null) {
                latestMsg = msg;
            } else {
                if (msg.getTimestamp().compareTo(latestMsg.getTimestamp()) > 0) {
                    latestMsg = msg;
                }
            }

            if (oldestMsg == null) {
                oldestMsg = msg;
            } else {
                if (msg.getTimestamp().compareTo(oldestMsg.getTimestamp()) < 0) {
                    oldestMsg = msg;
                }
            }
        }

        return new AnalysisResult(filteredMsgs, latestMsg, oldestMsg);
    }

    /**
     * True only when p1's latest message compares as exactly -1 against p2's oldest under
     * Msg.compareTo; either bound being null gives false.
     */
    private boolean isNewerThan(AnalysisResult p1, AnalysisResult p2) {
        return (p1.getLatest() != null && p2.getOldest() != null && p1.getLatest().compareTo(p2.getOldest()) == -1);
    }

    /**
     * Any null bound gives false; otherwise true when p1's latest is at or after p2's oldest, or
     * p1's oldest is at or before p2's latest.
     */
    private boolean overlaps(AnalysisResult p1, AnalysisResult p2) {
        if (p1.getLatest() == null || p1.getOldest() == null || p2.getLatest() == null)
            return false;
        if (p2.getOldest() == null) return false;

        int comparisonNew = p1.getLatest().compareTo(p2.getOldest());
        int comparisonOld = p1.getOldest().compareTo(p2.getLatest());

        return comparisonNew == 0 || comparisonNew == 1 || comparisonOld == 0 ||
                comparisonOld == -1;
    }

    /**
     * Picks keepBefore from the continuity checks, reloads the conversation's messages from
     * MessageRepository bounded by it, drops comments the conversation hides, and compares the
     * count with the previously filtered list. For example, if the old list held 20 messages and
     * the repository returns 35, the counts differ and the load-more marker is put first.
     */
    private List<Msg> mergeMsgs(List<Msg> origins, List<Msg> updates) {
        if (this.conv == null) return null;

        // Analyze Msgs
        AnalysisResult pOrigins = analyzeMsgs(this.conv, origins);
        AnalysisResult pUpdates = analyzeMsgs(this.conv, updates);

        int originCount = pOrigins.getResult().size();

        Msg keepBefore = null;

        // Check Continuity
        if (pOrigins.getResult().size() == 0) {
            keepBefore  = pUpdates.getOldest();
        } else if (isNewerThan(pOrigins, pUpdates)) {
            keepBefore = pUpdates.getOldest();
        } else if (overlaps(pOrigins, pUpdates)) {
            keepBefore = pUpdates.getOldest();
            if (pOrigins.getOldest().compareTo(pUpdates.getOldest()) == -1) {
                keepBefore = pOrigins.getOldest();
            }
        }

        List<Msg> after = MessageRepository.getInstance().getMessagesBetween(this.conv, null, keepBefore);
        Iterator<Msg> iterator = after.iterator();
        while(iterator.hasNext()){
            Msg msg = iterator.next();
            if(!conv.shouldShowComment(msg)){
                iterator.remove();
            }
        }

        // Checks to see if there is a GAP
        boolean isContinuous = originCount == after.size();

        if (!isContinuous) {
            // The flag is only ever set to true here and is never cleared in this class.
            loadMoreMsg.setNeedToLoadMore(true);
            after.add(0, loadMoreMsg);
        }

        return after;
    }

    /**
     * Builds the socket request for each outgoing type and COMMENT. Types with no case, such as
     * incoming ones or LOAD_MORE, send nothing but still notify the listener.
     */
    void dispatchMsg(Msg msg, Sharable shareObj) {
        Message requestMessage = null;
        switch (msg.getMsgType()) {
            case OUTGOING_TEXT:
                requestMessage = new TextMessage(msg.getData(), conv.getConvKey(), conv.getMyUserRole());
                break;
            case OUTGOING_CONTACT:
                requestMessage = new ContactMessage(msg.getData(), conv.getConvKey(), conv.getMyUserRole());
                break;
            case OUTGOING_MERCHANT:
                requestMessage = new MerchantMessage(msg.getData(), conv.getConvKey(), conv.getMyUserRole());
                break;
            case OUTGOING_BRAND:
                requestMessage = new BrandMessage(msg.getData(), conv.getConvKey(), conv.getMyUserRole());
                break;
            case OUTGOING_PRODUCT:
                requestMessage = new SkuMessage(msg.getData(), conv.getConvKey(), conv.getMyUserRole());
                break;
            case OUTGOING_POST:
            case OUTGOING_PAGE:
                requestMessage = new UserMessage(shareObj, conv.getConvKey());
                break;
            case OUTGOING_ORDER:
                requestMessage = new OrderMessage(msg.getData(), msg.getOrderType(), msg.getOrderReferenceNumber(),
                        msg.getOrderShipmentKey(), conv.getConvKey(), conv.getMyUserRole());
                break;
            case COMMENT:
                requestMessage = new CommentMessage(conv.getConvKey(), conv.getMerchantId(), msg.getData(), msg.getStatus(), conv.getMyUserRole());
                break;
            case OUTGOING_AUDIO:
                // Audio and image requests take the key from the message rather than from conv;
                // every send path sets the two to the same value.
                requestMessage = new AudioMessage(msg.getData(), msg.getConvKey(), msg.getAudioDuration(), conv.getMyUserRole());
                break;
            case OUTGOING_IMAGE:
                requestMessage = new ImageMessage(msg.getData(), msg.getConvKey(), msg.getWidth(), msg.getHeight(), conv.getMyUserRole());
                break;
        }

        if (requestMessage != null) {
            // The local message's correlation key goes on the request.
            requestMessage.setCorrelationKey(msg.getCorrelationKey());
            ImSocketManager.getInstance().sendMessage(requestMessage);
        }

        listener.onMsgsChanged(msgs);
    }

    /**
     * Ignores a null ack or a missing list payload; otherwise it merges the page as the latest
     * messages.
     */
    private ImSocketManager.AckCallback reloadCallback = message -> {

        if (message == null) return;

        MsgListResponseMessage responseMessage = (MsgListResponseMessage) message.getAssociatedData();
        if (responseMessage == null) return;

        updateMsgs(responseMessage.getMsgList(), false);
    };

    /**
     * Same handling as reloadCallback, but the listener is told the page holds older messages.
     */
    private ImSocketManager.AckCallback loadMoreCallback = message -> {
        if (message == null) return;
        MsgListResponseMessage responseMessage = (MsgListResponseMessage) message.getAssociatedData();
        if (responseMessage == null) return;

        updateMsgs(responseMessage.getMsgList(), true);
    };

    /**
     * onMsgsLoaded fires after a server page has been merged, and onMsgsChanged after a local send
     * or an update.
     */
    public interface ChatMessageListener {
        void onMsgsLoaded(List<Msg> msgs, boolean isOlderMessages);
        void onMsgsChanged(List<Msg> msgs);
    }
}
