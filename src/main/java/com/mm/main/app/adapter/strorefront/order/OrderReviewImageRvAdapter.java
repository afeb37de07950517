/*
 * Shows a list of bitmaps as image tiles in a RecyclerView, each with a delete button. The adapter
 * reads the caller's bitmap list directly. Each bind sets the image and tags the delete button
 * with the group position and the row position, so one shared delete listener can tell which image
 * in which group was tapped.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class OrderReviewImageRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set by the owner to tell this image list apart from others; it is read only when rows are
     * bound.
     */
    private int groupPosition;
    private List<Bitmap> bitmaps;
    private View.OnClickListener deleteClickListener;

    public static class ImageHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;
        @BindView(R.id.imgProductImage)
        ImageView imgProductImage;
        @BindView(R.id.btnDelete)
        ImageView btnDelete;

        ImageHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }
    }

    public OrderReviewImageRvAdapter(Context context, List<Bitmap> bitmapList) {
        // The list is shared, so later changes to bitmapList show here once the adapter is refreshed.
        this.bitmaps = bitmapList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_review_image, parent, false);

        final RecyclerView.ViewHolder holder = new ImageHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageHolder imageHolder = (ImageHolder) holder;
        Bitmap bitmap = bitmaps.get(position);
        imageHolder.imgProductImage.setImageBitmap(bitmap);
        imageHolder.btnDelete.setOnClickListener(deleteClickListener);
        // The tag is an int[] of {groupPosition, position}, for example {1, 0} for the first image
        // in group 1. Positions are taken at this bind, so rows must be rebound after the list
        // changes for the tags to stay accurate.
        imageHolder.btnDelete.setTag(new int[]{groupPosition, position});
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return bitmaps == null ? 0 : bitmaps.size();
    }

    /**
     * Rows bound before this call keep the listener they had.
     */
    public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }
}
