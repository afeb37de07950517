/*
 * Collects free-text feedback and submits it as a new feedback entry for the current user. Leaving
 * the empty field flags it inline, and the confirm button either posts the trimmed text or shows a
 * fading error. The screen closes only when the server answers true.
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
import butterknife.OnFocusChange;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.request.CreateFeedbackRequest;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.storefront.app.R;

public class UserFeedbackActivity extends BaseActivity {

    @BindView(R.id.etFeedback)
    EditText etFeedback;

    @BindView(R.id.tvError)
    TextView tvError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        setUnbinder(ButterKnife.bind(this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @OnFocusChange({R.id.etFeedback})
    void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            etFeedback.setError(null);
        } else {
            if (TextUtils.isEmpty(etFeedback.getEditableText().toString().trim())) {
                etFeedback.setError(getString(R.string.MSG_ERR_CA_MY_ACCT_FEEDBACK_NIL));
            } else {
                etFeedback.setError(null);
            }
        }
    }

    @OnClick({R.id.btnConfirm})
    void onConfirmButtonClick() {
        String feedback = etFeedback.getEditableText().toString().trim();

        // Empty or whitespace-only feedback never reaches the server and goes to the fading
        // message instead.
        if (!TextUtils.isEmpty(feedback)) {

            CreateFeedbackRequest request = new CreateFeedbackRequest();
            request.setUserKey(UserSession.getInstance().getUserKey());
            // The ticket type is always 1, and the summary holds the whole trimmed text.
            request.setTicketTypeId(1);
            request.setTicketSummary(feedback);
            ServiceProvider.getInstance().getFeedbackApi().createFeedback(request).enqueue(new ApiCallback<Boolean>(this) {
                @Override
                public void onSuccess(retrofit2.Response<Boolean> response) {
                    Boolean resp = response.body();
                    // A null body or false keeps the screen open with the text intact; only true
                    // closes it.
                    if (resp != null && resp) {
                        finish();
                    }
                }
            });

        } else {
            ErrorDialogUtils.showFadingMessage(tvError, null, getString(R.string.MSG_ERR_CA_MY_ACCT_FEEDBACK_NIL), this);
        }
    }

}
