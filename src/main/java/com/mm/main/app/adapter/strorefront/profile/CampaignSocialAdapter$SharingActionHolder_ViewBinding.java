/*
 * Connects the fields of CampaignSocialAdapter.SharingActionHolder to the views of one cell. The
 * constructor looks up the root layout, icon and name views by id and stores them on the holder.
 * unbind clears those fields and the link to the holder again.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CampaignSocialAdapter$SharingActionHolder_ViewBinding implements Unbinder {

    private CampaignSocialAdapter.SharingActionHolder target;

    @UiThread
    public CampaignSocialAdapter$SharingActionHolder_ViewBinding(CampaignSocialAdapter.SharingActionHolder target, View source) {
        this.target = target;

        // Each lookup is required, so binding fails here if the layout lacks one of these ids or
        // holds a view of another type there.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CampaignSocialAdapter.SharingActionHolder target = this.target;
        // unbind works once per binding. A second call finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.imgIcon = null;
        target.tvName = null;
    }
}
