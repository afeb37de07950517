/*
 * Shows the query of a search intent in a text view, both on creation and when a new intent
 * reaches a running instance. Intents whose action is not ACTION_SEARCH leave the text unchanged.
 */
package com.mm.main.app.activity.storefront.search;

import android.app.ActionBar;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.storefront.app.R;

public class SearchResultsActivity extends BaseActivity {

    private TextView queryTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        queryTextView = (TextView) findViewById(R.id.txtQuery);
        showQuery(getIntent());
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        // Storing the new intent keeps getIntent in step with the query shown.
        setIntent(intent);
        showQuery(intent);
    }

    private void showQuery(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // Example: query "bag" shows "Search Query: bag".
            queryTextView.setText(String.format("%s%s", "Search Query: ", query));
        }
    }

}
