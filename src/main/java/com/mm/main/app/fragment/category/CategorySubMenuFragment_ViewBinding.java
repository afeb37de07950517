/*
 * Binds and releases the fragment's grid view for ButterKnife: the constructor fills the field
 * from the inflated root, and unbind clears it once.
 */
package com.mm.main.app.fragment.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CategorySubMenuFragment_ViewBinding implements Unbinder {

    private CategorySubMenuFragment target;

    @UiThread
    public CategorySubMenuFragment_ViewBinding(CategorySubMenuFragment target, View noOpStub) {
        this.target = target;

        // Throws if the layout has no view with this id, or if that view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(noOpStub, R.id.category_sub_menu_rv, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategorySubMenuFragment target = this.target;
        // Because target is cleared on the first unbind, a second call throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
