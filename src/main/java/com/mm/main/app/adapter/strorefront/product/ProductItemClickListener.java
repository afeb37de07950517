/*
 * Click listener for a size item in the product detail list. It holds every object the size
 * handler needs and, on each click, forwards them with the clicked view to
 * SizeViewHolder.onSizeClick. All fields are final and set once in the constructor, so one
 * listener is tied to one item view, price view and style for its whole life.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.backpress.SkuMatrix;
import com.mm.main.app.checkout.SerializableWrapper;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.schema.Style;

final class ProductItemClickListener implements View.OnClickListener {

    private final ProductDetailRvAdapter.SizeViewHolder clickHandler;
    private final ProductColorSizeFilter callback;
    private final SerializableWrapper presenter;
    private final SkuMatrix dataHolder;
    private final View itemView;
    private final TextView priceView;
    private final StorefrontActivity host;
    private final Style style;
    private final BaseFragment fragment;
    private final ProductDetailRvAdapter adapter;

    /**
     * No argument is checked for null; each one is stored and later passed on exactly as given.
     */
    ProductItemClickListener(ProductDetailRvAdapter.SizeViewHolder clickHandler,
                             ProductColorSizeFilter callback,
                             SerializableWrapper presenter,
                             SkuMatrix dataHolder,
                             View itemView,
                             TextView priceView,
                             StorefrontActivity host,
                             Style style,
                             BaseFragment fragment,
                             ProductDetailRvAdapter adapter) {
        this.clickHandler = clickHandler;
        this.callback = callback;
        this.presenter = presenter;
        this.dataHolder = dataHolder;
        this.itemView = itemView;
        this.priceView = priceView;
        this.host = host;
        this.style = style;
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackClick(view);
        // Both tracking calls run before the handler, so the click is recorded even if onSizeClick
        // throws; the clicked view is passed last, after the stored item view.
        clickHandler.onSizeClick(callback, presenter, dataHolder, itemView, priceView, host, style, fragment, adapter, view);
    }

}
