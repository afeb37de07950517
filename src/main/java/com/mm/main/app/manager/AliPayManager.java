/*
 * Starts an Alipay payment for an order and reports the failures that can occur along the way. pay
 * picks the fee fields and wording from the order's cross-border flag. createSignAndPay then asks
 * the server for a signed payment string. On a 200 response the string goes to PayTask on a
 * background pool, and the result is posted to the caller's handler as a message with what 1 that
 * carries an AlipayResponse and the order key. A failed sign request, or an exception while
 * handing the string on, is reported together with the shared payload, which is then cleared.
 */
package com.mm.main.app.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.mm.main.app.listener.StringListener;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.request.AlipayCreateSign;
import com.mm.main.app.schema.response.AlipayResponse;
import com.mm.main.app.schema.response.CreateSignResponse;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Response;

public final class AliPayManager {

    /**
     * Shared by every payment, so up to five PayTask calls can run at the same time.
     */
    private static final Executor executor = Executors.newFixedThreadPool(5);

    /**
     * Singleton state attached to sign-error reports; it is reset to empty before each sign
     * request and after each report, so a report only carries text set through setPayload in
     * between.
     */
    private String payload = "";

    private AliPayManager() {
    }

    public static AliPayManager getInstance() {
        return AliPayManagerHolder.instance;
    }

    /**
     * The handler gets a message only when a sign arrives and the SDK call returns; a failed sign
     * request posts nothing to it.
     */
    static void pay(Activity context, ParentOrder parentOrder, Handler mHandler) {
        StringListener signListener = alipaySign -> {

            // The SDK call runs on the executor, not on the thread that delivers the server
            // response.
            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(context);
                String alipayResult = alipay.pay(alipaySign, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = new AlipayResponse(alipayResult, parentOrder.getParentOrderKey());
                // The handler delivers the message on its own looper's thread, so the caller can
                // update the UI there.
                mHandler.sendMessage(msg);
            };

            executor.execute(payRunnable);

        };

        String subject;
        String body;
        String totalFee;
        String orderKey;
        Boolean isCrossBorder;
        Float domesticTotal;
        // Any value above zero counts as cross-border. For example, grand total 128.5 and domestic
        // total 80.0 give totalFee "128.5" and pass 80.0 on; the domestic branch passes 0 instead.
        if (parentOrder.getIsCrossBorder() > 0) {
            subject = "Acme Global Payment on Android";
            body = "Android Global Payment String";
            totalFee = Double.toString(parentOrder.getGrandTotal());
            orderKey = parentOrder.getParentOrderKey();
            isCrossBorder = true;
            domesticTotal = parentOrder.getDomesticTotal();
        } else {
            subject = "Acme Payment on Android";
            body = "Android Payment String";
            totalFee = Double.toString(parentOrder.getGrandTotal());
            orderKey = parentOrder.getParentOrderKey();
            isCrossBorder = false;
            domesticTotal = 0f;
        }

        createSignAndPay(subject, body, totalFee, orderKey, isCrossBorder, domesticTotal, signListener, context);
    }

    private static void createSignAndPay(String subject,
                                         String body,
                                         String totalFee,
                                         String outTradeNo,
                                         Boolean isCrossBorder,
                                         Float domesticTotal,
                                         StringListener signListener,
                                         Activity context) {

        // Cleared first so that a later error report cannot carry text left over from an earlier
        // payment.
        AliPayManager.getInstance().clearPayload();

        final AlipayCreateSign createSign = new AlipayCreateSign();
        // A cross-border fee goes into rmb_fee, with the domestic total as text in split_fund_info
        // (80.0f becomes "80.0"); otherwise the fee goes into total_fee.
        if (isCrossBorder) {
            createSign.setRmb_fee(totalFee);
            createSign.setSplit_fund_info(Float.toString(domesticTotal));
        } else {
            createSign.setTotal_fee(totalFee);
        }

        createSign.setOut_trade_no(outTradeNo);
        createSign.setSubject(subject);
        createSign.setBody(body);

        ServiceProvider.getInstance().getAlipayApi().createAlipayPayment(createSign).enqueue(new ApiCallback<CreateSignResponse>(context) {
            @Override
            public void onSuccess(Response<CreateSignResponse> response) {
                // Only status 200 counts as success; a 200 with an empty body returns quietly,
                // with no report and no payment.
                if (response.code() == 200) {
                    CreateSignResponse aliPaySign = response.body();

                    if (aliPaySign == null) return;
                    try {
                        // An exception thrown while the listener schedules the payment is reported
                        // with the payment string and then routed to the sign-error path.
                        signListener.onResult(aliPaySign.getPaymentString());
                    } catch (Exception e) {
                        AppLogger.reportException("AliPayManager", e, e.getMessage(), aliPaySign.getPaymentString());
                        AliPayManager.getInstance().onSignVerifyError(context, outTradeNo);
                    }

                } else {
                    // On other status codes the body's payment string is added to the report when
                    // a body exists.
                    CreateSignResponse errorSign = response.body();
                    AppLogger.reportException("AliPayManager", null, "MmAlipayService createSign != 200",
                            errorSign != null ? errorSign.getPaymentString() : null);
                    AliPayManager.getInstance().onSignVerifyError(context, outTradeNo);
                }
            }
        });
    }

    /**
     * A null or empty order key is reported as "Not Found!", so the report always has a key value;
     * the payload is attached and then cleared.
     */
    public void onSignVerifyError(Activity context, String parentOrderKey) {
        if (TextUtils.isEmpty(parentOrderKey))
            parentOrderKey = "Not Found!";
        AppLogger.reportException("AliPayManager", new Exception("MSG_ERR_ALIPAY_SIGN_VER_ERR"), "MSG_ERR_ALIPAY_SIGN_VER_ERR", "orderKey", parentOrderKey, "Payload", payload);
        clearPayload();
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void clearPayload() {
        this.payload = "";
    }

    /**
     * The holder class is loaded, and the single instance built, on the first getInstance call.
     */
    private static class AliPayManagerHolder {
        private static final AliPayManager instance = new AliPayManager();
    }
}
