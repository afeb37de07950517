/*
 * Adapter for a list of curator rows that works like the merchant adapter: data rows show an
 * avatar, a full name, a display name, a checkbox and a progress ring, and every other row type
 * becomes a spacer sized from the screen height. Binding loads the avatar, installs a
 * CuratorClickListener and shows the row's checked state without animation. For highlighted rows,
 * onCuratorClicked toggles checked with an animation and notifies CuratorSelectionListener; for
 * all other rows it scrolls the list. recyclerView, pendingScroll and selectedPosition are
 * package-visible scroll state that both paths read.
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

import com.mm.main.app.checkout.UserRow;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.CircleProcessView;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.List;

public class InterestMappingCuratorsRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UserRow> items;
    private CuratorSelectionListener curatorSelectionListener;
    RecyclerView recyclerView;
    /**
     * Set this to request one scroll: the next bind of the row at selectedPosition scrolls 100 px
     * and clears the flag.
     */
    boolean pendingScroll;
    int selectedPosition;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This decodes the ordinal returned by getItemViewType; any row type other than DATA_ITEM
        // is inflated as a spacer.
        if (UserRow.RowType.values()[viewType] == UserRow.RowType.DATA_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.curators_item_view, parent, false);
            return new CuratorViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.space_interest_item, parent, false);
        return new SpaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // With fewer than three rows nothing is bound at all, and the pending scroll is not
        // consumed.
        if (items.size() < 3) {
            return;
        }
        if (position == selectedPosition && pendingScroll) {
            recyclerView.smoothScrollBy(0, 100);
            pendingScroll = false;
        }
        final UserRow item = items.get(position);
        // Spacer rows, and data rows without a user, return here with the avatar, listener and
        // selection state left unset.
        if (item.getRowType() != UserRow.RowType.DATA_ITEM) {
            return;
        }
        if (item.getUser() == null){
            return;
        }

        final CuratorViewHolder curatorViewHolder = (CuratorViewHolder) holder;

        String curatorAvatarUrl = ImageUrlUtil.buildResizedImageUrl(
                item.getUser().getProfileImage(),
                ImageUrlUtil.ImageSize.Small,
                ImageUrlUtil.ImageType.User);

        ImageLoader.getInstance().loadImage(curatorAvatarUrl, curatorViewHolder.profileImageView);
        // The listener is built with this adapter and the position at bind time; rebinding a
        // recycled holder replaces it.
        curatorViewHolder.profileImageView.setOnClickListener(
                new CuratorClickListener(this, item, curatorViewHolder, position)
        );

        // This restores the checked state instantly; only the click path animates.
        updateSelectedView(item.getChecked(), curatorViewHolder);

        bindCurator(item, curatorViewHolder);
    }

    // A highlighted item toggles its selection; any other item scrolls the list towards it.
    final void onCuratorClicked(UserRow item, CuratorViewHolder holder, int position, View view) {
        boolean highlighted = item.getHighlighted();

        if (highlighted) {
            // checked is flipped first, so the animation and the listener both receive the new
            // value.
            item.setChecked(!item.getChecked());
            animateSelection(item.getChecked(), holder);
            if (curatorSelectionListener != null) {
                curatorSelectionListener.onSelectionChanged(item.getChecked(), position);
            }
        } else {
            int scrollAmount = 0;
            // With d = dipToPx(80), a click on row 2 while selectedPosition is 1 or 3 scrolls
            // exactly d or -d. Otherwise the list scrolls one row past the gap: selected 0 and
            // clicked 3 gives 4d, and selected 6 and clicked 4 gives -3d.
            if (position == 2 && Math.abs(selectedPosition - position) == 1) {
                scrollAmount = DensityUtils.dipToPx(80) * (position - selectedPosition);
            }
            else if (position > selectedPosition) {
                scrollAmount = DensityUtils.dipToPx(80) * (position - selectedPosition + 1);
            } else {
                scrollAmount = DensityUtils.dipToPx(80) * (position - selectedPosition - 1);
            }

            recyclerView.smoothScrollBy(0, scrollAmount);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getRowType().ordinal();
    }

    public static class CuratorViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.profileImageView)
        public ImageView profileImageView;

        @BindView(R.id.curatorNameTextView)
        public TextView curatorNameTextView;

        @BindView(R.id.curatorDisplayNameTextView)
        public TextView curatorDisplayNameTextView;

        @BindView(R.id.curatorFollowTextView)
        public TextView curatorFollowTextView;

        @BindView(R.id.selectedCheckbox)
        public CheckBox selectedCheckbox;

        @BindView(R.id.curatorInfoLL)
        LinearLayout curatorInfoLL;

        @BindView(R.id.circleProcess)
        CircleProcessView circleProcess;

        @BindView(R.id.wrapper)
        RelativeLayout wrapper;

        public CuratorViewHolder(View itemView) {
            super(itemView);
            // Binding comes first because circleProcess stays null until ButterKnife assigns it.
            unbinder = ButterKnife.bind(this, itemView);
            circleProcess.setWidth(2);
            circleProcess.setColor(R.color.primary1);
            circleProcess.setWidthPercent(1);
        }
    }

    public static class SpaceViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.rootView)
        RelativeLayout rootView;

        public SpaceViewHolder(View itemView) {
            super(itemView);

            unbinder = ButterKnife.bind(this, itemView);

            // The height is half the screen height minus 100 dp. For example, a 2400 px screen
            // with dipToPx(100) = 275 gives 1200 - 275 = 925 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.getScreenHeight() / 2 - DensityUtils.dipToPx(100)
            );

            rootView.setLayoutParams(params);
            rootView.requestLayout();
        }

    }

    /**
     * Called with the new checked state and the bind-time position after a highlighted row is
     * toggled.
     */
    public interface CuratorSelectionListener {
        void onSelectionChanged(boolean isSelected, int position);
    }

    /**
     * The scale goes back to 1 before visibility is set, because animateSelection may have left
     * the recycled checkbox scaled.
     */
    private void updateSelectedView(boolean selected, CuratorViewHolder holder) {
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

    private void animateSelection(boolean selected, InterestMappingCuratorsRvAdapter.CuratorViewHolder holder) {
        final View checkbox = holder.selectedCheckbox;
        ViewPropertyAnimator animator;
        // Selecting starts the checkbox at scale 0 and grows it by 1.4 to 1.4 over 600 ms; the end
        // action then eases it by -0.4 to 1.0 over 180 ms.
        if (selected) {
            checkbox.setScaleX(0);
            checkbox.setScaleY(0);
            checkbox.setVisibility(View.VISIBLE);
            holder.circleProcess.setPercentWithStartAngle(100, 45);

            animator = checkbox.animate()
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
            holder.circleProcess.setPercentWithStartAngle(0, 45);
            animator = holder.selectedCheckbox.animate()
                    .scaleX(1)
                    .scaleXBy(-1)
                    .scaleY(1)
                    .scaleYBy(-1)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // The checkbox is hidden only after the shrink finishes, so it stays
                            // visible while it animates out.
                            checkbox.setVisibility(View.INVISIBLE);
                        }
                    }).setDuration(600);
        }
        animator.start();
    }

    public void bindCurator(UserRow item, CuratorViewHolder holder) {
        User user = item.getUser();
        // Last name and first name are joined with no separator, so "A" and "B" become "AB".
        holder.curatorNameTextView.setText(String.format("%s%s", user.getLastName(), user.getFirstName()));
        holder.curatorDisplayNameTextView.setText(user.getDisplayName());
    }
}
