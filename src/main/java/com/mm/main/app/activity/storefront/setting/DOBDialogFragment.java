/*
 * Shows a Holo-themed date picker that opens on the date passed to setSelectedDate, or on today if
 * none was set. It caps the picker at the current moment, so later dates cannot be chosen. The
 * chosen date goes straight to the hosting activity. onAttach requires that activity to implement
 * DatePickerDialog.OnDateSetListener before onCreateDialog uses it.
 */
package com.mm.main.app.activity.storefront.setting;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.view.ContextThemeWrapper;

import java.util.Calendar;
import java.util.Date;

public class DOBDialogFragment extends AppCompatDialogFragment {

    private DatePickerDialog.OnDateSetListener dateSetListener;
    private Date selectedDate;

    /**
     * Must be called before the dialog is created to have any effect.
     */
    void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        if (selectedDate != null)
            calendar.setTime(selectedDate);

        int year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, which is what DatePickerDialog takes, so no adjustment is
        // needed.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(new ContextThemeWrapper(getActivity(),
                android.R.style.Theme_Holo_Dialog_MinWidth),
                dateSetListener,
                year, month, day);

        // The cap is the moment the dialog is built, not midnight, so today itself can still be
        // picked.
        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement the listener fails at attach time with a message
            // naming it, instead of later when a date is set.
            dateSetListener = (DatePickerDialog.OnDateSetListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement DatePickerDialog.OnDateSetListener");
        }
    }
}
