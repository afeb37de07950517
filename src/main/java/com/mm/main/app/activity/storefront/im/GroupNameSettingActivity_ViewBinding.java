/*
 * Connects a GroupNameSettingActivity to its layout. The ivCancel and edGroupName fields are
 * filled from the source view, and four views get debounced click listeners that call onCancel,
 * onSave, onClose and onInput. The clickable views are also kept here so unbind can remove their
 * listeners and drop each reference. A second unbind throws.
 */
package com.mm.main.app.activity.storefront.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class GroupNameSettingActivity_ViewBinding implements Unbinder {

    private GroupNameSettingActivity activity;
    private View ivCancel;
    private View tvSave;
    private View ivClose;
    private View rlGroupName;

    @UiThread
    public GroupNameSettingActivity_ViewBinding(GroupNameSettingActivity activity, View source) {
        this.activity = activity;

        // ivCancel is both an activity field and a click target, so one lookup feeds the activity
        // field and this object's reference.
        this.ivCancel = Utils.findRequiredView(source, R.id.ivCancel, "field 'ivCancel' and method 'onCancel'");
        activity.ivCancel = this.ivCancel;
        this.ivCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                activity.onCancel();
            }
        });

        activity.edGroupName = Utils.findRequiredViewAsType(source, R.id.edGroupName, "field 'edGroupName'", EditText.class);

        // tvSave, ivClose and rlGroupName are only click targets with no field in the activity. A
        // missing id makes findRequiredView throw.
        this.tvSave = Utils.findRequiredView(source, R.id.tvSave, "method 'onSave'");
        this.tvSave.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                activity.onSave();
            }
        });

        this.ivClose = Utils.findRequiredView(source, R.id.ivClose, "method 'onClose'");
        this.ivClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                activity.onClose();
            }
        });

        this.rlGroupName = Utils.findRequiredView(source, R.id.rlGroupName, "method 'onInput'");
        this.rlGroupName.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                activity.onInput();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupNameSettingActivity target = this.activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        // Only these two activity fields were assigned, so only they are cleared on the activity.
        // The remaining views are released below.
        target.ivCancel = null;
        target.edGroupName = null;

        this.ivCancel.setOnClickListener(null);
        this.ivCancel = null;
        this.tvSave.setOnClickListener(null);
        this.tvSave = null;
        this.ivClose.setOnClickListener(null);
        this.ivClose = null;
        this.rlGroupName.setOnClickListener(null);
        this.rlGroupName = null;
    }
}
