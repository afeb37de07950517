/*
 * Fills each view field of a post item holder from the given root view when the binding is built,
 * and nulls them all in unbind so the holder drops its view references. Every lookup but one is
 * required, so a missing ID or a wrong widget type fails construction with a message naming the
 * field. Only btnFollow may be absent.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PostItemViewHolder_ViewBinding implements Unbinder {
    private PostItemViewHolder target;

    /**
     * Must run on the UI thread, and source is the holder's item view. A failing lookup aborts
     * construction, and fields assigned before it stay set.
     */
    @UiThread
    public PostItemViewHolder_ViewBinding(PostItemViewHolder target, View source) {
        this.target = target;

        // Each call finds the view by ID under source and casts it to the given class. On a
        // missing view or a type mismatch, the quoted field description appears in the thrown
        // error.
        target.imgPosterAvatar = Utils.findRequiredViewAsType(source, R.id.imgPosterAvatar, "field 'imgPosterAvatar'", CircleImageView.class);
        target.imgIsCurator = Utils.findRequiredViewAsType(source, R.id.imgIsCurator, "field 'imgIsCurator'", ImageView.class);
        target.tvPosterNameLong = Utils.findRequiredViewAsType(source, R.id.tvPosterNameLong, "field 'tvPosterNameLong'", TextView.class);
        target.tvPosterNameShort = Utils.findRequiredViewAsType(source, R.id.tvPosterNameShort, "field 'tvPosterNameShort'", TextView.class);
        target.tvShareInfo = Utils.findRequiredViewAsType(source, R.id.tvShareInfo, "field 'tvShareInfo'", TextView.class);
        target.tvMerchantNameLong = Utils.findRequiredViewAsType(source, R.id.tvMerchantNameLong, "field 'tvMerchantNameLong'", TextView.class);
        target.tvMerchantNameShort = Utils.findRequiredViewAsType(source, R.id.tvMerchantNameShort, "field 'tvMerchantNameShort'", TextView.class);
        // The field name does not match the view ID here: tvContentTime reads the tvPostTime view,
        // and the message string names the field, not the ID.
        target.tvContentTime = Utils.findRequiredViewAsType(source, R.id.tvPostTime, "field 'tvContentTime'", TextView.class);
        target.frDescription = Utils.findRequiredViewAsType(source, R.id.frDescription, "field 'frDescription'", FrameLayout.class);
        // Same pattern: tvContentDescription is bound to the tvPostDescription ID.
        target.tvContentDescription = Utils.findRequiredViewAsType(source, R.id.tvPostDescription, "field 'tvContentDescription'", TextView.class);
        target.rvPostProducts = Utils.findRequiredViewAsType(source, R.id.rvPostProducts, "field 'rvPostProducts'", RecyclerView.class);
        // Looked up without a type check because the field is a plain View, so any widget with
        // this ID is accepted.
        target.layoutPostExpand = Utils.findRequiredView(source, R.id.layoutPostExpand, "field 'layoutPostExpand'");
        target.btnActionMore = Utils.findRequiredViewAsType(source, R.id.btnActionMore, "field 'btnActionMore'", ImageView.class);
        target.ivPostLike = Utils.findRequiredViewAsType(source, R.id.ivPostLike, "field 'ivPostLike'", ImageView.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tvCommentCount, "field 'tvCommentCount'", TextView.class);
        target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tvLikeCount, "field 'tvLikeCount'", TextView.class);
        target.tvTagged = Utils.findRequiredViewAsType(source, R.id.tvTagged, "field 'tvTagged'", TextView.class);
        target.llPostTagged = Utils.findRequiredViewAsType(source, R.id.llPostTagged, "field 'llPostTagged'", LinearLayout.class);
        target.rlPostOwner = Utils.findRequiredViewAsType(source, R.id.rlPostOwner, "field 'rlPostOwner'", RelativeLayout.class);
        target.tvPosterNameMeasure = Utils.findRequiredViewAsType(source, R.id.tvPosterNameMeasure, "field 'tvPosterNameMeasure'", TextView.class);
        target.tvMerchantNameMeasure = Utils.findRequiredViewAsType(source, R.id.tvMerchantNameMeasure, "field 'tvMerchantNameMeasure'", TextView.class);
        target.ivPostShare = Utils.findRequiredViewAsType(source, R.id.ivPostShare, "field 'ivPostShare'", ImageView.class);
        target.ivPostComment = Utils.findRequiredViewAsType(source, R.id.ivPostComment, "field 'ivPostComment'", ImageView.class);
        // Optional lookup: when the layout has no btnFollow view, the field becomes null instead
        // of construction failing, matching the @Nullable on the holder field.
        target.btnFollow = Utils.findOptionalViewAsType(source, R.id.btnFollow, "field 'btnFollow'", ButtonFollowFeature.class);
        target.lnLike = Utils.findRequiredViewAsType(source, R.id.lnLike, "field 'lnLike'", LinearLayout.class);
        target.lnComment = Utils.findRequiredViewAsType(source, R.id.lnComment, "field 'lnComment'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and nulling the field first means a second unbind call sees
        // null and throws, so the bindings are cleared only once.
        PostItemViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, including the optional btnFollow. A
        // field added to the constructor must also be cleared in this list.
        target.imgPosterAvatar = null;
        target.imgIsCurator = null;
        target.tvPosterNameLong = null;
        target.tvPosterNameShort = null;
        target.tvShareInfo = null;
        target.tvMerchantNameLong = null;
        target.tvMerchantNameShort = null;
        target.tvContentTime = null;
        target.frDescription = null;
        target.tvContentDescription = null;
        target.rvPostProducts = null;
        target.layoutPostExpand = null;
        target.btnActionMore = null;
        target.ivPostLike = null;
        target.tvCommentCount = null;
        target.tvLikeCount = null;
        target.tvTagged = null;
        target.llPostTagged = null;
        target.rlPostOwner = null;
        target.tvPosterNameMeasure = null;
        target.tvMerchantNameMeasure = null;
        target.ivPostShare = null;
        target.ivPostComment = null;
        target.btnFollow = null;
        target.lnLike = null;
        target.lnComment = null;
    }
}
