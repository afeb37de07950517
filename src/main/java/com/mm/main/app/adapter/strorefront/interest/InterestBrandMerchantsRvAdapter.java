/*
 * Adapter for a list of merchant items with two row kinds: data rows showing a logo, two names, a
 * checkbox and a progress ring, and spacer rows sized from the screen height. Binding loads the
 * logo, attaches a BrandMerchantClickListener that calls back into onMerchantClicked, and shows
 * the selection state without animation. A click on a highlighted row flips the item's enabled
 * flag, animates the checkbox and ring and notifies BrandSelectionListener; a click on any other
 * row scrolls the list. The package-visible fields recyclerView, selectedPosition and
 * pendingScroll hold the scroll state that both binding and clicks read.
 */
package com.mm.main.app.adapter.strorefront.interest;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.checkout.MerchantItem2;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.utils.CircleProcessView;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.List;

public class InterestBrandMerchantsRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MerchantItem2> items;
    private BrandSelectionListener brandSelectionListener;
    /**
     * The adapter position that the click scroll arithmetic measures from, and the row whose
     * binding can fire the pending scroll.
     */
    int selectedPosition;
    /**
     * The list that scrolls are applied to; it must be set before a pending scroll fires or a
     * non-highlighted row is clicked.
     */
    RecyclerView recyclerView;
    /**
     * A one-shot request: the next bind of selectedPosition scrolls 100 px and then clears it.
     */
    boolean pendingScroll;

    /**
     * Receives the item's new enabled state and its bind-time position after a highlighted row is
     * toggled.
     */
    public interface BrandSelectionListener {
        void onSelectionChanged(boolean isSelected, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the enum ordinal from getItemViewType, so values()[viewType] turns it back
        // into the type; every type other than DATA_TYPE gets the spacer layout.
        if (MerchantItem2.MerchantItemType.values() [viewType] == MerchantItem2.MerchantItemType.DATA_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.merchant_item_view, parent, false);
            return new BrandMerchantsViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.space_interest_item, parent, false);
        return new SpaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // With fewer than three items no row is bound, so no logo, names, listener or selection
        // state is set, and any pending scroll stays pending.
        if (items.size() < 3) {
            return;
        }

        if (position == selectedPosition && pendingScroll) {
            // smoothScrollBy takes pixels, so this is 100 px at any density; clearing the flag
            // stops later rebinds of the same row from scrolling again.
            recyclerView.smoothScrollBy(0, 100);
            pendingScroll = false;
        }

        final MerchantItem2 item2 = items.get(position);

        if (item2.getType() == MerchantItem2.MerchantItemType.DATA_TYPE) {
            final BrandMerchantsViewHolder holder = (BrandMerchantsViewHolder) holder1;
            final String mobileImgUrl = ImageUrlUtil.buildResizedImageUrl(
                    item2.getMerchant().getLargeLogoImage(),
                    ImageUrlUtil.ImageSize.Small,
                    ImageUrlUtil.ImageType.Merchant);

            ImageLoader.getInstance().loadImage(mobileImgUrl, holder.imageMerchantImageView);

            // A fresh listener on each bind captures the current item, holder and position,
            // replacing the one that a recycled holder kept from its previous item.
            holder.imageMerchantImageView.setOnClickListener(
                    new BrandMerchantClickListener(this, item2, holder, position)
            );

            updateSelectedView(item2.getEnabled(), holder);

            bindMerchant(item2, holder);
        }
    }

    // A highlighted item toggles its selection; any other item scrolls the list towards it.
    final void onMerchantClicked(
            MerchantItem2 item,
            BrandMerchantsViewHolder holder,
            int position,
            View view) {

        boolean highlighted = item.getHighlighted();

        if (highlighted) {
            item.setEnabled(!item.getEnabled());
            animateSelection(item.getEnabled(), holder);
            if (brandSelectionListener != null) {
                brandSelectionListener.onSelectionChanged(item.getEnabled(), position);
            }
        } else {
            int scrollAmount = 0;
            // Let d be dipToPx(80). With selectedPosition at 1 or 3, a click on row 2 scrolls d or
            // -d, one row. Otherwise the distance is one row more than the gap: selected 1 and
            // clicked 4 gives 4d, and selected 5 and clicked 3 gives -3d. Clicking the selected
            // row itself falls to the last branch and gives -d.
            if (position == 2 && Math.abs(selectedPosition - position) == 1) {
                scrollAmount = DensityUtils.dipToPx(80) * (position - selectedPosition);
            } else if (position > selectedPosition) {
                scrollAmount = DensityUtils.dipToPx(80) * (position - selectedPosition + 1);
            } else {
                scrollAmount = DensityUtils.dipToPx(80) * (position - selectedPosition - 1);
            }

            // Positive amounts move toward later rows and negative amounts toward earlier ones.
            recyclerView.smoothScrollBy(0, scrollAmount);

        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().ordinal();
    }

    public static class BrandMerchantsViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;
        public View containerView;

        @BindView(R.id.imageMerchantImageView)
        public ImageView imageMerchantImageView;

        @BindView(R.id.merchantNameSCTextView)
        public TextView merchantNameSCTextView;

        @BindView(R.id.merchantNameENTextView)
        public TextView merchantNameENTextView;

        @BindView(R.id.merchantFollowTextView)
        public TextView merchantFollowTextView;

        @BindView(R.id.selectedCheckbox)
        public CheckBox selectedCheckbox;

        @BindView(R.id.merchantInfoLL)
        LinearLayout merchantInfoLL;

        @BindView(R.id.circleProcess)
        CircleProcessView circleProcess;

        public BrandMerchantsViewHolder(View itemView) {
            super(itemView);

            // This must run before the circleProcess calls below, because ButterKnife fills the
            // @BindView fields here.
            unbinder = ButterKnife.bind(this, itemView);
            containerView = itemView;
            circleProcess.setWidth(2);
            circleProcess.setWidthPercent(1);
            circleProcess.setColor(R.color.primary1);
        }

    }

    public static class SpaceViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.rootView)
        RelativeLayout rootView;

        public SpaceViewHolder(View itemView) {
            super(itemView);

            unbinder = ButterKnife.bind(this, itemView);

            // The spacer height is half the screen height minus 100 dp. If the screen is 1920 px
            // tall and dipToPx(100) returns 300, the row is 960 - 300 = 660 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.getScreenHeight() / 2 - DensityUtils.dipToPx(100)
            );

            rootView.setLayoutParams(params);
            rootView.requestLayout();
        }

    }

    /**
     * The scale is reset to 1 first because animateSelection changes it, and a recycled holder can
     * carry that scale into a new row.
     */
    private void updateSelectedView(boolean selected, BrandMerchantsViewHolder holder) {
        Log.d("upDateViewSelected", "upDateViewSelectedOnBind" + selected);
        holder.selectedCheckbox.setScaleX(1);
        holder.selectedCheckbox.setScaleY(1);
        if (selected) {
            holder.selectedCheckbox.setVisibility(View.VISIBLE);
            holder.circleProcess.setPercentNoAnim(100);
        } else {
            holder.selectedCheckbox.setVisibility(View.INVISIBLE);
            holder.circleProcess.setPercentNoAnim(0);
        }
    }

    private void animateSelection(boolean selected, BrandMerchantsViewHolder holder) {
        Log.d("upDateViewSelected", "" + selected);
        final View checkbox = holder.selectedCheckbox;
        ViewPropertyAnimator animator;
        // Selecting plays a pop: the checkbox starts at scale 0, grows by 1.4 to 1.4 over 600 ms,
        // and then the end action shrinks it by 0.4 back to 1.0 over 180 ms.
        if (selected) {
            holder.selectedCheckbox.setScaleX(0);
            holder.selectedCheckbox.setScaleY(0);
            holder.selectedCheckbox.setVisibility(View.VISIBLE);
            holder.circleProcess.setPercentWithStartAngle(100, 45);
            animator = holder.selectedCheckbox.animate()
                    .scaleXBy(1.4f)
                    .scaleYBy(1.4f)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            checkbox.animate()
                                    .scaleXBy(-0.4f)
                                    .scaleYBy(-0.4f)
                                    .setDuration(180)
                                    .start();
                        }
                    }).setDuration(600);
        } else {
            // Deselecting shrinks the checkbox and hides it only when the 600 ms animation ends,
            // so it stays visible while it shrinks.
            holder.circleProcess.setPercentWithStartAngle(0, 45);
            animator = holder.selectedCheckbox.animate()
                    .scaleX(1)
                    .scaleXBy(-1)
                    .scaleY(1)
                    .scaleYBy(-1)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            checkbox.setVisibility(View.INVISIBLE);
                        }
                    }).setDuration(600);
        }
        animator.start();
    }

    public void bindMerchant(MerchantItem2 item, BrandMerchantsViewHolder holder) {
        Merchant merchant = item.getMerchant();
        holder.merchantNameSCTextView.setText(merchant.getMerchantName());
        holder.merchantNameENTextView.setText(merchant.getMerchantNameInvariant());
        // Highlighted rows show the info block and a fully opaque logo. Other rows hide the block,
        // which keeps its space because INVISIBLE still takes part in layout, and dim the logo to
        // half opacity.
        if (item.getHighlighted()) {
            holder.merchantInfoLL.setVisibility(View.VISIBLE);
            holder.imageMerchantImageView.setAlpha(1.0f);
        } else {
            holder.merchantInfoLL.setVisibility(View.INVISIBLE);
            holder.imageMerchantImageView.setAlpha(0.5f);
        }
    }
}
