package com.mm.core.foundation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests off the main thread and hands their results back on it. A request parses its own
 * response, dispatches it, and may chain the next request, which then runs in turn.
 */
public final class ApiCore {

    private static final ExecutorService worker = Executors.newCachedThreadPool();

    private ApiCore() {
    }

    public interface ApiCallback<T> {
        void onResult(Integer statusCode, String message, String errorCode, T data, ApiError error);
    }

    /**
     * Gives a request results that are already at hand, by position.
     */
    public interface ResultProvider {
        <R> R getResult(int index, Class<?> type) throws Exception;
    }

    /**
     * The request being parsed.
     */
    public static final class ParseContext {
        public final BaseRequest<?> request;

        ParseContext(BaseRequest<?> request) {
            this.request = request;
        }
    }

    /**
     * A failed request: the Err's code, domain and message, or code -100 for any other throwable.
     */
    public static class ApiError {
        public final int code;
        public final String domain;
        public final String message;
        public final Throwable cause;

        public ApiError(Throwable cause) {
            this.cause = cause;
            if (cause instanceof Err) {
                Err err = (Err) cause;
                this.code = err.getCode();
                this.domain = err.getDomain();
            } else {
                this.code = -100;
                this.domain = "RPC";
            }
            this.message = cause.getMessage();
        }
    }

    public abstract static class BaseRequest<T> {
        private final ResultProvider results;

        protected BaseRequest(ResultProvider results) {
            this.results = results;
        }

        protected abstract T parseResponse(ParseContext parseContext, Integer code, String message,
                                           ResultProvider resultProvider) throws Exception;

        protected abstract BaseRequest<?> chain(T result, ApiError error);

        protected abstract void dispatchResult(Integer statusCode, String statusMessage, T data, ApiError error);
    }

    private static final ResultProvider NO_RESULTS = new ResultProvider() {
        @Override
        public <R> R getResult(int index, Class<?> type) {
            return null;
        }
    };

    /**
     * Parses the request on a worker thread; on the main thread dispatches the result to the
     * request and then to the callback, and starts the chained request, if any.
     */
    public static <T> void enqueue(final BaseRequest<T> request, final ApiCallback callback) {
        if (request == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                T data = null;
                ApiError error = null;
                try {
                    data = request.parseResponse(new ParseContext(request), null, null,
                            request.results != null ? request.results : NO_RESULTS);
                } catch (Throwable t) {
                    error = new ApiError(t);
                }
                final T result = data;
                final ApiError failure = error;
                TaskScheduler.getInstance().post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        Integer code = failure != null ? failure.code : 0;
                        String message = failure != null ? failure.message : null;
                        String errorCode = failure != null ? failure.domain : null;
                        request.dispatchResult(code, message, result, failure);
                        if (callback != null) {
                            callback.onResult(code, message, errorCode, result, failure);
                        }
                        BaseRequest<?> next = request.chain(result, failure);
                        if (next != null) {
                            enqueue(next, null);
                        }
                    }
                });
            }
        });
    }
}
