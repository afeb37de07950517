/*
 * Lets the user pick one member of a conversation. The Conv from the CONV_DATA_KEY extra supplies
 * the other participants' roles to a list adapter, and the search bar filters that list as its
 * text changes. Choosing a user returns that role as PICKED_USER_ROLE_KEY with RESULT_OK and
 * closes the screen.
 */
package com.mm.main.app.activity.storefront.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.friend.GroupFriendSelectRvAdapter;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.view.MmSearchBar;
import com.mm.main.app.view.SearchBarUtils;
import com.mm.storefront.app.R;

import java.util.List;

public class GroupFriendSelectionActivity extends BaseActivity implements MmSearchBar.SearchBarListener {

    @BindView(R.id.searchView)
    MmSearchBar searchView;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    GroupFriendSelectRvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_friend_selection);
        // Views must be bound before initViews uses recycler and searchView.
        setUnbinder(ButterKnife.bind(this));
        initViews();
    }

    private void initViews() {
        // CONV_DATA_KEY is required; only the roles returned by getOtherUserRoleList are listed.
        Conv conv = (Conv) getIntent().getSerializableExtra("CONV_DATA_KEY");
        List<UserRole> userList = conv.getOtherUserRoleList();

        adapter = new GroupFriendSelectRvAdapter(this, userList, new GroupFriendSelectRvAdapter.SelectionListener() {
            @Override
            public void onUserSelected(UserRole user) {
                Intent intent = new Intent();
                intent.putExtra("PICKED_USER_ROLE_KEY", user);
                setResult(RESULT_OK, intent);
                // Single choice: the first selection sets the result and ends the activity.
                GroupFriendSelectionActivity.this.finish();
            }
        });

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);
        // Registered last, once the adapter exists, because the text callbacks call
        // adapter.filter.
        searchView.setMmSearchBarListener(this);
    }

    /**
     * Does nothing, because filtering already runs on each text change.
     */
    @Override
    public void onSearchSubmitted(CharSequence s) {

    }

    @Override
    public void onSearchTextChanged(CharSequence s) {
        adapter.filter(s.toString());
    }

    @Override
    public void onSearchCleared() {
        // Clearing the search passes an empty string to the same filter.
        adapter.filter("");
    }

    @Override
    public String getPlaceholderText() {
        return SearchBarUtils.getHint(this);
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter so the RecyclerView no longer holds it. The null check covers views
        // that were never bound.
        if (recycler != null) {
            recycler.setAdapter(null);
        }
        super.onDestroy();
    }
}
