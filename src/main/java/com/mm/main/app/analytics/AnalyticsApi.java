/*
 * Static helpers that build and serialise analytics tracking records. getSessionTrack fills a
 * session Track with user, device, network and location details plus the current timestamp.
 * convertToString picks an event class from a Track's one-letter type code, hands both objects to
 * FieldCopier.copyFields and serialises the result with fastjson, falling back to serialising the
 * Track itself. listToStr renders string lists as bracketed text, createRequestBody wraps text as
 * a plain-text OkHttp body, and getAndroidId reads the device's Android ID.
 */
package com.mm.main.app.analytics;

import android.annotation.SuppressLint;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.gson.Gson;
import com.mm.core.foundation.FieldCopier;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.collage.ApiFactory;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.TrackAction;
import com.mm.main.app.schema.TrackCampaign;
import com.mm.main.app.schema.TrackImpression;
import com.mm.main.app.schema.TrackSession;
import com.mm.main.app.schema.TrackView;
import com.mm.main.app.utils.DateUtils;

import java.lang.reflect.Field;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@SuppressWarnings({"unused", "squid:S1192", "squid:S1609"})
public class AnalyticsApi {
    // One-letter codes matched against Track.getTy() in convertToString to choose the event class;
    // a code outside this set leaves the Track serialised as is.
    public static final String CAMPAIGN_TYPE = "c";
    public static final String VIEW_TYPE = "v";
    public static final String IMPRESSION_TYPE = "i";
    public static final String ACTION_TYPE = "a";
    public static final String SESSION_TYPE = "s";

    // Track kind passed to the Track constructor, as getSessionTrack does; id gives each constant
    // a fixed number from 0 to 4.
    public enum Type {
        View(0),
        Impression(1),
        Action(2),
        Campaign(3),
        Session(4);

        public final int id;

        private Type(int id) {
            this.id = id;
        }
    }

    // Never returns null. The ts value is taken from DateUtils.getTimestamp at call time. Latitude
    // and longitude are boxed Doubles, so callers may pass null.
    @NonNull
    static Track getSessionTrack(
            String sessionKey, String userLogonName, String userKey,
            String countryCode, String deviceType, String deviceVersion, String deviceKey, String deviceBrand, String deviceModel,
            String screenDensity, String screenResolution, String appVersion, String adId, String networkCarrier,
            String networkType, String networkSignal, Double latitude, Double longitude, String networkAddress) {
        Track track = new Track(Type.Session);
        track.setSk(sessionKey);
        track.setUn(userLogonName);
        track.setUk(userKey);
        track.setCc(countryCode);
        track.setTs(DateUtils.getTimestamp());
        track.setDt(deviceType);
        track.setDv(deviceVersion);
        track.setDk(deviceKey);
        track.setDb(deviceBrand);
        track.setDm(deviceModel);
        track.setSd(screenDensity);
        track.setSr(screenResolution);
        track.setAv(appVersion);
        track.setAd(adId);
        track.setNc(networkCarrier);
        track.setNt(networkType);
        track.setNs(networkSignal);
        track.setLa(latitude);
        track.setLo(longitude);
        track.setNa(networkAddress);
        return track;
    }

    private final static String TAG = "AnalyticsApi";
    private static final Gson analyticGson = ApiFactory.createGson();

    @SuppressLint("HardwareIds")
    static String getAndroidId() {
        return Settings.Secure.getString(MyApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // Output has no quoting or spaces: ["a", null, "b"] gives [a,null,b], and a null or empty list
    // gives [].
    static String listToStr(List<String> dataList) {
        if (dataList != null && dataList.size() > 0) {
            StringBuilder stringBuffer = new StringBuilder();
            stringBuffer.append('[');
            // If iteration fails partway, the error is reported and the partial text is still
            // closed and returned.
            try {
                for (String s : dataList) {
                    stringBuffer.append(s).append(',');
                }
            }  catch (Exception e) {
                AppLogger.reportException(TAG, e, e.getMessage(), "data size", ""+dataList.size(), "stringBuffer", stringBuffer.toString());
            }
            // Replace the trailing comma with the closing bracket
            stringBuffer.setCharAt(stringBuffer.length() - 1, ']');
            return stringBuffer.toString();
        } else {
            return "[]";
        }
    }

    static RequestBody createRequestBody(String s) {
        // Uses the text/plain media type, and the string content is passed through unchanged.
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    // Turns a Track into JSON text; a null track reaches the final fallback, which fastjson
    // renders as null.
    static String convertToString(Track track) {
        if (track != null) {
            Object eventObject = null;
            // getTy must not be null, since a switch on a null String throws NullPointerException.
            // An unrecognised code leaves eventObject null.
            switch (track.getTy()) {
                case SESSION_TYPE:
                    eventObject = new TrackSession();
                    break;
                case VIEW_TYPE:
                    eventObject = new TrackView();
                    break;
                case IMPRESSION_TYPE:
                    eventObject = new TrackImpression();
                    break;
                case ACTION_TYPE:
                    eventObject = new TrackAction();
                    break;
                case CAMPAIGN_TYPE:
                    eventObject = new TrackCampaign();
                    break;
            }
            if (eventObject != null) {
                FieldCopier.copyFields(track, eventObject);
                // Sets a public field named vid from track.getVID(). An event class without such a
                // field throws NoSuchFieldException, which is swallowed so serialisation still
                // proceeds.
                try {
                    Field f = eventObject.getClass().getField("vid");
                    if (f != null) {
                        f.set(eventObject, track.getVID());
                    }
                } catch (NoSuchFieldException | IllegalAccessException e) {
                }
                // With WriteNullStringAsEmpty, null String fields are written as "" rather than
                // being left out.
                return JSON.toJSONString(eventObject, SerializerFeature.WriteNullStringAsEmpty);
            }
        }
        // Reached for a null track or an unmatched type code. The Track is serialised without that
        // feature, so its null fields are omitted.
        return JSON.toJSONString(track);
    }
}
