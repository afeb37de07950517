/*
 * Base popup that inflates a layout chosen by the subclass, binds its views with ButterKnife, and
 * reports each show to VdsAgent and each visibility change to an optional listener. The
 * constructor runs init, which calls the subclass hooks getLayoutId, getContentWidth,
 * getContentHeight and onInit in that order. The listener is the creating Context, but only when
 * it implements VisibilityListener. The showAsDropDown overloads share the nestedShow flag, so a
 * show reached through another overload is reported only once.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * Base class for popup windows
 */
public abstract class BasePopupWindow extends PopupWindow {

	protected View contentView;

	public Context context;

	private VisibilityListener listener;

	/**
	 * True while a two- or three-argument showAsDropDown is inside its super call. An overload
	 * entered from there skips reporting, so only the outer call reports.
	 */
	private boolean nestedShow;

	public BasePopupWindow(Context context) {
		super(context);
		// init runs inside the constructor, so subclass overrides of the hooks it calls run before
		// the subclass's own field initializers.
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		if (context instanceof VisibilityListener)
			listener = (VisibilityListener) context;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		contentView = layoutInflater.inflate(getLayoutId(), null);
		ButterKnife.bind(this, contentView);

		// Width and height come from overridable hooks, and both default to WRAP_CONTENT.
		setWidth(getContentWidth());
		setHeight(getContentHeight());

		setContentView(contentView);
		// With outside touches enabled, touching outside the popup dismisses it; older platform
		// versions also need a background drawable for that, so a transparent one is set.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setFocusable(true);
		// onInit runs last, after binding and setContentView, so bound views are ready inside it.
		onInit(context);
	}

	protected int getContentWidth() {
		return LinearLayout.LayoutParams.WRAP_CONTENT;
	}

	protected int getContentHeight() {
		return LinearLayout.LayoutParams.WRAP_CONTENT;
	}

	protected abstract int getLayoutId();

	protected void onInit(Context context) {

	}

	@Override
	public void dismiss() {
		// After the platform dismiss, only the listener is told (with false); VdsAgent gets no
		// call here.
		super.dismiss();
		if (listener != null)
			listener.onVisibilityChanged(false);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		super.showAsDropDown(anchor, xoff, yoff, gravity);
		if (nestedShow)
			return;
		// Each show variant called directly reports to VdsAgent after showing, then notifies the listener.
		VdsAgent.showAsDropDown(this, anchor, xoff, yoff, gravity);
		if (listener != null)
			listener.onVisibilityChanged(true);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// Saves the outer flag and restores it in finally, so the flag stays correct even if the
		// platform show throws.
		boolean nested = nestedShow;
		nestedShow = true;
		try {
			super.showAsDropDown(anchor, xoff, yoff);
		} finally {
			nestedShow = nested;
		}
		// Only the outermost call reports, and it does so after the popup is shown.
		if (nested)
			return;
		VdsAgent.showAsDropDown(this, anchor, xoff, yoff);
		if (listener != null)
			listener.onVisibilityChanged(true);
	}

	@Override
	public void showAsDropDown(View anchor) {
		boolean nested = nestedShow;
		nestedShow = true;
		try {
			super.showAsDropDown(anchor);
		} finally {
			nestedShow = nested;
		}
		if (nested)
			return;
		VdsAgent.showAsDropDown(this, anchor);
		if (listener != null)
			listener.onVisibilityChanged(true);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// This overload has no nesting guard, so it reports on every call.
		super.showAtLocation(parent, gravity, x, y);
		VdsAgent.showAtLocation(this, parent, gravity, x, y);
		if (listener != null)
			listener.onVisibilityChanged(true);
	}

	public interface VisibilityListener {

		void onVisibilityChanged(boolean visible);

	}
}
