/*
 * Edits the user's first and last name. The User arrives as the serializable extra USER_DETAIL and
 * fills both fields on every resume. Confirm runs the rules in validateInputs. The first rule that
 * fails shows its message in an error line that expands and hides itself after five seconds. When
 * every rule passes, an update request is sent. On success, the returned user goes back under the
 * same extra key on the launching intent, which becomes the RESULT_OK result before the activity
 * finishes.
 */
package com.mm.main.app.activity.storefront.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.request.UpdateFullNameRequest;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ValidationUtil;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

public class AccChangeDisplayNameActivity extends BaseActivity
{
    @BindView(R.id.userFirstNameEditText)
    EditText userFirstNameEditText;
    @BindView(R.id.userLastNameEditText)
    EditText userLastNameEditText;
    @BindView(R.id.change_user_name_error_txt)
    TextView errorTxt;

    @BindString(R.string.MSG_SUC_DISP_NAME_CHANGE)
    String changeSucMessage;

    /**
     * Created with the activity, so it posts to the looper of the thread that constructs it, the
     * main thread.
     */
    private Handler handler = new Handler();
    /**
     * The pending hide for the error line. It is kept so that a later error can cancel the earlier
     * timer.
     */
    private Runnable hideErrorTask;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_user_profile_name);
        setUnbinder(ButterKnife.bind(this));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle extras = this.getIntent().getExtras();
        if (extras != null)
            user = (User) extras.getSerializable("USER_DETAIL");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so unsaved typed text is replaced with the stored names when the
        // screen comes back.
        showUser();
    }

    private void showUser()
    {
        if (user == null)
            return;

        if (userFirstNameEditText != null)
            userFirstNameEditText.setText(user.getFirstName());

        if (userLastNameEditText != null)
            userLastNameEditText.setText(user.getLastName());
    }

    @OnClick
    void changeName()
    {
        if (validateInputs())
        {
            UpdateFullNameRequest nameRequest = new UpdateFullNameRequest();
            // The request takes the raw field text, not the trimmed values that validateInputs
            // checked.
            nameRequest.setFirstName(userFirstNameEditText.getText().toString());
            nameRequest.setLastName(userLastNameEditText.getText().toString());
            nameRequest.setUserKey(user.getUserKey());

            LoadingDialogManager.getInstance().showLoading(this);

            ServiceProvider.getInstance().getUserApi().updateFullName(nameRequest).enqueue(new ApiCallback<User>(this)
            {
                @Override
                public void onSuccess(retrofit2.Response<User> response)
                {
                    user = response.body();
                    // The launching intent is reused as the result, carrying the user the server
                    // returned.
                    Intent intent = getIntent();
                    intent.putExtra("USER_DETAIL", user);
                    setResult(RESULT_OK, intent);
                    AccChangeDisplayNameActivity.this.finish();
                }
            });
        }
    }

    private void showError(String errorMsg)
    {
        if (errorTxt == null)
            return;

        errorTxt.setText(errorMsg);

        // The expand animation and the hide timer start only while the line is invisible. If an
        // error is already showing, only its text changes and the earlier timer keeps running.
        if (errorTxt.getVisibility() == View.INVISIBLE)
        {

            runOnUiThread(() -> {
                ViewAnimator.expand(errorTxt, 15, 1, DensityUtils.dipToPx(35), null);
            });

            if (hideErrorTask != null)
                handler.removeCallbacks(hideErrorTask);

            hideErrorTask = (() -> {
                hideError();
            });
            handler.postDelayed(hideErrorTask, 5000); //5 second delay
        }
    }

    private void hideError()
    {
        if (errorTxt != null && errorTxt.getVisibility() == View.VISIBLE)
        {
            ViewAnimator.collapse(errorTxt, 15, null);
            // Set to INVISIBLE rather than GONE, which is the state showError checks before it
            // expands the line again.
            errorTxt.setVisibility(View.INVISIBLE);
        }
    }

    private boolean validateInputs()
    {
        String errorMessage = null;

        // A null view or empty text becomes the empty string. Otherwise the text is trimmed, so a
        // name of only spaces counts as empty.
        String firstName = (userFirstNameEditText != null && !TextUtils.isEmpty(userFirstNameEditText.getText()) ? userFirstNameEditText.getText().toString().trim() : "");
        String lastName = (userLastNameEditText != null && !TextUtils.isEmpty(userLastNameEditText.getText()) ? userLastNameEditText.getText().toString().trim() : "");

        // check null
        if (TextUtils.isEmpty(firstName))
        {
            errorMessage = getResources().getString(R.string.MSG_ERR_FIRSTNAME_NIL);
        }
        else if (TextUtils.isEmpty(lastName))
        {
            errorMessage = getResources().getString(R.string.MSG_ERR_LASTNAME_NIL);
        }
        else if (lastName.contains("小姐") || lastName.contains("女士") || lastName.contains("先生"))
        {
            errorMessage = getResources().getString(R.string.LB_CA_XBORDER_PRC_ID_NAME_CHECK);
        }
        //check special character
        else if (ValidationUtil.containsSpecialCharacter(firstName))
        {
            errorMessage = getResources().getString(R.string.MSG_ERR_USER_FULLNAME);
        }
        else if (ValidationUtil.containsSpecialCharacter(lastName))
        {
            errorMessage = getResources().getString(R.string.MSG_ERR_USER_FULLNAME);
        }
        // check allowed characters and length limit
        else if (!ValidationUtil.matchesRegex("^[\\w ]{1,50}$", firstName))
        {
            errorMessage = getResources().getString(R.string.MSG_ERR_MERCHANT_FIRSTNAME);
        }
        else if (!ValidationUtil.matchesRegex("^[\\w ]{1,50}$", lastName))
        {
            errorMessage = getResources().getString(R.string.MSG_ERR_MERCHANT_LASTNAME);
        }

        if (errorMessage != null)
        {
            showError(errorMessage);
            return false;
        }
        return true;
    }
}
