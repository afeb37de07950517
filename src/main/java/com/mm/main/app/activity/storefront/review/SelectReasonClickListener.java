/*
 * Forwards a tap on the reason dialog's save button to the activity together with the picker, so
 * the activity can commit the picker's current value.
 */
package com.mm.main.app.activity.storefront.review;

import android.view.View;
import android.widget.NumberPicker;

final class SelectReasonClickListener implements View.OnClickListener {
    private final ReportReviewActivity activity;
    private final NumberPicker picker;

    SelectReasonClickListener(ReportReviewActivity activity, NumberPicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        activity.confirmPickerSelection(picker, v);
    }
}
