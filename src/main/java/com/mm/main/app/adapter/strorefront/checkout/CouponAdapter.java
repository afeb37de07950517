/*
 * Lists coupons in two row modes: SELECTION_COUPON rows show a coupon with a checkbox, and
 * INPUT_COUPON rows take a typed coupon code. The CouponMode ordinal serves as the view type.
 * Apart from the close button, rows do not change coupon state themselves: selection, submission
 * and typing are passed to CouponActionListener, and the owner pushes new state through setItems,
 * which copies the list and rebinds every row. The restoreText flag decides whether binding writes
 * the coupon reference back into the input field. Input holders reach the adapter's listener
 * through a weak reference for text-change events.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.graphics.drawable.Drawable;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.checkout.CouponActivity;
import com.mm.main.app.checkout.CouponState;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A shallow copy of the caller's list; the CouponState objects stay shared, so the close
     * button's setApplied(false) affects the caller's objects.
     */
    private List<CouponState> items;
    /**
     * This is called with no null check, so it must be non-null whenever a click, Enter key or
     * text change happens.
     */
    private CouponActionListener listener;
    private boolean restoreText = false;
    /**
     * Used only to choose the input hint; values other than the two handled cases leave the hint
     * unchanged.
     */
    private CouponActivity.CouponType couponSource;

    public interface CouponActionListener {
        /**
         * Event for Coupon Item being selected.
         */
        void onCouponSelected(int position, String couponReference);

        /**
         * Event for Coupon Code submitted by user. only INPUT_COUPON mode
         */
        void onCouponSubmitted(String couponCode);

        /**
         * Event for user changing (key in) coupon text.
         */
        void onCouponTextChanged();
    }

    public CouponAdapter(List<CouponState> items, CouponActionListener inListener, CouponActivity.CouponType incouponSource) {
        this.items = new ArrayList<>(items);
        this.listener = inListener;
        this.couponSource = incouponSource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // viewType is the ordinal from getItemViewType, turned back into the enum constant here.
        CouponState.CouponMode couponMode = CouponState.CouponMode.values()[viewType];
        switch (couponMode) {
            case SELECTION_COUPON:
                View couponView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_layout_item, parent, false);
                viewHolder = new CouponAdapter.SelectionCouponViewHolder(couponView);
                break;
            case INPUT_COUPON:
                View inputCouponView = LayoutInflater.from(parent.getContext()).inflate(R.layout.input_coupon_layout_item, parent, false);
                viewHolder = new CouponAdapter.InputCouponViewHolder(inputCouponView, this);
                break;
            default:
                break;
        }

        // Modes other than the two handled cases leave viewHolder null.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The item is looked up by the holder's adapter position rather than the position
        // argument; the final copy is captured by the listeners created below.
        final int cPosition = holder.getAdapterPosition();
        CouponState couponState = items.get(cPosition);

        switch (couponState.getMode()) {
            case SELECTION_COUPON:
                final SelectionCouponViewHolder couponViewHolder = (SelectionCouponViewHolder) holder;
                // An expanded item hides its checkbox with INVISIBLE, which keeps the space so the
                // row layout does not shift.
                if (couponState.isExpanded()) {
                    couponViewHolder.cbSelected.setVisibility(View.INVISIBLE);
                } else {
                    couponViewHolder.cbSelected.setVisibility(View.VISIBLE);
                }

                couponViewHolder.cbSelected.setChecked(couponState.isApplied());
                couponViewHolder.tvCouponValue.setText(PriceFormatUtil.formatCurrency(couponState.getCoupon().getCouponAmount()));
                couponViewHolder.tvCouponName.setText(couponState.getCoupon().getCouponName());

                couponViewHolder.llRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        CodeInjectPluginAgent.onClick(view);
                        // The position is read again at click time, so a row that has moved since
                        // binding reports its current index.
                        listener.onCouponSelected(holder.getAdapterPosition(), couponState.getCoupon().getCouponReference());
                    }
                });
                break;


            case INPUT_COUPON:
                final InputCouponViewHolder inputCouponViewHolder = (InputCouponViewHolder) holder;

                // set hint text for EditText view according to the coupon type
                switch (couponSource) {
                    case MERCHANT_COUPON:
                        inputCouponViewHolder.etCouponInput.setHint(R.string.LB_CA_CHECKOUT_MERC_COUPON_CODE);
                        break;
                    case MYMM_COUNPON:
                        inputCouponViewHolder.etCouponInput.setHint(R.string.LB_CA_CHECKOUT_MYMM_COUPON_CODE);
                        break;
                    default:
                        break;
                }
                // set focus on EditText
                inputCouponViewHolder.etCouponInput.requestFocus();

                // This checked state can be overridden to false in the disabled branch below.
                inputCouponViewHolder.cbSelected.setChecked(couponState.isApplied());

                // An enabled state with a coupon shows the close button and the coupon info and
                // enables the checkbox. Any other case hides both, disables the checkbox and
                // unchecks it.
                if (couponState.isEnabled()
                        && couponState.getCoupon() != null) {

                    inputCouponViewHolder.imgClose.setVisibility(View.VISIBLE);
                    inputCouponViewHolder.llCouponInfo.setVisibility(View.VISIBLE);

                    if (restoreText) {
                        // The watcher is detached before the reference is written back, because
                        // otherwise onTextChanged would hide the info just shown and report a user
                        // edit. It is attached again further down in this bind.
                        inputCouponViewHolder.etCouponInput.removeTextChangedListener(inputCouponViewHolder.textWatcher);
                        inputCouponViewHolder.etCouponInput.setText(couponState.getCoupon().getCouponReference());
                    }
                    // A recycled holder may still carry the disabled selector from an earlier
                    // bind; the drawable captured in the constructor restores the normal look.
                    inputCouponViewHolder.cbSelected.setButtonDrawable(inputCouponViewHolder.defaultButtonDrawable);
                    inputCouponViewHolder.cbSelected.setEnabled(true);
                } else {
                    inputCouponViewHolder.imgClose.setVisibility(View.GONE);
                    inputCouponViewHolder.llCouponInfo.setVisibility(View.GONE);

                    inputCouponViewHolder.cbSelected.setButtonDrawable(R.drawable.checkbox_selector_disable);
                    inputCouponViewHolder.cbSelected.setEnabled(false);
                    inputCouponViewHolder.cbSelected.setChecked(false);
                }

                // A coupon shows its info even when the state is disabled. For example,
                // enabled=false with a non-null coupon ends with llCouponInfo VISIBLE, imgClose
                // GONE and the checkbox disabled.
                if (couponState.getCoupon() != null) {
                    inputCouponViewHolder.llCouponInfo.setVisibility(View.VISIBLE);
                    inputCouponViewHolder.tvCouponName.setText(couponState.getCoupon().getCouponName());
                    inputCouponViewHolder.tvCouponValue.setText(PriceFormatUtil.formatCurrency(couponState.getCoupon().getCouponAmount()));
                }

                inputCouponViewHolder.imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CodeInjectPluginAgent.onClick(v);
                        // Clears the applied flag locally without telling the listener. The
                        // setText("") call below fires the attached watcher, which hides the close
                        // button and info and calls onCouponTextChanged.
                        couponState.setApplied(false);
                        inputCouponViewHolder.etCouponInput.setText("");
                        inputCouponViewHolder.cbSelected.setChecked(false);
                    }
                });

                inputCouponViewHolder.etCouponInput.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only the key-up of Enter submits, so one press submits once; returning
                        // false lets the key continue to default handling.
                        if (event.getAction() == KeyEvent.ACTION_UP
                                && keyCode == KeyEvent.KEYCODE_ENTER) {
                            listener.onCouponSubmitted(inputCouponViewHolder.etCouponInput.getText().toString());
                        }
                        return false;
                    }
                });

                // Removing the same watcher instance before adding it keeps a single registration
                // across repeated binds of one holder.
                inputCouponViewHolder.etCouponInput.removeTextChangedListener(inputCouponViewHolder.textWatcher);
                inputCouponViewHolder.etCouponInput.addTextChangedListener(inputCouponViewHolder.textWatcher);

                inputCouponViewHolder.btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        CodeInjectPluginAgent.onClick(view);
                        listener.onCouponSubmitted(inputCouponViewHolder.etCouponInput.getText().toString());
                    }
                });

                inputCouponViewHolder.cbSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        CodeInjectPluginAgent.onClick(view);
                        // The typed text is passed as the coupon reference, not the reference of
                        // the bound coupon.
                        listener.onCouponSelected(holder.getAdapterPosition(), inputCouponViewHolder.etCouponInput.getText().toString());
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        CouponState couponState = items.get(position);
        // The mode ordinal is the view type, paired with the values() lookup in
        // onCreateViewHolder.
        return couponState.getMode().ordinal();
    }

    static class SelectionCouponViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llRootView)
        LinearLayout llRootView;

        @BindView(R.id.cbSelected)
        CheckBox cbSelected;

        @BindView(R.id.tvCouponValue)
        TextView tvCouponValue;

        @BindView(R.id.tvCouponName)
        TextView tvCouponName;

        protected Unbinder unbinder;

        SelectionCouponViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }

    public boolean getRestoreText() {
        return restoreText;
    }

    /**
     * Affects only later binds, such as those started by setItems.
     */
    public void setRestoreText(boolean restoreTextValue) {
        this.restoreText = restoreTextValue;
    }

    static class InputCouponViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llCouponInfo)
        LinearLayout llCouponInfo;

        @BindView(R.id.tvCouponValue)
        TextView tvCouponValue;

        @BindView(R.id.tvCouponName)
        TextView tvCouponName;

        @BindView(R.id.imgTick)
        ImageView imgTick;

        @BindView(R.id.imgClose)
        ImageView imgClose;

        @BindView(R.id.btn_submit)
        TextView btnSubmit;

        @BindView(R.id.etContent)
        EditText etCouponInput;

        @BindView(R.id.cbSelected)
        CheckBox cbSelected;

        /**
         * Held weakly so the holder does not keep the adapter alive; the watcher checks both the
         * reference and its target before use.
         */
        WeakReference<CouponAdapter> adapterRef;

        /**
         * The checkbox's initial button drawable, used to undo the disabled selector.
         */
        Drawable defaultButtonDrawable;

        protected Unbinder unbinder;

        /**
         * One watcher per holder, reused on every bind so it can be removed and added by identity.
         */
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit, including clearing the text, hides the close button and coupon info
                // until a later bind shows them again.
                imgClose.setVisibility(View.GONE);
                llCouponInfo.setVisibility(View.GONE);

                if (adapterRef != null
                        && adapterRef.get() != null) {
                    adapterRef.get().listener.onCouponTextChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        InputCouponViewHolder(View itemView, CouponAdapter adapter) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
            adapterRef = new WeakReference<>(adapter);
            // This must follow ButterKnife.bind, since cbSelected is null until the bind runs.
            defaultButtonDrawable = CompoundButtonCompat.getButtonDrawable(cbSelected);
        }
    }


    /**
     * Replaces the list with a copy and rebinds every row, which is how new coupon state reaches
     * the screen.
     */
    public void setItems(List<CouponState> updatedItems) {
        this.items = new ArrayList<>(updatedItems);
        notifyDataSetChanged();
    }

}
