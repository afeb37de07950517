/*
 * A PLVideoView with no behaviour of its own; each of its three constructors only forwards its
 * arguments to the matching PLVideoView constructor.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pili.pldroid.player.widget.PLVideoView;

public class MMPLVideoView extends PLVideoView {

    public MMPLVideoView(Context context) {
        super(context);
    }

    public MMPLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMPLVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
