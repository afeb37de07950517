/*
 * Dispatches push-SDK broadcasts by their action. A registration saves the id, and a non-empty id
 * is also sent to the server, used to refresh tags and alias, and recorded in analytics. A
 * received notification refreshes unread or social counters and may raise a coupon notification
 * through InAppNotifier. An opened notification routes to login, home or a deep link. Rich-push
 * callbacks, connection changes and other actions are only logged. Every branch reads the intent's
 * extras bundle, and describeExtras turns that bundle into log text first.
 */
package com.mm.main.app.receiver.storefront;

import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.PushManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.SocialNotificationManager;
import com.mm.main.app.manager.UnreadCounter;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.AlertMessage;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.request.UpdateDeviceRequest;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + describeExtras(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            // save registration id
            PushManager.getInstance().saveRegistrationId(regId);
            User user = UserSession.getInstance().getUser();
            // With no logged-in user the key is null, so the device is updated without a user key.
            String userKey = user != null ? user.getUserKey() : null;

            // A null or empty id is still saved above, but it skips the server update, the tag
            // refresh and the analytics track.
            if (!TextUtils.isEmpty(regId)) {
                ServiceProvider.enqueue(ServiceProvider.getInstance().getUserApi().updateDevice(new UpdateDeviceRequest(userKey, null, regId)),
                        new ApiCallback<Boolean>(context) {
                    @Override
                    public void onSuccess(Response<Boolean> response) {
                        // Only success is handled here.
                        Log.d(TAG, "updateDevice");
                    }
                });

                PushManager.getInstance().updatePushTagsAndAlias();

                // notify registration to analytic
                recordRegistrationTrack(regId);
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // getInt returns 0 when the id is absent.
            int notifyId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String content = bundle.getString("cn.jpush.android.ALERT");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifyId);

            Log.d(TAG, "[My Receiver] 推送到推送下来的通知的标题: " + bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
            Log.d(TAG, "[My Receiver] 推送到推送下来的通知内容: " + bundle.getString("cn.jpush.android.ALERT"));
            Log.d(TAG, "[My Receiver] 推送到推送下来的通知的JSON 字符串: " + bundle.getString("cn.jpush.android.EXTRA"));
            Log.d(TAG, "[My Receiver] 推送到推送下来的通知的标题: " + bundle.getString("cn.jpush.android.CONTENT_TYPE"));
            // Counters are refreshed before the coupon notification. Each call parses the extra
            // JSON on its own.
            handleDeepLinkNotification(bundle);

            // show coupon notification
            InAppNotifier.showCouponNotification(bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
            Log.d(TAG, "[My Receiver] 推送到推送下来的通知的标题: " + bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
            Log.d(TAG, "[My Receiver] 推送到推送下来的通知内容: " + bundle.getString("cn.jpush.android.ALERT"));
            Log.d(TAG, "[My Receiver] 推送到推送下来的通知的JSON 字符串: " + bundle.getString("cn.jpush.android.EXTRA"));
            Log.d(TAG, "[My Receiver] 推送到推送下来的通知的标题: " + bundle.getString("cn.jpush.android.CONTENT_TYPE"));

            //打开自定义的Activity
            String eventData = bundle.getString("cn.jpush.android.EXTRA");
            // The receiver's context is not an activity, so activities are launched through a task
            // stack.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

            // no extra data: open the login page or the home page
            if (eventData.equals("{}")) {
                // Users who are not valid go to login. Valid users go to home, where CLEAR_TOP
                // brings an existing home screen forward and NEW_TASK allows starting it from a
                // receiver.
                if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
                    stackBuilder.addNextIntent(new LoginAction(context).getIntent());
                    stackBuilder.startActivities();
                } else {
                    Intent intentHomepage = new Intent(context, HomePageActivity.class);
                    intentHomepage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    stackBuilder.addNextIntent(intentHomepage);
                    stackBuilder.startActivities();
                }
            } else {
                // The date format matches timestamps written with a literal +00:00 suffix.
                AlertMessage notification = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss'+00:00'").create()
                        .fromJson(eventData, AlertMessage.class);

                // Routing needs both a data type and data. Otherwise the tap opens nothing.
                if (notification != null && !TextUtils.isEmpty(notification.getDataType()) && !TextUtils.isEmpty(notification.getData())) {
                    String deepLinkUrl;
                    // Type "d" means the data is already a full URL. Any other type is appended to
                    // the shop URL as type/data, so type "c" with data "123" ends in /c/123.
                    switch (notification.getDataType()) {
                        case "d":
                            deepLinkUrl = notification.getData();
                            break;
                        default:
                            deepLinkUrl = "https://shop.example/" + notification.getDataType() + "/" + notification.getData();
                            break;
                    }

                    if (deepLinkUrl != null) {
                        DeepLink deepLink = new DeepLink(deepLinkUrl);
                        // The application context is passed to the router, not the receiver's
                        // context.
                        DeepLinkRouter.getInstance().launchDeepLink(MyApplication.appContext, deepLink);
                    }
                }
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // The flag reads false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());

        }
    }

    /**
     * Checks that the data type is present, but branches on the deep-link type. Friend requests
     * refresh the unread counter. Likes, comments and new followers reset the social counts before
     * refreshing them all. Other types change nothing.
     */
    private void handleDeepLinkNotification(Bundle bundle) {
        String data = bundle.getString("cn.jpush.android.EXTRA");
        AlertMessage notification = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss'+00:00'").create()
                .fromJson(data, AlertMessage.class);
        if (notification != null && !TextUtils.isEmpty(notification.getDataType())) {
            if (notification.getDeepLinkType().equals(DeepLink.Type.FRIEND_REQUEST.getKey())) {
                UnreadCounter.getInstance().refresh();
            } else if (notification.getDeepLinkType().equals(DeepLink.Type.SOCIAL_LIKE.getKey()) ||
                    notification.getDeepLinkType().equals(DeepLink.Type.SOCIAL_COMMENT.getKey()) ||
                    notification.getDeepLinkType().equals(DeepLink.Type.SOCIAL_FOLLOWER.getKey())) {
                SocialNotificationManager.getInstance().resetCounts();
                SocialNotificationManager.getInstance().refreshAllCounts();
            }
        }
    }

    // lists all extras as text for logging
    private static String describeExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra adds no line at all, only an info log.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                // Each top-level field of the extra JSON becomes its own line, and optString
                // renders nested values as text. A parse error is reported, and the lines built
                // for other keys are still returned.
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:").append(key)
                                .append(", value: [")
                                .append(myKey).append(" - ")
                                .append(json.optString(myKey))
                                .append("]");
                    }
                } catch (JSONException e) {
                    AppLogger.reportException(TAG, e, "Get message extra JSON error!", "key[" + key + "]");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void recordRegistrationTrack(@NonNull String registrationId) {
        // The registration is logged as a tap action with empty view and impression keys. The
        // registration id is the target reference.
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey("")
                .setImpressionKey("")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Notification-Registration-ID")
                .setTargetType("Notification")
                .setTargetRef(registrationId);
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Tag shared by every log call in this receiver.
     */
    private static final String TAG = "JPush";
}
