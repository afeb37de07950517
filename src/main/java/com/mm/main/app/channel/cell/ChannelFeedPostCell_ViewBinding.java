/*
 * ButterKnife binder for ChannelFeedPostCell, reached from ButterKnife.bind in its initViews. The
 * constructor finds each bound id in the source view and stores it in the cell's matching field.
 * unbind nulls those fields again and can be called only once.
 */
package com.mm.main.app.channel.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChannelFeedPostCell_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and used to detect a second unbind.
     */
    private ChannelFeedPostCell target;

    @UiThread
    public ChannelFeedPostCell_ViewBinding(ChannelFeedPostCell target, View source) {
        this.target = target;

        // Each quoted field name goes into the error message when an id is missing or its view has
        // another type. A layout lacking any of these ids therefore fails here, at bind time.
        target.imgPost = Utils.findRequiredViewAsType(source, R.id.imgPost, "field 'imgPost'", ImageView.class);
        target.tvContentDescription = Utils.findRequiredViewAsType(source, R.id.tvContentDescription, "field 'tvContentDescription'", TextView.class);
        target.imgPosterAvatar = Utils.findRequiredViewAsType(source, R.id.imgPosterAvatar, "field 'imgPosterAvatar'", CircleImageView.class);
        target.imgIsCurator = Utils.findRequiredViewAsType(source, R.id.imgIsCurator, "field 'imgIsCurator'", ImageView.class);
        target.rlPosterAvatar = Utils.findRequiredViewAsType(source, R.id.rlPosterAvatar, "field 'rlPosterAvatar'", RelativeLayout.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.ivPostLike = Utils.findRequiredViewAsType(source, R.id.ivPostLike, "field 'ivPostLike'", ImageView.class);
        target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tvLikeCount, "field 'tvLikeCount'", TextView.class);
        target.lnLike = Utils.findRequiredViewAsType(source, R.id.lnLike, "field 'lnLike'", LinearLayout.class);
        target.multiIcon = Utils.findRequiredViewAsType(source, R.id.post_multi_icon, "field 'multiIcon'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ChannelFeedPostCell target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binder's reference is cleared before the fields, using the local copy to null them.
        this.target = null;

        target.imgPost = null;
        target.tvContentDescription = null;
        target.imgPosterAvatar = null;
        target.imgIsCurator = null;
        target.rlPosterAvatar = null;
        target.tvUserName = null;
        target.ivPostLike = null;
        target.tvLikeCount = null;
        target.lnLike = null;
        target.multiIcon = null;
    }
}
