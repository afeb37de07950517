/*
 * Shows a fixed list of about-page entries in a RecyclerView and opens AboutCopyRightActivity for
 * the tapped entry. initAboutItems builds the seven entries, hands them to UserSettingsRvAdapter
 * and sets the layout manager and divider. itemClickListener maps the tapped row's tag back to an
 * entry and passes that entry's link as an enum ordinal. onDestroy detaches the adapter before the
 * base class finishes.
 */
package com.mm.main.app.activity.storefront.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.setting.UserSettingsRvAdapter;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.SettingsMenuItem;
import com.mm.main.app.decoration.DividerDecoration;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class UserAboutActivity extends BaseActivity {

    @BindView(R.id.listView)
    RecyclerView recyclerView;

    /**
     * The list order is the display order, and each row's position indexes into this list.
     */
    List<SettingsMenuItem> aboutItems;
    UserSettingsRvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_about);

        setUnbinder(ButterKnife.bind(this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initAboutItems();
    }

    private void initAboutItems() {
        aboutItems = new ArrayList<>();
        // Each title is looked up as a localized string keyed by the link's title; every entry
        // uses TYPE_TEXT.
        aboutItems.add(new SettingsMenuItem(StringUtils2.getLocalizedString(SettingsMenuItem.AboutLink.ABOUT_MYMM.title),
                SettingsMenuItem.MenuItemType.TYPE_TEXT,
                SettingsMenuItem.AboutLink.ABOUT_MYMM));
        aboutItems.add(new SettingsMenuItem(StringUtils2.getLocalizedString(SettingsMenuItem.AboutLink.COPYRIGHT.title),
                SettingsMenuItem.MenuItemType.TYPE_TEXT,
                SettingsMenuItem.AboutLink.COPYRIGHT));
        aboutItems.add(new SettingsMenuItem(StringUtils2.getLocalizedString(SettingsMenuItem.AboutLink.LEGAL_NOTICE.title),
                SettingsMenuItem.MenuItemType.TYPE_TEXT,
                SettingsMenuItem.AboutLink.LEGAL_NOTICE));
        aboutItems.add(new SettingsMenuItem(StringUtils2.getLocalizedString(SettingsMenuItem.AboutLink.IPR.title),
                SettingsMenuItem.MenuItemType.TYPE_TEXT,
                SettingsMenuItem.AboutLink.IPR));
        aboutItems.add(new SettingsMenuItem(StringUtils2.getLocalizedString(SettingsMenuItem.AboutLink.PRIVACY_POLICY.title),
                SettingsMenuItem.MenuItemType.TYPE_TEXT,
                SettingsMenuItem.AboutLink.PRIVACY_POLICY));
        aboutItems.add(new SettingsMenuItem(StringUtils2.getLocalizedString(SettingsMenuItem.AboutLink.LICENSE.title),
                SettingsMenuItem.MenuItemType.TYPE_TEXT,
                SettingsMenuItem.AboutLink.LICENSE));
        aboutItems.add(new SettingsMenuItem(StringUtils2.getLocalizedString(SettingsMenuItem.AboutLink.RMA_POLICY.title),
                SettingsMenuItem.MenuItemType.TYPE_TEXT,
                SettingsMenuItem.AboutLink.RMA_POLICY));

        adapter = new UserSettingsRvAdapter(aboutItems);
        // The adapter calls this listener on row taps; it must tag each row with an Integer
        // position for the cast in onClick.
        adapter.setItemClickListener(itemClickListener);

        // The wrap-content manager and a divider built on the application context set the list's
        // sizing and separators.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(MyApplication.appContext));
        recyclerView.setAdapter(adapter);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.trackClick(v);

            // The tag of a row holds its position in the list
            int pos = (int) v.getTag();
            // A tag outside 0–6 would throw here, since exactly seven entries exist.
            SettingsMenuItem item = aboutItems.get(pos);
            Intent intent = new Intent(UserAboutActivity.this, AboutCopyRightActivity.class);
            // Only the ordinal is passed, so the receiving screen depends on the enum order;
            // reordering AboutLink constants changes which page opens.
            intent.putExtra("about_extra_intent", item.getLink().ordinal());
            startActivity(intent);
        }
    };

    @Override
    protected void onDestroy() {
        // Clearing the adapter before super lets the list drop its items; the null check covers
        // bindings already cleared.
        if (recyclerView != null) recyclerView.setAdapter(null);
        super.onDestroy();
    }

}
