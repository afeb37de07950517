/*
 * Binds each view field of a comment row holder to the child view with the matching id in the
 * row's layout, and clears those fields again on unbind. The constructor fills all eight fields
 * through ButterKnife's Utils lookups, which throw if an id is missing or, for typed fields, if
 * the view has the wrong class. Unbind may be called at most once per binding.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.library.swipemenu.SwipeLayout;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentListAdapter$CommentViewHolder_ViewBinding implements Unbinder {

    /**
     * The holder whose fields this binding fills; it is kept so unbind can reach it, and set to
     * null after the first unbind.
     */
    private CommentListAdapter.CommentViewHolder target;

    @UiThread
    public CommentListAdapter$CommentViewHolder_ViewBinding(CommentListAdapter.CommentViewHolder target, View source) {
        this.target = target;

        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
        target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.tvPostTime, "field 'tvPostTime'", TextView.class);
        // rlComment and linearDelete are plain View fields, so they are looked up without a type
        // check.
        target.rlComment = Utils.findRequiredView(source, R.id.rlComment, "field 'rlComment'");
        target.imgCurator = Utils.findRequiredViewAsType(source, R.id.imgCurator, "field 'imgCurator'", ImageView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
        target.linearDelete = Utils.findRequiredView(source, R.id.linearDelete, "field 'linearDelete'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentListAdapter.CommentViewHolder target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before nulling the fields releases the holder from this binding.
        this.target = null;

        target.imgAvatar = null;
        target.tvName = null;
        target.tvComment = null;
        target.tvPostTime = null;
        target.rlComment = null;
        target.imgCurator = null;
        target.swipeLayout = null;
        target.linearDelete = null;
    }
}
