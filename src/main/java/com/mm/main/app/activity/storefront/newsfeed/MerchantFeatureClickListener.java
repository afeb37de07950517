/*
 * Click handler tied to one merchant entry. Each click is first reported to both tracking agents,
 * then the stored holder opens the captured merchant with the page and the clicked view.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.schema.Merchant;

final class MerchantFeatureClickListener implements View.OnClickListener {
	private final MerchantFeatureAdapter.MerchantFeatureViewHolder holder;

	private final Merchant merchant;

	private final ViewKeyProvider fragment;

	/**
	 * All three values are final and set once here, so a row that shows another merchant needs a
	 * new listener.
	 */
	MerchantFeatureClickListener(MerchantFeatureAdapter.MerchantFeatureViewHolder holder,
															 Merchant merchant,
															 ViewKeyProvider fragment) {
		this.holder = holder;
		this.merchant = merchant;
		this.fragment = fragment;
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		CodeInjectPluginAgent.trackView(view);
		holder.openMerchant(merchant, fragment, view);
	}
}
