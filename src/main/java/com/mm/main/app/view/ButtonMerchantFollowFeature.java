/*
 * A follow button variant that keeps the base class's binding, tap handling and progress behaviour
 * and replaces only updateView. Its plus icon stays hidden and its label switches between the
 * LB_CA_PROFILE_COLLECTION and LB_CA_PROFILE_COLLECTION_COLLECTED strings.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.mm.storefront.app.R;

public class ButtonMerchantFollowFeature extends ButtonFollowFeature {


    public ButtonMerchantFollowFeature(Context context) {
        super(context);
    }

    public ButtonMerchantFollowFeature(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonMerchantFollowFeature(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void updateView() {
        // Returns without changes if any bound view is missing.
        if (imgPlus == null || tvFollow == null || lnBtnAdd == null)
            return;
        // Unlike the base class, the plus icon is hidden in both states.
        imgPlus.setVisibility(View.GONE);
        tvFollow.setVisibility(View.VISIBLE);

        tvFollow.setTextColor(getResources().getColor(R.color.white));
        // Each branch sets its own text colour after the white default. Normal style uses primary1
        // when not following and button_follow_bg when following; red style keeps white text on
        // the red or white-followed background.
        if (!this.following) {
            tvFollow.setText(getResources().getString(R.string.LB_CA_PROFILE_COLLECTION));
            if (!useRedStyle) {
                lnBtnAdd.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_follow));
                tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.primary1));
            } else {
                lnBtnAdd.setBackgroundResource(R.drawable.button_follow_red_background);
                tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }

        } else {
            tvFollow.setText(getResources().getString(R.string.LB_CA_PROFILE_COLLECTION_COLLECTED));
            if (!useRedStyle) {
                lnBtnAdd.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_followed));
                tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.button_follow_bg));
            } else {
                lnBtnAdd.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_followed_white));
                tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        }
    }

}
