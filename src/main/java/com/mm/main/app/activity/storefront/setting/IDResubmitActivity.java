/*
 * Lets a signed-in user re-enter first name, last name and an 18-character ID number and upload
 * them as an identification record. setupListeners attaches one FieldTextWatcher per field and
 * requests the stored identification to prefill the form. Typing any name, or giving the ID field
 * focus, empties the ID field, so the number must be typed again. proceed runs validateInput and
 * then submitIdentification. During the upload the ID field shows a masked number, and it is
 * restored if the server returns an error.
 */
package com.mm.main.app.activity.storefront.setting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.CheckoutType;
import com.mm.main.app.schema.request.IdentificationSaveRequest;
import com.mm.main.app.schema.response.IdentificationResponse;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.storefront.app.R;

import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

public class IDResubmitActivity extends BaseActivity {

    /**
     * Set to true the first time the ID field gains focus and never reset here; until then the
     * save view stays disabled, so a prefilled number alone never enables it.
     */
    private boolean idNumberFocused = false;

    @BindView(R.id.btn_saved)
    TextView saveTv;
    @BindView(R.id.etFirstname)
    EditText etFirstname;
    @BindView(R.id.etLastname)
    EditText etLastname;
    @BindView(R.id.etIDNumber)
    EditText etIDNumber;
    @BindView(R.id.tvError)
    TextView tvError;

    private Bitmap frontBitmap = null;
    private Bitmap backBitmap = null;

    /**
     * Read from the "TYPE_CHECKOUT" extra and null when the extra is absent; it decides whether a
     * successful upload closes the screen.
     */
    private CheckoutType checkoutType;

