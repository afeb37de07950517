/*
 * Shows a list with a single feedback row, reusing the account-management adapter and row type;
 * tapping the row starts UserFeedbackActivity.
 */
package com.mm.main.app.activity.storefront.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.setting.AccManagementRvAdapter;
import com.mm.main.app.checkout.AccountSettingItem;
import com.mm.main.app.utils.StringUtils2;

import java.util.Collections;

/**
 * Contact us: a row that opens the feedback form.
 */
public class ContactUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);

        // The row has an empty value and no ItemKind. singletonList makes the data a fixed,
        // one-element list.
        AccManagementRvAdapter adapter = new AccManagementRvAdapter(Collections.singletonList(
                new AccountSettingItem(StringUtils2.getLocalizedString("LB_CA_MY_ACCT_FEEDBACK"), "", null)));
        // Any click opens a new feedback screen without asking for a result, so nothing comes back
        // to this activity.
        adapter.setItemClickListener(v -> startActivity(new Intent(this, UserFeedbackActivity.class)));
        recyclerView.setAdapter(adapter);
    }
}
