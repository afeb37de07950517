package com.mm.main.app.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.manager.AliPayManager;
import com.mm.main.app.manager.OrderManager;
import com.mm.main.app.schema.response.AlipayResponse;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Receives the Alipay result (message what = 1 with an AlipayResponse). When Alipay reports the
 * payment done or in progress, the order status is polled through OrderManager until it is paid
 * or the poll limit is reached. Any other answer leaves the order unpaid, and the home screen opens
 * with PAYMENT_RESULT false, which it reads to show the unpaid orders.
 */
public class AlipayHandler extends Handler {

    private static final long POLL_INTERVAL_MS = 2000;

    public final AtomicInteger pollCount = new AtomicInteger();
    public Timer pollTimer = new Timer();

    private final WeakReference<Activity> activityRef;

    /**
     * The result is handled on the main thread whatever the activity; it may be null.
     */
    public AlipayHandler(Activity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || !(msg.obj instanceof AlipayResponse)) {
            return;
        }
        AlipayResponse response = (AlipayResponse) msg.obj;
        AliPayManager.getInstance().setPayload(response.getResult());
        String status = resultStatus(response.getResult());
        // 9000: paid; 8000: being processed. Anything else (cancelled, failed) leaves the order
        // unpaid.
        if ("9000".equals(status) || "8000".equals(status)) {
            pollTimer.cancel();
            pollTimer = new Timer();
            pollCount.set(0);
            final String orderKey = response.getOrderKey();
            pollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    OrderManager.getInstance().pollPaymentResult(orderKey, AlipayHandler.this);
                }
            }, 0, POLL_INTERVAL_MS);
        } else if (activityRef.get() != null) {
            Intent home = new Intent(activityRef.get(), HomePageActivity.class);
            home.putExtra("PAYMENT_RESULT", false);
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activityRef.get().startActivity(home);
        }
    }

    /**
     * The value of resultStatus in a result like "resultStatus={9000};memo={};result={...}".
     */
    static String resultStatus(String result) {
        if (result == null) {
            return null;
        }
        for (String part : result.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && "resultStatus".equals(part.substring(0, eq).trim())) {
                String value = part.substring(eq + 1).trim();
                if (value.startsWith("{") && value.endsWith("}")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }
}