    /**
     * Holds the unmasked ID number while the field shows the masked form, so an error response can
     * put it back.
     */
    private String savedIdNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_resubmit);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        checkoutType = (CheckoutType) getIntent().getSerializableExtra("TYPE_CHECKOUT");

        // Binding must come before setupListeners, which dereferences the bound fields straight
        // away.
        setUnbinder(ButterKnife.bind(this));

        setupListeners();
    }

    private void setupListeners() {
        etLastname.addTextChangedListener(new FieldTextWatcher(R.id.etLastname));
        etFirstname.addTextChangedListener(new FieldTextWatcher(R.id.etFirstname));
        etIDNumber.addTextChangedListener(new FieldTextWatcher(R.id.etIDNumber));

        // Fetches the user's stored identification asynchronously to prefill the form; the
        // watchers are already attached, so each prefill setText fires them.
        ServiceProvider.getInstance().getIdentificationApi()
                .getIdentification(UserSession.getInstance().getUserKey())
                .enqueue(new ApiCallback<IdentificationResponse>(this) {
                    @Override
                    public void onSuccess(retrofit2.Response<IdentificationResponse> response) {
                        // The response may arrive after the screen started closing, so nothing is
                        // touched then.
                        if (isFinishing()) return;

                        if (response == null) return;

                        IdentificationResponse identificationResponse = response.body();

                        if (identificationResponse != null) {

                            // The names are filled before the ID number on purpose: setText on a
                            // name field fires its watcher, which empties the ID field, so filling
                            // the ID first would wipe it.
                            if (etLastname != null){
                                etLastname.setText(identificationResponse.getLastName());
                                etLastname.setSelection(identificationResponse.getLastName().length());
                            }

                            if (etFirstname != null) {
                                etFirstname.setText(identificationResponse.getFirstName());
                            }

                            if (etIDNumber != null) {
                                etIDNumber.setText(identificationResponse.getIdentificationNumber());
                            }
                        }
                    }
                });

        if (etIDNumber != null) {
            etIDNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    onIdNumberFocusChanged(v, hasFocus);
                }
            });
        }
    }

    // The ID number has to be typed in again once its field gains focus
    final void onIdNumberFocusChanged(View v, boolean hasFocus) {
        // Focus loss is ignored, so leaving the field keeps whatever was typed.
        if (hasFocus) {
            etIDNumber.setText("");
            idNumberFocused = true;
        }
    }

    @OnClick({R.id.btnCompleted})
    public void proceed() {
        if (validateInput()) {
            submitIdentification();
        }
    }

    @OnClick(R.id.id_card_back)
    void clickBack() {
        ActivityUtil.hideKeyboard(this);
        onBackPressed();
    }

    /**
     * The resId given at construction tells onTextChanged which of the three fields changed, since
     * all share this class.
     */
    class FieldTextWatcher implements TextWatcher {

        private int resId;

        private FieldTextWatcher(int id) {
            this.resId = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit hides the fading error left by a failed validation.
            ViewAnimator.hide(tvError);
            switch (resId) {
                case R.id.etFirstname:
                case R.id.etLastname:
                    // A name change invalidates the ID; this setText fires the ID field's own
                    // watcher, which also recomputes the enabled state.
                    etIDNumber.setText("");
                    break;
            }

            String lastname = etLastname.getText().toString().trim();
            String firstname = etFirstname.getText().toString().trim();
            String idNumber = etIDNumber.getText().toString().trim();

            // Enabled only when all three trimmed values are non-empty and the ID field has been
            // focused; for example, names filled and ID "123" typed after focusing gives true,
            // while blank first name gives false.
            if (!TextUtils.isEmpty(lastname)
                    && !TextUtils.isEmpty(firstname)
                    && !TextUtils.isEmpty(idNumber)
                    && idNumberFocused) {
                saveTv.setEnabled(true);
            } else {
                saveTv.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Checks run in a fixed order, the first failure picks the message, and true is returned only
     * when every check passes; a failure shows the message on tvError and returns false.
     */
    private boolean validateInput() {

        TextView tv = tvError;
        String msg = "";

        if (TextUtils.isEmpty(etLastname.getText().toString().trim())) {
            tv = tvError;
            msg = getString(R.string.MSG_ERR_LASTNAME_NIL);

        } else if (TextUtils.isEmpty(etFirstname.getText().toString().trim())) {
            tv = tvError;
            msg = getString(R.string.MSG_ERR_MERCHANT_FIRSTNAME_NIL);

        }  else if (etFirstname.getText().toString().trim().contains("小姐")
                || etFirstname.getText().toString().trim().contains("女士")
                || etFirstname.getText().toString().trim().contains("先生")) {
            // Reached when the trimmed first name contains any of the three listed strings.
            tv = tvError;
            msg = getString(R.string.LB_CA_XBORDER_PRC_ID_NAME_CHECK);

        } else {

            String idNum = etIDNumber.getText().toString().trim();
            if (TextUtils.isEmpty(idNum)) {
                tv = tvError;
                msg = StringUtils2.getLocalizedString("MSG_ERR_CA_IDINFO_IDNUM_NIL");

            } else {
                // Uppercasing lets a trailing lowercase "x" match the regex's "X".
                if (isValidIdNumber(idNum.toUpperCase(Locale.CHINA))) {
                    return true;
                } else {
                    tv = tvError;
                    msg = "身份证格式不正确";
                }
            }
        }

        ErrorDialogUtils.showFadingMessage(tv, null, msg, this);
        return false;
    }

    // 18 characters: 17 digits (not starting with 0), then a digit or X
    public static boolean isValidIdNumber(String input) {
        // matches() needs the whole input to fit, so "123456789012345678" passes,
        // "012345678901234567" fails on its leading 0, and 17 or 19 characters fail.
        String regx = "[1-9][0-9]{16}([0-9]|X)$";
        Pattern p = Pattern.compile(regx);
        return p.matcher(input).matches();
    }

    private void submitIdentification() {
        // Captured before masking, because the request and the error path need the raw number.
        savedIdNumber = etIDNumber.getText().toString().trim();
        // This setText fires the ID watcher, which re-evaluates the save view's enabled state from
        // the masked text.
        etIDNumber.setText(StringUtils2.maskMiddle(savedIdNumber));

        // The order id comes from the "ORDER_ID_KEY" extra; the names are trimmed again here from
        // the current field text.
        IdentificationSaveRequest request = new IdentificationSaveRequest(
                UserSession.getInstance().getUserKey(),
                getIntent().getStringExtra("ORDER_ID_KEY"),
                etFirstname.getText().toString().trim(),
                etLastname.getText().toString().trim(),
                savedIdNumber,
                frontBitmap,
                backBitmap
        );
        ApiCallback<ResponseBody> callback = new ApiCallback<ResponseBody>(this) {
            @Override
            public void onSuccess(retrofit2.Response<ResponseBody> response) {
                // A null checkoutType is not NORMAL_CHECKOUT, so it also closes with RESULT_OK; a
                // normal checkout leaves the screen open.
                if (checkoutType != CheckoutType.NORMAL_CHECKOUT) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onErrorResponse(retrofit2.Response<ResponseBody> errorResponse) {
                super.onErrorResponse(errorResponse);

                // Runs after the base handling, so the user sees the unmasked number again and can
                // resubmit.
                etIDNumber.setText(savedIdNumber);
            }
        };
        PhotoUtil.uploadIdentification(request, callback);

    }

}
