/*
 * Fills the tag holder's four view fields (text, create marker, new label and hot icon) by looking
 * each one up by id in the source view, and sets all of them to null on unbind.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class TagDetailViewHolder_ViewBinding implements Unbinder {
	private TagDetailViewHolder target;

	@UiThread
	public TagDetailViewHolder_ViewBinding(TagDetailViewHolder target, View source) {
		this.target = target;

		// Each lookup is required, so a layout missing any of these ids fails here rather than
		// later.
		target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
		target.tvCreateTag = Utils.findRequiredViewAsType(source, R.id.tvCreateTag, "field 'tvCreateTag'", TextView.class);
		target.tvNew = Utils.findRequiredViewAsType(source, R.id.tvNew, "field 'tvNew'", TextView.class);
		target.ivHot = Utils.findRequiredViewAsType(source, R.id.ivHot, "field 'ivHot'", ImageView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		TagDetailViewHolder target = this.target;
		// A second unbind throws, because the first call cleared the target reference.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTag = null;
		target.tvCreateTag = null;
		target.tvNew = null;
		target.ivHot = null;
	}
}
