/*
 * Collects analytics tracks in an ObjectBox box and uploads them in batches to a Retrofit tracking
 * service rooted at DOMAIN, with a separate session track sent on its own. Callers, and the
 * UITrackHelper callbacks registered in the constructor, go through record, which stamps each
 * track with the session key and a timestamp and stores it. A handler-driven worker flushes the
 * box every 30 seconds, and appendRecord flushes early once the box holds more than MAX_RECORD
 * tracks. Session state (key, submitted flag, exit time, guest key) is kept in fields and in the
 * default SharedPreferences, so it survives restarts. start and exit use the time the app was away
 * to decide whether a new session begins. When UrlConfig.webUrl is null, DOMAIN is null and
 * record, recordSession, start and exit return without doing anything.
 */
package com.mm.main.app.analytics;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.mm.core.uikit.tracking.ComponentVid;
import com.mm.core.uikit.tracking.FragmentParams;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.PostActions;
import com.mm.main.app.collage.ApiFactory;
import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.interceptor.GzipRequestInterceptor;
import com.mm.main.app.interceptor.RawJsonLogInterceptor;
import com.mm.main.app.manager.ConfigManager;
import com.mm.main.app.manager.HttpManager;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.manager.SslContextManager;
import com.mm.main.app.manager.UpgradeManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.preference.AppConstants;
import com.mm.main.app.schema.Track;
import com.mm.main.app.service.TrackApi;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.AddressDataLoader;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.WebUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";
    /**
     * Built once at class load, with the trailing slash that Retrofit's baseUrl requires. A null
     * webUrl leaves this null, which the constructor and the recording entry points treat as
     * analytics switched off.
     */
    private static final String DOMAIN = UrlConfig.webUrl != null ? "https://" + UrlConfig.webUrl + "/" : null;

    //call track api every 30s
    private static final int SEND_INTERVAL = 30;

    /**
     * Thirty minutes in milliseconds (30 × 60 × 1000 = 1,800,000). start compares the time since
     * the stored exit time against this value.
     */
    private static final int SESSION_INTERVAL = 30 * 60 * 1000;

    //when records exceed this num, will try to submit data
    private final int MAX_RECORD;

    /**
     * Preference key for the generated guest user key, so a guest keeps the same key across
     * sessions and restarts.
     */
    private static final String GUEST_UUID = "GUEST-UUID";

    /**
     * Volatile holders that are only set and read through the accessors below; no other code in
     * this class reads them.
     */
    private volatile String currentViewKey;
    private volatile String currentClassName;

    /**
     * Decides whether the session track must be sent again: sendNonSessionTracks and start resend
     * it while this is false. It becomes true only after a successful session upload, or when the
     * persisted flag loads as true.
     */
    private final AtomicBoolean isSessionKeySubmitted = new AtomicBoolean(false);

    /**
     * Serialized tracks taken out of the box for the current upload. They are added inside the
     * read transaction and removed by the callback that sends them.
     */
    private final List<String> sendingList = new CopyOnWriteArrayList<>();

    private final Box<Track> trackBox;
    private final TrackApi mAnalyticService;
    /**
     * Created on the thread that first calls getInstance, so it binds to that thread's Looper; the
     * first call must come from a thread that has one, such as the main thread. All timer posts
     * and clears run under this object's lock.
     */
    private final Handler handler = new Handler();

    private volatile String sessionKey = null;
    /**
     * Mirror of the persisted SESSION_KEY_SUBMITTED_KEY preference, updated by its getter and
     * setter. The resend decisions read isSessionKeySubmitted instead.
     */
    private final AtomicBoolean sessionKeySubmitted = new AtomicBoolean(false);

    /**
     * Periodic flush: sends what is stored, then clears every pending callback on the handler and
     * reposts itself, leaving this one run scheduled 30 seconds ahead.
     */
    private final Runnable mWorker = new Runnable() {
        @Override
        public void run() {
            sendNonSessionTracks();
            synchronized (handler) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(this, SEND_INTERVAL * 1000);
            }
        }
    };

    /**
     * Runs once, from SingletonHelper. When DOMAIN is null it only opens the track box and
     * returns, leaving no service and MAX_RECORD at 0, so no timer, cookies or UI tracking
     * callback are set up.
     */
    private AnalyticsManager() {
        trackBox = MyApplication.Companion.getBoxStore().boxFor(Track.class);
        if (DOMAIN == null) {
            mAnalyticService = null;
            MAX_RECORD= 0;
            return;
        }
        if ("storefronttencent".equals("storefrontanalytics")) {
            MAX_RECORD = 1;
        } else {
            // Above this count, appendRecord flushes without waiting for the timer.
            MAX_RECORD = 100;
        }

        // sessionKey is still null at this point, so this always loads the persisted submitted
        // flag and the stored key. If no key was stored, getCurrentSessionKey returns a fresh
        // random UUID without saving it.
        if (TextUtils.isEmpty(sessionKey)) {
            isSessionKeySubmitted.set(getCurrentSessionKeySubmitted());
            sessionKey = getCurrentSessionKey();
        }

        OkHttpClient okHttpClient;

        // Every client variant below shares the 30 s connect, 60 s read and 30 s write timeouts,
        // the socket factory from SslContextManager's alternate context and HttpManager's header
        // interceptor. They differ only in whether the gzip and raw JSON log interceptors are
        // added.
        GzipRequestInterceptor gzipRequestInterceptor = new GzipRequestInterceptor();

        if (ConfigManager.getInstance().getConfig().isEnableLog()) {
            RawJsonLogInterceptor logInterceptor = new RawJsonLogInterceptor();
            if ("storefronttencent".equals("storefrontanalytics")) {
                okHttpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .sslSocketFactory(SslContextManager.getInstance().getAlternateContext().getSocketFactory())
                        .addInterceptor(logInterceptor)
                        .addInterceptor(HttpManager.headerInterceptor)
                        .hostnameVerifier(AppConstants.isMockEnabled() ? (host, session) -> true : OkHostnameVerifier.INSTANCE)
                        .build();
            } else {
                okHttpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .sslSocketFactory(SslContextManager.getInstance().getAlternateContext().getSocketFactory())
                        .addInterceptor(gzipRequestInterceptor)
                        .addInterceptor(logInterceptor)
                        .addInterceptor(HttpManager.headerInterceptor)
                        .hostnameVerifier(AppConstants.isMockEnabled() ? (host, session) -> true : OkHostnameVerifier.INSTANCE)
                        .build();
            }
        } else {
            if ("storefronttencent".equals("storefrontanalytics")) {
                okHttpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .sslSocketFactory(SslContextManager.getInstance().getAlternateContext().getSocketFactory())
                        .addInterceptor(HttpManager.headerInterceptor)
                        .hostnameVerifier(AppConstants.isMockEnabled() ? (host, session) -> true : OkHostnameVerifier.INSTANCE)
                        .build();
            } else {
                okHttpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .sslSocketFactory(SslContextManager.getInstance().getAlternateContext().getSocketFactory())
                        .addInterceptor(gzipRequestInterceptor)
                        .addInterceptor(HttpManager.headerInterceptor)
                        .hostnameVerifier(AppConstants.isMockEnabled() ? (host, session) -> true : OkHostnameVerifier.INSTANCE)
                        .build();
            }
        }


        // Requests go to DOMAIN through the client chosen above, and bodies are converted by the
        // app's shared Gson from ApiFactory.
        Gson gson = ApiFactory.createGson();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(DOMAIN)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        mAnalyticService = retrofit.create(TrackApi.class);

        // Chooses how to resume. An empty key, possible only if an empty string was stored, starts
        // a new session. A key whose session track was never confirmed gets that track sent again,
        // which also writes the cookies. Otherwise only the cookies are written.
        if (TextUtils.isEmpty(sessionKey)) {
            recordSession(true);
        } else if (!isSessionKeySubmitted.get()) {
            recordSession();
        }else {
            setToCookies(sessionKey);
        }
        // Starts the 30-second flush cycle.
        resetTimer();

        CookieManager.getInstance().setAcceptCookie(true);

        UITrackHelper helper = UITrackHelper.getInstance();
        // Each page view, impression and click reported by UITrackHelper becomes a Track here and
        // is queued through record, so it gets the session key and timestamp like any other track.
        helper.setHandler(new UITrackHelper.TrackCallback() {
            @Override
            public void trackPageView(FragmentParams params) {
                // Page views carry the logged-in user's author type and key from UserSession, plus
                // the fragment's view parameters.
                Track track = new Track(AnalyticsApi.Type.View)
                        .setViewKey(params.getViewKey())
                        .setViewLocation(params.getViewLocation())
                        .setViewDisplayName(params.getViewDisplayName())
                        .setAuthorType(PostActions.getUserAuthorType(UserSession.getInstance().getUser()))
                        .setAuthorRef(UserSession.getInstance().getUserKey())
                        .setReferrerType(ReferrerType.Link)
                        .setReferrerRef(params.getReferrerRef())
                        .setViewParameters(params.getViewParameters())
                ;
                record(track);
                AppLogger.infoFormatted("UITrackHelper", "trackPageView:", params.toString());
            }

            @Override
            public void trackViewImpression(FragmentParams params, String impressionKey, String impressionDisplayName, @Nullable ComponentVid componentVid) {
                // Uses the view location as the position, falling back to the display name when
                // the location is empty.
                String location = !TextUtils.isEmpty(params.getViewLocation()) ? params.getViewLocation() : params.getViewDisplayName();

                Track track = new Track(AnalyticsApi.Type.Impression)
                        .setImpressionKey(impressionKey)
                        .setViewKey(params.getViewKey())
                        .setAuthorType(PostActions.getUserAuthorType(UserSession.getInstance().getUser()))
                        .setAuthorRef(UserSession.getInstance().getUserKey())
                        .setReferrerType(ReferrerType.Link)
                        .setReferrerRef(params.getReferrerRef())
                        .setPositionLocation(location)
                        .setImpressionDisplayName(impressionDisplayName)
                ;
                // Component details are added only when a ComponentVid is given. The position
                // index joins index and sub-index, so index 3 with sub-index 1 gives "3-1".
                if (componentVid != null) {

                    track.setImpressionType(componentVid.getType())
                            .setImpressionRef(componentVid.getRef())
                            .setPositionComponent(componentVid.getComponent())
                            .setPositionIndex(componentVid.getIndex() + "-" + componentVid.getSubIndex())
                            .setVID(componentVid.toString())
                    ;
                }

                record(track);
                AppLogger.infoFormatted("UITrackHelper", "trackViewImpression:", params.toString(), impressionKey, impressionDisplayName, componentVid + "");
            }

            @Override
            public void trackViewClick(FragmentParams params, String impressionKey, String targetType, String targetRef, @Nullable ComponentVid componentVid) {

                // Clicks are recorded as TAP actions and, unlike page views and impressions, set
                // no author type.
                Track track = new Track(AnalyticsApi.Type.Action)
                        .setImpressionKey(impressionKey)
                        .setViewKey(params.getViewKey())
                        .setAuthorRef(UserSession.getInstance().getUserKey())
                        .setActionTrigger(ActionTriggerType.TAP)
                        .setReferrerType(ReferrerType.Link)
                        .setReferrerRef(params.getReferrerRef())
                        .setTargetType(targetType)
                        .setTargetRef(targetRef);
                if (componentVid != null) {
                    track.setSourceType(componentVid.getType())
                            .setSourceRef(componentVid.getRef())
                            .setVID(componentVid.toString());
                    // An empty target ref or target type falls back to the component name, so both
                    // can end up holding the same value.
                    if (TextUtils.isEmpty(targetRef)) {
                        track.setTargetRef(componentVid.getComponent());
                    }
                    if (TextUtils.isEmpty(targetType)) {
                        track.setTargetType(componentVid.getComponent());
                    }
                }
                record(track);
                AppLogger.infoFormatted("UITrackHelper", "trackViewClick:", params.toString(), "imp key:" + impressionKey,
                        "compName:" + track.getTt(), "vid:" + componentVid, "mediaUrl: " + targetRef);
            }

            @Override
            public void trackViewClick(FragmentParams params, String impressionKey, String targetType, String targetRef, @Nullable String trackDataShopId, @Nullable String trackDataShopKey) {

                Track track = new Track(AnalyticsApi.Type.Action)
                        .setImpressionKey(impressionKey)
                        .setViewKey(params.getViewKey())
                        .setAuthorRef(UserSession.getInstance().getUserKey())
                        .setActionTrigger(ActionTriggerType.TAP)
                        .setReferrerType(ReferrerType.Link)
                        .setReferrerRef(params.getReferrerRef())
                        .setTargetType(targetType)
                        .setTargetRef(targetRef);
                // The shop source is set only when both values are present: the key becomes the
                // source type and the id becomes the source ref.
                if (trackDataShopId != null && trackDataShopKey != null) {
                    track.setSourceType(trackDataShopKey)
                            .setSourceRef(trackDataShopId);
                }
                record(track);
                AppLogger.infoFormatted("UITrackHelper", "trackViewClick:", params.toString(), "imp key:" + impressionKey,
                        "compName:" + track.getTt(), "dataId:" + trackDataShopId, "dataType: " + trackDataShopKey);
            }
        });
    }

    /**
     * Only the in-memory key and the submitted flags are reset. The stored SESSION_KEY stays, so
     * getCurrentSessionKey would load it again.
     */
    public void clear() {
        sessionKey = null;
        isSessionKeySubmitted.set(false);
        sessionKeySubmitted.set(false);
    }

    /**
     * Lazily loads the key from SESSION_KEY. When nothing is stored, the default is a new random
     * UUID kept only in memory until generateSessionKey or setCurrentSessionKey saves one.
     */
    private String getCurrentSessionKey() {
        if (sessionKey == null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
            sessionKey = sp.getString("SESSION_KEY", StringUtils2.randomUuid());
        }
        return sessionKey;
    }

    /**
     * Updates the in-memory mirror and persists the flag; apply writes to disk asynchronously.
     */
    private void setCurrentSessionKeySubmitted(boolean submitted) {
        sessionKeySubmitted.set(submitted);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        sp.edit().putBoolean("SESSION_KEY_SUBMITTED_KEY", submitted).apply();
    }


    /**
     * Reads the persisted flag, false if it was never written, and copies it into
     * sessionKeySubmitted before returning it.
     */
    private boolean getCurrentSessionKeySubmitted() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        sessionKeySubmitted.set(sp.getBoolean("SESSION_KEY_SUBMITTED_KEY", false));
        return sessionKeySubmitted.get();
    }

    /**
     * Sets the field and saves it under SESSION_KEY, so a restart within the session window reuses
     * the same key.
     */
    private void setCurrentSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        sp.edit().putString("SESSION_KEY", sessionKey).apply();
    }

    /**
     * Rewrites the cookies with the current in-memory key; unlike the recording methods, it does
     * not check DOMAIN.
     */
    public void setCookie() {
        setToCookies(sessionKey);
    }

    /**
     * The instance is built on the first call, through the holder class below.
     */
    public static AnalyticsManager getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Applies the same test that record uses to drop a track: true for a null track or when
     * analytics is off.
     */
    public boolean isNullTrack(Track track) {
        if (track == null || DOMAIN==null) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" when the track is dropped; otherwise it returns the track's key once the track
     * has been handed to the asynchronous store write. The missing-view-key check applies only to
     * types other than "v", and it only logs without blocking recording.
     */
    public String record(Track track) {
        if (track == null || DOMAIN == null) {
            return "";
        }
        if (!track.getTy().equals("v") && TextUtils.isEmpty(track.getVk())) {
            //view key is missing
            AppLogger.infoFormatted(TAG, String.format("Missing vk - type: %s, vl: %s, sr: %s",  track.getTy(),  track.getVl(),  track.getSr()));
        }
        appendRecord(track);
        return track.getKey();
    }

    public void recordSession() {
        if (DOMAIN == null) {
            return;
        }
        recordSession(false, "");
    }

    /**
     * Starts a new session only when lparam has a non-empty "from" value, which the session track
     * then carries. Without one, the current session is left unchanged.
     */
    public void renewSession(Map<String, Object> lparam) {
        Object scanFrom = lparam.get("from");
        String from = scanFrom != null ? scanFrom.toString() : "";
        if (from != null && from.length()>0) {
            recordSession(true, from);
        }
    }

    /**
     * Skips the DOMAIN check of the no-argument overload, but the private overload it calls
     * repeats that check.
     */
    public void recordSession(boolean newSession) {
        recordSession(newSession, "");
    }

    /**
     * For a new session, the key is regenerated and persisted first, so the TalkingData ID track
     * recorded next, the cookies and the session track all carry the new key.
     */
    private void recordSession(boolean newSession, String from) {
        if (DOMAIN == null) {
            return;
        }
        if (newSession) {
            generateSessionKey();
            recordTalkingDataID();
        }
        // getCurrentSessionKey also fills sessionKey when it is null (for example after clear),
        // and the session track below reads that field directly.
        setToCookies(getCurrentSessionKey());
        // guests get a stored GUEST-<uuid> user key
        String userKey = UserSession.getInstance().getUserKey();
        if (TextUtils.isEmpty(userKey)) {
            // An empty stored guest key counts as missing, so a new one is generated and saved.
            if (TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getString(GUEST_UUID, null))) {
                userKey = "GUEST-" + StringUtils2.randomUuid();
                PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit()
                    .putString(GUEST_UUID, userKey).apply();
            } else {
                userKey = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                    .getString(GUEST_UUID, null);
            }
        }

        // Device, network and location values are read at this moment, so a resend after a failure
        // carries fresh values with the same session key.
        Track track = AnalyticsApi.getSessionTrack(sessionKey,                                              //sk
                UserSession.getInstance().getUserName(),                         //un
                userKey,                                      //uk
                LocaleManager.getInstance().getLanguageCode(),                                                    //userLocale: en-HK
                "Android",                                                                                 //deviceType: android
                Build.VERSION.RELEASE,                                                                      //deviceSystemVersion: 4.4.2
                AnalyticsApi.getAndroidId(),                                                        //dk
                Build.BRAND,                                                                                //dbrand
                Build.MODEL,                                                                                //dmodel
                from == null ? "" : from,                                                                       //from
                DensityUtils.getScreenSizeText(),                                                              //ds
                UpgradeManager.getInstance().getAppVersion(),
                AppConstants.getLocaleCode(),
                NetworkUtils.getCarrier(),
                NetworkUtils.getConnectionType(),
                String.valueOf(NetworkUtils.getInstance().signalStrength),
                AddressDataLoader.latitude,
                AddressDataLoader.longitude,
                NetworkUtils.getIpAddress());
        // Sent directly instead of being queued in the box, so it waits for neither the flush
        // timer nor the MAX_RECORD threshold.
        sendSessionTrack(track);
        Log.i(TAG, "Device key : " + track.getDk());
        Log.i(TAG, "User key : " + track.getUk());
    }


    /**
     * Flushes all stored tracks in one JSON request, resending the session track first if it was
     * never confirmed.
     */
    private void sendNonSessionTracks() {
        if (!isSessionKeySubmitted.get()) {
            //Maybe submitting session track failed last time, so we should submit it again.
            recordSession();
        }
        // Stops the timer while this batch is in flight. The worker reposts itself after this
        // returns. When the call comes from appendRecord, appendRecord schedules the timer again
        // once this returns.
        releaseTimer();

        //get data
        MyApplication.Companion.getBoxStore().runInTxAsync(() -> {
            // Reading and removeAll run in one transaction, so the stored tracks move from the box
            // into sendingList in one step; tracks put afterwards wait for the next flush.
            List<Track> tracks = trackBox.getAll();
            for (Track track: tracks) {
                sendingList.add(AnalyticsApi.convertToString(track));
            }
            trackBox.removeAll();
        }, (from, error) -> {
            // Snapshot of what is queued. These entries are removed from sendingList right after
            // the request is enqueued, before any answer arrives.
            List<String> batch = new ArrayList<>(sendingList);
            // An empty batch sends no request.
            if (!batch.isEmpty()) {
                Call<TrackResponse> call = mAnalyticService.trackJsonEvents(AnalyticsApi.createRequestBody(AnalyticsApi.listToStr(batch)));
                call.enqueue(new Callback<TrackResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<TrackResponse> call, @NonNull Response<TrackResponse> response) {
                        // A successful upload restarts the 30-second countdown; a failure only
                        // logs.
                        if (response.isSuccessful()) {
                            resetTimer();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<TrackResponse> call, @NonNull Throwable t) {
                        AppLogger.debug(TrackApi.class.getSimpleName(), t.getLocalizedMessage());
                    }
                });
            }
            //reset the list
            sendingList.removeAll(batch);
        });

    }


    /**
     * Uses trackEvents with a one-element list instead of the JSON batch call. Only a successful
     * answer marks the session as submitted, both in memory and in preferences; after a failure
     * the flag stays false, so the next flush or start sends the track again.
     */
    private void sendSessionTrack(Track sessionTrack) {
        List<Track> tempList = new ArrayList<>();
        tempList.add(sessionTrack);
        Call<TrackResponse> call = mAnalyticService.trackEvents(tempList);

        call.enqueue(new Callback<TrackResponse>() {
            @Override
            public void onResponse(@NonNull Call<TrackResponse> call, @NonNull Response<TrackResponse> response) {
                if (response.isSuccessful()) {
                    TrackResponse trackResponse = response.body();
                    isSessionKeySubmitted.set(true);
                    setCurrentSessionKeySubmitted(true);
                    if (trackResponse != null && trackResponse.getAppCode() != null) {
                        AppLogger.infoFormatted(TrackApi.class.getSimpleName(), trackResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TrackResponse> call, @NonNull Throwable t) {
                AppLogger.debug(TrackApi.class.getSimpleName(), t.getLocalizedMessage());
            }
        });
    }

    /**
     * Restarts the countdown: any pending worker run is dropped, and one run is posted
     * SEND_INTERVAL × 1000 = 30,000 ms from now.
     */
    private void resetTimer() {
        releaseTimer();
        synchronized (handler) {
            handler.postDelayed(mWorker, SEND_INTERVAL * 1000);
        }
    }


    /**
     * Stamps the track with the current session key and timestamp before storing it. The put and
     * the count run in a background transaction. When the count exceeds MAX_RECORD (for example,
     * the 101st track with a limit of 100), the callback flushes at once and restarts the timer.
     */
    private void appendRecord(Track track) {
        track.setSk(getCurrentSessionKey());
        track.setTs(DateUtils.getTimestamp());

        MyApplication.Companion.getBoxStore().callInTxAsync(() -> {
            trackBox.put(track);
            if (trackBox.count() > MAX_RECORD) {
                return true;
            }
            return false;
        }, (from, error) -> {
            // The flush runs only when the transaction returned true.
            if (from != null && from) {sendNonSessionTracks(); resetTimer();}
        });

    }



    /**
     * Clears every callback and message on the handler, not only the worker, under the same lock
     * as the posts.
     */
    private void releaseTimer() {
        synchronized (handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Creates a new random key and saves it to preferences, then resets both submitted flags in
     * memory and on disk, so the session track for this key must be confirmed again.
     */
    private void generateSessionKey() {
        sessionKey = StringUtils2.randomUuid();
        setCurrentSessionKey(sessionKey);
        isSessionKeySubmitted.set(false);
        setCurrentSessionKeySubmitted(false);
    }

    /**
     * Removes the cookie store's session cookies first. Then, for each domain in
     * UrlConfig.cookieDomains, it writes MMSessionKey with that domain and the expiry from
     * DateUtils, followed by one plain key=value cookie per analytics parameter from WebUtils.
     */
    private void setToCookies(String paramSessionKey) {
        CookieManager cm = CookieManager.getInstance();

        cm.removeSessionCookie();

        for (String domain : UrlConfig.cookieDomains) {
            String cookieValue = String.format("MMSessionKey=%s ; Domain=%s ; Expires=%s ;", paramSessionKey, domain, DateUtils.getCookieExpiryDate());
            cm.setCookie(domain, cookieValue);

            for (Map.Entry<String, String> entry : WebUtils.getAnalyticsParams().entrySet()) {
                cookieValue = entry.getKey() + "=" + entry.getValue();
                cm.setCookie(domain, cookieValue);
            }
        }
    }

    /**
     * Decides between a new session and resuming the last one from the stored exit time, then
     * restarts the flush timer.
     */
    public void start() {
        //check time
        if (DOMAIN == null) {
            return;
        }
        long appExitTime = getAppExitTime();

        // With an exit 31 minutes ago, the gap is 1,860,000 ms, which is above 1,800,000, so a new
        // session starts; a gap of exactly 30 minutes is not greater and keeps the old key. A
        // stored time of 0 means exit was never recorded.
        if (appExitTime == 0 || System.currentTimeMillis() - appExitTime > SESSION_INTERVAL) {
            //the app exit time more than 30 mins or this is the first time user use the app, we need to generate a new sessionKey.
            recordSession(true);
        } else {
            if (!isSessionKeySubmitted.get()) {
                //Maybe submitting session track failed, so we should submit it again.
                recordSession();
            }
        }
        //reset timer to send data
        resetTimer();
    }

    /**
     * Saves the exit time that start compares against and stops the flush timer; tracks still in
     * the box stay there until a later flush.
     */
    public void exit() {
        if (DOMAIN == null) {
            return;
        }
        setAppExitTime(System.currentTimeMillis());
        releaseTimer();
    }


    public String getCurrentViewKey() {
        return currentViewKey;
    }

    public void setCurrentViewKey(String currentViewKey) {
        this.currentViewKey = currentViewKey;
    }


    public String getCurrentClassName() {
        return currentClassName;
    }

    public void setCurrentClassName(String currentClassName) {
        this.currentClassName = currentClassName;
    }

    /**
     * Returns 0 when no exit time has been saved yet.
     */
    private long getAppExitTime() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        return preferences.getLong("APP_EXIT_TIME", 0);
    }

    private void setAppExitTime(long value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        preferences.edit().putLong("APP_EXIT_TIME", value).apply();
    }

    /**
     * Holder class: the JVM initializes it, and so runs the constructor, only on the first
     * getInstance call, and class initialization runs it once even with concurrent callers.
     */
    private static class SingletonHelper {
        private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    }

    /**
     * Queued through record like any other track, so it carries the current session key;
     * recordSession calls this right after a new key is generated.
     */
    public void recordTalkingDataID() {
        record(new Track(AnalyticsApi.Type.Action)
                .setActionTrigger(ActionTriggerType.SYSTEM)
                .setSourceType(ActionElement.APP)
                .setSourceRef(TalkingDataAppCpa.getDeviceId(MyApplication.appContext))
                .setTargetType(ActionElement.APP)
                .setTargetRef("TDID")
        );
    }
}
