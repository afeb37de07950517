/*
 * Base screen controller for a table. createView inflates a layout whose root is a UITableView,
 * wires a CellAdapter with this controller as its delegate, and reloads it once the navigation
 * item is set up. The default delegate hooks supply no items, finish refresh and load-more at
 * once, and ignore clicks.
 */
package com.mm.core.uikit.view;

import android.view.LayoutInflater;
import android.view.View;

import com.mm.core.AppResources;

import java.util.List;

public class UITableViewController extends UIViewController
        implements UITableView.CellAdapter.CellAdapterListener {
    UITableView tableView;

    UITableView.CellAdapter dataSource;

    @Override
    public View createView(LayoutInflater inflater) {
        View root = inflater.inflate(AppResources.LayoutRes2.ssn_table_view_controller, null);
        // The inflated root must itself be a UITableView, or this cast throws.
        setupTableView((UITableView) root);
        return root;
    }

    protected void setupTableView(UITableView tableView) {
        this.tableView = tableView;
        dataSource = new UITableView.CellAdapter(this.tableView);
        dataSource.setDelegate(this);
    }

    @Override
    public void setupNavigationItem() {
        super.setupNavigationItem();
        // UIViewController.onCreateView calls this only once, after createView, so dataSource
        // already exists here.
        dataSource.reload();
    }

    @Override
    public void onPullRefresh(UITableView.CellAdapter adapter) {
        // A pull refresh is also ended through finishLoadMore, with true passed.
        adapter.finishLoadMore( true);
    }

    @Override
    public void onLoadMore(UITableView.CellAdapter adapter) {
        adapter.finishLoadMore(true);
    }

    @Override
    public List<? extends UITableViewCell.CellData> loadItems(UITableView.CellAdapter adapter) {
        // No rows by default; subclasses return their CellData list.
        return null;
    }

    @Override
    public void onCellClick(UITableView.CellAdapter adapter, UITableViewCell.CellData cellData, int position) {

    }

    @Override
    public boolean onCellLongClick(UITableView.CellAdapter adapter, UITableViewCell.CellData cellData, int position) {
        return false;
    }
}
