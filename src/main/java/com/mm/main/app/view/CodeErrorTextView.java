package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The error line under a verification code. Its colour tells a wrong code (ERR, red) from too
 * many requests or attempts (OVER_MUCH, orange).
 */
public class CodeErrorTextView extends TextView {

    public enum ErrorType {
        ERR(Color.rgb(237, 34, 71)),
        OVER_MUCH(Color.rgb(245, 130, 32));

        private final int color;

        ErrorType(int color) {
            this.color = color;
        }
    }

    public CodeErrorTextView(Context context) {
        super(context);
    }

    public CodeErrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeErrorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setErrorType(ErrorType type) {
        setTextColor(type.color);
    }
}
