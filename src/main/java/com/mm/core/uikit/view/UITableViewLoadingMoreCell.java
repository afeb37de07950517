/*
 * Footer cell for loading more rows, with a progress bar and a prompt. A bound state of 0 shows
 * the spinner and the refreshing label, and any other state shows the tap-to-load prompt.
 */
package com.mm.core.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.core.AppResources;
import com.mm.core.foundation.AppContext;

public class UITableViewLoadingMoreCell extends UITableViewCell {
    private ProgressBar progressBar;
    private TextView promptText;

    public UITableViewLoadingMoreCell(Context context) {
        super(context);
    }

    public UITableViewLoadingMoreCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITableViewLoadingMoreCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // LayoutInflater.inflate with a parent attaches the layout and returns the parent, so view
        // is the container; attachContent then adds nothing, and the lookups search that
        // container.
        View view = inflater.inflate(AppResources.LayoutRes2.loading_more_default_cell, parent);
        this.progressBar = (ProgressBar) view.findViewById(AppResources.IdRes2.loading_progress);
        this.promptText = (TextView) view.findViewById(AppResources.IdRes2.prompt);
        setContentDescription(AppContext.getString(AppResources.StringRes.click_load_more));
        return view;
    }

    /**
     * Hides the spinner and blanks the prompt before each bind.
     */
    @Override
    protected void reset() {
        this.progressBar.setVisibility(View.GONE);
        this.promptText.setText("");
    }

    @Override
    protected void onBind(CellData data, int position) {
        super.onBind(data, position);
        // Bound data must be a LoadingMoreCellConfig; any other type throws here, and configure
        // logs it.
        LoadingMoreCellConfig config = (LoadingMoreCellConfig) data;
        if (config.getState() == 0) {
            showRefreshingState();
        } else {
            showIdleState();
        }
    }

    private void showRefreshingState() {
        this.progressBar.setVisibility(View.VISIBLE);
        promptText.setText(AppContext.getString(AppResources.StringRes.pull_to_refresh_from_bottom_refreshing_label));
    }

    private void showIdleState() {
        this.progressBar.setVisibility(View.GONE);
        promptText.setText(AppContext.getString(AppResources.StringRes.click_load_more));
    }
}
