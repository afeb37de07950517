/*
 * Lets the user report a post. The Post comes from the "POST_REPORT" intent extra, the user picks
 * one of four reasons in a number-picker dialog, can type a note while a counter shows its length,
 * and submits. reasonIndex links these steps: 0 means no reason chosen yet, and 1 to 4 are the
 * picker positions plus one. reportClick() checks it before submitReport() sends it along with the
 * trimmed text. Success returns RESULT_OK and closes the activity, and a server error shows a
 * fading message in tvError.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.request.PostReport;
import com.mm.main.app.schema.response.MMResponse;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.MMNumberPicker;
import com.mm.storefront.app.R;

public class PostReportActivity extends BaseActivity {

    @BindView(R.id.edReasonReport)
    EditText edReasonReport;

    @BindView(R.id.textCountTv)
    TextView textCountTv;

    @BindView(R.id.tvSelectionReason)
    TextView tvSelectionReason;

    @BindView(R.id.tvError)
    TextView tvError;

    Post post;
    /**
     * 0 until a reason is picked, then picker position plus one. For example, the third reason
     * gives 3.
     */
    private int reasonIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_report);
        setUnbinder(ButterKnife.bind(this));
        if (getIntent() != null) {
            post = (Post) getIntent().getSerializableExtra("POST_REPORT");
        }
        reasonIndex = 0;
        textCountTv.setText(formatCounter(0));
        addTextWatcher();
    }

    @OnClick(R.id.cancelReport)
    public void cancelReportClick() {
        finish();
    }

    @OnClick(R.id.selectionReason)
    public void selectionReasonClick() {
        showReasonPicker();
    }

    @OnClick(R.id.tvSelectionReason)
    public void tvSelectionReasonClick() {
        showReasonPicker();
    }

    private void showReasonPicker() {
        // The order here sets the indexes sent to the server. The fourth entry becomes reasonIndex
        // 4, and reportClick() then requires text for it.
        String[] reasonsReport = new String[]{
                getString(R.string.LB_CA_REPORT_POST_REASON_ADS_SPAM),
                getString(R.string.LB_CA_REPORT_POST_REASON_INAPPROPRIATE_CONTENT),
                getString(R.string.LB_CA_REPORT_POST_REASON_COPYRIGHT),
                getString(R.string.LB_CA_REPORT_POST_REASON_OTHERS)
        };


        final String[] reasons = reasonsReport;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.picker_reason_report_port, null);

        builder.setView(view);
        final AlertDialog dialog = builder.create();

        final MMNumberPicker picker = (MMNumberPicker) view.findViewById(R.id.picker);

        setDividerColor(picker, ContextCompat.getColor(this, R.color.background_gray));

        picker.setMinValue(0);
        picker.setMaxValue(reasons.length - 1);
        picker.setWrapSelectorWheel(false);

        picker.setDisplayedValues(reasons);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Opens at the last chosen reason, or at the first one if none was chosen. For example,
        // reasonIndex 3 opens at position 2.
        picker.setValue(reasonIndex == 0 ? reasonIndex : reasonIndex - 1);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                onReasonPicked(picker, reasons);
            }
        });

        picker.setOnSelectedItemClickListener(new MMNumberPicker.OnSelectedItemClickListener() {
            @Override
            public void onSelectedItemClick() {
                onReasonPicked(picker, reasons);
                dialog.dismiss();
            }
        });

        // Closing the dialog with back or an outside tap still commits whatever position the
        // picker shows, so opening it and backing out selects the first reason.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onReasonPicked(picker, reasons);
                dialog.dismiss();
            }
        });

        // The analytics agent is told about the shown dialog: each candidate class is checked in
        // turn, and the tracked flag stops the checks after the first match.
        dialog.show();
        // analytics agent hooks for the shown dialog
        boolean tracked = false;
        if (VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
    }

    private void onReasonPicked(MMNumberPicker picker, String[] reasons) {
        // Maps the zero-based picker position to the one-based reasonIndex and shows that reason's
        // text.
        reasonIndex = picker.getValue() + 1;
        tvSelectionReason.setText(reasons[picker.getValue()]);
    }

    /**
     * NumberPicker offers no setter for the divider, so its declared field "mSelectionDivider" is
     * found by reflection and replaced with a plain color drawable. If the field is absent nothing
     * changes, and set failures are only logged.
     */
    private void setDividerColor(NumberPicker picker, int color) {
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    AppLogger.debug(this.toString(), e.getMessage());
                } catch (Resources.NotFoundException e) {
                    AppLogger.debug(this.toString(), e.getMessage());
                } catch (IllegalAccessException e) {
                    AppLogger.debug(this.toString(), e.getMessage());
                }
                break;
            }
        }
    }

    /**
     * A press that lands outside the note field's bounds hides the keyboard and clears its focus.
     * The event is passed on either way, so taps on other views still work.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);

        Rect viewRect = new Rect();
        int[] l = new int[2];
        edReasonReport.getLocationOnScreen(l);
        viewRect.left = l[0];
        viewRect.top = l[1];
        viewRect.right = l[0] + edReasonReport.getWidth();
        viewRect.bottom = l[1] + edReasonReport.getHeight();

        int x = (int) event.getX();
        int y = (int) event.getY();

        if (action == MotionEvent.ACTION_DOWN && !viewRect.contains(x, y)) {
            ActivityUtil.hideKeyboard(this);
            edReasonReport.clearFocus();
        }
        return super.dispatchTouchEvent(event);
    }

    @OnClick(R.id.reportPostBtn)
    public void reportClick() {
        // With no reason chosen, an error is shown and nothing is sent. Reason 4 also needs
        // non-blank text, so "  " fails and "abc" is sent. Reasons 1 to 3 are sent with whatever
        // text is there, even empty.
        if (reasonIndex == 0){
            ErrorDialogUtils.showFadingMessage(tvError, null,
                    StringUtils2.getLocalizedString("MSG_ERR_CA_REPORT_POST_CONTENT"), this);
        } else if(reasonIndex == 4) {
            String textIn = edReasonReport.getText().toString().trim();
            if (textIn.isEmpty()) {
                ErrorDialogUtils.showFadingMessage(tvError, null,
                        StringUtils2.getLocalizedString("MSG_ERR_CA_REPORT_POST_CONTENT"), this);
            } else {
                submitReport();
            }
        } else {
            submitReport();
        }
    }

    private void submitReport() {
        // The post id, reason index, the session's user key and the trimmed note all go in one
        // request.
        PostReport postReport =  new PostReport(post.getPostId(), reasonIndex, UserSession.getInstance().getUserKey(),
                edReasonReport.getText().toString().trim());
        ServiceProvider.getInstance().getPostService().reportPost(postReport)
                    .enqueue(new ApiCallback<MMResponse>(this, false, true) {
                        @Override
                        public void onSuccess(retrofit2.Response<MMResponse> response) {
                            // Sets RESULT_OK so the screen that started this activity can tell the
                            // report was accepted.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                        @Override
                        public void onErrorResponse(retrofit2.Response<MMResponse> response) {
                            String errorMessage = ErrorDialogUtils.getErrorMessage(response);
                            ErrorDialogUtils.showFadingMessage(tvError, null, errorMessage, PostReportActivity.this);
                        }
                    });
    }

    private void addTextWatcher() {
        edReasonReport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Updates the counter on each change. For example, 37 characters show "37/200".
                textCountTv.setText(formatCounter(charSequence.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private String formatCounter(int number) {
        // The 200 is only shown here; this method does not limit how much can be typed.
        return String.format("%d/%d", number, 200);
    }
}
