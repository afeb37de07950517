/*
 * Shows general settings as rows in a RecyclerView and handles taps on them. setupSettingItems
 * builds the rows and gives the adapter itemClickListener. The listener maps a tapped view back to
 * its row through the view's tag, so the index must match settingItems order. Clear cache is the
 * one action that does work: it empties the memory and disk image caches and reports the outcome
 * with a status alert.
 */
package com.mm.main.app.activity.storefront.setting;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.foundation.AppContext;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.setting.GeneralSettingsRvAdapter;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.SettingItem;
import com.mm.main.app.decoration.DividerDecoration;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.ConfigManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeneralSettingActivity extends BaseActivity {

    GeneralSettingsRvAdapter adapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.listView)
    RecyclerView recyclerView;

    List<SettingItem> settingItems;

    /**
     * The cast requires each row view's tag to be an Integer index into settingItems.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            CodeInjectPluginAgent.onViewClick(view);
            int position = (int) view.getTag();
            SettingItem item = settingItems.get(position);

            switch (item.getAction()) {
                case CLEAR_CACHE:
                    // Memory is trimmed before the disk clear, so a failed disk clear still leaves
                    // the memory cache emptied and shows the error alert.
                    ImageLoader.getInstance().trimMemory();
                    try {
                        ImageLoader.getInstance().clearDiskCache();
                        StatusAlertUtil.showStatusAlertWithCallback(GeneralSettingActivity.this, StatusAlertUtil.AlertType.StatusAlertType_OK,
                                StringUtils2.getLocalizedString("LB_CA_CLEAR_CACHE_SUCCESS"), null);
                    } catch (IOException e) {
                        AppLogger.error(this.toString(), e.getMessage());
                        StatusAlertUtil.showStatusAlertWithCallback(GeneralSettingActivity.this, StatusAlertUtil.AlertType.StatusAlertType_ERROR,
                                StringUtils2.getLocalizedString("LB_CA_CLEAR_CACHE_FAIL"), null);
                    }
                    break;

                // These actions do nothing when tapped. GIT_HEAD_VERSION has no case either, so
                // its row also does nothing.
                case DEEPSHARE_ID:
                case JPUSH_ID:
                case APP_VERSION:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_settings);
        setUnbinder(ButterKnife.bind(this));

        setSupportActionBar(toolbar);
        // Custom toolbar content is shown and the default title is hidden.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        setupSettingItems();
    }

    private void setupSettingItems() {
        // Row order sets the indexes the click listener looks up. With debug mode on and SHOW set,
        // the list is divider, clear cache, JPUSH ID, app version, DeepShare Demo, Build Git Head
        // (6 rows). Without either, it is divider, clear cache, app version (3 rows).
        settingItems = new ArrayList<>();
        settingItems.add(new SettingItem(null, SettingItem.SettingItemType.TYPE_DIVIDER));
        settingItems.add(new SettingItem(StringUtils2.getLocalizedString("LB_CA_CLEAR_CACHE"), SettingItem.SettingItemType.TYPE_RED_TEXT, SettingItem.SettingAction.CLEAR_CACHE));
        if (ConfigManager.getInstance().getConfig().isEnableDebugMode())
            settingItems.add(new SettingItem("JPUSH ID", SettingItem.SettingItemType.TYPE_TEXT, SettingItem.SettingAction.JPUSH_ID));
        settingItems.add(new SettingItem(StringUtils2.getLocalizedString("LB_AC_APP_VER"), SettingItem.SettingItemType.TYPE_TEXT, SettingItem.SettingAction.APP_VERSION));
        if (ConfigManager.getInstance().getConfig().isEnableDebugMode())
            settingItems.add(new SettingItem("DeepShare Demo", SettingItem.SettingItemType.TYPE_TEXT, SettingItem.SettingAction.DEEPSHARE_ID));

        // The git-head row appears only when this meta-data value is exactly SHOW.
        String showGitCommitId = AppContext.getMetaData("SHOW_GIT_COMMIT_ID");
        if (showGitCommitId.equals("SHOW")) {
            settingItems.add(new SettingItem("Build Git Head", SettingItem.SettingItemType.TYPE_TEXT, SettingItem.SettingAction.GIT_HEAD_VERSION));
        }

        adapter = new GeneralSettingsRvAdapter(settingItems);
        adapter.setItemClickListener(itemClickListener);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The divider decoration is built with the application context, not this activity.
        recyclerView.addItemDecoration(new DividerDecoration(MyApplication.appContext));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // recyclerView is null once the bindings are cleared, hence the check before the adapter
        // is detached.
        if (recyclerView != null)
            recyclerView.setAdapter(null);

        super.onDestroy();
    }
}
