/*
 * Wraps a Retrofit call so it runs inside ApiCore's request pipeline. parseResponse runs the call
 * synchronously and turns failed HTTP responses into Err values. chain then picks the next request
 * to run, and dispatchResult passes the data or error to successCallback when one is set. Requests
 * form a singly linked list through next, which chain extends with any follow-up calls that
 * chainProvider returns for the current result.
 */
package com.mm.main.app.api;

import com.mm.core.foundation.AppContext;
import com.mm.core.foundation.ApiCore;
import com.mm.core.foundation.Err;
import com.mm.main.app.manager.UpgradeManager;
import com.mm.storefront.app.R;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest<T> extends ApiCore.BaseRequest<T> {

    /**
     * Receives data and error together in dispatchResult; when null the result is dropped.
     */
    private SuccessCallback<T> successCallback;
    /**
     * Asked in chain for follow-up requests based on this request's result or error.
     */
    private NextCallsProvider<T> chainProvider;
    /**
     * Request to run after this one, and after any requests that chainProvider inserts ahead of
     * it.
     */
    private ApiRequest<?> next;
    private retrofit2.Call<T> request;

    /**
     * Enqueue a request for the given call.
     */
    public static <T> void execute(retrofit2.Call<T> retrofitCall, ApiCore.ApiCallback callback) {
        ApiCore.enqueue(create(retrofitCall), callback);
    }

    /**
     * Create an ApiRequest wrapping the given call.
     */
    public static <T> ApiRequest<T> create(retrofit2.Call<T> retrofitCall) {
        return new ApiRequest<>(retrofitCall);
    }

    public ApiRequest(retrofit2.Call<T> retrofitCall) {
        super(null);
        request=retrofitCall;
    }


    @Override
    protected T parseResponse(ApiCore.ParseContext parseContext, Integer code, String message, ApiCore.ResultProvider resultProvider) throws Exception {


        // Without a Retrofit call the result comes from the provider's first entry; any throwable
        // there is printed and yields null instead of an error.
        if (request == null) {
            try {
                return resultProvider.getResult(0, Object.class);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        } else {
            // execute() blocks the calling thread, and an IOException from the transport
            // propagates out of parseResponse as is.
            retrofit2.Response<T> response = request.execute();

            if (!response.isSuccessful()) {
                // Check if upgrade message is sent.
                if (UpgradeManager.getInstance().handleUpgradeResponse(response)) {
                    // Upgrading. Throws exception without any further handling.
                    throw new Err(404, "AppServer", "应用版本暂不支持");
                }

                // Any failure while reading the error body is mapped to an Err below, so callers
                // only ever see Err from this block.
                try {
                    ResponseBody error = response.errorBody();
                    BufferedSource source = error != null ? error.source() : null;
                    if (source != null) {
                        // Requests the whole error body into the source's buffer; clone() then
                        // reads a copy and leaves the buffer unchanged. With no body, "{}" is
                        // parsed, getString("AppCode") throws JSONException, and the result is Err
                        // -101.
                        source.request(Long.MAX_VALUE);
                    }
                    Buffer buffer = source != null ? source.buffer() : null;
                    String errorContent = buffer != null ? buffer.clone().readString(Charset.forName("UTF-8")) : "{}";

                    JSONObject jsonObject = new JSONObject(errorContent);
                    String appCode = jsonObject.getString("AppCode");
                    String serverMessage = jsonObject.getString("Message");
                    // Only this AppCode maps to 401 with a localized message; every other code
                    // becomes -102. Both keep the server's Message.
                    if (appCode.equals("MSG_ERR_USER_UNAUTHORIZED")) {
                        throw new Err(401, "UserServer", AppContext.getString(R.string.MSG_ERR_USER_UNAUTHORIZED)).setMessage(serverMessage);
                    } else {
                        throw new Err(-102, "RPC", "服务端错误").setMessage(serverMessage);
                    }
                } catch (Err e) {
                    // Rethrown as is, so the Throwable catch below does not rewrap it as -100.
                    throw e;
                } catch (IOException | JSONException e) {
                    throw new Err(-101, "RPC", "数据解析失败", e);
                } catch (Throwable e) {
                    throw new Err(-100, "RPC", "未知错误", e);
                }
            }
            return response.body();
        }
    }

    /**
     * Link next call provider with current next call.
     */
    @Override
    protected ApiCore.BaseRequest<?> chain(T result, ApiCore.ApiError error) {
        if (chainProvider != null) {
            // The provided list is changed in place (next is appended), so it must be mutable; a
            // fixed-size list would throw here.
            List<ApiRequest<?>> nextCalls = chainProvider.provide(result, error);
            if (nextCalls == null || nextCalls.size() == 0) {
                return next;
            } else {
                if (next != null) {
                    nextCalls.add(next);
                }
                // Links each request to the one after it. For example, with provided [A, B] and
                // existing next N, the list becomes [A, B, N], then A.next=B and B.next=N, and A
                // is returned.
                for (int i = 1; i < nextCalls.size(); i ++) {
                    nextCalls.get(i-1).next = nextCalls.get(i);
                }
                return nextCalls.get(0);
            }
        } else  {
            return next;
        }
    }

    /**
     * We handle result ourselves.
     */
    @Override
    protected void dispatchResult(Integer statusCode, String statusMessage, T data, ApiCore.ApiError error) {

        // Status code and message are ignored; only data and error reach the callback.
        if (successCallback != null) {
            successCallback.accept(data, error);
        }
    }

    /**
     * 处理结果的回调
     */
    public interface SuccessCallback<T> {
        void accept(T t, ApiCore.ApiError error);
    }

    /**
     * 由结果决定接下来应该接哪些请求
     */
    public interface NextCallsProvider<T> {
        /**
         * Given result, provide some next calls
         */
        List<ApiRequest<?>> provide(T result, ApiCore.ApiError error);
    }

}
