/*
 * Drives a one-section coupon picker list in which each CouponState becomes one of three row
 * kinds: a selectable coupon, a coupon-code input or a no-coupon row, chosen by the state's mode
 * in getSubViewType. onCreateViewHolder inflates the matching layout and holder, and bindItem
 * fills it and wires its clicks. Each click is recorded for analytics and forwarded to the
 * SelectionListener. The adapter keeps its own copy of the states, which setCoupons replaces as a
 * whole. The inherited categoryId, set from the seller id, labels the analytics records.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.core.foundation.AppContext;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.checkout.CouponState;
import com.mm.main.app.fragment.coupon.MerchantCouponSelectionFragment;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class MerchantCouponsSelectionRVAdapter extends GeneralCouponRVAdapter {

    /**
     * Adapter-owned copy of the states, where index i is the item at position i of the single
     * section.
     */
    private final List<CouponState> coupons = new ArrayList<>();

    public interface SelectionListener {
        void onCouponSelected(CouponState couponState);
        void onCouponCodeEntered(String code);
    }

    /**
     * Receives selections and entered codes. This field is separate from the inherited listener of
     * the same name, which the constructor fills with the coupon action listener.
     */
    SelectionListener listener;

    /**
     * Decides which of two hint strings the code input row shows.
     */
    private MerchantCouponSelectionFragment.CouponType selectionType;

    public static class MerchantCouponItemViewHolder extends GeneralCouponItemViewHolder {

        @BindView(R.id.checkBox)
        CheckBox checkBox;

        @BindView(R.id.tv_coupon_pending)
        View couponPendingView;

        public MerchantCouponItemViewHolder(View view) {
            super(view);

            // Binds this class's check box and pending marker after the parent constructor has
            // run, then always makes the check box visible on selectable rows.
            unbinder = ButterKnife.bind(this, view);
            this.checkBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row holding the coupon-code field and its validate button, plus the amount and name of a
     * coupon once one is present.
     */
    public static class MerchantCouponItemInputViewHolder extends AnalysableRecyclerViewViewHolder {

        protected Unbinder unbinder;

        @BindView(R.id.viewParent)
        LinearLayout viewParent;

        @BindView(R.id.checkBox)
        CheckBox checkBox;

        @BindView(R.id.viewInput)
        RelativeLayout viewInput;

        @BindView(R.id.edCouponInput)
        EditText edCouponInput;

        @BindView(R.id.btnValidateInput)
        TextView btnValidateInput;

        @BindView(R.id.txtInputCouponAmount)
        TextView txtInputCouponAmount;

        @BindView(R.id.txtInputCouponName)
        TextView txtInputCouponName;

        @BindView(R.id.viewInputCouponDetail)
        LinearLayout viewInputCouponDetail;

        public MerchantCouponItemInputViewHolder(View view) {
            super(view);

            unbinder = ButterKnife.bind(this, view);
        }
    }

    /**
     * Header row, which is always bound hidden in bindHeader.
     */
    public static class MerchantCouponHeaderViewHolder extends AnalysableRecyclerViewViewHolder {

        protected Unbinder unbinder;

        @BindView(R.id.viewParent)
        LinearLayout viewParent;

        public MerchantCouponHeaderViewHolder(View view) {
            super(view);

            unbinder = ButterKnife.bind(this, view);
        }
    }

    /**
     * Row for choosing no coupon, carrying only a label and a check box.
     */
    public static class MerchantCouponItemNoneViewHolder extends AnalysableRecyclerViewViewHolder {

        protected Unbinder unbinder;

        @BindView(R.id.viewParent)
        LinearLayout viewParent;

        @BindView(R.id.txtNone)
        TextView txtNone;

        @BindView(R.id.checkBox)
        CheckBox checkBox;


        public MerchantCouponItemNoneViewHolder(View view) {
            super(view);

            unbinder = ButterKnife.bind(this, view);
        }
    }

    /**
     * The list is copied through setCoupons, so later changes to the caller's list are not seen
     * until setCoupons is called again. A null list fails in addAll.
     */
    public MerchantCouponsSelectionRVAdapter(Integer sellerId, List<CouponState> coupons, MerchantCouponSelectionFragment.CouponType selectionType, SelectionListener listener, OnCouponActionListener couponActionListener) {
        this.categoryId = sellerId;
        this.listener = listener;
        this.selectionType = selectionType;
        super.listener = couponActionListener;

        setCoupons(coupons);
    }

    /**
     * Changes only the id used in tracking and requests no rebind, so only rows bound after this
     * call use the new id.
     */
    public void locateSection(int sellerId) {
        this.categoryId = sellerId;
    }

    public void setCoupons(List<CouponState> couponViewStates) {
        // Clearing first makes the new list replace the old one rather than append to it, and an
        // empty list leaves zero rows.
        coupons.clear();
        coupons.addAll(couponViewStates);

        notifyDataSetChanged();
    }

    @Override
    public int getSectionCount() {
        // All coupons share one section whose size is the list length.
        return 1;
    }

    @Override
    public int getSectionItemCount(int section) {
        return coupons.size();
    }

    @Override
    public int getItemViewType2(int section) {
        return 0;
    }

    @Override
    public int getSubViewType(int section, int position, int subPosition) {
        // Maps the state's mode to a view type that createCouponViewHolder understands:
        // INPUT_COUPON gives 2, SELECTION_COUPON gives 1, and any other mode gives 3, the
        // no-coupon row. For example, a list of states in modes [selection, input, other] yields
        // types 1, 2, 3.
        switch (coupons.get(position).getMode()) {
            case INPUT_COUPON:
                return 2;
            case SELECTION_COUPON:
                return 1;
            default:
                return 3;
        }
    }

    @Override
    public void bindHeader(final RecyclerView.ViewHolder holder, final int section) {
        final MerchantCouponHeaderViewHolder headerViewHolder = (MerchantCouponHeaderViewHolder) holder;

        headerViewHolder.viewParent.setVisibility(View.GONE);
    }

    @Override
    public void bindItem(final RecyclerView.ViewHolder holder, final int section, final int position, final int subPosition) {

        // The branches below test the holder's class. The state is looked up by position, while
        // the impression index uses subPosition.
        final CouponState couponState =  coupons.get(position);
        final Coupon coupon = couponState.getCoupon();

        // An impression is recorded for every row kind, including a selectable row whose coupon is
        // null.
        trackImpression(holder, coupon, subPosition);

        if (holder instanceof MerchantCouponItemViewHolder) {

            final MerchantCouponItemViewHolder couponHolder = (MerchantCouponItemViewHolder)holder;

            // The claim button is hidden before the null check, so even a row without a coupon
            // never shows it.
            couponHolder.hideClaimButton();

            if (coupon == null)
                return;

            bindCoupon(holder, coupon);

            couponHolder.imgStatus.setVisibility(View.GONE);
            // Tapping the row and tapping the check box lead to the same call. The adapter changes
            // no CouponState itself; the listener decides, and a later bind shows the result
            // through isApplied.
            couponHolder.viewParent.setOnClickListener(v -> onItemClick(couponHolder, coupon, couponState, v));

            couponHolder.checkBox.setChecked(couponState.isApplied());
            couponHolder.checkBox.setEnabled(true);

            couponHolder.checkBox.setOnClickListener(v -> onItemCheck(couponHolder, coupon, couponState, v));

            // Set on every bind, so a recycled row never keeps an earlier coupon's pending marker.
            couponHolder.couponPendingView.setVisibility(coupon.isPendingPayment() ? View.VISIBLE :  View.GONE);

            return;
        }

        if (holder instanceof MerchantCouponItemInputViewHolder) {

            final MerchantCouponItemInputViewHolder couponHolder = (MerchantCouponItemInputViewHolder)holder;

            // The hint depends only on the adapter's selection type, not on the row's state.
            if (selectionType == MerchantCouponSelectionFragment.CouponType.MERCHANT_COUPON) {
                couponHolder.edCouponInput.setHint(AppContext.getResources().getString(R.string.LB_CA_CHECKOUT_MERC_COUPON_CODE));
            }
            else {
                couponHolder.edCouponInput.setHint(AppContext.getResources().getString(R.string.LB_CA_CHECKOUT_MYMM_COUPON_CODE));
            }

            couponHolder.checkBox.setChecked(couponState.isApplied());
            // Disabled here first, and enabled again below only when the state is enabled.
            couponHolder.checkBox.setEnabled(false);


            // The validate button is wired whether or not the state is enabled.
            couponHolder.btnValidateInput.setOnClickListener(v -> onInputValidate(couponHolder, v));

            if (!couponState.isEnabled()) {
                couponHolder.checkBox.setEnabled(false);
                // Holders are recycled, so the listeners must be cleared here; otherwise a
                // disabled row would keep the click handlers of an enabled row bound earlier.
                couponHolder.viewParent.setOnClickListener(null);
                couponHolder.checkBox.setOnClickListener(null);
            }
            else {

                couponHolder.checkBox.setEnabled(true);

                couponHolder.checkBox.setOnClickListener(v -> onGenericItemCheck(holder, coupon, couponState, v));

                couponHolder.viewParent.setOnClickListener(v -> onGenericItemClick(holder, coupon, couponState, v));
            }

            // Details show only when the state is enabled and carries a coupon. An enabled state
            // without a coupon, or a disabled state, falls through to the cleared layout below.
            if (couponState.isEnabled() && coupon != null) {
                // validated coupon is present.
                couponHolder.edCouponInput.setText(coupon.getCouponReference());
                couponHolder.viewInputCouponDetail.setVisibility(View.VISIBLE);
                couponHolder.txtInputCouponAmount.setText(PriceFormatUtil.formatCurrency(coupon.getCouponAmount()));
                couponHolder.txtInputCouponName.setText(coupon.getCouponName());

                return;
            }

            // Resetting both the detail block and the text keeps a recycled row from showing an
            // earlier coupon's code or amount.
            couponHolder.viewInputCouponDetail.setVisibility(View.GONE);
            couponHolder.edCouponInput.setText("");

            return;
        }

        // Any holder that is neither a selectable row nor an input row is treated as the no-coupon
        // row.
        final MerchantCouponItemNoneViewHolder couponHolder = (MerchantCouponItemNoneViewHolder)holder;

        couponHolder.checkBox.setChecked(couponState.isApplied());

        couponHolder.checkBox.setOnClickListener(v -> onNoneCheck(couponHolder, coupon, couponState, v));
        couponHolder.viewParent.setOnClickListener(v -> onNoneClick(couponHolder, coupon, couponState, v));
    }

    /**
     * Records the tap and then reports the state; a null listener only skips the report.
     */
    final void onItemClick(MerchantCouponItemViewHolder holder, Coupon coupon, CouponState couponState, View view) {

        trackAction(holder, coupon);

        if (listener != null) {
            listener.onCouponSelected(couponState);
        }
    }

    final void onItemCheck(MerchantCouponItemViewHolder holder, Coupon coupon, CouponState couponState, View view) {

        trackAction(holder, coupon);

        if (listener != null) {
            listener.onCouponSelected(couponState);
        }
    }

    final void onInputValidate(MerchantCouponItemInputViewHolder holder, View view) {

        // Takes the field's text exactly as typed, so an empty field sends an empty code.
        String couponCode = holder.edCouponInput.getText().toString();

        // In this handler the code is reported before the tap is tracked.
        listener.onCouponCodeEntered(couponCode);

        trackInputAction(holder, couponCode);
    }

    /**
     * Input-row handlers track the tap with the row's holder and report the same CouponState that
     * was bound to it.
     */
    final void onGenericItemClick(RecyclerView.ViewHolder holder, Coupon coupon, CouponState couponState, View view) {

        trackAction(holder, coupon);

        if (listener != null) {
            listener.onCouponSelected(couponState);
        }
    }

    final void onGenericItemCheck(RecyclerView.ViewHolder holder, Coupon coupon, CouponState couponState, View view) {

        trackAction(holder, coupon);

        if (listener != null) {
            listener.onCouponSelected(couponState);
        }
    }

    /**
     * No-coupon handlers may receive a null coupon, in which case the tracking record carries an
     * empty target ref.
     */
    final void onNoneClick(MerchantCouponItemNoneViewHolder holder, Coupon coupon, CouponState couponState, View view) {

        trackAction(holder, coupon);

        if (listener != null) {
            listener.onCouponSelected(couponState);
        }
    }

    final void onNoneCheck(MerchantCouponItemNoneViewHolder holder, Coupon coupon, CouponState couponState, View view) {

        trackAction(holder, coupon);

        if (listener != null) {
            listener.onCouponSelected(couponState);
        }
    }

    // view types: -2 header, 1 selectable coupon, 2 coupon code input, 3 no coupon
    public AnalysableRecyclerViewViewHolder createCouponViewHolder(ViewGroup parent, int viewType) {

        int layoutID;

        // Any type other than 1, 2 or 3 inflates the header layout.
        switch (viewType) {
            case 1:
                layoutID = R.layout.merchant_coupon_item;
                break;

            case 2:
                layoutID = R.layout.merchant_coupon_selection_item_input;
                break;

            case 3:
                layoutID = R.layout.merchant_coupon_selection_item_none;
                break;

            default:
                layoutID = R.layout.merchant_coupon_header;
                break;
        }

        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutID, parent, false);

        // Only -2 gets a header holder; any other unlisted type inflates the header layout but
        // returns no holder.
        switch (viewType) {
            case -2:
                return new MerchantCouponHeaderViewHolder(v);

            case 1:
                return new MerchantCouponItemViewHolder(v);

            case 2:
                return new MerchantCouponItemInputViewHolder(v);

            case 3:
                return new MerchantCouponItemNoneViewHolder(v);

            default:
                return null;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createCouponViewHolder(parent, viewType);
    }

    private void trackImpression(RecyclerView.ViewHolder holder, Coupon coupon, int position) {

        // A categoryId of 0 gives MyMMCouponSelectList, and any other id gives
        // MerchantCouponSelectList. For example, seller 1234 gives MerchantCouponSelectList with
        // merchant code "1234".
        String positionLocation = (categoryId == 0) ? "MyMMCouponSelectList" : "MerchantCouponSelectList";

        Track track = new Track(AnalyticsApi.Type.Impression);

        // Every holder that createCouponViewHolder makes is an AnalysableRecyclerViewViewHolder,
        // so the check passes for all of them.
        if (holder instanceof AnalysableRecyclerViewViewHolder) {

            AnalysableRecyclerViewViewHolder analysableRecyclerViewViewHolder = (AnalysableRecyclerViewViewHolder) holder;

            // A null coupon, as on the no-coupon row, gives an empty reference and an empty name.
            // A subPosition of 0 is sent as index "1".
            track.setViewKey(getViewKey())
                    .setImpressionType("Coupon")
                    .setPositionComponent("Grid")
                    .setImpressionRef(coupon == null ? "" : coupon.getCouponReference())
                    .setImpressionDisplayName(coupon == null ? "" : coupon.getCouponName())
                    .setPositionLocation(positionLocation)
                    .setPositionIndex(String.valueOf(position + 1)) //0-base to 1-base
                    .setMerchantCode(String.valueOf(categoryId));
            analysableRecyclerViewViewHolder.recordImpression(track);
        }
    }

    private void trackAction(RecyclerView.ViewHolder holder, Coupon coupon) {

        // Stays null when the holder is none of the three row kinds.
        String actionRef = null;

        if (holder instanceof MerchantCouponItemViewHolder) {
            actionRef = "SelectToApplyInPurchase";
        } else if (holder instanceof MerchantCouponItemInputViewHolder) {
            // For example, categoryId 0 gives SelectToInputMyMMCouponCode, and seller 57 gives
            // SelectToInputMerchantCouponCode.
            actionRef = (categoryId == 0) ? "SelectToInputMyMMCouponCode" : "SelectToInputMerchantCouponCode";
        } else if (holder instanceof MerchantCouponItemNoneViewHolder) {
            actionRef = "SelectToNoCoupon";
        }

        if(holder instanceof AnalysableRecyclerViewViewHolder) {

            AnalysableRecyclerViewViewHolder analysableRecyclerViewViewHolder = (AnalysableRecyclerViewViewHolder) holder;

            analysableRecyclerViewViewHolder.recordAction(new Track(AnalyticsApi.Type.Action)
                        .setViewKey(getViewKey())
                        .setImpressionKey(analysableRecyclerViewViewHolder.getImpressionKey())
                        .setActionTrigger(ActionTriggerType.TAP)
                        .setSourceType(ActionElement.BUTTON)
                        .setSourceRef(actionRef)
                        .setTargetType("Coupon")
                        .setTargetRef(coupon == null ? "" : coupon.getCouponReference()));
        }
    }

    private void trackInputAction(MerchantCouponItemInputViewHolder couponHolder, String couponCode) {

        // The typed code is sent as both the source and the target ref, and the record goes
        // through the shared AnalyticsManager instead of the holder's recordAction.
        Track track = new Track(AnalyticsApi.Type.Action)
                .setImpressionKey(couponHolder.getImpressionKey())
                .setViewKey(getViewKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef(couponCode)
                .setTargetType("Coupon")
                .setTargetRef(couponCode);

        AnalyticsManager.getInstance().record(track);
    }
}
