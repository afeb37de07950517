/*
 * Logs each request body with its URL before sending it. Afterwards it logs the response body when
 * the content type is text/html or starts with application/json.
 */
package com.mm.main.app.interceptor;

import android.support.annotation.NonNull;

import com.mm.main.app.storage.AppLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RawJsonLogInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        AppLogger.debug("com.mm.storefront.app",
                String.format("raw JSON request is: %s", RequestBodyReader.readRequestBody(chain.request(), chain.request().url().toString()+"\n")));

        Response response = chain.proceed(chain.request());

        // String.valueOf turns a missing type into the text null, which matches neither test.
        // text/html must match exactly, so text/html; charset=utf-8 passes through unlogged.
        String contentType = String.valueOf(response.body().contentType());
        if (contentType.equals("text/html") ||
                contentType.startsWith("application/json")) {
            // string() reads and closes the body, so a new body is rebuilt from the same text.
            // Without this, later readers would find the body already consumed.
            String body = response.body().string();
            AppLogger.debug("com.mm.storefront.app", String.format("raw JSON response is: %s", body));
            return response.newBuilder().body(ResponseBody.create(response.body().contentType(), body)).build();
        } else {
            return response;
        }
    }
}
