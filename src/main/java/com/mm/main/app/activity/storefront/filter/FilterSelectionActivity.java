/*
 * Shows a multi-select list of sizes and returns the ones the user checks. The starting list
 * arrives in the "selection" bundle extra under "textData" and is handed to SizeSelectionAdapter,
 * which keeps each row's checked flag on its FilterItem2. The search bar narrows the list through
 * the adapter's Filter. Tapping a row toggles its flag. The OK menu action reads the flags back,
 * puts the checked sizes in a "result" bundle under "resultData", and finishes with RESULT_OK. The
 * adapter and list are set up only when the "selection" extra is present.
 */
package com.mm.main.app.activity.storefront.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.filter.SizeSelectionAdapter;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.schema.Size;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.view.MmSearchBar;
import com.mm.main.app.view.SearchBarUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class FilterSelectionActivity extends BaseActivity implements MmSearchBar.SearchBarListener {

    @BindView(R.id.listViewFilter)
    ListView listViewFilter;

    @BindView(R.id.searchView)
    MmSearchBar searchView;

    @BindView(R.id.textViewHeader)
    TextView textViewHeader;

    SizeSelectionAdapter sizeAdapter;

    List<FilterItem2<Size>> selectedSizes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.AppThemeNoActionBar);

        setContentView(R.layout.activity_filter_selection);

        // Binding has to run before setupToolbar, setupFilterList and the header text, because all
        // of them use the fields filled in here.
        setUnbinder(ButterKnife.bind(this));

        setupToolbar();

        Intent intent = getIntent();
        Bundle selectionData = intent.getBundleExtra("selection");
        if (selectionData != null) {
            // This is an unchecked cast. The adapter is built on this same list object, so
            // toggling a row changes the caller's FilterItem2 entries.
            setupFilterList((List<FilterItem2<Size>>) selectionData.getSerializable("textData"));
        }

        // This only works after setupToolbar has installed the toolbar as the support action bar;
        // before that, getSupportActionBar returns null.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        textViewHeader.setText(getIntent().getStringExtra("extra_header"));
        setupSearchBar();
        // Keeps the keyboard closed when the screen opens, even though the search bar is on
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void setupSearchBar() {
        searchView.setMmSearchBarListener(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.mm_toolbar);
        setSupportActionBar(toolbar);
    }

    private void setupFilterList(List<FilterItem2<Size>> list) {
        selectedSizes = list;
        sizeAdapter = new SizeSelectionAdapter(this, selectedSizes, -1);
        listViewFilter.setAdapter(sizeAdapter);
        listViewFilter.setTextFilterEnabled(false);
        // Multiple-choice mode lets several size rows stay checked at the same time.
        listViewFilter.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @OnItemClick(R.id.listViewFilter)
    public void onItemClicked(int position) {
        // Sets the row to the checked state it already reports. The flag that counts is the one
        // toggleSelection flips on the adapter's item.
        listViewFilter.setItemChecked(position, listViewFilter.isItemChecked(position));
        sizeAdapter.toggleSelection(position);
    }

    /**
     * Hides the keyboard, then reuses the launching intent as the result so the caller's extras
     * come back with it.
     */
    private void submitSelection() {
        ActivityUtil.hideKeyboard(this);

        Intent intent = this.getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultData", collectSelectedSizes());
        intent.putExtra("result", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private ArrayList<Size> collectSelectedSizes() {
        // Walks getOriginalSizes in order and keeps the value of each checked item. If nothing is
        // checked, the result is an empty list, not null.
        List<FilterItem2<Size>> viewSelections = sizeAdapter.getOriginalSizes();
        ArrayList<Size> selection = new ArrayList<>();
        for (int i = 0; i < viewSelections.size(); i++) {
            if(viewSelections.get(i).isChecked()) {
                selection.add(viewSelections.get(i).getValue());
            }
        }

        return selection;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter_selection, menu);
        return true;
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);

        // Only action_ok submits. Every item, including this one, still falls through to super
        // below.
        if (item.getItemId() == R.id.action_ok){
            submitSelection();
        }

        boolean handled = super.onOptionsItemSelected(item);
        // Reports the handled flag to the analytics agent before it is returned.
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    @Override
    public void onSearchTextChanged(CharSequence text) {
        // Android's Filter runs the filtering off the UI thread and publishes the results later,
        // so the list updates after this call returns.
        sizeAdapter.getFilter().filter(text);
    }

    @Override
    public void onSearchSubmitted(CharSequence text) {
    }

    @Override
    public void onSearchCleared() {
        // The ListView text filter was turned off in setupFilterList. This clears the list's own
        // filter text, not the adapter's Filter.
        listViewFilter.clearTextFilter();
    }

    @Override
    public String getPlaceholderText() {
        return SearchBarUtils.getHint(this);
    }
}
