/*
 * Shows an unpaid parent order: its sub-orders in a list, the grand total, and coupon savings. The
 * pay button counts down the time left to pay. The order comes from the arguments, and every click
 * listener and timer tick reads it. The timer is built in onResume and cancelled in onPause, and
 * the payment listener is registered with OrderManager on each resume. Payment success finishes
 * the host activity with result 4000, except for the main and home activities. The contact button
 * opens a customer-service chat seeded with the order key.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.adapter.strorefront.order.PendingOrderDetailsRVAdapter;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.OrderManager;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvStartToCSMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.IM.UserMessages.TextMessage;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderItem;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PendingOrderDetailsFragment extends PayableFragment {


    @BindView(R.id.btnSubmitOrder)
    Button btnSubmitOrder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.omsRecyclerView)
    RecyclerView omsRecyclerView;
    @BindView(R.id.textViewTotalAmount)
    TextView textViewTotalAmount;

    @BindView(R.id.textViewCouponValue)
    TextView textViewCouponValue;

    @BindView(R.id.textViewSalePrice)
    TextView textViewSalePrice;

    /**
     * Required: onCreateView casts it from the arguments without a null check, and the listeners
     * and timer dereference it.
     */
    private ParentOrder order;
    private Bundle arguments;

    private PendingOrderDetailsRVAdapter orderAdapter;

    /**
     * A new timer is created on every resume, so each return to the screen gets a fresh one.
     */
    CountDownTimer countDownTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pending_order_details, container, false);
        setUnbinder(ButterKnife.bind(this, v));

        // The arguments must be present and hold the order under "PARENT_ORDER_DATA_KEY";
        // everything below depends on it.
        order = (ParentOrder) getArguments().getSerializable("PARENT_ORDER_DATA_KEY");
        this.orderAdapter = new PendingOrderDetailsRVAdapter(this.getCompatActivity(), order);

        if (omsRecyclerView != null) {
            omsRecyclerView.setLayoutManager(new LinearLayoutManager(getCompatActivity()));
            omsRecyclerView.setHasFixedSize(true);
            omsRecyclerView.setAdapter(orderAdapter);
        }

        // The listener fields are set when the fragment is constructed, so they already exist
        // here.
        orderAdapter.setContactClickListener(chatClickListener);
        orderAdapter.setMerchantClickListener(merchantClickListener);
        orderAdapter.setProductClickListener(itemClickListener);


        double grandTotal = order.getGrandTotal();
        // A zero total is shown as a plain "0" instead of going through currency formatting.
        if(grandTotal == 0.0) {
            textViewTotalAmount.setText("0");
        } else {
            String total = PriceFormatUtil.formatCurrency(grandTotal);
            textViewTotalAmount.setText(total);
        }

        // Savings are the platform coupon plus every sub-order's coupon. For example, 10 + 5 + 3 =
        // 18 replaces {SavedAmount}.
        double couponSaved = order.getMMCouponAmount();

        for (Order subOrder : order.getOrders()) {
            couponSaved += subOrder.getCouponAmount();
        }
        textViewCouponValue.setText(StringUtils2.getLocalizedString("LB_CA_CHECKOUT_COUPON_SAVED").replace("{SavedAmount}", PriceFormatUtil.formatNumber(couponSaved)));

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-registered on each resume so OrderManager reports to this fragment's overridden
        // listener.
        OrderManager.getInstance().setPaymentListener(this.getPaymentListener());

        // unpaid orders can be paid within 15 minutes of creation
        countDownTimer = new CountDownTimer(900000L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (order == null)
                    return;
                Date now = ServerTimeManager.getInstance().adjustDate(Calendar.getInstance().getTime());
                // If the creation time does not parse, that tick leaves the button unchanged.
                Date orderTime = DateUtils.parseDate(order.getLastCreated(), "yyyy-MM-dd'T'HH:mm:ss.SSS");

                if (orderTime != null) {
                    // For example, if secondsBetween gives 125, then i = 775, which is 12 minutes
                    // 55 seconds and shows as "12:55".
                    double i = 900.0 - DateUtils.secondsBetween(now, orderTime);

                    int minutes = (int) (i / 60);
                    int seconds = (int) (i % 60);

                    // Outside 0 to 900 seconds the button shows 0 and is disabled.
                    if (i < 0 || i > 900.0) {
                        btnSubmitOrder.setText(StringUtils2.getLocalizedString("LB_CA_UNPAID_ORDER_TO_PAY").replace("{0}", String.valueOf(0)));
                        btnSubmitOrder.setEnabled(false);
                    } else {
                        String timerStr = String.format("%s:%02d", minutes, seconds);
                        btnSubmitOrder.setText(StringUtils2.getLocalizedString("LB_CA_UNPAID_ORDER_TO_PAY").replace("{0}", timerStr));
                        btnSubmitOrder.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelled so no ticks touch the button while paused; onResume builds a new timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @OnClick
    void btnSubmitClick() {
        pay(order);
    }


    /**
     * Returns this class's own private listener; the base class field with the same name is a
     * different object.
     */
    @Override
    public OrderManager.PaymentListener getPaymentListener() {
        return paymentListener;
    }

    /**
     * The Payment listener.
     */
    private final
    OrderManager.PaymentListener paymentListener = new OrderManager.PaymentListener() {
        @Override
        public void onPaymentSuccess() {
            // Only activities other than the main and home activities are given result 4000 and
            // finished.
            if (getActivity() != null
                    && !(getActivity() instanceof StorefrontMainActivity)
                    && !(getActivity() instanceof HomePageActivity)) {
                Intent returnIntent = new Intent();
                getActivity().setResult(4000, returnIntent);
                getActivity().finish();
            }
        }

        @Override
        public void onPaymentMessage(String message) {
        }
    };

    @Override
    public boolean isTabRoot() {
        return super.isTabRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The view's tag must be an OrderItem; its style code and merchant id open the product page,
     * with a fresh random UUID.
     */
    final void openProductDetails(View v) {
        OrderItem orderItem = (OrderItem) v.getTag();
        replaceWithFragment(ProductDetailsPageFragment.newInstance(orderItem.getStyleCode(), 0, false,
                null, orderItem.getMerchantId(), UUID.randomUUID()));
    }

    /**
     * The tag is the sub-order's position. Only logged-in users are sent to that merchant's page,
     * with DISCOVER_PAGE_TYPE 0.
     */
    private View.OnClickListener merchantClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            Order subOrder = order.getOrders().get(position);
            if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                Bundle bundle = new Bundle();
                bundle.putInt("DISCOVER_PAGE_TYPE", 0);
                UrlRouter.getInstance().openUrlWithArgs("https://m.storefront.example/#/merchant/" + subOrder.getMerchantId(), bundle);
            }
        }
    };
    /**
     * Product clicks are handled by PendingOrderDetailsClickListener, which is given this
     * fragment.
     */
    private final View.OnClickListener itemClickListener = new PendingOrderDetailsClickListener(this);
    /**
     * The tagged position is checked against the sub-order count before a chat starts with that
     * merchant, using the parent order key.
     */
    private final View.OnClickListener chatClickListener = v -> {
        int position = (int) v.getTag();
        if (null != order.getOrders() && order.getOrders().size() > position) {
            Order subOrder = order.getOrders().get(position);
            startChat(subOrder.getMerchantId(), order.getParentOrderKey());
        }
    };

    /**
     * A logged-out user is sent to login with MERCHANT_CHAT_REQUEST_CODE and the merchant id as extra, and
     * no chat starts. Otherwise a customer service conversation is opened with the merchant and
     * the order key is sent into it as the first message.
     */
    private void startChat(int merchantId, String orderKey) {
        StorefrontActivity activity = getCompatActivity();
        // The fragment may be detached when the click arrives; without an activity neither login
        // nor chat can start.
        if (activity == null) {
            return;
        }

        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            LoginAction loginAction = new LoginAction(activity, LoginAction.MERCHANT_CHAT_REQUEST_CODE, true);
            Bundle bundle = new Bundle();
            bundle.putSerializable("LOGIN_EXTRA_DATA", merchantId);
            loginAction.setBundle(bundle);
            LoginManager.getInstance().launchLogin(loginAction);
            return;
        }

        // The conversation request lists only the current user, with a null second argument to
        // UserRole, and targets the General queue of this merchant.
        List<UserRole> user = new ArrayList<>();
        user.add(new UserRole(UserSession.getInstance().getUserKey(), null));
        ConvStartToCSMessage convStartToCSMessage = new ConvStartToCSMessage(user, QueueStatistics.QueueType.General, null, merchantId);
        ImSocketManager.getInstance().sendWithFallback(convStartToCSMessage, getCompatActivity(), message ->
        {
            // The reply's data is the new conversation key; if it is null, no message is sent and
            // no chat opens.
            String convKey = message.getData();
            if (convKey != null) {
                TextMessage txtMsg = new TextMessage(orderKey, convKey, new UserRole(UserSession.getInstance().getUserKey(), null));
                sendMessage(txtMsg);
            }
        });
    }

    private void sendMessage(TextMessage txtMsg) {
        Activity activity = getCompatActivity();

        if (activity == null) {
            return;
        }

        // The activity is captured before sending. The chat screen is started through
        // runOnUiThread, so it runs on the main thread whatever thread calls back.
        ImSocketManager.getInstance().sendWithFallback(txtMsg, getCompatActivity(), response ->
        {
            // The key is taken from the sent message, not from the response.
            String convKey = txtMsg.getConvKey();
            if (convKey != null) {
                activity.runOnUiThread(() ->
                {
                    Intent intent = new Intent(activity, UserChatActivity.class);
                    Conv conv = new Conv(convKey);
                    intent.putExtra("ConversationObject", conv);
                    activity.startActivity(intent);
                });
            }
        });
    }

    /**
     * Returning null gives this page no view track of its own.
     */
    @Override
    public Track getTrack() {
        return null;
    }
}
