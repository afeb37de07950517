/*
 * Crop overlay that, after normal construction, reads the uCrop view's styled attributes from the
 * same attribute set and applies them with processStyledAttributes. The TypedArray is recycled
 * straight after use.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.yalantis.ucrop.R;
import com.yalantis.ucrop.view.OverlayView;

/**
 * 裁剪覆盖层
 *
 */

public class CustomOverlayView extends OverlayView {

    public CustomOverlayView(Context context) {
        this(context, null);
    }

    public CustomOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the one-argument constructor, attrs is null, so only theme and default values are
        // read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ucrop_UCropView);
        processStyledAttributes(a);
        a.recycle();
    }


}
