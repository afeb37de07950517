/*
 * Shows a small untitled dialog with an image, a message and two buttons, configured through
 * chained setters before it is shown. The root view is inflated once and reused on later
 * onCreateView calls, and each call refills it from the stored fields. Either button dismisses the
 * dialog first and then runs its optional action, and show also reports the shown dialog to
 * VdsAgent.
 */
package com.mm.main.app.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.main.app.manager.ImageLoader;
import com.mm.storefront.app.R;

import io.reactivex.functions.Action;

public class ProductShotCutDialog extends DialogFragment {

    /**
     * Kept across view recreation, so a second onCreateView reuses the same views and bindings
     * instead of inflating again.
     */
    private View rootView;

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;

    private String imageUrl;
    private String contentText;
    private String cancelText;
    private String confirmText;
    private Action cancelAction;
    private Action confirmAction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ProductShortCutDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_product_shortcut, container, false);

            if (container != null) {
                // Color 0 is fully transparent, so only the dialog's own layout shows.
                container.setBackgroundColor(0);
            }

            ButterKnife.bind(this, rootView);
        } else {
            // A reused view may still sit in its old parent; it is detached first, because a view
            // with a parent cannot be added again.
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }

        updateViews();

        return rootView;
    }

    private void updateViews() {
        // An empty URL clears the image with resource 0 rather than leaving a previous one.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().loadImage(imageUrl, ivImage);
        } else {
            ivImage.setImageResource(0);
        }

        tvContent.setText(contentText);

        // Button labels are only replaced when text is given; otherwise the layout's own labels
        // stay.
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }
    }

    @OnClick(R.id.tvCancel)
    void onCancelClick() {
        // The dialog is dismissed before the action runs, and an exception from the action is
        // printed rather than passed on.
        dismiss();
        if (cancelAction != null) {
            try {
                cancelAction.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tvConfirm)
    void onConfirmClick() {
        dismiss();
        if (confirmAction != null) {
            try {
                confirmAction.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ProductShotCutDialog setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ProductShotCutDialog setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public ProductShotCutDialog setConfirmAction(Action confirmAction) {
        this.confirmAction = confirmAction;
        return this;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // The return value is the back stack id from committing the transaction; it is passed to
        // VdsAgent along with the transaction and tag.
        int result = super.show(transaction, tag);
        VdsAgent.showDialogFragment(this, transaction, tag, result);
        return result;
    }
}
