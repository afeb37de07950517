/*
 * Glide DataFetcher that downloads a GlideUrl as an InputStream through an OkHttp Call.Factory.
 * loadData copies the URL and its headers into a request, stores Glide's callback and enqueues the
 * call, with this object as the OkHttp callback. onResponse or onFailure then reports a stream or
 * an error to Glide on OkHttp's thread. Glide calls cleanup to close what onResponse opened, and
 * cancel stops the call.
 */
package com.mm.core.uikit.glide;

import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream>, Callback {
    private final Call.Factory client;
    private final GlideUrl glideUrl;
    /**
     * Both are set only in onResponse and closed in cleanup.
     */
    private InputStream responseStream;
    private ResponseBody responseBody;
    /**
     * Volatile, so cancel() sees the call assigned in loadData from any thread. cancel() copies it
     * to a local so the null check and the use see the same call.
     */
    private volatile Call call;
    /**
     * Set by loadData and cleared by cleanup.
     */
    private DataFetcher.DataCallback<? super InputStream> callback;

    public OkHttpStreamFetcher(Call.Factory client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // Stored before enqueue, because the OkHttp callback may run on another thread as soon as
        // the call is queued, and it reads this field.
        this.callback = callback;

        call = client.newCall(request);
        call.enqueue(this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
            Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }

        // Also reached when cancel stops the call, since OkHttp reports a cancelled call as an
        // IOException.
        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        responseBody = response.body();
        // A failed response is passed to the callback as an HttpException and opens no stream;
        // responseBody is still kept so cleanup() can close it.
        if (response.isSuccessful()) {
            // checkNotNull throws NullPointerException for a missing body; contentLength is -1
            // when the server sends no length.
            long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
            responseStream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            callback.onDataReady(responseStream);
        } else {
            // For example, a 404 reaches Glide as an HttpException that carries the status message
            // and code 404.
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public void cleanup() {
        try {
            // An IOException from closing the stream is ignored, so the body below is still
            // closed.
            if (responseStream != null) {
                responseStream.close();
            }
        } catch (IOException e) {
            // Ignored
        }

        if (responseBody != null) {
            responseBody.close();
        }
        callback = null;
    }

    @Override
    public void cancel() {
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    @NonNull
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    @NonNull
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
