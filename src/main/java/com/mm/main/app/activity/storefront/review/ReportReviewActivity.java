/*
 * Lets the user report a product review: it fetches the report reasons from the review API, lets
 * the user choose one in a NumberPicker dialog, counts the characters of an optional comment, and
 * sends the report. The review key comes from the launching intent. Reasons and their display
 * names are kept as parallel collections, filled once in loadReasons. selectedReason links the
 * picker dialog, the reason label and the submit step. Submitting needs a selected reason; on a
 * successful response the screen sets RESULT_OK and closes.
 */
package com.mm.main.app.activity.storefront.review;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.ReportReason;
import com.mm.main.app.schema.request.CreateReportReviewRequest;
import com.mm.main.app.schema.response.MMResponse;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.storefront.app.R;

import java.lang.reflect.Field;
import java.util.List;

import retrofit2.Response;

public class ReportReviewActivity extends BaseActivity {

    // UI
    @BindView(R.id.reasonTxt) TextView reasonTv;
    @BindView(R.id.reportReviewDesEt) EditText reportCommentET;
    @BindView(R.id.btn_report_review) Button reportBtn;
    @BindView(R.id.textCountTv) TextView textCountTv;
    @BindView(R.id.appbar) AppBarLayout appBarLayout;
    @BindView(R.id.tvError) TextView errorTv;

