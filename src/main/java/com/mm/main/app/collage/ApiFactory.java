/*
 * Builds the app's Retrofit client and the Gson instance behind it, teaching Gson to turn JSON
 * date values into java.util.Date through DateDeserializer. createRetrofit calls createGson, then
 * wires the Gson converter, RxJava2 call adapters and HttpManager's plain OkHttp client onto the
 * base URL from UrlConfig.
 */
package com.mm.main.app.collage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.manager.HttpManager;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

public class ApiFactory {

    //region Date deserializing
    private static final String[] DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd' 'HH:mm:ss",
            "yyyy-MM-dd",
            "MMM dd',' yyyy hh:mm:ss a",
            "MMM dd',' yyyy HH:mm:ss"
    };

    /**
     * Raw JsonDeserializer; deserialize only forwards to parseDate, so a null from parseDate makes
     * Gson store null in the Date field.
     */
    public static class DateDeserializer implements JsonDeserializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseDate(json, typeOfT, context);
        }

        /**
         * Tries each pattern in array order, then a numeric epoch value, and throws only when both
         * fail. For "2020-01-02" the four 'T' patterns and the space pattern fail, and
         * "yyyy-MM-dd" returns local midnight of that day.
         */
        public Date parseDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // The first pattern that parses wins. SimpleDateFormat.parse(String) ignores trailing
            // text, so "2020-01-02T03:04:05.678" matches the first pattern without a zone and its milliseconds
            // are dropped.
            for (String format : DATE_FORMATS) {
                try {
                    // these placeholder dates mean "no date"
                    if(json.getAsString().equals("1980-01-01T00:00:00.000")){
                        return null;
                    } else if (json.getAsString().equals("2038-01-01T00:00:00.000")) {
                        return null;
                    } else {
                        // A fresh formatter per attempt shares no state between threads; patterns
                        // without Z read the text in the device's default time zone.
                        return new SimpleDateFormat(format, Locale.US).parse(json.getAsString());
                    }
                } catch (ParseException e) {
                    // try the next format
                }
            }
            try {
                // Non-numeric text makes getAsLong throw, which the catch below absorbs. Example:
                // 1600000000 is under the threshold, so it becomes 1600000000000 ms, while
                // 1600000000000 is kept as is.
                long value = json.getAsLong();
                if (value < 10000000000L) //check whether the number is in seconds
                    value *= 1000L; //if yes, convert to milis

                return new Date(value);
            } catch (Exception e) {
                // not a timestamp either
            }
            throw new JsonParseException("Unparseable date: \"" + json.getAsString()
                    + "\". Supported formats: " + Arrays.toString(DATE_FORMATS));
        }
    }

    public static Retrofit createRetrofit() {
        final Gson gson = createGson();
        // Every call builds a new Gson and Retrofit; nothing is cached here.
        final Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(UrlConfig.getEndpointUrl())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(HttpManager.getInstance().getPlainClient());
        return builder.build();
    }

    /**
     * Registered for exactly Date.class; fields of other types keep Gson's default handling.
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();
    }
    //endregion

}
