/*
 * Binds four views of ProfileDataListFragment from a source view when constructed and clears them
 * in unbind(). Each lookup uses ButterKnife's findRequiredViewAsType, so a layout that lacks one
 * of the ids, or holds a view of another type there, fails at construction instead of leaving a
 * null field.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class ProfileDataListFragment_ViewBinding implements Unbinder {
    private ProfileDataListFragment target;

    @UiThread
    public ProfileDataListFragment_ViewBinding(ProfileDataListFragment target, View source) {
        this.target = target;

        target.listView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.txtNoData = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtNoData, "field 'txtNoData'", TextView.class);
        target.noDataLL = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.noDataLL, "field 'noDataLL'", LinearLayout.class);
        target.imgNoFLow = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgNoFlow, "field 'imgNoFLow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileDataListFragment target = this.target;
        // unbind() may run only once: the stored target is nulled before the views are cleared, so
        // a second call throws here instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.txtNoData = null;
        target.noDataLL = null;
        target.imgNoFLow = null;
    }
}
