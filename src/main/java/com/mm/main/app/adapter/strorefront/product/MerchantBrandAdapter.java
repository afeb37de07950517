/*
 * Shows up to two flagship stores in a RecyclerView, each row with an avatar, a name, an
 * identification label and an entry text. onCreateViewHolder inflates one layout into a
 * FlagShipViewHolder, and onBindViewHolder fills it from the list item at that position, picking
 * texts, label icons and image type by the item's type. The holder keeps the label's original
 * compound drawables so that a reused row can get them back after a type 0 item removed them.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.core.foundation.AppContext;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.FlagShip;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MerchantBrandAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Held as passed, not copied; it must be non-null because getItemCount reads its size.
     */
    private List<FlagShip> flagShips;

    public MerchantBrandAdapter(Context context, List<FlagShip> flagShips) {
        this.context = context;
        this.flagShips = flagShips;
    }

    // At most two flagship stores are shown
    @Override
    public int getItemCount() {
        // For example, five stores give 2 rows, one store gives 1 row and an empty list gives 0
        // rows.
        return Math.min(2, flagShips.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, so every row is a FlagShipViewHolder; this is what lets
        // onBindViewHolder cast without a check.
        return createFlagShipViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindFlagShip((FlagShipViewHolder) viewHolder, i);
    }

    static class FlagShipViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.flagship_store_avatar)
        CircleImageView mAvatar;
        @BindView(R.id.flagship_store_name)
        TextView tvName;
        @BindView(R.id.flagship_store_logo)
        TextView tvLogo;
        @BindView(R.id.flagship_store_entry)
        TextView tvEntry;

        Drawable[] logoDrawables;

        FlagShipViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Captured once from the freshly inflated layout, before any bind can clear them, so
            // that non-zero types can restore the icons on a reused holder.
            logoDrawables = tvLogo.getCompoundDrawables();
        }
    }

    public FlagShipViewHolder createFlagShipViewHolder(ViewGroup viewGroup, int viewType) {
        //Inflate layout
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_merchant_brand, viewGroup, false);
        //Create ViewHolder
        FlagShipViewHolder viewHolder = new FlagShipViewHolder(layoutView);
        return viewHolder;
    }

    public void bindFlagShip(FlagShipViewHolder viewHolder, int position) {
        FlagShip flagShip = flagShips.get(position);

        viewHolder.tvName.setText(flagShip.getName());
        viewHolder.tvLogo.setText(flagShip.getIdentification());

        // Type 0 gets the brand entry text and loses the label icons; every other type gets the
        // merchant entry text, the cached icons back, and a visible label.
        if (flagShip.getType() == 0) {
            viewHolder.tvEntry.setText(AppContext.getResources().getText(R.string.LB_CA_PDP_ENTER_BLP_SHOP));
            viewHolder.tvLogo.setCompoundDrawables(null, null, null, null);
        } else {
            viewHolder.tvEntry.setText(AppContext.getResources().getText(R.string.LB_CA_PDP_ENTER_MLP_SHOP));
            viewHolder.tvLogo.setCompoundDrawables(viewHolder.logoDrawables[0], viewHolder.logoDrawables[1], viewHolder.logoDrawables[2], viewHolder.logoDrawables[3]);
            viewHolder.tvLogo.setVisibility(View.VISIBLE);
        }

        // Type 0 asks for a tiny image sized as a brand image, and any other type asks for a tiny
        // image sized as a merchant image.
        String url = ImageUrlUtil.buildResizedImageUrl(flagShip.getImgUrl(), ImageUrlUtil.ImageSize.Tiny, flagShip.getType() == 0 ? ImageUrlUtil.ImageType.Brand : ImageUrlUtil.ImageType.Merchant);
        // An empty URL starts no load, and the avatar is cleared.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(url, viewHolder.mAvatar);
        } else {
            viewHolder.mAvatar.setImageDrawable(null);
        }

        // A new listener is set on each bind and replaces the one left from the row's previous
        // item.
        viewHolder.tvEntry.setOnClickListener(new FlagShipClickListener(flagShip));
    }

    // Type 0 opens the brand page, type 1 the merchant page
    static final void openFlagShipPage(FlagShip flagShip, View view) {
        // Types other than 0 and 1 open nothing; the id from getfId is appended to the chosen
        // route.
        if (flagShip.getType() == 0) {
            UrlRouter.getInstance().openUrl("https://m.shop.example/#/brand/" + flagShip.getfId());
        } else if (flagShip.getType() == 1) {
            UrlRouter.getInstance().openUrl("https://m.shop.example/#/merchant/" + flagShip.getfId());
        }
    }
}
