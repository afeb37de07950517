/*
 * Relative layout that inflates the find-user button layout into itself in every constructor and
 * then binds it with ButterKnife, keeping the Unbinder.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class ButtonFindUser extends RelativeLayout {
    protected Unbinder unbinder;

    public ButtonFindUser(Context context) {
        super(context);
        initView();
    }

    public ButtonFindUser(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ButtonFindUser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Attaching to this view makes the inflated layout its children rather than a separate
        // root.
        inflate(getContext(), R.layout.button_find_user,this);
        unbinder = ButterKnife.bind(this);

    }
}
