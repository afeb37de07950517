/*
 * Click handler for a cancel-post dialog. After reporting the click to both tracking agents, it
 * passes the dialog and the clicked view to the fragment's cancel-post confirmation.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.view.CustomDialog;

final class NewsFeedClickListener implements View.OnClickListener {
	private final NewsFeedFragment fragment;

	/**
	 * The dialog is captured when the listener is built and passed on unchanged with every click.
	 */
	private final CustomDialog item;

	NewsFeedClickListener(NewsFeedFragment fragment, CustomDialog item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		CodeInjectPluginAgent.trackView(view);
		fragment.confirmCancelPost(item, view);
	}
}
