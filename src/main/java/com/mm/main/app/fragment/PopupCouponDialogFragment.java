/*
 * Shows a dialog that lists the coupons passed in through its arguments, with a "more" link that
 * opens the coupon page. newInstance puts the list and a view key into a Bundle. onCreateView
 * binds the views and reads the arguments back. It builds the list only when coupons are present;
 * otherwise it dismisses the dialog. The exit area and the close image share one debounced
 * listener, which onResume attaches and onPause clears. The inner adapter reads the fragment's
 * coupons field directly, so that list must be set before the adapter is created.
 */
package com.mm.main.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.decoration.BottomDividerDecoration;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.DebouncedClickListener;
import com.mm.storefront.app.R;

import java.util.ArrayList;

public class PopupCouponDialogFragment extends DialogFragment {

  /**
   * Bundle key shared by newInstance and readArguments; the coupon list is stored and read back
   * under this key.
   */
  private static String couponItemKey = "COUPON_ITEM";
  @BindView(R.id.coupon_list) RecyclerView couponRv;
  @BindView(R.id.exitSpace) View exitSpace;
  @BindView(R.id.imgClose)
  ImageView imgClose;
  @BindView(R.id.normal_title_tv) TextView normalTitle;
  @BindView(R.id.invite_title_tv) TextView inviteTitle;
  @BindView(R.id.invite_name_tv) TextView inviteName;
  @BindView(R.id.more_tv) TextView moreTv;
  @BindView(R.id.mask_iv)
  ImageView maskIv;
  private String viewKey = "";
  private ArrayList<Coupon> coupons;
  private CouponAdapter2 adapter;

  private View.OnClickListener exitClickListener;
  private Unbinder unbinder;

  /**
   * Bound through the generated binding to taps on more_tv. It opens the coupon page through the
   * app router, then closes this dialog.
   */
  @OnClick(R.id.more_tv) public void gotoCoupon(){
    UrlRouter.getInstance().openUrl("https://m.shop.example/#/myCoupon");
    dismiss();
  }

  /**
   * Arguments are used instead of constructor parameters so the fragment system can recreate the
   * dialog from its Bundle. The list must be Serializable, which ArrayList is.
   */
  public static PopupCouponDialogFragment newInstance(ArrayList<Coupon> items, String viewKey) {
    PopupCouponDialogFragment fragment = new PopupCouponDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable(couponItemKey, items);
    bundle.putString("ARG_VIEW_KEY", viewKey);
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertStatusTheme);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View returnView = inflater.inflate(R.layout.fragment_popup_coupon, container);
    // The Unbinder is kept so that onDestroyView can release these view references.
    unbinder = ButterKnife.bind(this, returnView);

    // If readArguments finds no list, it dismisses the dialog and leaves coupons null. The null
    // check below then skips building the adapter, which would otherwise fail on coupons.size().
    readArguments();
    if (coupons != null) {
      setupRecyclerView();
    }
    return returnView;
  }

  private void setupRecyclerView() {
    setupTitle();
    adapter = new CouponAdapter2();
    couponRv.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
    couponRv.addItemDecoration(new BottomDividerDecoration(getContext(), DensityUtils.dipToPxRounded(6.0f)));
    couponRv.setAdapter(adapter);
    // The mask hints that more coupons follow below the visible ones
    if (coupons.size() > 3){
      maskIv.setVisibility(View.VISIBLE);
    }else {
      maskIv.setVisibility(View.GONE);
    }
  }

  private void setupTitle(){
    normalTitle.setText(getString(R.string.LB_CA_COUPON_POPUP_TITLE));
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    loadData();
  }

  /**
   * Dismisses when there is no Bundle or no list under couponItemKey. Otherwise it fills coupons
   * and viewKey. viewKey becomes null if newInstance was given null.
   */
  private void readArguments() {
    if (getArguments() == null || getArguments().getSerializable(couponItemKey) == null) {
      dismiss();
    } else {
      // Unchecked cast: it relies on newInstance having stored an ArrayList of Coupon under this
      // key.
      coupons = (ArrayList<Coupon>)getArguments().getSerializable(couponItemKey);
      viewKey = getArguments().getString("ARG_VIEW_KEY");
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The unbinder can be null if the view was never bound, so the check prevents a
    // NullPointerException when the view is destroyed.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Listeners are attached on every resume and removed on pause, so clicks are handled only
    // while the dialog is in the foreground.
    attachListeners();
  }

  @Override
  public void onPause() {
    super.onPause();
    detachListeners();
  }

  private void attachListeners() {
    // detachListeners sets this field to null, so each resume after a pause creates a new listener
    // instance.
    if (this.exitClickListener == null) {
      this.exitClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
          onExitClicked();
          dismiss();
        }
      };
    }

    // The null checks guard against views that are already unbound, because ButterKnife sets them
    // to null in unbind.
    if (this.exitSpace != null) {
      this.exitSpace.setOnClickListener(exitClickListener);
    }

    if (imgClose != null) {
      imgClose.setOnClickListener(this.exitClickListener);
    }
  }

  private void detachListeners() {
    // After this, only exitSpace has its click listener removed here.
    this.exitClickListener = null;

    if (this.exitSpace != null) {
      this.exitSpace.setOnClickListener(null);
    }
  }

  private void loadData() {
  }

  private void onExitClicked() {
  }

  /**
   * Raw adapter type: onBindViewHolder casts every holder to CouponViewHolder, which works because
   * onCreateViewHolder only ever returns that type.
   */
  class CouponAdapter2 extends RecyclerView.Adapter{

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindCouponViewHolder((CouponViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createCouponViewHolder(parent, viewType);
    }

    public CouponViewHolder createCouponViewHolder(ViewGroup parent, int viewType){
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_pop, parent, false);
      return new CouponViewHolder(view);
    }

    public void bindCouponViewHolder(CouponViewHolder baseHolder, int position){
      Coupon coupon = coupons.get(position);
      // The localized template's "{0}" is replaced with the short-formatted minimum spend, for
      // example a threshold string with the formatted amount in place of {0}.
      String adjustedBasePrice = StringUtils2.getLocalizedString("LB_CA_POPUP_COUPON_DISCOUNT_FIXED_THRESHOLD_AMOUNT").replace("{0}", PriceFormatUtil.formatNumberShort(coupon.getMinimumSpendAmount()));
      baseHolder.basePriceTv.setText(adjustedBasePrice);
      baseHolder.priceTv.setText(PriceFormatUtil.formatNumberShort(coupon.getCouponAmount()));

      baseHolder.couponNameTv.setText(coupon.getCouponName());
    }

    @Override
    public int getItemCount() {
      // Assumes coupons is not null. This holds because the adapter is created only inside
      // setupRecyclerView, which runs only when coupons is non-null.
      return PopupCouponDialogFragment.this.coupons.size();
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
      public TextView basePriceTv;
      public TextView priceTv;
      public TextView couponNameTv;

      /**
       * Looks up the three text views once per created row, so binding a recycled row only sets
       * text.
       */
      public CouponViewHolder(View itemView) {
        super(itemView);
        couponNameTv = (TextView) itemView.findViewById(R.id.coupon_name_tv);
        priceTv = (TextView) itemView.findViewById(R.id.price_tv);
        basePriceTv = (TextView) itemView.findViewById(R.id.base_price_tv);
      }
    }
  }
}
