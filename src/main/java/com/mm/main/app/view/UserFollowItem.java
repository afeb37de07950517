/*
 * A RelativeLayout with a public follow-state listener field, typed from ButtonFollowFeature, that
 * outside code sets and reads. Its constructors only pass their arguments to RelativeLayout.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class UserFollowItem extends RelativeLayout {

    public ButtonFollowFeature.FollowStateListener followListener;

    public UserFollowItem(Context context) {
        super(context);
    }

    public UserFollowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserFollowItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The four-argument parent constructor needs API 21, and the annotation states that
     * requirement for lint checks.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UserFollowItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
