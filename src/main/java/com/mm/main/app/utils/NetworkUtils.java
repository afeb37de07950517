package com.mm.main.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.mm.main.app.application.MyApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * The device's network state: whether it is connected, over what, through which carrier, and
 * the signal strength and address analytics report.
 */
public final class NetworkUtils {

    private static final NetworkUtils INSTANCE = new NetworkUtils();

    /** The last GSM signal strength the phone reported (0–31, 99 unknown), 0 until then. */
    public volatile int signalStrength;

    private NetworkUtils() {
        // A PhoneStateListener needs a looper, so it is registered on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            TelephonyManager tm = telephony();
            if (tm != null) {
                tm.listen(new PhoneStateListener() {
                    @Override
                    public void onSignalStrengthsChanged(SignalStrength strength) {
                        signalStrength = strength.getGsmSignalStrength();
                    }
                }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        });
    }

    public static NetworkUtils getInstance() {
        return INSTANCE;
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) MyApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True when a network is connected or connecting. */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork(MyApplication.appContext);
        return info != null && info.isConnectedOrConnecting();
    }

    /** True when a network is connected. */
    public static boolean isConnected() {
        NetworkInfo info = activeNetwork(MyApplication.appContext);
        return info != null && info.isConnected();
    }

    /** "WIFI", "MOBILE" and the like for the connected network; "" when there is none. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? info.getTypeName() : "";
    }

    /** The connected network's type, as getNetworkType gives it. */
    public static String getConnectionType() {
        return getNetworkType(MyApplication.appContext);
    }

    /** The mobile network operator's name; "" when unknown. */
    public static String getCarrier() {
        TelephonyManager tm = telephony();
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** The first IPv4 address of an interface other than loopback; "" when there is none. */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            for (NetworkInterface nif : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // no interfaces to read
        }
        return "";
    }
}
