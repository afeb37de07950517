/*
 * Builds the OkHttp clients used for API calls and holds them in a lazily created singleton. Three
 * interceptors are shared between the clients: one fails fast when offline, one stamps auth,
 * version and platform headers plus a language query parameter, and one rewrites Cache-Control.
 * loggingClient adds a 300 MB disk cache and the cache-control interceptor, while plainClient has
 * no cache. Each client gets LoggingInterceptor only when the config enables logging. cancelAll
 * empties the disk cache of loggingClient.
 */
package com.mm.main.app.manager;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.preference.AppConstants;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.storefront.app.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public final class HttpManager {
    /**
     * Registered as a network interceptor, so it runs only when OkHttp actually goes to the
     * network, not for responses served from the cache; with no connection it throws an
     * IOException carrying a localized message, which surfaces as a failed call.
     */
    private static final Interceptor networkCheckInterceptor = chain -> {
        Request request = chain.request();
        if (!NetworkUtils.isNetworkAvailable()) {
            throw new IOException(MyApplication.appContext.getString(R.string.MSG_ERR_NETWORK_FAIL));
        }
        return chain.proceed(request);
    };

    public static final Interceptor headerInterceptor = chain -> {
        Request original = chain.request();
        HttpUrl url = null;
        // POST requests keep their URL as it is; every other method gets a cc query parameter
        // holding the current language code.
        if (chain.request().method().equals("POST")) {
            url = chain.request().url().newBuilder().build();
        } else {
            url = chain.request().url().newBuilder().addQueryParameter("cc", LocaleManager.getInstance().getLanguageCode()).build();
        }
        // The token, app version and language are read on each request, so a change in UserSession
        // or LocaleManager applies to the next call without rebuilding the clients.
        Request request = original.newBuilder()
                .addHeader("Authorization", UserSession.getInstance().getToken())
                .addHeader("AppVersion", UpgradeManager.getInstance().getAppVersion())
                .addHeader("Platform", "Android").url(url).build();
        // Logs the rewritten request through its toString at info level.
        AppLogger.info("OKHttpManager", request.toString());
        return chain.proceed(request);
    };

    /**
     * Online, rewrites the response Cache-Control header so a response counts as fresh for 60
     * seconds. Offline, asks for a cached copy up to 60*60*24*28 = 2,419,200 seconds old.
     */
    private static final Interceptor cacheControlInterceptor = chain -> {
        if (NetworkUtils.isNetworkAvailable()) {
            // Online, the server's own Cache-Control is replaced, so the disk cache may serve this
            // response for the next 60 seconds.
            Response originalResponse = chain.proceed(chain.request());
            //cache for 1 mins
            return originalResponse.newBuilder()
                    .header("Cache-Control", "public, max-age=" + 60)
                    .build();
        } else {
            //cache for 4 weeks
            int maxStale = 60 * 60 * 24 * 28;
            // only-if-cached makes OkHttp answer from the cache, or return a synthesized 504
            // without touching the network when nothing cached is young enough.
            Request request = chain.request().newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
            return chain.proceed(request);
        }
    };
    /**
     * Client with the disk cache and the cache-control interceptor, at both the application and
     * the network level.
     */
    private final OkHttpClient loggingClient;
    /**
     * Client without a cache; it carries only the header, offline-check and optional logging
     * interceptors.
     */
    private final OkHttpClient plainClient;

    public OkHttpClient getPlainClient() {
        return plainClient;
    }

    public static HttpManager getInstance() {
        return InstanceHolder.instance;
    }

    private HttpManager() {
        // Responses are cached in a responses folder under the app cache dir, capped at 300 * 1024
        // * 1024 = 314,572,800 bytes.
        File cacheDirectory = new File(MyApplication.appContext.getCacheDir(), "responses");
        final long cacheSize = 300 * 1024 * 1024;
        Cache cache = new Cache(cacheDirectory, cacheSize);
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
        // The two variants differ only in whether LoggingInterceptor is added, and the config flag
        // is read once here, so toggling it later does not change these clients. Application
        // interceptors run in the order added, so here the logger sees the request before
        // headerInterceptor adds the headers and the cc parameter.
        loggingClient = ConfigManager.getInstance().getConfig().isEnableLog() ? new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cache(cache)
                .sslSocketFactory(SslContextManager.getInstance().getDefaultContext().getSocketFactory(), SslContextManager.getInstance().getTrustManager())
                .addNetworkInterceptor(networkCheckInterceptor)
                .addNetworkInterceptor(cacheControlInterceptor)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(headerInterceptor)
                .addInterceptor(cacheControlInterceptor)
                .hostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE)
                .build() : new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cache(cache)
                .sslSocketFactory(SslContextManager.getInstance().getDefaultContext().getSocketFactory(), SslContextManager.getInstance().getTrustManager())
                .addNetworkInterceptor(networkCheckInterceptor)
                .addNetworkInterceptor(cacheControlInterceptor)
                .addInterceptor(headerInterceptor)
                .addInterceptor(cacheControlInterceptor)
                .hostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE)
                .build();

        // plainClient shares the timeouts and SSL settings but has no Cache; its logger is added
        // after headerInterceptor, so the logged URL already carries the cc parameter.
        plainClient = ConfigManager.getInstance().getConfig().isEnableLog() ? new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(SslContextManager.getInstance().getDefaultContext().getSocketFactory(), SslContextManager.getInstance().getTrustManager())
                .addInterceptor(headerInterceptor)
                .addNetworkInterceptor(networkCheckInterceptor)
                .addInterceptor(loggingInterceptor)
                .hostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE)
                .build() : new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(SslContextManager.getInstance().getDefaultContext().getSocketFactory(), SslContextManager.getInstance().getTrustManager())
                .addInterceptor(headerInterceptor)
                .addNetworkInterceptor(networkCheckInterceptor)
                .hostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE)
                .build();
    }

    private static final class InstanceHolder {
        private static final HttpManager instance = new HttpManager();
    }

    /**
     * Evicts every entry from loggingClient's disk cache; it does not cancel running calls. An
     * IOException is logged and reported rather than thrown.
     */
    void cancelAll() {
        try {
            loggingClient.cache().evictAll();
        } catch (IOException e) {
            AppLogger.debug(this.toString(), e.getMessage());
            AppLogger.reportException(this.toString(), e, e.getMessage());
        }
    }

    /**
     * Logs each request's URL and body, then, for responses typed exactly application/json;
     * charset=utf-8, the elapsed milliseconds and the full response body.
     */
    public static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String raw = "";
            raw = request.url().toString() + "\n";

            try {
                // The body is written into a separate Buffer so its text can be logged; any
                // exception only logs No request body, and the request still proceeds.
                Request copy = request.newBuilder().build();
                Buffer buffer = new Buffer();
                if (copy != null && copy.body() != null) {
                    copy.body().writeTo(buffer);
                }
                raw += buffer.readUtf8();
            } catch (Exception e) {
                AppLogger.info("OKHttpManager", "No request body");
                AppLogger.reportException(this.toString(), e, e.getMessage());
            }

            // t1 is taken before proceed, so the logged time covers the whole downstream chain,
            // including the network or the cache.
            long t1 = System.currentTimeMillis();
            AppLogger.debug("com.mm.storefront.app", String.format("raw JSON request is: %s", raw));

            Response originalResponse = chain.proceed(request);
            // Responses with no body or no content type pass through untouched.
            if (originalResponse == null || originalResponse.body() == null || originalResponse.body().contentType() == null) {
                return originalResponse;
            }
            // An exact string match: for example, a response typed application/json with no
            // charset is not logged.
            if ("application/json; charset=utf-8".equals(originalResponse.body().contentType().toString())) {
                // string() reads and closes the body, so the response must be rebuilt from bodyStr
                // below, or the caller would receive an already consumed body.
                String bodyStr = originalResponse.body().string();
                long t2 = System.currentTimeMillis();

                AppLogger.debug("com.mm.storefront.app", String.format("raw JSON request is %s \nuse time: %s \nresponse is: %s", raw, t2 - t1, bodyStr));

                ResponseBody newBody = ResponseBody.create(originalResponse.body().contentType(), bodyStr);
                return originalResponse.newBuilder().body(newBody).build();
            }

            return originalResponse;
        }
    }
}
