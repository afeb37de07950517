/*
 * Calls SelectedFriendGroupRVAdapter.onItemClicked with the IMFriendSelectGroupItem captured at
 * construction and the clicked view, after VdsAgent and CodeInjectPluginAgent get the click.
 * Holding the item itself, not an index, means a later list shift does not change which item is
 * passed.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.IMFriendSelectGroupItem;

final class SelectedFriendGroupClickListener implements View.OnClickListener {

    private final SelectedFriendGroupRVAdapter adapter;
    private final IMFriendSelectGroupItem item;

    SelectedFriendGroupClickListener(SelectedFriendGroupRVAdapter adapter,
                                     IMFriendSelectGroupItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        adapter.onItemClicked(item, view);
    }
}
