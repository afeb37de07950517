/*
 * Binds the auto-wrapping title and the underline view of a secondary-menu row onto its view
 * holder with ButterKnife, and nulls both fields on unbind.
 */
package com.mm.main.app.adapter.strorefront.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.AutoWrapTextView;
import com.mm.storefront.app.R;

public class CategorySecondaryMenuAdapter$SecondaryMenuViewHolder_ViewBinding implements Unbinder {
    private CategorySecondaryMenuAdapter.SecondaryMenuViewHolder target;

    @UiThread
    public CategorySecondaryMenuAdapter$SecondaryMenuViewHolder_ViewBinding(CategorySecondaryMenuAdapter.SecondaryMenuViewHolder target, View source) {
        this.target = target;

        // The title must be an AutoWrapTextView; a missing id or a different view type throws, and
        // the message names field titleTv.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'titleTv'", AutoWrapTextView.class);
        target.lineTv = Utils.findRequiredViewAsType(source, R.id.category_menu_line, "field 'lineTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategorySecondaryMenuAdapter.SecondaryMenuViewHolder target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.lineTv = null;
    }
}
