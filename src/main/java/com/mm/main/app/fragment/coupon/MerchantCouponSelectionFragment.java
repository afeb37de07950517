/*
 * Runs a checkout screen where the shopper picks one coupon, either for a single merchant or for
 * MyMM, which is keyed as merchant id 0. Start-intent extras supply the coupon type, order
 * request, order total, merchant id and a map of coupons already chosen. setupAdapter builds a
 * list whose first row takes a typed code, whose second row means no coupon, and whose remaining
 * rows are the merchant's fetched coupons. Picking a row or entering a code runs local checks in
 * isCouponValid and then a server validation through the coupon API, which sets selectedCoupon and
 * enables the confirm button. If the server reports unpaid orders, a dialog can open the unpaid
 * orders list, and onResume re-runs the stored validation when the shopper returns. Confirming
 * writes the choice into OrderManager and the coupon map and hands both back to the calling
 * activity.
 */
package com.mm.main.app.fragment.coupon;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.core.foundation.AppContext;
import com.mm.core.uikit.view.LoadingDialogManager;
import com.mm.main.app.activity.storefront.base.BaseContainerActivity;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.checkout.CheckoutUtils;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.adapter.strorefront.coupon.MerchantCouponsSelectionRVAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.checkout.CouponState;
import com.mm.main.app.fragment.MyOrdersFragment;
import com.mm.main.app.layout.WrapContentLinearLayoutManagerWithFastScroll;
import com.mm.main.app.manager.CouponManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.manager.OrderManager;
import com.mm.main.app.manager.OrderRepository;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.CouponCheckMerchant;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.request.OrderCreateRequest;
import com.mm.main.app.schema.request.ValidateCouponRequest;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.MultiItemDialog;
import com.mm.storefront.app.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Response;

public class MerchantCouponSelectionFragment extends GeneralCouponFragment {

    public static MerchantCouponSelectionFragment newInstance() {
        MerchantCouponSelectionFragment fragment = new MerchantCouponSelectionFragment();
        return fragment;
    }

    /**
     * MERCHANT_COUPON works on one merchant's coupon slot in OrderManager through addCoupon and
     * removeCoupon; MYMM_COUPON works on the single MyMM slot through setCoupon.
     */
    public enum CouponType {
        MERCHANT_COUPON,
        MYMM_COUPON
    }

    /**
     * Read from the start intent; when it is absent, setupAdapter finishes the activity.
     */
    private CouponType couponType;
    /**
     * Required to confirm a server-validated coupon: ensureOrderRequest finishes the activity when
     * it is null, and it is returned unchanged in the result.
     */
    private OrderCreateRequest orderRequest;
    /**
     * Stays -1 until read from the intent; setupAdapter forces 0 for MyMM, and 0 is also the
     * couponMap key for the MyMM coupon.
     */
    private int merchantId = -1;
    /**
     * Compared with each coupon's minimum spend; a coupon passes when the total equals the
     * minimum, e.g. a total of 100 with a minimum of 100.
     */
    private double orderTotalPrice = 0.0;
    /**
     * Read from the intent with -1 as the default and returned unchanged in the result.
     */
    private int itemPosition;
    /**
     * In confirmSelection, true keeps a merchant's existing coupons instead of removing them
     * first; for MyMM the selection is stored either way.
     */
    private boolean hasPreselectedCoupon;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    /**
     * Rows shown by the adapter. After loadCouponList, index 0 is inputCouponItem, index 1 is
     * noneCouponItem, and later rows wrap fetched coupons; applyCoupon relies on index 0 being the
     * input row.
     */
    List<CouponState> couponItems;
    /**
     * Fixed rows created by createSpecialItems and reused each time loadCouponList rebuilds the
     * list.
     */
    CouponState inputCouponItem;
    CouponState noneCouponItem;

    /**
     * Merchants in the order, used by isCouponValid and confirmSelection to ask CouponManager
     * whether a coupon applies.
     */
    public List<CouponCheckMerchant> checkMerchants;

