/*
 * Binds the two views of a main-menu row onto its view holder with ButterKnife, and clears those
 * fields again on unbind.
 */
package com.mm.main.app.adapter.strorefront.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CategoryMainMenuAdapter$MainMenuViewHolder_ViewBinding implements Unbinder {
    private CategoryMainMenuAdapter.MainMenuViewHolder target;

    @UiThread
    public CategoryMainMenuAdapter$MainMenuViewHolder_ViewBinding(CategoryMainMenuAdapter.MainMenuViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout lacks the id or the view has another type,
        // and the quoted field name goes into that error message.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'titleTv'", CheckedTextView.class);
        target.lineTv = Utils.findRequiredViewAsType(source, R.id.category_menu_line, "field 'lineTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryMainMenuAdapter.MainMenuViewHolder target = this.target;
        // A second unbind call fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.lineTv = null;
    }
}
