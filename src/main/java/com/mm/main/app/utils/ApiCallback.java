/*
 * Wraps a Retrofit callback so every API response passes through shared handling before the
 * subclass sees it. onResponse dismisses the loading dialog, intercepts an unauthorized session
 * and checks the upgrade status. It then hands off to handleResponse, which sends success to
 * onSuccess and errors either to onErrorResponse or to the built-in dialogs of parseError.
 * Transport failures go to onFailure, which retries by cloning the call and enqueueing it again
 * with this same instance after a delay chosen in retry. Because each retry reuses this object,
 * failureCount, reconnectCount and retryCount carry over across the attempts of one request.
 */
package com.mm.main.app.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.UpgradeManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.AppError;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.view.LoadingDialogManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.Arrays;

import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<T> {
    /**
     * Scales every delay and the reconnect limit below. With the default 10, baseDelay is 500 ms,
     * maxDelay 1000 ms, longDelay 2000 ms and maxReconnects 30.
     */
    private int maxRetries = 10;
    /**
     * Set only by parseError just before a 5xx retry, so that retry picks the stepped delay from
     * nextRetryDelay; retry clears it again.
     */
    private boolean retrying = false;
    private int retryCount = 0;
    private boolean showLoading = true;
    /**
     * Null means no status code is passed through. Otherwise a failed response with exactly this
     * code goes to onErrorResponse instead of the built-in error handling.
     */
    private Integer expectedCode = null;
    /**
     * Null is treated as false. When true, every non-2xx response that reaches handleResponse goes
     * to onErrorResponse.
     */
    private Boolean forceError;
    /**
     * Shared by the 5xx retries in parseError and the failure retries in onFailure and never
     * reset, so retries from either path count toward the same three attempts.
     */
    private int failureCount = 0;
    private int reconnectCount = 0;

    /**
     * Held weakly so a pending call does not keep a closed screen alive. Once the reference is
     * cleared, the built-in error dialogs are skipped.
     */
    WeakReference<Context> contextRef;

    public ApiCallback(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public ApiCallback(Context context, int expectedCode) {
        this.contextRef = new WeakReference<>(context);
        this.expectedCode = expectedCode;
    }

    public ApiCallback(Context context, boolean showLoading, boolean forceError) {
        this.contextRef = new WeakReference<>(context);
        this.forceError = forceError;
        this.showLoading = showLoading;
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        // With showLoading set, the dialog is dismissed for every response, including unauthorized
        // ones and ones held back by an incompatible version.
        if (this.showLoading) {
            LoadingDialogManager.getInstance().dismissLoading();
        }

        // Runs before anything else reads the error body. When it returns true, no subclass
        // callback fires, not even onErrorResponse.
        boolean isUnauthorized = handleUnauthorized(response);
        if (isUnauthorized) {

            return;
        }

        AppLogger.setLogIdFromResponse(response);

        // InCompatibleVersion skips handleResponse, so the subclass gets no callback and only the
        // upgrade dialog, passed true, appears. CompatibleVersion delivers the response first and
        // then shows the dialog with false.
        UpgradeManager.UpgradeStatus status = UpgradeManager.getInstance().getUpgradeStatus(response);
        String appUrl = response.headers().get("AppURL");

        switch (status) {
            case LatestVersion:
                handleResponse(call, response);
                break;
            case CompatibleVersion:
                handleResponse(call, response);
                if (contextRef != null) {
                    Context context = contextRef.get();
                    if (context != null) {
                        UpgradeManager.getInstance().showUpgradeDialog(context, false, appUrl);
                    }
                }
                break;
            case InCompatibleVersion:
                if (contextRef != null) {
                    Context context = contextRef.get();
                    if (context != null) {
                        UpgradeManager.getInstance().showUpgradeDialog(context, true, appUrl);
                    }
                }
                break;
            case ReviewVersion:
                handleResponse(call, response);
                break;
            default:
                break;
        }
    }

    private void handleResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response);
            return;
        }

        // Together with the dismissal at the top of onResponse, any error response that gets here
        // dismisses the loading dialog whatever showLoading was.
        if (!this.showLoading) {
            LoadingDialogManager.getInstance().dismissLoading();
        }

        // expected error handling by the caller
        if (expectedCode != null && expectedCode.equals(response.code())) {
            //Returning expected error response.
            onErrorResponse(response);
            return;
        }

        // the caller asked to always get the error response
        if (forceError != null && forceError) {
            //Returning error response.
            onErrorResponse(response);
            return;
        }

        // other error handling by the error code
        if(contextRef == null || contextRef.get() == null) {
            // we can't predict, just return
            return;
        }

        // Only errors the caller did not ask to see reach this call, so onErrorResponse is not
        // invoked for them.
        parseError(call, response);
    }

    private void parseError(@NonNull Call<T> call, Response<T> response) {
        String errJsons = "";
        // These app codes are not shown to the user, but the filter applies only when Gson parses
        // the body; the org.json path below shows any code.
        String[] list = new String[]{
                "MSG_ERR_WISHLIST_NOT_FOUND",
                "MSG_ERR_CART_NOT_FOUND",
                "MSG_ERR_USER_ADDRESS_EMPTY",
                "MSG_ERR_USER_IDENTIFICATION_EMPTY"
        };
        try {
            retrying = false;

            // Do not report 502, 503, 504, 505 errors
            if (response.code() == 502 ||
                    response.code() == 503 ||
                    response.code() == 504 ||
                    response.code() == 505) {
                // failureCount is incremented before retry reads it, so the three 5xx retries run
                // with counts 1, 2 and 3. A fourth 5xx response is dropped without a dialog, as is
                // any 5xx when call is null.
                if (failureCount++ < 3) {
                    if(call != null) {
                        Log.v("MmCallBack", "Retrying on Status Code " + response.code() + " ... (" + failureCount + " out of 3)");
                        retrying = true;
                        retry(call);
                    }
                }
                return;
            }

            if (response.errorBody() == null) {
                return;
            }
            // string() consumes the body. This still works after handleUnauthorized because that
            // method read only a clone of the buffer.
            errJsons = response.errorBody().string();

            try {
                AppError err = new Gson().fromJson(errJsons, AppError.class);
                if(!Arrays.asList(list).contains(err.getAppCode())) {
                    showError(err);
                }
            } catch (JsonSyntaxException je) {
                // Used when Gson rejects the body: the AppError is built by hand from the AppCode
                // and Message keys. A missing key throws, and the error is reported instead of
                // shown.
                try {
                    JSONObject json = new JSONObject(errJsons);
                    AppError e = new AppError();
                    e.setAppCode(json.getString("AppCode"));
                    e.setMessage(json.getString("Message"));
                    showError(e);
                } catch (Exception e2) {
                    String s = e2.getMessage();
                    AppLogger.reportException("MmCallBack", e2, s, "ErrorBody", errJsons);
                }
            }
        } catch (Exception e) {
            // Also catches a failed body read. Such errors are reported and never shown to the
            // user.
            String s = e.getMessage();
            AppLogger.reportException("MmCallBack", e, s, "ErrorBody", errJsons);
        }
    }

    public abstract void onSuccess(Response<T> response);

    public void onErrorResponse(Response<T> response) {
    }

    public void onThrowable(@NonNull Throwable t){

    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        // With no network there is no retry and onThrowable is not called; the dialog is only
        // dismissed.
        if (!NetworkUtils.isNetworkAvailable()) {
            Log.v("MmCallBack", "No network");
            LoadingDialogManager.getInstance().dismissLoading();
        } else {
            Log.v("MmCallBack", "API on failure... 0 (" + failureCount + " out of 3)");
            if (shouldReconnect()) {
                Log.v("MmCallBack", "API on failure... 1 (" + failureCount + " out of 3)");
                // Computed before the retry check so the A01 test below can use it once the three
                // quick retries are spent.
                String errorCode = ErrorDialogUtils.getNetworkErrorCode(t);
                // Post-increment: with maxRetries 10, failures 1 and 2 retry after 500 to 1000 ms
                // and failure 3 after 2000 ms, since retry sees the already incremented count.
                if (failureCount++ < 3) {
                    Log.v("MmCallBack", "API on failure Retrying on failure... (" + failureCount + " out of 3)");
                    retry(call);
                    return;
                }

                Log.v("MmCallBack", "API on failure... 2 (" + failureCount + " out of 3)");
                // After the quick retries, only error code A01 keeps retrying, at longDelay (2000
                // ms by default), up to maxReconnects times. reconnectCount is incremented even
                // when the code is not A01, because it is evaluated first.
                if (reconnectCount++ < maxReconnects() && errorCode.equals("A01")) {
                    Log.v("MmCallBack", "API on failure Blocking reconnecting... (" + reconnectCount + " out of " + maxReconnects() + ")");
                    retry(call);
                    return;
                }

                // The network error message, the report and onThrowable happen only when the
                // context is a StorefrontActivity that is not finishing. Otherwise the failure
                // ends with just a dismissed dialog.
                if (contextRef != null && contextRef.get() != null
                        && contextRef.get() instanceof StorefrontActivity && !((Activity) contextRef.get()).isFinishing()) {
                    Log.v("MmCallBack", "API on failure... 3 (" + failureCount + " out of 3)");

                    LoadingDialogManager.getInstance().dismissLoading();
                    StatusAlertUtil.showNetworkErrorMessage((StorefrontActivity) contextRef.get(), errorCode);

                    String msg = "API on failure Retrofit Failure: ";
                    AppLogger.info(msg, t.toString());
                    // onThrowable is called only for Exception subclasses, so an Error reaches no
                    // subclass hook.
                    if (t instanceof Exception) {
                        String callString = call.toString();
                        AppLogger.reportException(msg, (Exception) t, t.getLocalizedMessage(), "call", callString);
                        onThrowable(t);
                    }
                } else {
                    Log.v("MmCallBack", "API on failure... 4 (" + failureCount + " out of 3)");
                    LoadingDialogManager.getInstance().dismissLoading();
                }
            } else {
                Log.v("MmCallBack", "API on failure... 5 (" + failureCount + " out of 3)");
                LoadingDialogManager.getInstance().dismissLoading();
            }
        }
    }

    /**
     * new Handler() binds to the looper of the thread running this callback, so the clone is
     * enqueued on that thread after the delay.
     */
    private void retry(final Call<T> call) {
        Handler handler = new Handler();
        Runnable runnable;

        int delay;
        // Random delay between baseDelay and maxDelay inclusive. For example, with maxRetries 10
        // this is 500 plus 0 to 500 ms.
        if (failureCount < 3) {
            delay = baseDelay() + (int) (Math.random() * (maxDelay() - baseDelay() + 1));
        } else {
            delay = longDelay();
        }

        // A 5xx retry from parseError replaces the delay above with the stepped one. A retry from
        // onFailure resets retryCount, so the stepping starts over on the next run of 5xx
        // responses.
        if(retrying) {
            retrying = false;
            retryCount++;

            delay = nextRetryDelay();
        } else {
            retryCount = 0;
        }

        // clone a request to retry
        runnable = () -> call.clone().enqueue(ApiCallback.this);
        handler.postDelayed(runnable, delay);
    }

    private int nextRetryDelay() {
        int base = 0;
        double rand;
        // 2000 ~ 10000
        // 10000 ~ 20000
        // 10000 ~ 30000
        if(retryCount <= 1) {
            base = 2000;
            rand = 8001;    // 2000 ~ 10000
        } else if(retryCount == 2) {
            base = 10000;
            rand = 10001;   // 10000 ~ 20000
        } else {
            base = 10000;
            rand = 20001;   // 10000 ~ 30000
        }

        return base + (int) (Math.random() * rand);
    }

    /**
     * Treats the app code as the name of a string resource. If getIdentifier finds none it returns
     * 0, getString throws, and the catch shows the raw app code instead. Dialogs appear only over
     * a StorefrontActivity.
     */
    private void showError(AppError err) {
        String message = err.getAppCode();
        String packageName = MyApplication.appContext.getPackageName();
        try {
            int resId = MyApplication.appContext.getResources().getIdentifier(message, "string", packageName);
            message = MyApplication.appContext.getResources().getString(resId);

            if(contextRef != null && contextRef.get() != null && contextRef.get() instanceof StorefrontActivity) {
                ErrorDialogUtils.showErrorMessage((StorefrontActivity) contextRef.get(), message);
            }
        } catch (Exception e) {
            if(contextRef != null && contextRef.get() != null && contextRef.get() instanceof StorefrontActivity) {
                ErrorDialogUtils.showErrorMessage((StorefrontActivity) contextRef.get(), message);
            }
        }
    }

    /**
     * Reads the error body without consuming it. request(Long.MAX_VALUE) loads the whole body into
     * the source's buffer, and only a clone is read, leaving the original for parseError and
     * onErrorResponse.
     */
    private boolean handleUnauthorized(Response response) {
        String errJsons = "";
        if (!response.isSuccessful()) {
            try {
                ResponseBody body = response.errorBody();
                BufferedSource source = body != null ? body.source() : null;
                if(source != null) {
                    source.request(Long.MAX_VALUE);
                }

                Buffer buffer = source != null ? source.buffer() : null;
                errJsons = buffer != null ? buffer.clone().readString(Charset.forName("UTF-8")) : "";

                JSONObject object = new JSONObject(errJsons);
                String appCode = object.getString("AppCode");

                // the session is no longer valid, ask the user to log in again
                if (appCode.equals("MSG_ERR_USER_UNAUTHORIZED")) {
                    // The dialog appears only for a user still marked valid and a
                    // StorefrontActivity context, but the response is swallowed either way.
                    // Confirming the dialog logs out toward SignupLoginActivity.
                    if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {

                        if (contextRef != null && contextRef.get() != null && contextRef.get() instanceof StorefrontActivity) {
                            Context context = contextRef.get();

                            ErrorDialogUtils.showSingleButtonDialog((StorefrontActivity) context, null,
                                    StringUtils2.getLocalizedString("MSG_ERR_USER_UNAUTHORIZED"), StringUtils2.getLocalizedString("LB_CA_CONFIRM"),
                                    (dialog, which) -> LoginManager.getInstance().logout((StorefrontActivity) context, SignupLoginActivity.class));
                        }

                    }
                    return true;
                }
            } catch (IOException | JSONException e) {
                // A non-JSON body, or one without AppCode, lands here, and the response then
                // continues as a normal error.
                AppLogger.reportException("MmCallBack", e, "Response Error", "ResponseStr", errJsons);
            } catch (Exception exp) {
                AppLogger.reportException("MmCallBack", exp, exp.getMessage(), "ResponseStr", errJsons);
            }
        }

        return false;
    }

    private int baseDelay() {
        return maxRetries * 50;
    }

    private int maxDelay() {
        return maxRetries * 100;
    }

    private int longDelay() {
        return maxRetries * 200;
    }

    private int maxReconnects() {
        return maxRetries * 3;
    }

    /**
     * Non-positive values are ignored, keeping the current scale.
     */
    public void setMaxRetries(int maxRetries) {
        if(maxRetries > 0) {
            this.maxRetries = maxRetries;
        }
    }

    /**
     * Always true, so when the network is available onFailure always takes the retry path.
     */
    private boolean shouldReconnect() {
        return true;
    }
}
