/*
 * Connects NoSearchResultActivity to its layout. The constructor looks up the search view, list
 * and search button, stores them in the activity's fields, and attaches listeners that forward
 * item clicks and button taps to the activity's methods. Item clicks are reported to two analytics
 * agents before they reach the activity. Taps on the search button and the cancel image go through
 * debouncing listeners, so rapid repeats are dropped. unbind must run once; it nulls the fields
 * and detaches each listener.
 */
package com.mm.main.app.activity.storefront.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.storefront.app.R;

public class NoSearchResultActivity_ViewBinding implements Unbinder {
    private NoSearchResultActivity target;

    /**
     * The bound views are kept here so unbind can detach their listeners. The cancel image has no
     * field on the activity.
     */
    private View mainListView;
    private View btnSearchView;
    private View cancelView;

    @UiThread
    public NoSearchResultActivity_ViewBinding(NoSearchResultActivity target, View source) {
        this.target = target;

        // A required view whose id is missing from the layout makes the lookup throw, naming the
        // field in the message.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.mainListView, "field 'listView' and method 'onItemClick'");
        target.listView = Utils.castView(view, R.id.mainListView, "field 'listView'", ListView.class);
        mainListView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                VdsAgent.onItemClick(this, p0, p1, p2, p3);
                CodeInjectPluginAgent.onItemClick(this, p0, p1, p2, p3);
                // p2 is the clicked position, the only argument the activity's handler takes.
                target.onItemClick(p2);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'proceedSearch'");
        target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", ImageView.class);
        btnSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.proceedSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgCancel, "method 'imCancelClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.imCancelClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NoSearchResultActivity target = this.target;
        // A second unbind finds target null and throws, so callers must unbind exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.searchView = null;
        target.listView = null;
        target.btnSearch = null;

        ((AdapterView<?>) mainListView).setOnItemClickListener(null);
        mainListView = null;
        btnSearchView.setOnClickListener(null);
        btnSearchView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
