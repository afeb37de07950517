/*
 * Screen with three description fields, each with a counter of how many of 50 characters remain.
 * onCreate fills the title and the three promotion labels from one string resource, with its {0}
 * placeholder set to empty, 1, 2 and 3. Each field's text change updates only its own counter, and
 * the back button closes the screen.
 */
package com.mm.main.app.activity.storefront.curator;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.storefront.app.R;

public class CuratorPromotionActivity extends BaseActivity {

    @BindView(R.id.mm_toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvPromotion1)
    TextView tvPromotion1;

    @BindView(R.id.tvPromotion2)
    TextView tvPromotion2;

    @BindView(R.id.tvPromotion3)
    TextView tvPromotion3;

    @BindView(R.id.txtLimitDescription1)
    TextView txtLimitDescription1;

    @BindView(R.id.txtLimitDescription2)
    TextView txtLimitDescription2;

    @BindView(R.id.txtLimitDescription3)
    TextView txtLimitDescription3;

    /**
     * A single limit shared by all three fields; each counter starts at this value.
     */
    final int descriptionLimit = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curator_promotion);

        Unbinder unbinder = ButterKnife.bind(this);
        setUnbinder(unbinder);

        setSupportActionBar(toolbar);
        populateTexts();
    }

    private void populateTexts() {
        tvTitle.setText(String.format(getResources().getString(R.string.LB_CA_CURATOR_PROFILE_RECOM).replace("{0}", "")));
        tvPromotion1.setText(String.format(getResources().getString(R.string.LB_CA_CURATOR_PROFILE_RECOM).replace("{0}", "1")));
        tvPromotion2.setText(String.format(getResources().getString(R.string.LB_CA_CURATOR_PROFILE_RECOM).replace("{0}", "2")));
        tvPromotion3.setText(String.format(getResources().getString(R.string.LB_CA_CURATOR_PROFILE_RECOM).replace("{0}", "3")));

        txtLimitDescription1.setText(String.valueOf(descriptionLimit));
        txtLimitDescription2.setText(String.valueOf(descriptionLimit));
        txtLimitDescription3.setText(String.valueOf(descriptionLimit));
    }

    @OnTextChanged(R.id.edtDescription1)
    void onTextChanged1(CharSequence text) {
        // Remaining is the limit minus the current length, so 12 characters show 38. The value is
        // not clamped, so 55 characters would show -5.
        int charLeft = descriptionLimit - text.length();
        txtLimitDescription1.setText(String.valueOf(charLeft));
    }

    @OnTextChanged(R.id.edtDescription2)
    void onTextChanged2(CharSequence text) {
        int charLeft = descriptionLimit - text.length();
        txtLimitDescription2.setText(String.valueOf(charLeft));
    }

    @OnTextChanged(R.id.edtDescription3)
    void onTextChanged3(CharSequence text) {
        int charLeft = descriptionLimit - text.length();
        txtLimitDescription3.setText(String.valueOf(charLeft));
    }

    /**
     * Bound to the back button, and all it does is call finish.
     */
    @OnClick(R.id.btnBack) void save() {
        finish();
    }
}
