/*
 * Handles results from the WeChat open SDK: onCreate and onNewIntent pass the intent to the shared
 * IWXAPI, which calls back onReq or onResp on this activity. A successful authorization sends its
 * code, with the push registration id, to the WeChat login API; an existing activated account then
 * logs in through LoginManager, while a new or unactivated one is sent to the quick-login screen
 * or finishes activities keeping the cart. Share results and cancellations show a status alert
 * whose dismissal finishes the activity, and onDestroy dismisses any alert still showing.
 */
package com.mm.storefront.app.wxapi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.signup.QuickLoginActivity;
import com.mm.main.app.manager.ActivityNavigator;
import com.mm.main.app.manager.ActivityStack;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.LoginType;
import com.mm.main.app.manager.PushManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.SignupFlow;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.WeChatShareManager;
import com.mm.main.app.schema.AppError;
import com.mm.main.app.schema.request.LoginWeChatRequest;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.storefront.app.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class WXEntryActivity extends BaseActivity
        implements LoginManager.LoginCallback, StatusAlertUtil.DismissCallback, IWXAPIEventHandler{

    /**
     * Set from onResp so onDestroy can dismiss it; stays null when onResp finishes or returns
     * without showing an alert.
     */
    private Dialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IWXAPI api = WeChatShareManager.getInstance().getApi();
        // This activity is the event handler, so the SDK's result arrives in onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }
    @Override
    public void onResp(BaseResp resp) {
        Dialog dialog = null;
        // ERR_OK is split by response type: authorization starts the login request, sharing shows
        // a success alert.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    // The authorization code is sent together with the push registration id, and
                    // the middle argument is passed as null.
                    LoginWeChatRequest loginWeChatRequestCopy = new LoginWeChatRequest(code, null, PushManager.getInstance().getRegistrationId());
                    ServiceProvider.getInstance().getAuthApi().loginWeChat(loginWeChatRequestCopy).enqueue(new ApiCallback<LoginResponse>(this, true, true) {
                        @Override
                        public void onSuccess(Response<LoginResponse> callResponse) {
                            LoginResponse response = callResponse.body();

                            String token = response != null
                                    ? response.getToken()
                                    : null;

                            // The token is written to the session before any branching, and null
                            // is written when the body is null.
                            UserSession.getInstance().setToken(token);

                            if (response != null) {
                                // Only an account that is not new and is activated logs in
                                // directly, and LoginManager reports back through onLoginSuccess
                                // or onLoginFailure here.
                                if (!response.isSignup() && response.isActivated()) {
                                    LoginManager.getInstance().loginWithCallback(WXEntryActivity.this, callResponse, WXEntryActivity.this);
                                } else {
                                    if (LoginManager.getInstance().loginType == LoginType.CHECK_OUT_NORMAL
                                            || LoginManager.getInstance().loginType == LoginType.DEFAULT) {
                                        // For checkout or default login, activities are finished
                                        // keeping the cart when the stack has any; with an empty
                                        // stack the quick-login screen opens with isWechat set to
                                        // true.
                                        if (ActivityStack.getInstance().getActivities() != null && ActivityStack.getInstance().getActivities().size()  > 0) {
                                            ActivityNavigator.finishActivitiesKeepingCart();
                                        } else {
                                            ActivityStack.getInstance().runAction(() -> {
                                                Intent intent = new Intent(WXEntryActivity.this, QuickLoginActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("isWechat", true);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.bottom_to_top, R.anim.not_move);
                                            });
                                        }
                                    } else {
                                        // Any other login type always opens quick login with
                                        // isWechat set to true.
                                        ActivityStack.getInstance().runAction(() -> {
                                            Intent intent = new Intent(WXEntryActivity.this, QuickLoginActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isWechat", true);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.bottom_to_top, R.anim.not_move);
                                        });
                                    }
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(Response<LoginResponse> callResponse) {
                            super.onErrorResponse(callResponse);
                            AppError appError = new AppError();
                            // On a parse failure the empty AppError is still posted. Nothing is
                            // posted for an empty body, which parses to null, or when
                            // callResponse.errorBody() is null.
                            if (callResponse.errorBody() != null) {
                                try {
                                    appError = new Gson().fromJson(callResponse.errorBody().string(),AppError.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (appError != null) {
                                    EventBus.getDefault().post(appError);
                                }
                            }
                            // The activity finishes on every error response, whether or not an
                            // error was posted.
                            finish();
                        }
                    });
                    // Returns so alertDialog is left unchanged while the login request runs.
                    return;
                } if (resp instanceof SendMessageToWX.Resp) {
                    Log.i("WXEntry: ", "Response call back from send message to WECHAT");
                    dialog = StatusAlertUtil.showStatusAlertWithCallback(this, StatusAlertUtil.AlertType.StatusAlertType_OK, getString(R.string.LB_CA_SHARE_WECHAT_SUCCESS), this);
                    break;
                } else {
                    // Any other successful response type returns without an alert and without
                    // finishing.
                    return;
                }
            // User cancel and denied authorization show the same cancelled alert.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                dialog = StatusAlertUtil.showStatusAlertWithCallback(this, StatusAlertUtil.AlertType.StatusAlertType_ERROR, getString(R.string.LB_CA_OMS_CANCELLED), this);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                dialog = StatusAlertUtil.showStatusAlertWithCallback(this, StatusAlertUtil.AlertType.StatusAlertType_ERROR, getString(R.string.LB_CA_OMS_CANCELLED), this);
                break;
            // Any other error code finishes at once with no alert.
            default:
                finish();
                return;
        }
        alertDialog = dialog;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WeChatShareManager.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    public void onDismiss() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // An alert still showing is dismissed before the activity's window goes away.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess() {
       SignupFlow.getInstance().finishLoginFlow(this);
    }

    @Override
    public void onLoginFailure() {

    }
}
