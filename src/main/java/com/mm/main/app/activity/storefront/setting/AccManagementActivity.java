package com.mm.main.app.activity.storefront.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.setting.AccManagementRvAdapter;
import com.mm.main.app.checkout.AccountSettingItem;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;


/**
 * Account management: the user's username, mobile number and password, each row opening the
 * screen that changes it. After a change succeeds the user is reloaded from the server into the
 * session, and the rows are shown again with the new values.
 */
public class AccManagementActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /** The screen each row opens, by row position. */
    private final List<Class<?>> rowTargets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        showRows();
    }

    private void showRows() {
        User user = UserSession.getInstance().getUser();
        List<AccountSettingItem> items = new ArrayList<>();
        rowTargets.clear();
        items.add(new AccountSettingItem(StringUtils2.getLocalizedString("LB_CA_USERNAME"),
                user != null ? user.getUserName() : "", AccountSettingItem.ItemKind.CHANGE_USERNAME));
        rowTargets.add(AccChangeUserNameActivity.class);
        items.add(new AccountSettingItem(StringUtils2.getLocalizedString("LB_CA_MOBILE"),
                user != null ? user.getMobileCode() + " " + user.getMobileNumber() : "", null));
        rowTargets.add(AccChangePhoneNumberActivity.class);
        items.add(new AccountSettingItem(StringUtils2.getLocalizedString("LB_CA_PASSWORD"), "", null));
        rowTargets.add(AccChangePassActivity.class);

        AccManagementRvAdapter adapter = new AccManagementRvAdapter(items);
        adapter.setItemClickListener(this::onRowClick);
        recyclerView.setAdapter(adapter);
    }

    private void onRowClick(View row) {
        int position = (Integer) row.getTag();
        User user = UserSession.getInstance().getUser();
        Intent intent = new Intent(this, rowTargets.get(position));
        // The username screen reads "USER_DETAIL", the mobile screen "user_detail".
        intent.putExtra("USER_DETAIL", user);
        intent.putExtra("user_detail", user);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            UserSession.getInstance().reloadUser(this, this::showRows);
        }
    }
}
