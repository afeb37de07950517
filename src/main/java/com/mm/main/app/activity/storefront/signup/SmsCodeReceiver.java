/*
 * Scans incoming SMS broadcasts for a verification code. Each message part in the intent's pdus
 * extra is decoded and its sender and time are logged. A body containing both keyword and
 * codeMarker is then searched by extractCode for a standalone six-digit number. A non-empty result
 * goes to the listener set through setListener; with no listener, codes are dropped.
 */
package com.mm.main.app.activity.storefront.signup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.mm.main.app.storage.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Broadcast receiver for receiving SMS verification code
 */
public class SmsCodeReceiver extends BroadcastReceiver {

    private final String tag = SmsCodeReceiver.class.getSimpleName();

    private final String pduKey = "pdus";

    /**
     * Matched against the lower-cased body, so the match ignores case; the value itself must stay
     * lower case.
     */
    private final String keyword = "mymm";

    private final String codeMarker = "验证码";

    private CodeListener listener;

    /**
     * SMS code listener callback after SMS code received
     */
    public interface CodeListener {
        void onCodeReceived(String code);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null || intent.getExtras() == null) {
            return;
        }

        String mobileNumber;
        String smsContent;
        String smsTime;
        String smsCode;

        Bundle bundle = intent.getExtras();
        Object[] objects = (Object[]) bundle.get(pduKey);

        // Each PDU is checked on its own, so a body split across several PDUs is tested part by
        // part and can fire the listener more than once.
        for (Object object : objects) {

            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) object);
            mobileNumber = smsMessage.getDisplayOriginatingAddress();
            smsContent = smsMessage.getMessageBody();
            long smsTimeMillis = smsMessage.getTimestampMillis();
            Date date = new Date(smsTimeMillis);
            // The formatted time only feeds the debug log below and uses the device's default time
            // zone.
            smsTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
            AppLogger.debug(tag, "SMS sender:"+mobileNumber+"\nSMS time:"+smsTime);

            if (!TextUtils.isEmpty(smsContent)
                && smsContent.toLowerCase(Locale.CHINA).contains(keyword)
                && smsContent.toLowerCase(Locale.CHINA).contains(codeMarker)) {
                smsCode = extractCode(smsContent);
                if (!TextUtils.isEmpty(smsCode) && listener != null) {
                    listener.onCodeReceived(smsCode);
                }
            }

        }

    }

    /**
     * @param smsContent SMS content
     * @return verification code
     */
    public String extractCode(String smsContent) {

        String smsCode = "";

        // Six digits with no digit directly before or after: "code 123456." matches 123456, while
        // a seven-digit run such as 1234567 gives no match at all.
        Pattern pattern = Pattern.compile("(?<![0-9])([0-9]{" + 6 + "})(?![0-9])");
        Matcher matcher = pattern.matcher(smsContent);

        // The loop keeps the last match, so a body with 111111 and later 222222 yields 222222; no
        // match leaves the empty string, which onReceive treats as no code.
        while (matcher.find()) {
            smsCode = matcher.group();
        }

        return smsCode;

    }

    /**
     * @param listener SMS code listener to set
     */
    public void setListener(CodeListener listener) {
        this.listener = listener;
    }
}