    // Logic
    private static final String EXTRA_SKU_REVIEW_KEY = "EXTRA_SKU_REVIEW_KEY";
    /**
     * Limit shown next to the comment length, as in "37/200".
     */
    private final static int MAX_CHARACTER_NUMBER = 200;
    /**
     * Filled by the reasons request and null until it succeeds; while null or empty the reason
     * dialog does not open.
     */
    private List<ReportReason> reasons;
    /**
     * Display names at the same indexes as reasons, so one picker index selects the matching entry
     * in both.
     */
    private String[] reasonNames;
    /**
     * Null until the reason dialog is first opened; onSubmitReport refuses to send while it is
     * null.
     */
    private ReportReason selectedReason = null;
    /**
     * The most recently built reason dialog; each opening builds a new one and replaces this
     * reference.
     */
    private AlertDialog reasonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_review_layout);
        setUnbinder(ButterKnife.bind(this));

        // The reasons arrive asynchronously, so the dialog cannot open until the response is in.
        loadReasons();
    }

    private void loadReasons() {
        ServiceProvider.getInstance().getReviewApi().getReportReasons().enqueue(new ApiCallback<List<ReportReason>>(this) {
            @Override
            public void onSuccess(Response<List<ReportReason>> response) {
                // A null body leaves reasons null, which skips both blocks below and keeps the
                // dialog from opening.
                reasons = response.body();

                if(reasons != null) {
                    reasonNames = new String[reasons.size()];
                }

                if(reasons != null) {
                    for(int i = 0; i < reasons.size(); i++) {
                        // Copies each name to the matching index, so reasonNames[i] labels
                        // reasons.get(i).
                        reasonNames[i] = reasons.get(i).getReportReasonName();
                    }
                }
            }
        });

        // Each edit refreshes the counter with the full current length.
        reportCommentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCharCount(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only displays the count and does not trim the text; for 37 characters the format joins "",
     * 37, "/" and 200 into "37/200".
     */
    private void updateCharCount(int currentLength) {
        String changedState = String.format("%s%d%s%d", "", currentLength, "/", MAX_CHARACTER_NUMBER);
        textCountTv.setText(changedState);
    }

    /**
     * Bound to both the reason label and its dropdown icon. Opening the dialog makes the first
     * reason the selection if none was chosen, so from then on a submit passes the null check.
     */
    @OnClick
    void onShowReasonDialog() {
        if(reasons == null || reasons.isEmpty()) return;

        if(selectedReason == null) {
            selectedReason = reasons.get(0); // select first in list
        }

        // Build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(ReportReviewActivity.this);
        View contentView = getLayoutInflater().inflate(R.layout.select_single_alert, null);
        builder.setView(contentView);
        reasonDialog = builder.create();

        NumberPicker pickerView = (NumberPicker)contentView.findViewById(R.id.picker);
        pickerView.setMinValue(0);
        // The picker range matches the indexes of reasons and reasonNames; three reasons give
        // values 0, 1 and 2.
        pickerView.setMaxValue(reasons.size() - 1);
        pickerView.setWrapSelectorWheel(false);
        pickerView.setDisplayedValues(reasonNames);
        pickerView.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); // disallow edit text
        // Starts the wheel on the current selection, so reopening the dialog shows the last
        // choice.
        int selectedIndex = reasons.indexOf(selectedReason);
        pickerView.setValue(selectedIndex);
        tintPickerDivider(pickerView, ContextCompat.getColor(this, R.color.background_gray));

        Button saveBtn = (Button) contentView.findViewById(R.id.btnSave);
        saveBtn.setOnClickListener(new SelectReasonClickListener(this, pickerView));

        // Cancelling, for example by back press or an outside tap, still keeps the picker's
        // current value as the selection.
        reasonDialog.setOnCancelListener(dialog -> {
            selectedReason = reasons.get(pickerView.getValue());
            showReasonText(selectedReason);
            reasonDialog.dismiss();
        });
        reasonDialog.show();
    }

    // Called by SelectReasonClickListener when the save button of the dialog is clicked
    final void confirmPickerSelection(NumberPicker picker, View viewPosition) {
        selectedReason = reasons.get(picker.getValue());
        showReasonText(selectedReason);
        reasonDialog.dismiss();
    }

    @OnClick
    void onSubmitReport() {
        // Reached only if the dialog was never opened, because opening it sets a default reason.
        if(selectedReason == null) {
            ErrorDialogUtils.showFadingMessage(errorTv, null, StringUtils2.getLocalizedString("MSG_ERR_CA_REVIEW_REPORT"), this);
            return;
        }


        CreateReportReviewRequest request = new CreateReportReviewRequest();
        // Null if the screen was started without the extra written by createIntent.
        String review_key = getIntent().getStringExtra(EXTRA_SKU_REVIEW_KEY);
        request.setSkuReviewKey(review_key);
        request.setUserKey(UserSession.getInstance().getUserKey());
        request.setDescription(reportCommentET.getText().toString());
        request.setReportReasonId(selectedReason.getReportReasonId());
        ServiceProvider.getInstance().getReviewApi().createReportReview(request).enqueue(new ApiCallback<MMResponse>(this) {
            @Override
            public void onSuccess(Response<MMResponse> response) {
                // Without a successful response the screen stays open and no result is set.
                if(response.isSuccessful()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    @OnClick
    void onCloseBtnClick() {
       // Goes straight to the base class back handling.
       super.onBackPressed();
    }

    private void showReasonText(ReportReason reason) {
        // A null reason restores the localized prompt to pick a reason.
        if (reason == null) {
            reasonTv.setText(StringUtils2.getLocalizedString("LB_CA_REPORT_POST_SELECT_REASON"));
        } else {
            reasonTv.setText(reason.getReportReasonName());
        }
    }

    /**
     * setResult in onSubmitReport only reaches a caller that starts this intent for a result.
     */
    public static Intent createIntent(Activity activity, String skuReviewKey) {
        Intent intent = new Intent(activity, ReportReviewActivity.class);
        intent.putExtra(EXTRA_SKU_REVIEW_KEY, skuReviewKey);
        return intent;
    }

    // Recolors the picker's selection divider through reflection
    private void tintPickerDivider(NumberPicker picker, int color) {
        // Scans NumberPicker's own declared fields for the divider by name; if none matches, the
        // divider keeps its default look, and the loop stops at the first match.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    AppLogger.debug(this.toString(), e.getMessage());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The null check covers leaving before any dialog was built; dismissing closes the picker
        // when the screen leaves the foreground.
        if (reasonDialog != null) {
            reasonDialog.dismiss();
        }
    }
}
