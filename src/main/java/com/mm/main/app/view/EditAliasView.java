/*
 * Overlay with a text field for editing an alias, whose box is moved to a position and width given
 * by the caller. The position is applied inside onDraw. bindListeners wires the clear button, the
 * field's editor action, and a tap on the space area, which hides the view and reports a dismiss
 * with false. All listeners are removed when the view leaves the window.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.storefront.app.R;

/**
 * 编辑别名
 *
 */

public class EditAliasView extends FrameLayout {

    @BindView(R.id.rlAlias)
    RelativeLayout mRlAlias;

    @BindView(R.id.btnClear)
    Button btnClear;
    @BindView(R.id.editAlias)
    EditText editAlias;

    @BindView(R.id.frSpace)
    FrameLayout frSpace;

    private OnClickListener clearClickListener;

    public EditAliasView(@NonNull Context context) {
        super(context);
        initView();
    }

    public EditAliasView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditAliasView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * A value of -1 means no position has been set, and onDraw leaves the box where it is until
     * both coordinates are positive.
     */
    private float aliasX = -1;
    private float aliasY = -1;
    private int aliasWidth = -1;

    private void initView() {
        inflate(getContext(), R.layout.view_edit_alias, this);
        // Without this call the FrameLayout would skip onDraw, and the alias position would never
        // be applied.
        setWillNotDraw(false);
        ButterKnife.bind(this);
    }

    public void setAliasPosition(float aliasX, float aliasY, int width) {
        this.aliasX = aliasX;
        this.aliasY = aliasY;
        this.aliasWidth = width;
        // Triggers onDraw, which is where the new position and width take effect.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A negated comparison treats zero, negative values and NaN alike as unset. For example,
        // aliasX of 0 skips repositioning.
        if (!(aliasX > 0) || !(aliasY > 0)) {
            return;
        }
        if (mRlAlias == null || mRlAlias.getLayoutParams() == null) {
            return;
        }
        mRlAlias.setX(aliasX);
        mRlAlias.setY(aliasY);


        // The width is written as given, so a width of -1 would act as MATCH_PARENT.
        if (mRlAlias.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRlAlias.getLayoutParams();
            layoutParams.width = aliasWidth;
            mRlAlias.setLayoutParams(layoutParams);
        }
    }

    public void bindListeners(TextView.OnEditorActionListener onEditorActionListener, DismissListener dismissListener) {
        // The clear listener is created once and reused on every later call.
        if (clearClickListener == null)
            clearClickListener = this::onClearClick;
        if (btnClear != null)
            btnClear.setOnClickListener(clearClickListener);
        if (editAlias != null)
            editAlias.setOnEditorActionListener(onEditorActionListener);
        if (frSpace != null) {
            // A new lambda is made on each call, capturing the current dismissListener.
            frSpace.setOnClickListener(view -> onCloseClick(dismissListener, view));
        }
    }

    final void onClearClick(View view) {
        if (editAlias != null) {
            editAlias.setText("");
        }
    }

    final void onCloseClick(DismissListener dismissListener, View view) {
        // The view is hidden before the listener is told, and onDismiss always receives false from
        // this path.
        setVisibility(GONE);
        if (dismissListener != null) {
            dismissListener.onDismiss(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, no listeners remain, so bindListeners must run again if the view is
        // reattached.
        clearListeners();
    }

    public void clearListeners() {
        if (btnClear != null)
            btnClear.setOnClickListener(null);
        if (editAlias != null)
            editAlias.setOnEditorActionListener(null);
        frSpace.setOnClickListener(null);
    }

    public EditText getEditAlias() {
        return editAlias;
    }

    public interface DismissListener {
        void onDismiss(boolean hasChange);
    }
}
