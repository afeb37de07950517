/*
 * A RelativeLayout with no logic of its own beyond a public follow-state listener field; every
 * constructor passes its arguments straight to the parent, for use from code or XML.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MerchantFollowItem extends RelativeLayout{

    public ButtonFollowFeature.FollowStateListener feature;

    public MerchantFollowItem(Context context) {
        super(context);
    }

    public MerchantFollowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MerchantFollowItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs API 21 because the parent's four-argument constructor exists only from Lollipop on.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MerchantFollowItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
