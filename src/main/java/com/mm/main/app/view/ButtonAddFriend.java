/*
 * Compound follow button: inflates its layout into itself and binds the plus icon, label and
 * container through ButterKnife. updateButton restyles the three views for one of three color
 * resource IDs and sets the label text.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class ButtonAddFriend extends LinearLayout {
    @BindView(R.id.imgPlus)
    ImageView imgPlus;
    @BindView(R.id.tvAddFriend)
    TextView tvAddFriend;
    @BindView(R.id.lnBtnAdd)
    LinearLayout lnBtnAdd;

    /**
     * Handle from ButterKnife.bind, which clears the bound fields when unbound.
     */
    protected Unbinder unbinder;

    public ButtonAddFriend(Context context) {
        super(context);
        initView();
    }

    public ButtonAddFriend(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ButtonAddFriend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflation must come first so the ids exist when bind looks them up.
        inflate(getContext(), R.layout.button_add_friend,this);
        unbinder = ButterKnife.bind(this);
    }

    /**
     * colorId is a color resource ID, not a color value; any other ID keeps whatever background
     * and colors the views already have.
     */
    public void updateButton(int colorId, String followText) {
        // Both views are made visible on every call, undoing any earlier hiding.
        tvAddFriend.setVisibility(VISIBLE);
        imgPlus.setVisibility(VISIBLE);
        switch (colorId) {
            case R.color.primary1:
                lnBtnAdd.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_follow));
                tvAddFriend.setTextColor(ContextCompat.getColor(getContext(),R.color.primary1));
                imgPlus.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_plus));
                break;
            case R.color.colorPrimary:
                lnBtnAdd.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.button_blue_border));
                tvAddFriend.setTextColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));
                imgPlus.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.ic_plus_blue));
                break;
            case R.color.white:
                lnBtnAdd.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.button_follow_red_background));
                tvAddFriend.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                imgPlus.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.ic_plus_white));
                break;
            default:
                break;
        }
        // The default label is set first; a null or empty followText keeps it, otherwise
        // followText replaces it.
        tvAddFriend.setText(getResources().getString(R.string.LB_CA_FOLLOW));
        if(!TextUtils.isEmpty(followText)) {
            tvAddFriend.setText(followText);
        }
    }
}
