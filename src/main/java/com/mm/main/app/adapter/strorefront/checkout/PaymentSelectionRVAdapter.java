/*
 * Shows payment choices as checkable rows, and selecting one row clears the others.
 * onBindViewHolder tags the row and its checkbox with the position and makes the adapter their
 * click listener. onClick reads that tag back and hands it to selectPayment. selectPayment updates
 * the selection flags in paymentItems, redraws every row, and reports the chosen Payment to
 * listener if one is set.
 */
package com.mm.main.app.adapter.strorefront.checkout;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.PaymentSelectItem;
import com.mm.main.app.schema.Payment;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment Selection Adapter
 */

public class PaymentSelectionRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Row data. A row's index in this list is also the tag stored on its views, so the two must
     * stay aligned.
     */
    private List<PaymentSelectItem> paymentItems = new ArrayList<>();


    public interface PaymentSelectedListener {
        void onPaymentSelected(Payment payment);
    }

    /**
     * Package-private and may be null; selectPayment skips the callback when it is.
     */
    PaymentSelectedListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.payment_selection_item_view, parent, false);
        RecyclerView.ViewHolder holder = new PaymentSelectionViewHolder(view);
            return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PaymentSelectItem paymentItem = paymentItems.get(position);
            {
                PaymentSelectionViewHolder paymentSelectionViewHolder = (PaymentSelectionViewHolder) holder;
                // onClick casts this tag back to int. It must be set on both clickable views on
                // every bind, because holders are reused for other positions.
                paymentSelectionViewHolder.parentView.setTag(position);
                paymentSelectionViewHolder.parentView.setOnClickListener(this);
                paymentSelectionViewHolder.checkbox.setChecked(paymentItem.isSelected());
                paymentSelectionViewHolder.checkbox.setTag(position);
                paymentSelectionViewHolder.checkbox.setOnClickListener(this);
                // The icon and label come from the position, not from the item. Positions 0 and 1
                // have fixed pairs; later positions are given none here.
                switch (position) {
                    case 0:
                        paymentSelectionViewHolder.imgPayment.setImageResource(R.drawable.alipay_icon);
                        paymentSelectionViewHolder.txtName.setText("支付宝");
                        break;
                    case 1:
                        paymentSelectionViewHolder.imgPayment.setImageResource(R.drawable.cod_icon);
                        paymentSelectionViewHolder.txtName.setText("货到付款");
                        break;
                }
            }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        // Unboxes the Integer tag set in onBindViewHolder.
        int position = (int) v.getTag();
        PaymentSelectItem paymentItem = paymentItems.get(position);
        selectPayment(position,paymentItem.isSelected());
    }

    /**
     * Tapping an unselected row (selected is false) marks only that index true. Tapping an already
     * selected row leaves every flag unchanged, but the list still redraws and the listener still
     * fires with the same payment. For example, tapping row 1 twice reports it twice.
     */
    void selectPayment(int position, boolean selected) {
        if (!selected) {
            for (int i = 0; i < paymentItems.size(); i++) {
                if (i == position) {
                    paymentItems.get(i).setSelected(true);
                } else {
                    paymentItems.get(i).setSelected(false);
                }
            }
        }
        notifyDataSetChanged();

        if (listener != null) {
            listener.onPaymentSelected(paymentItems.get(position).getPayment());
        }
    }


    @Override
    public int getItemCount() {
        return paymentItems.size();
    }

    public static class PaymentSelectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.parentView)
        public LinearLayout parentView;

        @BindView(com.yalantis.ucrop.R.id.checkbox)
        public CheckBox checkbox;

        @BindView(R.id.txtName)
        public TextView txtName;

        @BindView(R.id.imgPayment)
        public ImageView imgPayment;

        protected Unbinder unbinder;

        public PaymentSelectionViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
