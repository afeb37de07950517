/*
 * Lists collage layouts as icon cells sized for seven columns across the screen, with one selected
 * position that starts at 0. Every holder's preview shares itemClickListener, which reads the
 * position from the view tag, makes it the selection, rebinds all rows so icons swap between
 * selected and plain, and then reports the chosen layout and position to the optional
 * CollageSelectionListener.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.PhotoCollageView;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoCollageAdapter extends RecyclerView.Adapter<PhotoCollageAdapter.CollageViewHolder> {
    private Context context;
    private List<PhotoCollageView.CollageLayout> items;
    private int selectedPosition;
	/**
	 * Used only for sizing; it does not limit how many items are shown.
	 */
	private final int columnCount = 7;

    public interface CollageSelectionListener {
        void onItemSelected(PhotoCollageView.CollageLayout collage, int position);
    }

    public class CollageViewHolder extends RecyclerView.ViewHolder {
        public ImageView preview;

        public CollageViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            preview = (ImageView) itemLayoutView.findViewById(R.id.ivCollagePreview);
            // itemClickListener is an instance field set when the adapter is built, so it already
            // exists when holders are created.
            preview.setOnClickListener(itemClickListener);
        }
    }

    private CollageSelectionListener selectionListener = null;

    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.trackView(v);
            // Unboxes the Integer tag set in onBindViewHolder.
            selectedPosition = (int)v.getTag();
            // Full rebind so the previous and the new cell both switch icons.
            notifyDataSetChanged();

            if (selectionListener != null) {
                selectionListener.onItemSelected(items.get(selectedPosition), selectedPosition);
            }
        }
    };

    public PhotoCollageAdapter(Context context, List<PhotoCollageView.CollageLayout> items) {
        // The list is copied; a null argument throws here.
        this.items = new ArrayList<>(items);
        this.selectedPosition = 0;
        this.context = context;
    }

    public void setSelectionListener(CollageSelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public CollageViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View itemLayoutView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_collage, parent, false);

        return new CollageViewHolder(itemLayoutView);
    }


    @Override
    public void onBindViewHolder(CollageViewHolder holder, int position) {
        PhotoCollageView.CollageLayout item = items.get(position);
        // itemClickListener reads this back as the clicked position.
        holder.preview.setTag(position); //identification
        holder.preview.setSelected(position == selectedPosition ? true : false);
        // The selected cell shows the item's selected icon and every other cell its icon. Both
        // are drawable resource ids.
        holder.preview.setImageDrawable(position == selectedPosition ? context.getResources().getDrawable(item.getSelectedIconResId()) : context.getResources().getDrawable(item.getIconResId()));
        sizeItemView(holder);
    }

    private void sizeItemView(CollageViewHolder holder){

		//screen width
		int screenWidth = DensityUtils.getScreenWidth();

		//margins
		int space = (int) context.getResources().getDimension(R.dimen.collage_sample_space);
		// One gap before each column and one after the last, so columnCount + 1 gaps.
		int margins = space * (columnCount + 1);
		//cell size
		int screenWidthMinusMargins = screenWidth - margins;
		// Integer division drops the remainder; e.g. a 1080 px width with 10 px spacing gives 1080
		// - 80 = 1000, then 1000 / 7 = 142 px.
		int columnSize = screenWidthMinusMargins/columnCount;

		//item layout params
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.width = columnSize;
		params.height = columnSize;

		// Square cell, replacing the item view's layout params on every bind.
		holder.itemView.setLayoutParams(params);
		holder.itemView.requestLayout();
	}

    @Override
    public int getItemCount() {
        return (this.items != null) ? this.items.size() : 0;
    }

    public void setSelectedPosition(int position) {
        // Stores the index without rebinding; cells show it on their next bind.
        this.selectedPosition = position;
    }
}
