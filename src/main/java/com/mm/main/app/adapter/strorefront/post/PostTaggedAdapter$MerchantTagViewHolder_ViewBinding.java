/*
 * Attaches the merchant name text view of a merchant tag holder by looking it up by id in the
 * source view, and detaches it again on unbind.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PostTaggedAdapter$MerchantTagViewHolder_ViewBinding implements Unbinder {
	private PostTaggedAdapter.MerchantTagViewHolder target;

	@UiThread
	public PostTaggedAdapter$MerchantTagViewHolder_ViewBinding(PostTaggedAdapter.MerchantTagViewHolder target, View source) {
		this.target = target;

		target.tvMerchantName = Utils.findRequiredViewAsType(source, R.id.tvMerchantName, "field 'tvMerchantName'", TextView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		PostTaggedAdapter.MerchantTagViewHolder target = this.target;
		// A second unbind call throws, because the first call already dropped the target
		// reference.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvMerchantName = null;
	}
}
