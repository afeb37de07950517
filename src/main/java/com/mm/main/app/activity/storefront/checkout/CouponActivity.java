/*
 * Lets the checkout user pick or type a coupon for one merchant or for the platform-wide "MyMM"
 * scope, checks it against the current order held by OrderManager, and hands the choice back to
 * the calling screen. Intent extras give the coupon type and order request. setupView then builds
 * the list, with a typed-code row first and fetched coupons inserted before it, so the typed-code
 * row is always the last item. Picking a row or submitting a code calls validateCoupon on the
 * server and then checkCouponRules locally. The confirm button stores the selected coupon in
 * OrderManager, records an analytics action and returns the result intent.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.checkout.CouponAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.checkout.CouponState;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.manager.OrderManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.request.OrderCreateRequest;
import com.mm.main.app.schema.request.ValidateCouponRequest;
import com.mm.main.app.schema.response.CouponResponse;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

public class CouponActivity extends BaseActivity {


	/**
	 * Chooses the scope of the screen: a single merchant's coupons, or platform coupons, whose
	 * merchant ID must be 0 in checkCouponRules.
	 */
	public enum CouponType {
		MERCHANT_COUPON,
		MYMM_COUNPON
	}

	/**
	 * Local rule failures from checkCouponRules; a null result means the coupon passes.
	 */
	enum CouponError {
		GeneralInvalid,
		AmountNotEnough,
		MerchantNotMatch
	}

	private final int pageSize = 50;
	private CouponType couponType;
	/**
	 * Stays -1 until setupView reads it; set to 0 for platform coupons, and sent with both coupon
	 * API calls.
	 */
	private int merchantId = -1;
	/**
	 * Only read to decide whether finishIfNoOrder closes the screen, and passed back unchanged in
	 * the result.
	 */
	private OrderCreateRequest orderRequest;
	/**
	 * Filled by loadMerchant and needed before createViewTrack can build a merchant view track.
	 */
	private String merchantCode;

	@BindView(R.id.textViewDesc)
	TextView textViewDesc;
	@BindView(R.id.imgMMLogo)
	ImageView imgMMLogo;
	@BindView(R.id.imgMerchantLogo)
	ImageView imgMerchantLogo;
	@BindView(R.id.tvError)
	TextView tvError;
	@BindView(R.id.rvCoupon)
	RecyclerView rvCoupon;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkout_coupon);
		this.setUnbinder(ButterKnife.bind(this));
		// Cleared before readArgs so a coupon is selected only once setupAdapter finds an initial
		// coupon.
		this.selectedCoupon = null;

		readArgs();
	}

	/**
	 * setupView runs only when extras exist; without extras the screen stays empty and does not
	 * finish.
	 */
	private void readArgs(){
		if (getIntent().getExtras() != null){
			couponType = (CouponType) getIntent().getSerializableExtra("ARG_EXTRA_COUPON_TYPE");
			orderRequest = (OrderCreateRequest) getIntent().getSerializableExtra("ARG_EXTRA_ORDER_REQUEST_DATA");
			setupView();
		}
	}

	/**
	 * The coupon already stored in OrderManager for this scope; it seeds the typed-code row and
	 * the applied state.
	 */
	private Coupon initialCoupon;
	/**
	 * A missing coupon type ends the activity at once; otherwise the header, adapter, scroll
	 * paging and first coupon load are set up, in that order.
	 */
	private void setupView(){
		if (couponType == null) {
			finish();
			return;
		}

		switch (couponType){
			case MERCHANT_COUPON:
				// The merchant ID must be read before getCouponByMerchant and loadMerchant,
				// because both use it.
				merchantId = getIntent().getIntExtra("ARG_EXTRA_MERCHANT_ID", -1);
				initialCoupon = OrderManager.getInstance().getCouponByMerchant(merchantId);

				//Find Merchant Data
				loadMerchant();

				// Header text and logo come from the extras only when both are present; otherwise
				// loadMerchant fills them from the fetched merchant.
				if(getIntent().hasExtra("ARG_COUPON_MERCHAINT_TITLE") && getIntent().hasExtra("ARG_COUPON_MERCHANT_IMAGE")) {
					String merchantName = getIntent().getStringExtra("ARG_COUPON_MERCHAINT_TITLE");
					String merchantLogoImage = getIntent().getStringExtra("ARG_COUPON_MERCHANT_IMAGE");
					textViewDesc.setText(merchantName);
					imgMerchantLogo.setVisibility(View.VISIBLE);
					String merchantLogoImageUrl = ImageUrlUtil.buildResizedImageUrl(merchantLogoImage, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
					ImageLoader.getInstance().loadImageWithContext(this, merchantLogoImageUrl, imgMerchantLogo);
				}
				break;
			case  MYMM_COUNPON:
				initialCoupon = OrderManager.getInstance().getCoupon();
				textViewDesc.setText(getString(R.string.LB_MYMM));
				imgMMLogo.setVisibility(View.VISIBLE);
				// Platform coupons use merchant ID 0, matching the rule in checkCouponRules.
				merchantId = 0;
				break;
			default:
				break;
		}

		// Marks the stored coupon as already applied, so btnConfirmClick will not remove it before
		// adding the selection.
		if (initialCoupon != null) {
			couponApplied = true;
		}

		// The adapter must exist before loadCoupons, because its callback adds to items and
		// refreshes the adapter.
		setupAdapter();

		rvCoupon.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Requests another page once scrolling stops at the end; with 8 items this fires
				// when the last visible position reaches 7 or more.
				if(CouponActivity.this.hasMorePages && newState == RecyclerView.SCROLL_STATE_IDLE) {
					// Here "visibleItemCount" is the adapter's total item count, not the count on
					// screen.
					int visibleItemCount = recyclerView.getAdapter().getItemCount();
					LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
					int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

					if(lastVisibleItem >= visibleItemCount - 1) {
						loadCoupons();
					}
				}
			}
		});

		loadCoupons();
	}

	private void loadMerchant(){
		CheckoutUtils.fetchMerchant(merchantId, merchant -> {
			// Fills the header only when neither title nor image extra was passed.
			if (!getIntent().hasExtra("ARG_COUPON_MERCHAINT_TITLE") && !getIntent().hasExtra("ARG_COUPON_MERCHANT_IMAGE")){
				textViewDesc.setText(merchant.getMerchantName());
				imgMerchantLogo.setVisibility(View.VISIBLE);
				String merchantLogoImageUrl = ImageUrlUtil.buildResizedImageUrl(merchant.getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
				ImageLoader.getInstance().loadImageWithContext(this, merchantLogoImageUrl, imgMerchantLogo);
			}

			// merchantCode is set once, so the view track is recorded once; createViewTrack returns
			// null for merchant coupons until it is known.
			if (merchantCode == null) {
				merchantCode = merchant.getMerchantCode();
				recordViewTrack();
			}
		});
	}

	/**
	 * Shared between the adapter and this activity; fetched coupons go at the front and the
	 * typed-code row stays at the end.
	 */
	List<CouponState> items;
	/**
	 * Counts loaded pages; compared with the server's page total to stop paging.
	 */
	private int pageNumber = 1;
	private boolean hasMorePages = true;
	/**
	 * Fetches featured coupons for merchantId, adds them to items, updates paging state, then
	 * marks the coupon already stored in OrderManager as applied.
	 */
	private void loadCoupons(){
		ServiceProvider.getInstance()
				.getCouponApi()
				.getFeaturedCouponsByMerchant(this.merchantId)
				.enqueue(new ApiCallback<CouponResponse>(this) {
					@Override
					public void onSuccess(Response<CouponResponse> response) {

						List<CouponState> coupons = new ArrayList<>();
						for (Coupon coupon : response.body().getPageData()) {
							CouponState couponState = new CouponState(coupon, CouponState.CouponMode.SELECTION_COUPON);
							coupons.add(couponState);
						}
						// Inserting at index 0 keeps the typed-code row last. Each later page is
						// inserted ahead of the earlier ones.
						items.addAll(0, coupons);

						// With a page total of 2, the first response leaves paging on and the
						// second turns it off; pageNumber ends at 3.
						if (pageNumber == response.body().getPageTotal()) {
							hasMorePages = false;
						}
						pageNumber++;

						// Matching is by coupon ID, so the typed-code row also shows as applied
						// when it holds the stored coupon.
						switch (couponType){
							case MERCHANT_COUPON:
								if (OrderManager.getInstance().getCouponByMerchant(merchantId) != null){
									CouponState couponStateByMerchant = new CouponState(OrderManager.getInstance().getCouponByMerchant(merchantId), CouponState.CouponMode.SELECTION_COUPON);
									for (CouponState couponState : items){
										// Rows or coupons with a null ID are skipped rather than
										// compared.
										if (couponState.getCoupon() != null && couponState.getCoupon().getCouponId() != null && couponStateByMerchant.getCoupon().getCouponId() != null){
											if (couponState.getCoupon().getCouponId().intValue() == couponStateByMerchant.getCoupon().getCouponId().intValue()){
												couponState.setApplied(true);
											}
										}
									}
								}
								break;
							case MYMM_COUNPON:
								if (OrderManager.getInstance().getCoupon() != null){
									CouponState orderCouponState = new CouponState(OrderManager.getInstance().getCoupon(), CouponState.CouponMode.SELECTION_COUPON);
									for (CouponState couponState : items){
										if (couponState.getCoupon() != null && couponState.getCoupon().getCouponId() != null && orderCouponState.getCoupon().getCouponId() != null){
											if (couponState.getCoupon().getCouponId().intValue() == orderCouponState.getCoupon().getCouponId().intValue()){
												couponState.setApplied(true);
											}
										}
									}
								}
								break;
						}

						if (adapter != null) {
							adapter.setItems(items);
						}
					}
				});
	}

	/**
	 * Starts from GeneralInvalid, so a merchant coupon with no parent order in OrderManager
	 * returns GeneralInvalid.
	 */
	private CouponError checkCouponRules(Coupon coupon){
		CouponError couponError = CouponError.GeneralInvalid;

		switch (couponType){
			case MERCHANT_COUPON:
				if (OrderManager.getInstance().getParentOrder() != null){
					for (Order order : OrderManager.getInstance().getParentOrder().getOrders()){
						// Each order from another merchant sets MerchantNotMatch. The first order
						// from the same merchant clears it, checks that order's subtotal and stops
						// the loop.
						if (coupon.getMerchantId() != order.getMerchantId()){
							couponError = CouponError.MerchantNotMatch;
						}else {
							couponError = null;
							if (coupon.getMinimumSpendAmount() > order.getSubTotal()){
								couponError = CouponError.AmountNotEnough;
							}
							break;
						}
					}
				}

				// Also checks the whole order: a minimum spend of 100 with grand total 70 plus
				// platform coupon amount 20 (90) gives AmountNotEnough, while with grand total 80
				// the sum is 100 and it passes.
				if (OrderManager.getInstance().getParentOrder() != null && coupon.getMinimumSpendAmount() > OrderManager.getInstance().getParentOrder().getGrandTotal() + OrderManager.getInstance().getParentOrder().getMMCouponAmount()){
					couponError = CouponError.AmountNotEnough;
				}
				break;
			case MYMM_COUNPON:
				// A platform coupon must carry merchant ID 0; after that only the minimum spend
				// against grand total plus platform coupon amount is checked.
				if (coupon.getMerchantId() != 0) {
					couponError = CouponError.MerchantNotMatch;
				}else{
					couponError = null;
					if (OrderManager.getInstance().getParentOrder() != null && coupon.getMinimumSpendAmount() > OrderManager.getInstance().getParentOrder().getGrandTotal() + OrderManager.getInstance().getParentOrder().getMMCouponAmount()){
						couponError = CouponError.AmountNotEnough;
					}
				}
				break;
		}
		return couponError;
	}
	/**
	 * True while the scope's stored coupon is the applied one. When false, btnConfirmClick first
	 * clears the stored coupon before saving the selection.
	 */
	private boolean couponApplied;
	Coupon selectedCoupon;
	ParentOrder selectedOrder;
	CouponAdapter adapter;
	/**
	 * Builds items with the typed-code row first, seeded with the initial coupon when present, and
	 * wires the adapter callbacks that change the selection.
	 */
	private void setupAdapter(){
		items = new ArrayList<>();

		CouponState couponState = new CouponState(initialCoupon, CouponState.CouponMode.INPUT_COUPON);
		if (initialCoupon != null) {
			couponState.setApplied(true);
			selectedCoupon = initialCoupon;
			couponState.setEnabled(true);
		}

		items.add(couponState);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

		rvCoupon.setLayoutManager(mLayoutManager);

		// The callbacks change items in place and push the same list back to the adapter after
		// each change.
		adapter = new CouponAdapter(items, new CouponAdapter.CouponActionListener() {
			@Override
			public void onCouponSelected(int position, String code) {

				// Tapping a row toggles it: an applied row is deselected and clears the selection,
				// and any other row becomes the selected coupon.
				CouponState others = CouponActivity.this.items.get(position);
				boolean isApplied = others.isApplied();

				if (isApplied){
					CouponActivity.this.selectedCoupon = null;
					CouponActivity.this.selectedOrder = null;
				}else{
					CouponActivity.this.selectedCoupon = others.getCoupon();
				}

				others.setApplied(!isApplied);

				// Only one row may be applied at a time, so every other row is cleared.
				for (int i = 0; i< CouponActivity.this.items.size(); i++){
					if (i != position)
						CouponActivity.this.items.get(i).setApplied(false);
				}

				if (adapter != null)
					adapter.setItems(CouponActivity.this.items);

				// Only a newly applied row is checked with the server; deselecting makes no call.
				if (!isApplied){
					applyCouponCode(code, position);
				}
			}

			@Override
			public void onCouponSubmitted(String couponCode) {

				ActivityUtil.hideKeyboard(CouponActivity.this);

				// A typed code is always validated as the last row, which is the typed-code row.
				applyCouponCode(couponCode, CouponActivity.this.items.size() - 1);
			}

			// Editing the typed code drops the earlier result: expanded rows are removed, every
			// row is unapplied, and the selection is cleared.
			@Override
			public void onCouponTextChanged() {
				// The flag set in setupAdapter for an initial coupon makes one text-change
				// callback return early, keeping the initial selection.
				if (adapter.getRestoreText()) {
					adapter.setRestoreText(false);
					return;
				}
				Iterator<CouponState> iter = items.iterator();
				while (iter.hasNext()){
					CouponState couponState = iter.next();
					if (couponState.isExpanded()){
						iter.remove();
					}
				}

				for (int i = 0; i< items.size(); i++){
					CouponActivity.this.items.get(i).setApplied(false);
				}

				// After the removal the typed-code row is still last; it is marked applied but
				// disabled and without a coupon until the new code passes.
				CouponState inputCoupon = CouponActivity.this.items.get(CouponActivity.this.items.size() - 1);
				inputCoupon.setApplied(true);
				inputCoupon.setCoupon(null);
				inputCoupon.setEnabled(false);

				CouponActivity.this.selectedCoupon = null;
				CouponActivity.this.selectedOrder = null;

				if (adapter != null)
					adapter.setItems(CouponActivity.this.items);
			}
		}, couponType);

		// Set before setAdapter so the change raised by showing the initial coupon's code is
		// ignored once.
		if (initialCoupon != null)
			adapter.setRestoreText(true);

		rvCoupon.setAdapter(adapter);
	}

	/**
	 * position tells a listed coupon (anything but the last index) from the typed-code row (last
	 * index), and each gets its own success handling.
	 */
	private void applyCouponCode(String couponCode, int position) {
		// Blank or whitespace-only codes show a prompt and make no network call.
		if (couponCode == null || TextUtils.isEmpty(couponCode.trim())) {
            String message = getString(R.string.LB_CA_CHECKOUT_MERC_COUPON_CODE);
            ErrorDialogUtils.showFadingMessage(tvError, null, message, CouponActivity.this);
		    return;
        }
		// The server checks the code for this merchant ID and language; the local rules run only
		// on its successful response.
		ServiceProvider.getInstance().getCouponApi().validateCoupon(new ValidateCouponRequest(couponCode, this.merchantId, LocaleManager.getInstance().getLanguageCode()))
				.enqueue(new ApiCallback<Coupon>(CouponActivity.this, false, true) {
					@Override
					public void onSuccess(Response<Coupon> response) {
						String errorMessage= "";
						if (response.body() != null) {
							Coupon c = response.body();
							// A listed coupon that passes is selected with couponApplied set
							// false, so confirming replaces the stored coupon; a failure only
							// shows the message.
							if  (position != CouponActivity.this.items.size() - 1){
								CouponError error = checkCouponRules(c);
								if (error == null) {
									couponApplied = false;
									selectedCoupon = c;
									finishIfNoOrder(position);
								}else {
									validateCoupon(c);
								}
							}else{
								CouponError error = checkCouponRules(response.body());
								if (error == null) {
									selectedCoupon = c;

									finishIfNoOrder(position);

									// On success the typed-code row holds the returned coupon,
									// enabled and applied, and couponApplied becomes true.
									CouponState inputCoupon = CouponActivity.this.items.get(CouponActivity.this.items.size() - 1);
									inputCoupon.setEnabled(true);
									inputCoupon.setCoupon(c);
									inputCoupon.setApplied(true);

									StatusAlertUtil.showStatusAlertWithCallback(CouponActivity.this, StatusAlertUtil.AlertType.StatusAlertType_OK, StringUtils2.getLocalizedString("LB_CA_VALID_COUPON"), new StatusAlertUtil.DismissCallback() {
										@Override
										public void onDismiss() {
										}
									});
									couponApplied = true;
									if (adapter != null)
										adapter.setItems(CouponActivity.this.items);
								} else {
                                    // A failing typed code is kept on the row but not applied; it
                                    // is disabled unless the failure is only the minimum spend.
                                    CouponState inputCoupon = CouponActivity.this.items.get(CouponActivity.this.items.size() - 1);
                                    inputCoupon.setEnabled(false);
                                    inputCoupon.setCoupon(c);
                                    inputCoupon.setApplied(false);

                                    if (adapter != null)
                                        adapter.setItems(CouponActivity.this.items);

                                    // The minimum-spend message is the default, so GeneralInvalid
                                    // also shows it, with {0} replaced by the formatted minimum
                                    // spend.
                                    errorMessage = StringUtils2.getLocalizedString("MSG_ERR_CA_COUPON_CODE_MIN").replace("{0}", NumberFormatUtils.formatDecimal(c.getMinimumSpendAmount()));
                                    switch (error){
                                        case MerchantNotMatch:
                                            errorMessage = StringUtils2.getLocalizedString("MSG_ERR_CA_COUPON_CODE_VALID");
                                            break;
										case AmountNotEnough:
											inputCoupon.setEnabled(true);
											break;
                                    }
                                    ErrorDialogUtils.showFadingMessage(tvError, null, errorMessage, CouponActivity.this);
								}
							}
						} else {
							// An empty body leaves error null in this branch, so the general
							// invalid-coupon message is what is shown.
							errorMessage = StringUtils2.getLocalizedString("MSG_ERR_INVALID_COUPON");
							CouponError error = response.body() != null ? checkCouponRules(response.body()) : null;
							if (position == CouponActivity.this.items.size() - 1){
								if (error != null) {
									switch (error){
										case MerchantNotMatch:
											errorMessage = StringUtils2.getLocalizedString("MSG_ERR_CA_COUPON_CODE_VALID");
											break;
									}
								}
							}

							ErrorDialogUtils.showFadingMessage(tvError, null, errorMessage, CouponActivity.this);
						}
					}

					@Override
					public void onErrorResponse(Response<Coupon> response) {
						// Server error responses show the message taken from the response and
						// change no selection.
						String errorMessage = ErrorDialogUtils.getErrorMessage(response);
						ErrorDialogUtils.showFadingMessage(tvError, null, errorMessage, CouponActivity.this);
					}
				});
	}

	/**
	 * With no order request, the screen closes as soon as a coupon passes, without setting a
	 * result.
	 */
	private void finishIfNoOrder(int position){
		if (orderRequest == null) {
			finish();	
		}
	}
	
	/**
	 * Sends back the coupon, order, merchant ID and the order request it received, under the same
	 * extra keys, with RESULT_OK.
	 */
	private void returnResult(ParentOrder order, Coupon coupon){
		Intent intent = new Intent();
		intent.putExtra("ARG_EXTRA_COUPON_DATA", coupon);
		intent.putExtra("ARG_EXTRA_CHECKING_ORDER", order);
		intent.putExtra("ARG_EXTRA_MERCHANT_ID", merchantId);
		intent.putExtra("ARG_EXTRA_ORDER_REQUEST_DATA", orderRequest);

		setResult(Activity.RESULT_OK, intent);

		finish();
	}

	/**
	 * The coupon is checked again against the current order before it is saved, so a failing
	 * coupon keeps the screen open with a message.
	 */
	@OnClick
	public void btnConfirmClick(){
		ParentOrder parentOrder;
		if (selectedCoupon != null){
			boolean valid = validateCoupon(selectedCoupon);
			if (!valid)
				return;
			if (couponType == CouponType.MERCHANT_COUPON){
				// Removes the merchant's stored coupon first when the selection replaced it, then
				// adds the new one.
				if (!couponApplied)
					OrderManager.getInstance().removeCoupon(merchantId);
				OrderManager.getInstance().addCoupon(selectedCoupon);

				Track track = new Track(AnalyticsApi.Type.Action)
						.setViewKey(getViewKey())
						.setActionTrigger(ActionTriggerType.APPLY)
						.setSourceType(ActionElement.COUPON_MERCHANT)
						.setSourceRef(String.valueOf(selectedCoupon.getCouponId()))
						.setTargetType(ActionElement.VIEW)
						.setTargetRef(ActionElement.CHECK_OUT.toString());
				AnalyticsManager.getInstance().record(track);
			} else if (couponType == CouponType.MYMM_COUNPON){
				// Clears the stored platform coupon first when the selection replaced it.
				if (!couponApplied)
					OrderManager.getInstance().setCoupon((Coupon) null);
				OrderManager.getInstance().setCoupon(selectedCoupon);

				Track track = new Track(AnalyticsApi.Type.Action)
						.setViewKey(getViewKey())
						.setActionTrigger(ActionTriggerType.APPLY)
						.setSourceType(ActionElement.COUPON_MYMM)
						.setSourceRef(String.valueOf(selectedCoupon.getCouponId()))
						.setTargetType(ActionElement.VIEW)
						.setTargetRef(ActionElement.CHECK_OUT.toString());
				AnalyticsManager.getInstance().record(track);
			}

			// Both branches return selectedOrder; with no coupon selected, the result carries a
			// null coupon.
			parentOrder = selectedOrder;
		}else{
			parentOrder = selectedOrder;
		}
		returnResult(parentOrder, selectedCoupon);
	}

	/**
	 * Shows the matching message and returns false on any rule failure; returns true only when
	 * checkCouponRules gives null.
	 */
	private boolean validateCoupon(Coupon coupon){
	    CouponError error = checkCouponRules(coupon);
	    if (error != null) {
            String errorMessage = StringUtils2.getLocalizedString("MSG_ERR_CA_COUPON_CODE_MIN").replace("{0}", NumberFormatUtils.formatDecimal(coupon.getMinimumSpendAmount()));
            switch (error){
                case MerchantNotMatch:
                    errorMessage = StringUtils2.getLocalizedString("MSG_ERR_CA_COUPON_CODE_VALID");
                    break;
            }

            ErrorDialogUtils.showFadingMessage(tvError, null, errorMessage, this);
            return false;
        }
	    return true;
    }

    /**
     * Returns null while the type or, for merchant coupons, the merchant code is unknown;
     * loadMerchant calls recordViewTrack once the code arrives.
     */
    @Override
    public Track createViewTrack() {
		if (couponType == null)
			return null;
		switch (couponType){
			case MERCHANT_COUPON:
				if (merchantCode == null)
					return null;
				return new Track(AnalyticsApi.Type.View)
						.setViewLocation(ActionElement.COUPON_MERCHANT.toString())
						.setViewType(ActionElement.CHECK_OUT.toString())
						.setViewDisplayName(StringUtils2.getLocalizedString("@string/LB_CA_CHECKOUT_COUPON_APPLY"))
						.setMerchantCode(merchantCode);
			case MYMM_COUNPON:
				return new Track(AnalyticsApi.Type.View)
						.setViewLocation(ActionElement.COUPON_MYMM.toString())
						.setViewType(ActionElement.CHECK_OUT.toString())
						.setViewDisplayName(StringUtils2.getLocalizedString("@string/LB_CA_CHECKOUT_COUPON_APPLY"));
		}
		return null;
    }
}
