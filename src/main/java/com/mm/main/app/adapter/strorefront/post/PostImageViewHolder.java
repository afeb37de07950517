/*
 * Holds a post image row: ButterKnife binds the tag area and tag button, then the tag area is made
 * read-only, and the Unbinder is kept for clearing them later.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.adapter.strorefront.core.BitmapViewHolder;
import com.mm.main.app.view.ProductTagArea;
import com.mm.storefront.app.R;

public class PostImageViewHolder extends BitmapViewHolder {

    protected Unbinder unbinder;

    @BindView(R.id.productTagArea)
    ProductTagArea productTagArea;

    @BindView(R.id.ibTag)
    ImageButton ibTag;

    public PostImageViewHolder(View itemView) {
        super(itemView);

        unbinder = ButterKnife.bind(this, itemView);
        // Must follow binding, because productTagArea is null until ButterKnife assigns it.
        productTagArea.setEditable(false);
    }
}
