/*
 * A FrameLayout that inflates a circle layout into itself and binds its image and number views at
 * construction, so the fields are usable as soon as any constructor returns; setTvNumber writes
 * the given string into the number view.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class OneOneCircleView extends FrameLayout {

    protected Unbinder unbinder;

    @BindView(R.id.imgCircle)
    ImageView imgCircle;

    @BindView(R.id.tvNumber)
    TextView tvNumber;

    @BindView(R.id.imgTick)
    ImageView imgTick;


    public OneOneCircleView(@NonNull Context context) {
        super(context);
        initView();
    }

    public OneOneCircleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OneOneCircleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setTvNumber(String number){
        tvNumber.setText(number);
    }

    private void initView() {
        // Inflating with this view as root attaches the layout directly, so ButterKnife.bind can
        // find its views right after.
        inflate(getContext(), R.layout.item_one_one_circle, this);
        unbinder = ButterKnife.bind(this);
    }
}