    /**
     * Merchant name shown on screen and used as the analytics display name; it is only set for
     * merchant coupons, so for MyMM buildTrack falls back to an empty string.
     */
    String merchantTitle;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.txtMerchantName)
    TextView txtMerchantName;

    @BindView(R.id.imgMerchant)
    ImageView imgMerchant;

    @BindView(R.id.tvError)
    TextView tvError;

    ParentOrder checkingOrder;
    /**
     * Coupon already stored in couponMap when the screen opened; loadCouponList clears it when
     * neither a list row nor a typed code matches it.
     */
    Coupon initialCoupon = null;
    /**
     * Coupon OrderManager held on entry; its only use is to set hasPreselectedCoupon.
     */
    private Coupon preselectedCoupon = null;
    /**
     * The coupon confirmSelection saves; null means the none row is chosen.
     */
    Coupon selectedCoupon;

    @BindView(R.id.viewNoCoupon)
    LinearLayout viewNoCoupon;

    /**
     * These hold the coupon or the typed code whose validation stopped on unpaid orders;
     * applyPendingCoupon retries the code first when both are set.
     */
    private Coupon pendingCoupon;
    private String pendingCouponCode;
    /**
     * Set when the unpaid orders list is opened, so onResume knows to retry the stored validation
     * once.
     */
    private boolean awaitingOrderReturn = false;
    /**
     * Maps a merchant id to the chosen coupon, with key 0 for MyMM; it is replaced by the intent's
     * map when one is present and is returned to the caller.
     */
    public Map<Integer, Coupon> couponMap = new HashMap<>();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_coupon_selection, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        // Binding comes before reading extras because setupAdapter writes into the bound title,
        // merchant and recycler views.
        readIntentExtras();

        recordView();
        // After readIntentExtras, merchantId is 0 for MyMM, so impressions are recorded for
        // merchant coupons and also when no extras were found and merchantId is still -1.
        if (merchantId != 0){
            trackImpression();
        }

        couponAdapter.setViewKey(getViewKey());
        // When the adapter has no rows yet, this builds the fixed rows and requests coupons;
        // loadCouponList fills couponItems later, in its callback.
        if (couponAdapter.getItemCount() == 0) {
            createSpecialItems();
            loadCouponList();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries a validation that the unpaid orders dialog interrupted, once the shopper comes
        // back to this screen.
        applyPendingCoupon();
    }

    /**
     * Read values from activity start intent
     */
    private void readIntentExtras() {

        // With no extras nothing is read and setupAdapter is not called, so the fields keep their
        // defaults.
        if (getCompatActivity().getIntent().getExtras() != null) {
            couponType = (CouponType) getCompatActivity().getIntent().getSerializableExtra("ARG_EXTRA_COUPON_TYPE");
            orderRequest = (OrderCreateRequest) getCompatActivity().getIntent().getSerializableExtra("ARG_EXTRA_ORDER_REQUEST_DATA");
            orderTotalPrice = getCompatActivity().getIntent().getDoubleExtra("ARG_EXTRA_ORDER_TOTAL_PRICE", 0);
            itemPosition = getCompatActivity().getIntent().getIntExtra("ARG_EXTRA_ITEM_POSITION", -1);

            merchantId = getCompatActivity().getIntent().getIntExtra("ARG_EXTRA_MERCHANT_ID", -1);

            // An absent map is replaced with an empty one, so the lookup below and the writes in
            // confirmSelection always have a map to work on.
            couponMap = (Map<Integer, Coupon>)getCompatActivity().getIntent().getSerializableExtra("ARG_EXTRA_COUPON_MAP");
            if (couponMap == null)
                couponMap = new HashMap<>();

            initialCoupon = couponMap.get(merchantId);

            checkMerchants = (List<CouponCheckMerchant>) getCompatActivity().getIntent().getSerializableExtra("ARG_EXTRA_COUPON_CHECK_MERCHANT");


            setupAdapter();
        }
    }

    void setupAdapter() {

        // Without a coupon type there is no title or OrderManager slot to choose, so the activity
        // finishes and no adapter is built.
        if (couponType == null) {
            getCompatActivity().finish();
            return;
        }

        switch (couponType) {
            case MERCHANT_COUPON:
                txtTitle.setText(StringUtils2.getLocalizedString("LB_COUPON_MERC_SELECT"));
                merchantId = getCompatActivity().getIntent().getIntExtra("ARG_EXTRA_MERCHANT_ID", -1);
                // The merchant id is read again here; preselectedCoupon only decides
                // hasPreselectedCoupon below.
                preselectedCoupon = OrderManager.getInstance().getCouponByMerchant(merchantId);
                loadMerchantInfo();
                break;

            case MYMM_COUPON:
                txtTitle.setText(StringUtils2.getLocalizedString("LB_COUPON_MYMM_SELECT"));
                preselectedCoupon = OrderManager.getInstance().getCoupon();
                txtMerchantName.setText(getString(R.string.LB_MYMM));
                imgMerchant.setImageResource(R.drawable.mm_on);
                // MyMM coupons are validated, tracked and stored under merchant id 0 from here on.
                merchantId = 0;
                break;
            default:
                break;
        }

        if (preselectedCoupon != null) {
            // Once true, it stays set until a later pick from the list clears it in applyCoupon.
            hasPreselectedCoupon = true;
        }

        WrapContentLinearLayoutManagerWithFastScroll layoutManager = new WrapContentLinearLayoutManagerWithFastScroll(getCompatActivity());
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);

        couponItems= new ArrayList<>();
        // Selecting a row clears every applied flag and then marks only the chosen row, so one row
        // is applied at a time. Entering a code hides the keyboard and validates it with
        // autoConfirm true.
        couponAdapter = new MerchantCouponsSelectionRVAdapter(merchantId, couponItems, couponType, new MerchantCouponsSelectionRVAdapter.SelectionListener() {
            @Override
            public void onCouponSelected(CouponState couponState) {

                for (CouponState couponItem: couponItems)
                    couponItem.setApplied(false);

                couponState.setApplied(true);

                if (couponAdapter != null) ((MerchantCouponsSelectionRVAdapter) couponAdapter).setCoupons(couponItems);
                // A list coupon goes through applyCoupon with userInput false, which leads to
                // server validation. The none row clears selectedCoupon and can be confirmed at
                // once. The input row only gets its flag here.
                if (couponState.getMode() == CouponState.CouponMode.SELECTION_COUPON) {
                    applyCoupon(couponState.getCoupon(), false);
                } else if (couponState.getMode() == CouponState.CouponMode.NONE_COUPON) {
                    selectedCoupon = null;
                    btnConfirm.setEnabled(true);
                }
            }

            @Override
            public void onCouponCodeEntered(String code) {
                ActivityUtil.hideKeyboard(getCompatActivity());
                validateCouponCode(code, true);
            }
        }, this);
        ((MerchantCouponsSelectionRVAdapter) couponAdapter).locateSection(merchantId);
        couponAdapter.setActivityRef(new WeakReference<ViewKeyProvider>(this));
        recycler.setAdapter(couponAdapter);
        couponAdapter.notifyDataSetChanged();
    }

    /**
     * Validate the coupon code input by the user and apply if valid
     *
     * @param code        coupon code
     * @param autoConfirm If set to true, the unpaid orders dialog is shown when there are pending coupons
     *                    associated to the user.
     */
    private void validateCouponCode(final String code, final boolean autoConfirm) {

        // A null or blank code shows the missing-code message and disables confirm without calling
        // the server.
        if (code == null || TextUtils.isEmpty(code.trim())) {
            ErrorDialogUtils.showFadingMessage(tvError, null, getString(R.string.LB_CA_CHECKOUT_MERC_COUPON_CODE), getCompatActivity());
            btnConfirm.setEnabled(false);
            return;
        }

        // The request carries the code, merchantId (0 for MyMM) and the current language code.
        ServiceProvider.getInstance().getCouponApi().validateCoupon(new ValidateCouponRequest(code, merchantId, LocaleManager.getInstance().getLanguageCode()))
                .enqueue(new ApiCallback<Coupon>(getContext(), false, true) {
                    @Override
                    public void onSuccess(Response<Coupon> response) {
                        // Callbacks can arrive after the fragment is detached; in that case no
                        // views are touched.
                        if (!isAdded()) return;
                        final Coupon coupon = response.body();

                        if (coupon != null) {
                            // Marks the result as typed, so when it comes back as initialCoupon,
                            // createSpecialItems and loadCouponList treat it as a typed code.
                            coupon.setInputCoupon(true);

                            // sync coupon updated info to list if code matches
                            for (CouponState couponItem: couponItems) {
                                if (couponItem.getMode() == CouponState.CouponMode.SELECTION_COUPON) {
                                    // Matching is by couponReference and stops at the first match;
                                    // only the paid and redemption counts are copied onto that
                                    // row's coupon.
                                    if (couponItem.getCoupon() != null && Objects.equals(couponItem.getCoupon().getCouponReference(), coupon.getCouponReference())) {
                                        couponItem.getCoupon().setCurrentUserPaidCount(coupon.getCurrentUserPaidCount());
                                        couponItem.getCoupon().setMaximumUserRedemptionsCount(coupon.getMaximumUserRedemptionsCount());
                                        couponItem.getCoupon().setCurrentUserRedemptionsCount(coupon.getCurrentUserRedemptionsCount());

                                        couponAdapter.onDataChanged();
                                        break;
                                    }
                                }
                            }
                        }

                        if (coupon != null && coupon.getIsPending() != null && coupon.getIsPending() > 0) {
                            // user has unpaid orders
                            if (autoConfirm) {
                                // With autoConfirm, the dialog opens and the code is stored so
                                // onResume can validate it again after the unpaid orders list;
                                // nothing is applied now.
                                showMultiItemDialog();
                                pendingCouponCode = code;

                                return;
                            }
                        } else {
                            // A null body also reaches this call, and applyCoupon returns at once
                            // for null.
                            applyCoupon(coupon, true);
                        }
                    }

                    @Override
                    public void onErrorResponse(Response<Coupon> response) {
                        if (!isAdded()) return;

                        String msg = ErrorDialogUtils.getErrorMessage(response);
                        ErrorDialogUtils.showFadingMessage(tvError, null, msg, getCompatActivity());
                        btnConfirm.setEnabled(false);

                        // The input row is emptied and disabled so a rejected code cannot stay
                        // applied.
                        inputCouponItem.setEnabled(false);
                        inputCouponItem.setCoupon(null);
                        inputCouponItem.setApplied(false);
                        if (couponAdapter != null) ((MerchantCouponsSelectionRVAdapter) couponAdapter).setCoupons(couponItems);
                    }

                });
    }

    /**
     * Server re-check of a coupon picked from the list. isBeingApplied copies fresh counts onto
     * the given coupon; autoConfirm decides whether unpaid orders open the dialog.
     */
    private void validateAndApplyCoupon(final Coupon coupon, final boolean isBeingApplied, final boolean autoConfirm) {
        if (coupon == null) return;

        // Shown before the call; each callback hides it after its isAdded check.
        LoadingDialogManager.showLoading(this);
        ServiceProvider.getInstance().getCouponApi()
                .validateCoupon(new ValidateCouponRequest(coupon.getCouponReference(), merchantId, LocaleManager.getInstance().getLanguageCode()))
                .enqueue(new ApiCallback<Coupon>(getContext(), false, true) {
                    @Override
                    public void onSuccess(Response<Coupon> response) {
                        if (!isAdded()) return;

                        LoadingDialogManager.hideAllLoading();

                        final Coupon newCoupon = response.body();
                        if (newCoupon != null && newCoupon.getIsPending() != null && newCoupon.getIsPending() > 0) {
                            // user has unpaid orders
                            if (autoConfirm) {
                                pendingCoupon = coupon;
                                showMultiItemDialog();
                            }

                            // Confirm is disabled whether or not the dialog opens, so a coupon
                            // tied to unpaid orders cannot be confirmed from this path.
                            btnConfirm.setEnabled(false);
                            return;
                        }

                        // Only the retry from applyPendingCoupon passes true; the counts go onto
                        // the list row's own coupon object.
                        if (isBeingApplied && newCoupon != null){
                            coupon.setCurrentUserPaidCount(newCoupon.getCurrentUserPaidCount());
                            coupon.setMaximumUserRedemptionsCount(newCoupon.getMaximumUserRedemptionsCount());
                            coupon.setCurrentUserRedemptionsCount(newCoupon.getCurrentUserRedemptionsCount());

                            couponAdapter.onDataChanged();
                        }

                        // Confirm is enabled only when an order request exists; otherwise
                        // ensureOrderRequest has already finished the activity.
                        btnConfirm.setEnabled(ensureOrderRequest());
                        // selectedCoupon is the coupon object from the list, not the response
                        // body.
                        selectedCoupon = coupon;
                    }

                    @Override
                    public void onErrorResponse(Response<Coupon> response) {
                        if (!isAdded()) return;

                        LoadingDialogManager.hideAllLoading();
                        String msg = ErrorDialogUtils.getErrorMessage(response);
                        ErrorDialogUtils.showFadingMessage(tvError, null, msg, getCompatActivity());
                        btnConfirm.setEnabled(false);
                    }
                });
    }

    /**
     * Runs local checks in a fixed order, and the first failing check sets the message; e.g. a
     * coupon for another merchant fails before its dates are read. It returns true for null. On
     * failure it shows the message and disables confirm.
     */
    private boolean isCouponValid(Coupon coupon){
        boolean isCouponValid = true;
        String msg = null;

        Date now = new Date();

        if (coupon != null) {
            // For MyMM, merchantId is 0, so only coupons that carry merchant id 0 pass.
            if (coupon.getMerchantId() != merchantId) {
                msg = StringUtils2.getLocalizedString("MSG_ERR_CA_COUPON_CODE_VALID");
                isCouponValid = false;
            } else if (coupon.getAvailableFrom() != null && now.before(coupon.getAvailableFrom())) {
                msg = StringUtils2.getLocalizedString("LB_CA_COUPON_YET_AVAIL");
                isCouponValid = false;
            } else if (coupon.getIsExpired()) {
                msg = StringUtils2.getLocalizedString("MSG_ERR_CA_COUPON_CODE_EXPIRED");
                isCouponValid = false;
            } else if (!coupon.getIsAvailable()) {
                msg = StringUtils2.getLocalizedString("MSG_ERR_INVALID_COUPON");
                isCouponValid = false;
            } else if (!coupon.getIsRedeemable()) {
                msg = StringUtils2.getLocalizedString("MSG_ERR_CA_COUPON_CODE_EXCEED_LIMIT");
                isCouponValid = false;
            } else if (coupon.getMinimumSpendAmount() > orderTotalPrice) {
                msg = StringUtils2.getLocalizedString("MSG_ERR_CA_COUPON_CODE_MIN").replace("{0}",  NumberFormatUtils.formatDecimal(coupon.getMinimumSpendAmount()));
                isCouponValid = false;
            } else if (this.checkMerchants != null){
                boolean isApplicable = true;
                // For a merchant, only the checkMerchants entry with the same id is consulted;
                // with no such entry the coupon counts as applicable.
                if (merchantId != 0) {
                    for (CouponCheckMerchant merchant : checkMerchants) {
                        if (merchant.getMerchantId() == merchantId) {
                            isApplicable = CouponManager.getInstance().isApplicable(coupon, merchant);
                            break;
                        }
                    }
                }
                else
                {
                    // For MyMM, applicability is judged across checkMerchants together with the
                    // merchant coupons already in couponMap.
                    if (couponMap != null)
                        isApplicable = CouponManager.getInstance().isApplicableToMerchants(coupon, checkMerchants, couponMap);
                }
                if (!isApplicable){
                    isCouponValid = false;
                    msg = StringUtils2.getLocalizedString("MSG_ERR_CA_COUPON_PROMO_MEET");
                }
            }
        }

        if (!isCouponValid){
            ErrorDialogUtils.showFadingMessage(tvError, null, msg, getCompatActivity());
            btnConfirm.setEnabled(false);
        }

        return isCouponValid;
    }

    /**
     * Offers two items, checking unpaid orders or cancelling; cancel only closes the dialog, so
     * onResume retries nothing.
     */
    private void showMultiItemDialog() {
        new MultiItemDialog(getActivity())
                .setTitle(AppContext.getString(R.string.LB_CA_COUPON_UNBUNDLE_LIST_SELECTION_TITLE))
                .setItems(new String[] {
                        AppContext.getString(R.string.LB_CA_COUPON_UNBUNDLE_LIST_SELECTION_CHECK),
                        AppContext.getString(R.string.LB_CA_CANCEL) }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // first item opens the unpaid orders list
                        if (which == 0) {
                            // Set before launching, so when the shopper returns, onResume runs the
                            // retry in applyPendingCoupon.
                            awaitingOrderReturn = true;
                            MyOrdersFragment fragment = new MyOrdersFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ORDER_PAGE_KEY", MyOrdersFragment.OrderPage.UNPAID);
                            fragment.setArguments(bundle);

                            // Flags the shared order list to reload before the unpaid orders
                            // screen opens.
                            OrderRepository.getInstance().setOrderListRefresh(true);
                            // The container activity is given the fragment class to build and its
                            // arguments, here the UNPAID order page; request code 4001 is matched
                            // in onActivityResult.
                            Intent intent = new Intent(getActivity(), BaseContainerActivity.class);
                            intent.putExtra("ARG_FRAGMENT_CLASS", fragment.getClass().getName());
                            intent.putExtra("ARG_ARGUMENT", fragment.getArguments());
                            startActivityForResult(intent, 4001);

                        }
                    }

                }).show();
    }


    /**
     * Runs once per return because the flag is cleared first. A stored code is retried before a
     * stored coupon, and both retries pass autoConfirm false, so the dialog is not shown again.
     */
    private void applyPendingCoupon() {
        if (awaitingOrderReturn) {
            awaitingOrderReturn = false;
            if (pendingCouponCode != null) {
                validateCouponCode(pendingCouponCode, false);
                pendingCouponCode = null;

            } else if (pendingCoupon != null) {
                validateAndApplyCoupon(pendingCoupon, true, false);
                pendingCoupon = null;
            }
        }
    }

    /**
     * Only detects a short order total: it returns AmountNotEnough when orderTotalPrice is below
     * the minimum spend and null otherwise; e.g. a total of 99.5 with a minimum of 100 gives
     * AmountNotEnough.
     */
    private CouponValidationError getCouponError(Coupon coupon) {
        if (coupon != null && orderTotalPrice < coupon.getMinimumSpendAmount()){
            return CouponValidationError.AmountNotEnough;
        }

        return null;
    }

    /**
     * userInput true means a code the server has already validated, which becomes the input row's
     * coupon; false means a list coupon, which is sent for server validation. Both paths first run
     * isCouponValid and stop on failure.
     */
    private void applyCoupon(Coupon coupon, boolean userInput) {
        if (coupon == null) return;
        if (!isCouponValid(coupon)) return;

        // Needs the fixed rows to exist, since index 0 is the input row.
        if (userInput && couponItems.size() > 0) {
            CouponState inputCoupon = couponItems.get(0);

            CouponValidationError error = getCouponError(coupon);
            if (error == null) {
                selectedCoupon = coupon;
                // This call finishes the activity when no order request was passed.
                ensureOrderRequest();

                inputCoupon.setEnabled(true);
                inputCoupon.setCoupon(coupon);

                // All rows are cleared first so that only the input row shows as applied.
                for (CouponState couponItem: couponItems)
                    couponItem.setApplied(false);
                inputCoupon.setApplied(true);

                StatusAlertUtil.showStatusAlert(getCompatActivity(), StatusAlertUtil.AlertType.StatusAlertType_OK, StringUtils2.getLocalizedString("LB_CA_VALID_COUPON"));
                // True here so that confirmSelection keeps the merchant's existing coupons.
                hasPreselectedCoupon = true;
                if (couponAdapter != null)
                    ((MerchantCouponsSelectionRVAdapter) couponAdapter).setCoupons(couponItems);

                btnConfirm.setEnabled((true));

            } else {
                inputCoupon.setEnabled(false);
                inputCoupon.setCoupon(null);
                inputCoupon.setApplied(false);
                if (couponAdapter != null)
                    ((MerchantCouponsSelectionRVAdapter) couponAdapter).setCoupons(couponItems);

                String msg = StringUtils2.getLocalizedString("MSG_ERR_CA_COUPON_CODE_MIN").replace("{0}", NumberFormatUtils.formatDecimal(coupon.getMinimumSpendAmount()));

                switch (error) {
                    case AmountNotEnough:
                        inputCoupon.setEnabled(true);
                        break;

                    case MerchantNotMatch:
                        msg = StringUtils2.getLocalizedString("MSG_ERR_CA_COUPON_CODE_VALID");
                        break;

                    case GeneralInvalid:
                    default:
                        break;
                }

                ErrorDialogUtils.showFadingMessage(tvError, null, msg, getCompatActivity());
                btnConfirm.setEnabled(false);
            }

        } else {
            if (getCouponError(coupon) == null) {
                // A coupon picked from the list replaces the merchant's existing coupons at
                // confirm, so the flag is cleared before validation.
                hasPreselectedCoupon = false;
                validateAndApplyCoupon(coupon, false, true);

            } else {
                btnConfirm.setEnabled(checkCouponRequirements(coupon));
            }
        }
    }

    /**
     * Check the order meets the coupon requirements of amount
     *
     * @return true if coupon minimum spend is not above order value
     */
    private boolean checkCouponRequirements(Coupon coupon) {

        CouponValidationError error = getCouponError(coupon);
        if (error != null) {
            String msg = StringUtils2.getLocalizedString("MSG_ERR_CA_COUPON_CODE_MIN").replace("{0}", NumberFormatUtils.formatDecimal(coupon.getMinimumSpendAmount()));
            switch (error) {
                case AmountNotEnough:
                    break;

                case MerchantNotMatch:
                    msg = StringUtils2.getLocalizedString("MSG_ERR_CA_COUPON_CODE_VALID");
                    break;

                case GeneralInvalid:
                default:
                    break;
            }

            ErrorDialogUtils.showFadingMessage(tvError, null, msg, getCompatActivity());
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns false and finishes the activity when the start intent carried no order request.
     */
    private boolean ensureOrderRequest() {
        if (orderRequest == null) {
            getCompatActivity().finish();
            return false;
        }
        return true;
    }

    /**
     * Uses the title and image from the intent when both are non-empty; otherwise it fetches the
     * merchant and fills the name, merchantTitle and logo from the response.
     */
    private void loadMerchantInfo() {

        merchantTitle = getCompatActivity().getIntent().getStringExtra("ARG_COUPON_MERCHAINT_TITLE");
        String merchantImage = getCompatActivity().getIntent().getStringExtra("ARG_COUPON_MERCHANT_IMAGE");

        if (!TextUtils.isEmpty(merchantTitle) && !TextUtils.isEmpty(merchantImage)) {
            txtMerchantName.setText(merchantTitle);
            // Builds the URL for the small merchant-sized image.
            String imageUrl = ImageUrlUtil.buildResizedImageUrl(merchantImage, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);

            ImageLoader.getInstance().loadImage(imageUrl, imgMerchant);

        } else {
            CheckoutUtils.fetchMerchant(merchantId, new CheckoutUtils.MerchantCallback() {
                @Override
                public void onMerchantResponse(Merchant merchant) {
                    if (!isAdded()) return;

                    txtMerchantName.setText(merchant.getMerchantName());
                    merchantTitle = merchant.getMerchantName();

                    String imageUrl = ImageUrlUtil.buildResizedImageUrl(merchant.getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
                    ImageLoader.getInstance().loadImage(imageUrl, imgMerchant);
                }
            });
        }
    }

    /**
     * Builds the two fixed rows, but only while couponItems is empty. A typed coupon in
     * initialCoupon goes back into the input row; otherwise the input row starts empty.
     */
    private void createSpecialItems() {
        if (couponItems.size() == 0) {
            if (initialCoupon != null && initialCoupon.isInputCoupon()) {
                inputCouponItem = new CouponState(initialCoupon, CouponState.CouponMode.INPUT_COUPON);
            } else {
                inputCouponItem = new CouponState(null, CouponState.CouponMode.INPUT_COUPON);
            }

            noneCouponItem = new CouponState(null, CouponState.CouponMode.NONE_COUPON);
        }
    }

    /**
     * Fetches coupons for merchantId through CouponManager and rebuilds couponItems from a
     * non-null result.
     */
    private void loadCouponList() {

        CouponManager.CouponsCallback callback = new CouponManager.CouponsCallback() {
            @Override
            public void onCouponsResult(@Nullable List<Coupon> coupons) {
                if (!isAdded()) return;

                // A null list leaves the rows and the confirm button as they were.
                if (coupons == null) return;

                // Rebuilt from scratch so the fixed rows stay at index 0 and 1.
                couponItems.clear();
                couponItems.add(inputCouponItem);
                couponItems.add(noneCouponItem);

                // A typed initial coupon already sits in the input row, so list rows are not
                // matched against it.
                boolean hasApplied = initialCoupon != null && initialCoupon.isInputCoupon();

                for (Coupon coupon: coupons) {
                    // Skips coupons that are null or expired, that have no merchant, or whose
                    // merchant is inactive.
                    if (coupon != null && !coupon.getIsExpired() && coupon.getMerchant() != null && coupon.getMerchant().isActive()) {
                        CouponState couponState = new CouponState(coupon, CouponState.CouponMode.SELECTION_COUPON);
                        couponItems.add(couponState);

                        // The first row whose couponReference equals initialCoupon's is marked
                        // applied; e.g. with initial reference R2 and rows R1, R2, only R2 is
                        // marked.
                        if (initialCoupon != null && !hasApplied && coupon.getCouponReference() != null) {
                            if (Objects.equals(initialCoupon.getCouponReference(), coupon.getCouponReference())) {
                                couponState.setApplied(true);
                                hasApplied = true;
                            }
                        }
                    }
                }

                if (hasApplied) {
                    // With a match, selectedCoupon is the initial coupon object itself, so
                    // confirming without a change saves it again.
                    selectedCoupon = initialCoupon;
                } else {
                    // Without a match, the none row is applied and this type's stored coupon is
                    // cleared in OrderManager right away, before any confirm.
                    noneCouponItem.setApplied(true);
                    initialCoupon = null;
                    switch (couponType){
                        case MERCHANT_COUPON:
                            OrderManager.getInstance().addCoupon((Coupon) null);
                            break;
                        case MYMM_COUPON:
                            OrderManager.getInstance().setCoupon((Coupon) null);
                            break;
                        default:
                            break;
                    }
                }



                // Confirm is enabled here, since selectedCoupon now holds the matched or typed
                // initial coupon, or is null with the none row applied.
                btnConfirm.setEnabled(true);
                if (couponAdapter != null) ((MerchantCouponsSelectionRVAdapter) couponAdapter).setCoupons(couponItems);
            }
        };

        CouponManager.getInstance().loadMerchantCouponsCached(merchantId, true, true, callback);
    }

    @OnClick(R.id.btnConfirm)
    public void btnConfirmClick() {
        // Casts the host activity to StorefrontActivity before hiding the keyboard.
        ActivityUtil.hideKeyboard((StorefrontActivity) getActivity());
        confirmSelection();
    }

    /**
     * Saves the choice in two places, OrderManager by coupon type and couponMap by merchant id,
     * and then returns the result. A selected coupon must still meet the minimum spend.
     */
    private void confirmSelection() {
        if (selectedCoupon != null) {
            if (!checkCouponRequirements(selectedCoupon)) {
                return;
            }

            if (couponType == CouponType.MERCHANT_COUPON) {
                // The merchant's existing coupons are removed first unless hasPreselectedCoupon is
                // set, for example by a valid typed code.
                if (!hasPreselectedCoupon)
                    OrderManager.getInstance().removeCoupon(merchantId);

                OrderManager.getInstance().addCoupon(selectedCoupon);
                // Records an APPLY action from the merchant coupon to the checkout view, with the
                // coupon id as the source reference.
                Track track = new Track(AnalyticsApi.Type.Action)
                        .setViewKey(getViewKey())
                        .setActionTrigger(ActionTriggerType.APPLY).setSourceType(ActionElement.COUPON_MERCHANT)
                        .setSourceRef(String.valueOf(selectedCoupon.getCouponId()))
                        .setTargetType(ActionElement.VIEW)
                        .setTargetRef(ActionElement.CHECK_OUT.toString());
                AnalyticsManager.getInstance().record(track);

            } else if (couponType == CouponType.MYMM_COUPON) {
                if (hasPreselectedCoupon) {
                    OrderManager.getInstance().setCoupon(selectedCoupon);
                } else {
                    OrderManager.getInstance().setCoupon(selectedCoupon);
                }
                Track track = new Track(AnalyticsApi.Type.Action)
                        .setViewKey(getViewKey())
                        .setActionTrigger(ActionTriggerType.APPLY).setSourceType(ActionElement.COUPON_MYMM)
                        .setSourceRef(String.valueOf(selectedCoupon.getCouponId()))
                        .setTargetType(ActionElement.VIEW)
                        .setTargetRef(ActionElement.CHECK_OUT.toString());
                AnalyticsManager.getInstance().record(track);
            }

        } else {
            // With no coupon selected, both calls pass null to clear the slot for this type.
            switch (couponType){
                case MERCHANT_COUPON:
                    OrderManager.getInstance().addCoupon(selectedCoupon);
                    break;
                case MYMM_COUPON:
                    OrderManager.getInstance().setCoupon(selectedCoupon);
                    break;
                default:
                    break;
            }
        }

        if (couponMap != null) {
            // Keyed by merchantId, so a MyMM choice goes under 0 and choosing none removes the
            // entry.
            if (selectedCoupon != null)
                couponMap.put(merchantId, selectedCoupon);
            else
                couponMap.remove(merchantId);

            // drop the MyMM coupon if it no longer applies with the changed merchant coupon
            if (merchantId != 0) {
                // Example: with the map {0: M, 12: A}, choosing none for merchant 12 leaves {0:
                // M}; M is then checked against checkMerchants with that map and removed if it no
                // longer applies.
                Coupon mymmCoupon = couponMap.get(0);
                if (mymmCoupon != null && checkMerchants != null && !CouponManager.getInstance().isApplicableToMerchants(mymmCoupon, checkMerchants, couponMap)) {
                    couponMap.remove(0);
                }
            }

            returnResult(checkingOrder, selectedCoupon);
        }
    }

    /**
     * Returns the coupon, order, merchant id, order request, item position and coupon map with
     * RESULT_OK, then closes the activity; the coupon extra is null when no coupon was chosen.
     */
    private void returnResult(ParentOrder order, Coupon coupon) {
        Intent data = new Intent();
        data.putExtra("ARG_EXTRA_COUPON_DATA", coupon);
        data.putExtra("ARG_EXTRA_CHECKING_ORDER", order);
        data.putExtra("ARG_EXTRA_MERCHANT_ID", merchantId);
        data.putExtra("ARG_EXTRA_ORDER_REQUEST_DATA", orderRequest);
        data.putExtra("ARG_EXTRA_ITEM_POSITION", itemPosition);
        // The cast is needed because this putExtra overload takes a Serializable, which the Map
        // interface is not.
        data.putExtra("ARG_EXTRA_COUPON_MAP", (Serializable)couponMap);

        getCompatActivity().setResult(Activity.RESULT_OK, data);
        getCompatActivity().finish();
    }

    /**
     * Kinds of coupon problem handled by applyCoupon and checkCouponRequirements; getCouponError
     * yields only AmountNotEnough.
     */
    enum CouponValidationError {
        GeneralInvalid,
        AmountNotEnough,
        MerchantNotMatch
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4001 is the unpaid orders list opened from the dialog; a result code of 4000 from it
        // opens the order history.
        if (requestCode == 4001) {
            if (resultCode == 4000) {
                OrderManager.getInstance().openOrderHistory(getActivity());
            }
        }
    }

    @Override
    public Track buildTrack() {

        String viewLocation = null;
        String displayName = merchantTitle == null ? "" : merchantTitle;

        switch (couponType){
            case MERCHANT_COUPON:
                viewLocation = "MerchantCouponSelectList";
                break;

            case MYMM_COUPON:
                viewLocation = "MyMMCouponSelectList";
                break;
            default:
                break;
        }

        return new Track(AnalyticsApi.Type.View)
                .setViewType("Coupon")
                .setViewLocation(viewLocation)
                .setViewDisplayName(displayName)
                .setMerchantCode(String.valueOf(merchantId));
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter before the view is destroyed, so the RecyclerView drops its
        // reference to it.
        if (recycler != null) {
            recycler.setAdapter(null);
        }

        super.onDestroyView();
    }

    /**
     * Records an impression of the merchant on this screen; merchantId fills the impression
     * reference, merchant code and brand code alike.
     */
    private void trackImpression() {
        Track track = new Track(AnalyticsApi.Type.Impression);
        track.setViewKey(getViewKey())
                .setImpressionType("Merchant")
                .setImpressionRef(String.valueOf(merchantId))
                .setPositionComponent("Grid")
                .setMerchantCode(String.valueOf(merchantId))
                .setPositionLocation("Coupon-Merchant")
                .setBrandCode(String.valueOf(merchantId));

        recordTrack(track);
    }
}
