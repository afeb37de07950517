/*
 * Lets the user pick a merchant and a queue type, then returns both to the calling activity.
 * onCreate binds the layout and connects both the merchant list fragment and the search bar to
 * this activity. Search text changes filter the fragment's merchant adapter. Choosing a merchant
 * sets the result and finishes.
 */
package com.mm.main.app.activity.storefront.im;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.friend.MerchantRvAdapter;
import com.mm.main.app.fragment.MerchantListFragment;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.view.MmSearchBar;
import com.mm.main.app.view.SearchBarUtils;
import com.mm.storefront.app.R;

public class PickQueueActivity extends BaseActivity implements MerchantRvAdapter.MerchantSelectListener, MmSearchBar.SearchBarListener {

    @BindView(R.id.searchView)
    MmSearchBar searchView;

    MerchantListFragment merchantFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_queue);
        setUnbinder(ButterKnife.bind(this));
        initViews();
    }

    private void initViews() {
        // The fragment and searchView come from activity_pick_queue, so this must run after
        // setContentView and ButterKnife.bind.
        merchantFragment = (MerchantListFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentFriend);
        merchantFragment.setMerchantClickListener(this);
        searchView.setMmSearchBarListener(this);
    }

    @Override
    public void onSearchTextChanged(CharSequence keyword) {
        merchantFragment.adapter.filterMerchants(keyword.toString());
    }

    @Override
    public void onSearchSubmitted(CharSequence keyword) {

    }

    @Override
    public void onSearchCleared() {
        // Clearing the search filters with an empty keyword, the same as typing nothing.
        merchantFragment.adapter.filterMerchants("");
    }

    @Override
    public void onMerchantSelected(Merchant m, QueueStatistics.QueueType type) {
        Intent intent = new Intent();
        // The caller reads these two extras when the result code is RESULT_OK.
        intent.putExtra("MERCHANT_INFO_KEY", m);
        intent.putExtra("QUEUE_KEY", type);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public String getPlaceholderText() {
        return SearchBarUtils.getHint(this);
    }
}
