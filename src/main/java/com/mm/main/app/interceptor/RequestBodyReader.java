/*
 * Renders a request body as UTF-8 text after a caller-supplied prefix, and returns the prefix
 * alone when the body cannot be written out.
 */
package com.mm.main.app.interceptor;

import com.mm.main.app.storage.AppLogger;

import okhttp3.Request;

import okio.Buffer;

class RequestBodyReader {

    static String readRequestBody(Request request, String initialMessage)
    {
        try {
            Request copy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            // A null body makes this throw. The catch then logs it, and the prefix alone is
            // returned.
            copy.body().writeTo(buffer);
            return initialMessage + buffer.readUtf8();
        } catch (Exception e) {
            AppLogger.info("InterceptorAPI", "No request body");
        }
        return initialMessage;
    }
}
