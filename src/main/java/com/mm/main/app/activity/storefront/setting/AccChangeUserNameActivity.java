/*
 * Lets the user change their username. It prefills the username and password fields from the User
 * in the "USER_DETAIL" extra. On confirm, it validates the trimmed inputs in a fixed order, and
 * the first failing check shows its message in tvError and stops. It then sends a
 * ChangeUsernameRequest keyed by the session's user key and closes with RESULT_OK and the original
 * intent when the server returns true.
 */
package com.mm.main.app.activity.storefront.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.request.ChangeUsernameRequest;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ValidationUtil;
import com.mm.storefront.app.R;

import retrofit2.Response;

public class AccChangeUserNameActivity extends BaseActivity {

    @BindView(R.id.etUsername)
    EditText etUsername;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.tvError)
    TextView tvError;

    /**
     * Used only to prefill the fields; the request takes its key from UserSession, not from this
     * object.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_change_username);
        Unbinder unbinder = ButterKnife.bind(this);
        setUnbinder(unbinder);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra or key leaves user null, and the fields then start empty.
            user = (User) bundle.get("USER_DETAIL");
        }

        if(user != null) {
            etUsername.setText(user.getUserName());
            // Places the cursor after the prefilled name.
            etUsername.setSelection(etUsername.getEditableText().toString().length());
            etPassword.setText(user.getPassword());
        }

    }

    @OnClick(R.id.btnConfirm)
    public void onBtnConfirmClick() {
        // Both values are trimmed, so input that is only whitespace fails the empty checks.
        String userName = etUsername.getEditableText().toString().trim();
        String password = etPassword.getEditableText().toString().trim();
        // Checks run in order: empty name, then name pattern, then empty password. For example, "
        // " as the name shows only the empty-name message.
        if(TextUtils.isEmpty(userName)){
            ErrorDialogUtils.showFadingMessage(tvError, null, getString(R.string.MSG_ERR_CA_USERNAME_NIL), this);
            return;
        }
        if(!ValidationUtil.isValidUsername(userName)){
            ErrorDialogUtils.showFadingMessage(tvError, null, getString(R.string.MSG_ERR_CA_USERNAME_PATTERN), this);
            return;
        }
        if(TextUtils.isEmpty(password)){
            ErrorDialogUtils.showFadingMessage(tvError, null, getString(R.string.MSG_ERR_CA_PW_NIL), this);
            return;
        }

        ChangeUsernameRequest request = new ChangeUsernameRequest();
        request.setUserKey(UserSession.getInstance().getUserKey());
        request.setUserName(userName);
        request.setPassword(password);
        ServiceProvider.getInstance().getUserApi().changeUsername(request).enqueue(new ApiCallback<Boolean>(this) {
            @Override
            public void onSuccess(Response<Boolean> response) {
                // A false body keeps the screen open and shows nothing.
                if(response.body().booleanValue()){
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            }
        });
    }
}
