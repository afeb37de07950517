/*
 * Base for full-screen, untitled dialog fragments whose content view is inflated and bound once,
 * then reused whenever the view is recreated. Subclasses supply the layout and a setup hook, and
 * may override the animation, dimming and cancel-on-outside defaults. show ignores calls while the
 * fragment is already added. Cancelling notifies an optional listener, and each start passes the
 * dialog to onDialogReady.
 */
package com.mm.main.app.fragment.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.storefront.app.R;

public abstract class BaseDialogFragment extends DialogFragment {
    protected FilterSelectionListener selectionListener;
    protected DialogDismissListener cancelListener;
    protected View rootView;
    protected Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title feature must be requested before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(getWindowAnimations());
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (shouldDimBackground())
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        // the root view is inflated once and reused on later calls
        if (rootView == null) {
            // onViewInflated runs only on this first inflation, so subclass setup there happens
            // once per fragment instance.
            rootView = inflater.inflate(getLayoutRes(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            onViewInflated(rootView);
        }
        // Rebinds the cached view when the unbinder has been cleared.
        if (unbinder == null)
            unbinder = ButterKnife.bind(this, rootView);
        // The reused view may still be attached to its previous parent, and a view with a parent
        // cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    public abstract int getLayoutRes();

    public abstract void onViewInflated(View rootView);

    protected int getWindowAnimations() {
        return R.style.filter_dialog_animal;
    }

    protected boolean shouldDimBackground() {
        return true;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    public void setSelectionListener(FilterSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        onDialogReady(getDialog());
    }

    protected void onDialogReady(Dialog dialog) {
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Prevents adding the same fragment twice when show is called repeatedly.
        if (!isAdded()) {
            super.show(manager, tag);
            VdsAgent.showDialogFragment(this, manager, tag);
        }
    }

    public void setCancelListener(DialogDismissListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only cancellation reaches the listener; other dismissals do not call it.
        if (cancelListener != null)
            cancelListener.onDialogDismissed(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the bindings are kept, since the root view is reused
        Unbinder unbinder = this.unbinder;
    }
}
