/*
 * Shows one merchant's customer-service queue: a header with the merchant's name, logo and waiting
 * count, a list of waiting conversations, and a button to take the next customer. Data comes over
 * the IM socket. onResume asks for the conversation list, and EventBus events deliver queue counts
 * and lists, which are applied on the main thread. Picking the next chat or a specific
 * conversation sends a queue system message. Its acknowledgement either opens AgentChatActivity or
 * shows an error. The activity is registered on EventBus only between onResume and onPause, so it
 * receives no events while paused.
 */
package com.mm.main.app.activity.storefront.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.adapter.strorefront.im.PresalesQueueRvAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.record.Event;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.Message;
import com.mm.main.app.schema.IM.SystemMessages.Request.QueueAnswerNextMessage;
import com.mm.main.app.schema.IM.SystemMessages.Request.QueueAnswerSpecific;
import com.mm.main.app.schema.IM.SystemMessages.Request.QueueRequestConvList;
import com.mm.main.app.schema.IM.SystemMessages.Response.AckMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.MerchantQueues;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PresalesQueueActivity extends BaseActivity implements ViewKeyProvider, PresalesQueueRvAdapter.OnConvSelectListener {

    @BindView(R.id.imgMerchantLogo)
    ImageView imgMerchantLogo;
    @BindView(R.id.txtMerchantName)
    TextView txtMerchantName;
    @BindView(R.id.txtWaitingCount)
    TextView txtWaitingCount;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.viewNoMessage)
    LinearLayout viewNoMessage;
    @BindView(R.id.btnNewChat)
    Button btnNewChat;

    /**
     * Read from the MERCHANT_DATA_KEY extra. When it is null, onResume skips the header and the
     * list request.
     */
    private Merchant merchant;
    /**
     * Queue statistics per merchant. They are seeded from the socket manager in onCreate and
     * replaced by each CUSTOMER_SERVICES event.
     */
    private List<MerchantQueues> merchantQueues = new ArrayList<>();
    /**
     * Last conversation list received; it stays null until the first CONV_LIST event.
     */
    private List<Conv> convList;

    /**
     * Created only by showConvList on the first non-empty list. It stays null until then, which
     * the CONV_LIST handler and updateViewKey both check.
     */
    private PresalesQueueRvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_sales);

        setUnbinder(ButterKnife.bind(this));

        merchant = (Merchant) getIntent().getSerializableExtra("MERCHANT_DATA_KEY");
        merchantQueues = ImSocketManager.getInstance().getQueues();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isRegistered guard keeps a repeated resume from registering the same subscriber
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (merchant != null) {
            refreshHeader();
            requestConvList();
        }
        // A view track is recorded on every resume. createTrack returns null when merchant is
        // null.
        String viewKey = AnalyticsManager.getInstance().record(createTrack());
        updateViewKey(viewKey);
    }

    @Override
    protected void onPause() {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    /**
     * Fills the header from the intent's merchant and the current merchantQueues, re-reading the
     * merchant from the intent on each call. Only the first queue entry with a matching merchant
     * id is used. With no match, the waiting count and the button keep their previous state.
     */
    private void refreshHeader() {
        merchant = (Merchant) getIntent().getSerializableExtra("MERCHANT_DATA_KEY");

        txtMerchantName.setText(String.format("%s%s", merchant.getMerchantCompanyName(), StringUtils2.getLocalizedString("LB_CA_CS_SETTING")));
        if (merchant.isMM()) {
            imgMerchantLogo.setImageResource(R.mipmap.ic_launcher);
        } else {
            ImageLoader.getInstance().loadImage(ImageUrlUtil.buildResizedImageUrl(merchant.getHeaderLogoImage(),
                    ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant), imgMerchantLogo);
        }

        btnNewChat.setText(String.format("%s%s", "+ ", StringUtils2.getLocalizedString("LB_CA_CS_GET_NEXT")));

        for (MerchantQueues mq : merchantQueues) {
            if (merchant.getMerchantId() == mq.getMerchantId()) {
                // MM merchants read the General queue and others the Presales queue, in both cases
                // for Customer conversations. For example, 3 waiting shows "3" and enables the
                // button, while 0 shows "0" and disables it.
                Integer count = mq.getQueue(merchant.isMM() ? QueueStatistics.QueueType.General : QueueStatistics.QueueType.Presales,
                        Conv.ConvType.Customer).getNew();
                txtWaitingCount.setText(count == 0 ? "0" : count.toString());
                btnNewChat.setEnabled(count > 0);
                break;
            }
        }
    }

    private void requestConvList() {
        // The reply arrives later as a CONV_LIST event handled in onEvent.
        ImSocketManager.getInstance().sendMessage(new QueueRequestConvList(merchant.getMerchantId()));
    }

    /**
     * A null or empty list shows the placeholder and hides the list. Otherwise a new adapter and a
     * LinearLayoutManager are attached, with this activity passed to the adapter as context and as
     * selection listener.
     */
    private void showConvList() {

        if (convList == null || convList.size() == 0) {
            viewNoMessage.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.GONE);
        } else {

            //Gone NoMessage layout
            viewNoMessage.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);

            adapter = new PresalesQueueRvAdapter(PresalesQueueActivity.this, merchant, convList,this,this);
            RecyclerView.LayoutManager manager = new LinearLayoutManager(this);

            recycleView.setLayoutManager(manager);

            recycleView.setHasFixedSize(true);
            recycleView.setAdapter(adapter);
        }
    }

    /**
     * Called from the CUSTOMER_SERVICES handler inside runOnUiThread, so the header update runs on
     * the UI thread.
     */
    private void setMerchantQueues(List<MerchantQueues> merchantQueues) {
        this.merchantQueues = merchantQueues;
        refreshHeader();
    }

    /**
     * POSTING delivers on the thread that posted the event, so each branch that touches views
     * hands its work to the main thread. WEB_SOCKET_CONNECTED only sends a request, so it runs
     * directly. Other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final Event event) {
        switch (event.getType()) {
            case CUSTOMER_SERVICES:
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        setMerchantQueues((List<MerchantQueues>) event.getPayload());
                        // The list of waiting customers follows the count.
                        requestConvList();
                    }
                });

                break;
            case WEB_SOCKET_CONNECTED:
                requestConvList();
                break;
            case CONV_LIST:
                // A main-looper Handler always queues the update, whereas runOnUiThread runs it at
                // once when already on the main thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        convList = (List<Conv>) event.getPayload();
                        // The first non-empty list creates the adapter. While lists stay empty the
                        // adapter stays null and showConvList runs again. Later lists go to
                        // setConvs, and placeholder visibility follows whether the list is empty.
                        if (adapter == null) {
                            showConvList();
                        } else {
                            adapter.setConvs(convList);
                            boolean empty = convList == null || convList.size() == 0;
                            viewNoMessage.setVisibility(empty ? View.VISIBLE : View.GONE);
                            recycleView.setVisibility(empty ? View.GONE : View.VISIBLE);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Sends a queue request and waits for its acknowledgement. Non-null ack data becomes a Conv
     * and opens AgentChatActivity. Null data shows the already-picked-up error dialog instead.
     * Both outcomes move to the UI thread before touching views or starting an activity.
     */
    private void sendSystemMessage(Message message) {
        ImSocketManager.getInstance().sendWithFallback(message, this, new ImSocketManager.AckCallback() {
            @Override
            public void onAck(AckMessage<? extends SystemMessage> ackMessage) {
                final String data = ackMessage.getData();

                if (data != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(PresalesQueueActivity.this, AgentChatActivity.class);
                            intent.putExtra("ConversationObject", new Conv(data));
                            startActivity(intent);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ErrorDialogUtils.showErrorMessage(PresalesQueueActivity.this,
                                    StringUtils2.getLocalizedString("MSG_ERR_CS_CHAT_PICKEDUP"));
                        }
                    });

                }
            }

        });
    }

    @OnClick(R.id.btnNewChat)
    void newChat() {

        // Merchant id 0 selects the General queue and any other id the Presales queue. The track
        // is recorded right after sending, without waiting for the acknowledgement.
        QueueStatistics.QueueType queueType = merchant.getMerchantId() == 0 ? QueueStatistics.QueueType.General
                : QueueStatistics.QueueType.Presales;
        QueueAnswerNextMessage message = new QueueAnswerNextMessage(queueType, merchant.getMerchantId());
        sendSystemMessage(message);

        // The analytics target follows the message's conversation type: Internal gives
        // Chat-Internal, Private gives Chat-Friend, and anything else gives Chat-Customer.
        String targetRef;
        if (message.getConvType() == Conv.ConvType.Internal) {
            targetRef = "Chat-Internal";
        } else if (message.getConvType() == Conv.ConvType.Private) {
            targetRef = "Chat-Friend";
        } else {
            targetRef = "Chat-Customer";
        }

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger("Tap")
                .setSourceType("Button")
                .setSourceRef("PickNewChat")
                .setTargetType("View")
                .setTargetRef(targetRef);
        AnalyticsManager.getInstance().record(track);
    }

    @Override
    public void onConvSelected(Conv conv) {
        // A user cannot answer a conversation they sent themselves. In that case an error dialog
        // is shown instead of sending QueueAnswerSpecific.
        if (!conv.getSenderUserKey().equals(UserSession.getInstance().getUser().getUserKey())) {
            sendSystemMessage(new QueueAnswerSpecific(conv));
        } else {
            ErrorDialogUtils.showErrorMessage(PresalesQueueActivity.this,
                    StringUtils2.getLocalizedString("MSG_ERR_CS_CHAT_SELF"));
        }
    }

    @Override
    public Track createTrack() {

        // Returns null when merchant is null. The view location follows the same rule as newChat:
        // id 0 means General, otherwise Presales.
        Track track = null;

        if (merchant != null) {
            track = new Track(AnalyticsApi.Type.View)
                    .setAuthorRef("")
                    .setAuthorType(AuthorType.None)
                    .setBrandCode(null)
                    .setMerchantCode(String.valueOf(merchant.getMerchantId()))
                    .setReferrerRef("")
                    .setReferrerType(ReferrerType.None)
                    .setViewDisplayName(merchant.getMerchantCompanyName() + StringUtils2.getLocalizedString("LB_CA_CS_SETTING"))
                    .setViewParameters(String.valueOf(merchant.getMerchantId()))
                    .setViewLocation(QueueStatistics.getQueueText(merchant.getMerchantId() == 0
                            ? QueueStatistics.QueueType.General : QueueStatistics.QueueType.Presales))
                    .setViewRef("")
                    .setViewType("IM");
        }
        return track;
    }

    @Override
    public void updateViewKey(String viewKey) {
        // Stores the key on the activity and forwards it to the adapter only if one already
        // exists.
        setViewKey(viewKey);

        if (adapter != null){
            adapter.setViewKey(viewKey);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where the view bindings were already cleared before
        // destroy.
        if (recycleView != null) recycleView.setAdapter(null);
        super.onDestroy();
    }
}
