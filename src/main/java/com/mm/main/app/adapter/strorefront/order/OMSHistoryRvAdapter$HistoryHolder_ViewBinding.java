/*
 * Gives a HistoryHolder its six history-row views by looking each one up by id, and clears them
 * again in unbind. The lookups are required ones, so the row layout must contain every id.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSHistoryRvAdapter$HistoryHolder_ViewBinding implements Unbinder {
	/**
	 * This is the holder whose fields were filled. It becomes null after unbind, and that null is
	 * what tells a later unbind call that the bindings are already gone.
	 */
	private OMSHistoryRvAdapter.HistoryHolder holder;

	@UiThread
	public OMSHistoryRvAdapter$HistoryHolder_ViewBinding(OMSHistoryRvAdapter.HistoryHolder holder, View view) {
		this.holder = holder;
		holder.llMainContainer = Utils.findRequiredViewAsType(view, R.id.llMainContainer, "field 'llMainContainer'", LinearLayout.class);
		holder.tvHistoryDate = Utils.findRequiredViewAsType(view, R.id.tvHistoryDate, "field 'tvHistoryDate'", TextView.class);
		holder.tvHistoryType = Utils.findRequiredViewAsType(view, R.id.tvHistoryType, "field 'tvHistoryType'", TextView.class);
		holder.tvHistoryDetails = Utils.findRequiredViewAsType(view, R.id.tvHistoryDetails, "field 'tvHistoryDetails'", TextView.class);
		holder.tvHistoryId = Utils.findRequiredViewAsType(view, R.id.tvHistoryId, "field 'tvHistoryId'", TextView.class);
		holder.llProductImages = Utils.findRequiredViewAsType(view, R.id.llProductImages, "field 'llProductImages'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// The holder is read into a local before the field is cleared, so the views can still be
		// nulled below.
		OMSHistoryRvAdapter.HistoryHolder holder = this.holder;
		if (holder == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// The field is cleared before the views, so a second call to unbind hits the exception
		// above instead of running again.
		this.holder = null;

		holder.llMainContainer = null;
		holder.tvHistoryDate = null;
		holder.tvHistoryType = null;
		holder.tvHistoryDetails = null;
		holder.tvHistoryId = null;
		holder.llProductImages = null;
	}
}
