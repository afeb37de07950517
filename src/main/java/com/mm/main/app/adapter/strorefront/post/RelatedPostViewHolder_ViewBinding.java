/*
 * Looks up the nested recycler view by id in the source view and assigns it to the holder's postRv
 * field; unbind sets that field back to null.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class RelatedPostViewHolder_ViewBinding implements Unbinder {
	private RelatedPostViewHolder target;

	@UiThread
	public RelatedPostViewHolder_ViewBinding(RelatedPostViewHolder target, View source) {
		this.target = target;

		target.postRv = Utils.findRequiredViewAsType(source, R.id.rv_post, "field 'postRv'", RecyclerView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		RelatedPostViewHolder target = this.target;
		// Unbinding twice throws, because the first call cleared the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.postRv = null;
	}
}
