/*
 * Sets the default zone, black or red, with two radio buttons, and stores it through ZoneManager.
 * On create the stored zone checks one button. A tap on either button saves whichever button is
 * then checked, and close finishes the screen.
 */
package com.mm.main.app.activity.storefront.setting;

import android.os.Bundle;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.manager.ZoneManager;
import com.mm.main.app.navigation.ThemeColor;
import com.mm.storefront.app.R;

public class DefaultZoneSettingActivity extends BaseActivity {

    @BindView(R.id.rbBlack)
    RadioButton rbBlack;

    @BindView(R.id.rbRed)
    RadioButton rbRed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_default_zone);
        setUnbinder(ButterKnife.bind(this));

        // Any value other than BLACK, null included, checks the red button.
        ThemeColor currentZone = ZoneManager.getInstance().loadDefaultZone();
        (currentZone == ThemeColor.BLACK ? rbBlack : rbRed).setChecked(true);
    }

    @OnClick({R.id.rbBlack, R.id.rbRed})
    void onZoneClicked() {
        // Reads the checked state instead of which view was clicked, so both buttons can share one
        // handler.
        ThemeColor newZone = rbBlack.isChecked() ? ThemeColor.BLACK : ThemeColor.RED;
        ZoneManager.getInstance().saveDefaultZone(newZone);
    }

    @OnClick(R.id.tvClose)
    void onCloseClicked() {
        finish();
    }
}
