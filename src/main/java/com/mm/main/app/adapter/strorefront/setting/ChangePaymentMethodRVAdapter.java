/*
 * Lists payment methods with a checkbox each, where ticking a row makes it the only selected one.
 * Binding draws each checkbox from the item's own selected flag, shows the status text only for
 * selected items and shows the arrow only on the first row. While `selectable` is true, binding
 * also records the position of the selected item. A checkbox tap reaches `onItemChecked` with the
 * row position. A tick reports the new and previous positions to the listener, then rewrites the
 * selected flags. An untick just redraws, so the box returns to the item's stored state.
 */
package com.mm.main.app.adapter.strorefront.setting;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.checkout.PaymentSelectItem;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class ChangePaymentMethodRVAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    PaymentSelectionListener listener;
    /**
     * Stays -1 until a selected item has been bound while `selectable` is true.
     */
    int selectedPosition = -1;
    Activity activity;
    private List<PaymentSelectItem> paymentMethods;

    /**
     * Once cleared by a tick, binds no longer move `selectedPosition`, so it keeps the position
     * recorded before that tick.
     */
    private boolean selectable = true;

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setListener(PaymentSelectionListener listener) {
        this.listener = listener;
    }

    public ChangePaymentMethodRVAdapter(Activity activity, List<PaymentSelectItem> set) {
        this.activity = activity;
        // The copy is shallow, so the `setSelected` calls below change the caller's
        // `PaymentSelectItem` objects too.
        this.paymentMethods = new ArrayList<>(set);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_method_item_view, parent, false);
        return new PaymentSelectionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PaymentSelectItem item = paymentMethods.get(position);
        PaymentSelectionViewHolder selectionViewHolder = (PaymentSelectionViewHolder) holder;

        selectionViewHolder.parentView.setTag(position);
        selectionViewHolder.checkbox.setChecked(item.isSelected());
        selectionViewHolder.checkbox.setTag(position);

        // Example: three items with item 1 selected. Binding row 1 sets `selectedPosition` to 1,
        // which later becomes `lastPosition` in the callback.
        if (item.isSelected() && this.selectable) {
            selectedPosition = position;
        }

        selectionViewHolder.checkbox.setOnClickListener(new ChangePaymentMethodClickListener(this, position));

        if (position == 0) {
            selectionViewHolder.arrow.setVisibility(View.VISIBLE);
        } else {
            selectionViewHolder.arrow.setVisibility(View.INVISIBLE);
        }

        if (item.isSelected()) {
            selectionViewHolder.status.setVisibility(View.VISIBLE);
        } else {
            selectionViewHolder.status.setVisibility(View.INVISIBLE);
        }

        selectionViewHolder.txtName.setText(item.getPayment().getPaymentName());
    }

    /**
     * Requires `setListener` to have been called, otherwise a tick throws on the `listener` call.
     */
    final void onItemChecked(int selectedPosition, View v) {
        if (((CheckBox) v).isChecked()) {
            this.selectable = false;
            listener.onPaymentSelected(selectedPosition, this.selectedPosition);
            // The item's flag is read before any change. If it was already selected,
            // `updateSelection` only redraws. Example: item 1 selected, user ticks row 2, so the
            // listener gets (2, 1) and item 2 becomes the only selected item.
            updateSelection(selectedPosition, this.paymentMethods.get(selectedPosition).isSelected());
        } else
            notifyDataSetChanged();
    }

    /**
     * When `checkbox` is false, marks exactly `selectedPosition` as selected and clears every
     * other item. In both cases it redraws all rows.
     */
    void updateSelection(int selectedPosition, boolean checkbox) {
        if (!checkbox) {
            for (int i = 0; i < this.paymentMethods.size(); i++) {
                if (i == selectedPosition)
                    this.paymentMethods.get(i).setSelected(true);
                else
                    this.paymentMethods.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.paymentMethods == null ? 0 : this.paymentMethods.size();
    }

    public interface PaymentSelectionListener {
        /**
         * @param selectedPosition The position of the selected payment
         * @param lastPosition     The position of the previous selected payment
         */
        void onPaymentSelected(int selectedPosition, int lastPosition);
    }

    /**
     * Public fields are filled by ButterKnife in the constructor. `arrow` is package-private.
     */
    public static class PaymentSelectionViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.parentView)
        public LinearLayout parentView;

        @BindView(R.id.checkbox)
        public CheckBox checkbox;

        @BindView(R.id.txtName)
        public TextView txtName;

        @BindView(R.id.paymentStatus)
        public TextView status;

        @BindView(R.id.arrow)
        ImageView arrow;

        public PaymentSelectionViewHolder(View itemView) {
            super(itemView);

            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
