/*
 * Wraps a view built by the caller in a full-width, content-height popup. The popup is shown at
 * the bottom or center of a parent, and it closes on a second toggle call, an outside touch or a
 * tap above a chosen child view. The constructor stores the view and configures the window once
 * through setUp. setSize and dismissWhenTouchAbove adjust that setup afterwards.
 */
package com.mm.main.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;

public class CustomPopupWindow extends PopupWindow {

    public View contentView;
    public Context context;
    public int flags;

    public CustomPopupWindow(View view, Context context, int flags) {
        this.contentView = view;
        this.context = context;
        this.flags = flags;
        setUp();
    }


    @SuppressLint("ClickableViewAccessibility")
    private void setUp() {

        // Being focusable and outside-touchable lets an outside touch or the back key close the
        // popup.
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        update();
    }


    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void dismissWhenTouchAbove(int id) {

        // Returning true consumes every event that reaches the content view, including
        // ACTION_DOWN, which is what lets the matching ACTION_UP arrive here. For example, with
        // the child's top at 300 px, a release at y 120 dismisses the popup and a release at y 450
        // does not.
        contentView.setOnTouchListener((v, event) -> {
            int height = contentView.findViewById(id).getTop();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (y < height) {
                    dismiss();
                }
            }
            return true;
        });

    }


    /**
     * The first call shows the popup anchored to the bottom of the parent's window, and the next
     * call dismisses it.
     */
    public void toggleAtBottom(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            if (VdsAgent.isRightClass("com/mm/main/app/view/CustomPopupWindow", "showAtLocation",
                    "(Landroid/view/View;III)V", "android/widget/PopupWindow")) {
                VdsAgent.showAtLocation(this, parent, Gravity.BOTTOM, 0, 0);
            }
        } else {
            dismiss();
        }
    }

    public void toggleAtCenter(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            if (VdsAgent.isRightClass("com/mm/main/app/view/CustomPopupWindow", "showAtLocation",
                    "(Landroid/view/View;III)V", "android/widget/PopupWindow")) {
                VdsAgent.showAtLocation(this, parent, Gravity.CENTER, 0, 0);
            }
        } else {
            dismiss();
        }
    }
}
