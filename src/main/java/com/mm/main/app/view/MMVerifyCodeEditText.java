package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * An input for a verification code of a fixed number of digits, drawn as a row of boxes with one
 * digit (or a dot, when the code is hidden) in each. The listener hears, after every change,
 * whether all the digits are in and the code typed so far.
 */
public class MMVerifyCodeEditText extends EditText {

    public interface OnTextFinishListener {
        void onTextFinish(boolean isFinished, String inputContent);
    }

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int codeLength = 6;
    /** The gap between two boxes, as a part of a box's width. */
    private float gapRatio = 0.33f;
    private boolean showPwd;
    private float cornerRadius;
    private OnTextFinishListener onTextFinishListener;

    public MMVerifyCodeEditText(Context context) {
        this(context, null);
    }

    public MMVerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.TRANSPARENT);
        setLongClickable(false);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        digitPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                if (onTextFinishListener != null) {
                    onTextFinishListener.onTextFinish(s.length() == codeLength, s.toString());
                }
            }
        });
    }

    /**
     * @param cornerRadiusDp the corner radius of the boxes; 0 gives square corners
     * @param boxColorRes   the fill of each box
     * @param textColorRes  the colour of the digits and of the box outlines
     * @param textSizeSp    the digits' size
     */
    public void setup(int cornerRadiusDp, int codeLength, float gapRatio, int boxColorRes, int textColorRes, int textSizeSp) {
        this.codeLength = codeLength;
        this.gapRatio = gapRatio;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        boxPaint.setColor(ContextCompat.getColor(getContext(), boxColorRes));
        int textColor = ContextCompat.getColor(getContext(), textColorRes);
        linePaint.setColor(textColor);
        digitPaint.setColor(textColor);
        digitPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                getResources().getDisplayMetrics()));
        cornerRadius = cornerRadiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    /** True shows a dot for each digit instead of the digit. */
    public void setShowPwd(boolean showPwd) {
        this.showPwd = showPwd;
        invalidate();
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        onTextFinishListener = listener;
    }

    /** Puts the code in, e.g. one read from an SMS; digits past the code length are dropped. */
    public void setEditText(String code) {
        setText(code);
        setSelection(getText().length());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float box = width / (codeLength + (codeLength - 1) * gapRatio);
        float size = Math.min(box, getHeight() - getPaddingTop() - getPaddingBottom());
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        CharSequence text = getText();
        for (int i = 0; i < codeLength; i++) {
            float left = getPaddingLeft() + i * box * (1 + gapRatio);
            canvas.drawRoundRect(left, top, left + box, top + size, cornerRadius, cornerRadius, boxPaint);
            canvas.drawRoundRect(left, top, left + box, top + size, cornerRadius, cornerRadius, linePaint);
            if (i < text.length()) {
                float cx = left + box / 2;
                float cy = top + size / 2;
                if (showPwd) {
                    canvas.drawCircle(cx, cy, size / 8, digitPaint);
                } else {
                    canvas.drawText(String.valueOf(text.charAt(i)), cx,
                            cy - (digitPaint.descent() + digitPaint.ascent()) / 2, digitPaint);
                }
            }
        }
    }
}
