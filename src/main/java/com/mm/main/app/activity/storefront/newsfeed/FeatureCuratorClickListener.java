/*
 * Click handler tied to one curator entry. On each click it reports the view to both tracking
 * agents, then asks the stored holder to handle the curator click with the captured user and page.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.schema.User;

final class FeatureCuratorClickListener implements View.OnClickListener {
	private final CuratorFeatureAdapter.FeatureCuratorHolder holder;

	private final User user;

	private final ViewKeyProvider fragment;

	/**
	 * The user and page are fixed when the listener is built, so a row that shows a different user
	 * needs a new listener.
	 */
	FeatureCuratorClickListener(CuratorFeatureAdapter.FeatureCuratorHolder holder,
															User user,
															ViewKeyProvider fragment) {
		this.holder = holder;
		this.user = user;
		this.fragment = fragment;
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		CodeInjectPluginAgent.trackView(view);
		holder.onCuratorClick(user, fragment, view);
	}
}
