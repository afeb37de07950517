/*
 * OkHttp interceptor that gzip-compresses outgoing request bodies before passing them on. Requests
 * with no body, or that already carry a Content-Encoding header, go through untouched. Otherwise
 * the body is buffered into bytes, compressed at level 3 and sent in a rebuilt request. That
 * request keeps the same method and content type and adds a Content-Encoding: gzip header. If
 * compression yields null, including for an empty body, the request is never sent and a local
 * response is returned instead.
 */
package com.mm.main.app.interceptor;

import android.support.annotation.NonNull;

import com.mm.main.app.activity.storefront.payment.Base64Encoder;
import com.mm.main.app.manager.ConfigManager;
import com.mm.main.app.storage.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class GzipRequestInterceptor implements Interceptor{

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Skipping any request that already has a Content-Encoding keeps an encoded body from
        // being compressed a second time.
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }

        // The body is read as raw bytes. A read failure yields an empty array,
        // which compress turns into null.
        byte[] bodyBytes;
        try {
            Buffer bodyBuffer = new Buffer();
            originalRequest.body().writeTo(bodyBuffer);
            bodyBytes = bodyBuffer.readByteArray();
        } catch (Exception e) {
            bodyBytes = new byte[0];
        }

        byte[] compressed = compress(bodyBytes);

        if(compressed != null) {
            Request compressedRequest = originalRequest.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method(), RequestBody.create(originalRequest.body().contentType(), compressed))
                    .build();

            // When logging is on, the compressed bytes are logged through Base64Encoder.encode.
            // Any failure there is logged and swallowed, so it never stops the request.
            if(ConfigManager.getInstance().getConfig().isEnableLog()) {
                //Log
                try {
                    Request copy = compressedRequest.newBuilder().build();
                    Buffer buffer = new Buffer();
                    copy.body().writeTo(buffer);
                    AppLogger.info("encoded Gzip", Base64Encoder.encode(buffer.readByteArray()));
                } catch (Exception e) {
                    AppLogger.info(getClass().getSimpleName(), "No request body");
                }
            }
            return chain.proceed(compressedRequest);
        }else{
            // Code 600 lies outside the standard HTTP status range, so callers can tell this local
            // failure apart from any server status.
            return new Response.Builder().code(600)
                    .protocol(Protocol.HTTP_1_1)
                    .request(originalRequest)
                    .message("GZIP Error")
                    .body(ResponseBody.create(MediaType.parse("text/plain"), "GZIP Error")).build();
        }
    }

    /**
     * Returns null for a null or empty array and for any exception while compressing.
     */
    private static byte[] compress(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
            CompressionStream gzip = new CompressionStream(out);
            // Selects level 3 on Deflater's 0 to 9 scale, which favors speed over output size.
            gzip.setCompressionLevel(3);
            gzip.write(data);
            // close finishes the gzip stream and writes its trailer, so out holds complete gzip
            // data only after this call.
            gzip.close();
            byte[] compressed = out.toByteArray();
            out.close();
            return compressed;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Subclass whose only purpose is to reach the protected Deflater field def, because
     * GZIPOutputStream has no public way to set the level.
     */
    static class CompressionStream extends GZIPOutputStream{

        CompressionStream(OutputStream out) throws IOException {
            super(out);
        }

        public void setCompressionLevel(int level) {
            def.setLevel(level);
        }

    }
}
