/*
 * Shared click handler that reports each click to both tracking agents, then forwards the clicked
 * view to the feature-curator view holder's see-all handler.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CuratorHolderClickListener implements View.OnClickListener {
	/**
	 * One instance can serve every view because the listener keeps no state of its own.
	 */
	static final View.OnClickListener INSTANCE = new CuratorHolderClickListener();

	private CuratorHolderClickListener() {
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		CodeInjectPluginAgent.trackView(view);
		NewsFeedRvAdapter.FeatureCuratorRecyclerViewHolder.onSeeAllClick(view);
	}
}
