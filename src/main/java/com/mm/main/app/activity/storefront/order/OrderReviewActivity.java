/*
 * Hosts the order review fragment inside this activity's frame layout, handing the intent extras
 * on unchanged as the fragment's arguments.
 */
package com.mm.main.app.activity.storefront.order;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.fragment.OrderReviewFragment;
import com.mm.storefront.app.R;

public class OrderReviewActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_review);
        setUnbinder(ButterKnife.bind(this));
        OrderReviewFragment mainFragment = new OrderReviewFragment();
        mainFragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of losing this transaction if the state is later restored.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, mainFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
