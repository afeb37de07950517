/*
 * Sets up Retrofit and Gson the same way as ApiFactory, except that date parsing reuses
 * SimpleDateFormat instances kept in one static list and the base URL is a fixed literal. Every
 * CachedDateDeserializer appends its formatters to that shared list in the constructor, and every
 * parse walks the list while holding its lock, so parses from all Gson instances built here run
 * one at a time.
 */
package com.mm.main.app.collage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mm.main.app.manager.HttpManager;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

public class CachedApiFactory {

    //region Date deserializing
    private static final String[] DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd' 'HH:mm:ss",
            "yyyy-MM-dd",
            "MMM dd',' yyyy hh:mm:ss a",
            "MMM dd',' yyyy HH:mm:ss"
    };

    public static class CachedDateDeserializer implements JsonDeserializer {

        /**
         * Static, so all instances share it; SimpleDateFormat is not thread-safe, which is why
         * every access synchronizes on this list.
         */
        private final static List<SimpleDateFormat> formatCache = new ArrayList<>();

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseDate(json, typeOfT, context);
        }

        public CachedDateDeserializer() {
            synchronized (formatCache) {
                for (String format : DATE_FORMATS) {
                    formatCache.add(new SimpleDateFormat(format, Locale.US));
                }
            }
        }

        /**
         * The order differs from ApiFactory: ".SSS" comes before the plain-seconds pattern, so
         * "2020-01-02T03:04:05.678" fails the zoned first pattern and then matches the second with
         * its 678 ms kept. There is no zoned pattern without milliseconds.
         */
        public Date parseDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            synchronized (formatCache) {
                for (SimpleDateFormat format : formatCache) {
                    try {
                        // these placeholder dates mean "no date"
                        if(json.getAsString().equals("1980-01-01T00:00:00.000")) {
                            return null;
                        } else if (json.getAsString().equals("2038-01-01T00:00:00.000")) {
                            return null;
                        } else {
                            // parse mutates the formatter's internal calendar, so this call must
                            // stay inside the synchronized block.
                            return format.parse(json.getAsString());
                        }
                    } catch (ParseException e) {
                        // try the next format
                    }
                }
            }
            // Runs after the lock is released; same seconds-versus-milliseconds rule as
            // ApiFactory.
            try {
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
        // Unlike ApiFactory, the base URL is hard-coded here instead of read from UrlConfig.
        final Gson gson = createGson();
        final Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("http://www.sosoapi.com/pass/mock/9789/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(HttpManager.getInstance().getPlainClient());
        return builder.build();
    }

    public static Gson createGson() {
        // Each call constructs a new deserializer, which adds another full set of formatters to
        // formatCache.
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new CachedDateDeserializer())
                .create();
    }
    //endregion

}
