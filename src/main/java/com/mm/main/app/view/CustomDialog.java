/*
 * Builds a centered dialog from a fixed layout with a title, a message and up to three buttons,
 * all wired in the constructor. Empty title or message strings hide their views, and the cancel
 * button shows only when asked. Every button dismisses the dialog by default, and callers can then
 * relabel buttons, replace the ok action or choose which buttons show before calling show().
 */
package com.mm.main.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.storefront.app.R;

public class CustomDialog extends Dialog {


    private TextView titleView;

    private TextView contentView;

    private TextView okButton;

    private TextView cancelButton;

    private TextView middleButton;


    public CustomDialog(Context context, String title, String content, boolean isShowCancel) {
        this(context, 0, title, content, isShowCancel);
    }

    /**
     * The theme argument is not passed on, so the dialog always uses the shape_dialog style. When
     * the context is null or is a finishing activity, the constructor returns before inflating.
     * The view fields are set only on the normal path, and the setters below rely on that.
     */
    public CustomDialog(Context context, int themeResId, String title, String content, boolean isShowCancel) {
        super(context, R.style.shape_dialog);
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        setContentView(R.layout.dialog_custom);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        setCanceledOnTouchOutside(true);
        lp.gravity = Gravity.CENTER;
        w.setAttributes(lp);

        titleView = findViewById(R.id.tv_title_bold);
        contentView = findViewById(R.id.tv_content);
        okButton = findViewById(R.id.ok_btn);
        cancelButton = findViewById(R.id.cancel_btn);
        middleButton = findViewById(R.id.middle_btn);

        // GONE rather than INVISIBLE, so a hidden cancel button takes no room in the button row.
        if (isShowCancel) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and "" alike, so either one hides the title view instead
        // of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }

        // Each default listener passes the click to VdsAgent and CodeInjectPluginAgent and then
        // dismisses the dialog.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                CodeInjectPluginAgent.onClick(view);
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                CodeInjectPluginAgent.onClick(view);
                dismiss();
            }
        });

        middleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                CodeInjectPluginAgent.onClick(view);
                dismiss();
            }
        });


    }



    public void setOkText(String value) {
        this.okButton.setText(value);

    }


    /**
     * Returns the dialog so calls can be chained, unlike setOkText.
     */
    public CustomDialog setCancelText(String value) {
        this.cancelButton.setText(value);
        return this;
    }


    /**
     * Replaces the default listener outright. The new listener must call dismiss itself if the
     * dialog should close.
     */
    public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);

    }

    /**
     * left controls the ok button, middle the middle button and right the cancel button. This
     * overrides the isShowCancel choice made in the constructor.
     */
    public void setButtonsVisible(boolean left, boolean middle, boolean right) {
        if (left) {
            okButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
        }

        if (middle) {
            middleButton.setVisibility(View.VISIBLE);
        } else {
            middleButton.setVisibility(View.GONE);
        }

        if (right) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }


}
