/*
 * Connects the view fields of a curator holder to their views in an inflated item layout, and
 * later releases them. The constructor looks up each field by id in the source view. unbind clears
 * the target reference and all five fields, so each binding can be released only once.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CuratorFeatureAdapter$FeatureCuratorHolder_ViewBinding implements Unbinder {
    private CuratorFeatureAdapter.FeatureCuratorHolder target;

    @UiThread
    public CuratorFeatureAdapter$FeatureCuratorHolder_ViewBinding(CuratorFeatureAdapter.FeatureCuratorHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with a message naming the field when the id is missing or
        // the view has another type.
        target.imgPosterAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgPosterAvatar, "field 'imgPosterAvatar'", CircleImageView.class);
        target.imgIsCurator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgIsCurator, "field 'imgIsCurator'", ImageView.class);
        target.rlPosterAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rlPosterAvatar, "field 'rlPosterAvatar'", RelativeLayout.class);
        target.tvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.rootView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CuratorFeatureAdapter.FeatureCuratorHolder target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding no longer points at the
        // holder even though the holder object itself lives on.
        this.target = null;

        target.imgPosterAvatar = null;
        target.imgIsCurator = null;
        target.rlPosterAvatar = null;
        target.tvName = null;
        target.rootView = null;
    }
}
