package com.mm.main.app.adapter.strorefront.category;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.Style;

/**
 * Holds one style, one product colour and the view holder that shows them. On a tap it passes all
 * three, plus the tapped view, to CategoryRVAdapter.toggleWishlist, so the adapter can act on that
 * exact style and colour and update that holder.
 */
final class StyleColorClickListener implements View.OnClickListener {
    private final CategoryRVAdapter adapter;
    private final Style style;
    private final ProductColor productColor;
    private final CategoryRVAdapter.StyleViewHolder holder;

    StyleColorClickListener(CategoryRVAdapter adapter, Style style, ProductColor productColor, CategoryRVAdapter.StyleViewHolder holder) {
        this.adapter = adapter;
        this.style = style;
        this.productColor = productColor;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        // The style and colour are the ones fixed when the listener was created, so the tap acts
        // on the item that was bound then.
        adapter.toggleWishlist(style, productColor, holder, view);
    }
}
