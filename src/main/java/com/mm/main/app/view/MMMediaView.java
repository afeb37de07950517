/*
 * A RelativeLayout that adds no behaviour of its own; each of its three constructors only passes
 * its arguments to the matching RelativeLayout constructor.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MMMediaView extends RelativeLayout {
    public MMMediaView(Context context) {
        super(context);
    }

    public MMMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
