/*
 * Shows the order confirmation after checkout. onCreate reads the ParentOrder from the
 * PARENT_ORDER extra, fills in the order key and grand total, records an analytics view and
 * requests three new products for a horizontal list. viewRecordKey, returned when the view is
 * recorded, links later tap records to that view, and searchRequestId lets the search callback
 * reload its registered criteria. The continue button, a background tap and back all go through
 * exitCheckout, where checkoutType decides between opening the home screen and only resetting the
 * order state.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.order.OMSDetailPageActivity;
import com.mm.main.app.activity.storefront.product.ProductDetailPageActivity;
import com.mm.main.app.adapter.strorefront.checkout.RecommendProductAdapter;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.CartManager;
import com.mm.main.app.manager.OrderManager;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.CheckoutType;
import com.mm.main.app.navigation.MainTab;
import com.mm.main.app.preference.ServerConfig;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.IntentRouter;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.List;
import java.util.UUID;

public class ThankYouActivity extends BaseActivity {

    @BindView(R.id.tvDetailBill)
    TextView tvDetailBill;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvCodeBill)
    TextView tvCodeBill;
    @BindView(R.id.thankTxt)
    TextView thankTv;
    @BindView(R.id.btnCart)
    Button btnCart;
    @BindView(R.id.rvRecommendedProducts)
    RecyclerView rvRecommendedProducts;

    @BindString(R.string.LB_CA_BILLING_DETAILS)
    String detailBill;

    private ParentOrder parentOrder;
    private CheckoutType checkoutType;
    /**
     * Copied from OrderManager.isCartMode in onCreate; when true, the continue button is hidden
     * and a TYPE_CHECKOUT extra is honoured.
     */
    private boolean cartHidden;
    private Handler handler;
    /**
     * Key returned by AnalyticsManager.record for this screen's view record; each tap record uses
     * it as its view key.
     */
    private String viewRecordKey;
    /**
     * Registry key of the new-products criteria registered in onCreate; the callback uses it to
     * reload that criteria before retrying.
     */
    private UUID searchRequestId;

    /**
     * Handles each recommendation response, including responses to the retries it queues itself.
     */
    private ApiCallback<SearchResponse> recommendCallback = new ApiCallback<SearchResponse>(this) {
        @Override
        public void onSuccess(retrofit2.Response<SearchResponse> response) {
            List<Style> styleList = response.body().getPageData();

            //Request again when no product is returned
            if(styleList.size() == 0){
                // The retry re-sends page 1 with 3 items through this same callback, so each empty
                // page triggers another request while the registered criteria has isnew set.
                if (SearchCriteriaRegistry.getInstance().getCriteria(searchRequestId).getIsnew() != null) {
                    SearchCriteria criteria = SearchCriteriaRegistry.getInstance().getCriteria(searchRequestId);
                    final int firstPageIndex = 1;
                    final int pageSize = 3;
                    SearchRequests.buildSearchRequest(criteria, firstPageIndex, pageSize).enqueue(recommendCallback);
                }
            }else{
                RecommendProductAdapter adapter = new RecommendProductAdapter(ThankYouActivity.this, styleList);
                adapter.setItemClickListener(recommendClickListener);
                // The bound field is null once unbind has cleared the views, so a response that
                // arrives after that attaches nothing.
                if(rvRecommendedProducts != null) {
                    rvRecommendedProducts.setAdapter(adapter);
                    rvRecommendedProducts.setLayoutManager(new LinearLayoutManager(ThankYouActivity.this, LinearLayoutManager.HORIZONTAL, false));
                }
            }
        }
    };

    /**
     * Given to each recommendation adapter as its item click listener.
     */
    private View.OnClickListener recommendClickListener = new ThankYouButtonListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);

        // Read before binding; it decides the continue button's visibility and whether the
        // TYPE_CHECKOUT extra is used.
        cartHidden = OrderManager.getInstance().isCartMode();

        // The view fields stay null until this bind, so it must come before the text updates
        // below; the unbinder is handed to setUnbinder.
        setUnbinder(ButterKnife.bind(this));
        parentOrder = (ParentOrder) getIntent().getSerializableExtra("PARENT_ORDER");
        // A missing order leaves the key and price texts untouched; key P100 would read " : P100".
        if (parentOrder != null) {
            tvCodeBill.setText(String.format("%s%s", " : ", parentOrder.getParentOrderKey()));
            tvPrice.setText(String.valueOf(" " + PriceFormatUtil.formatCurrency(parentOrder.getGrandTotal())));
        }

        thankTv.setText(StringUtils2.getLocalizedString("LB_CA_THANKYOU_C4A"));

        // Outside cart mode the continue button is shown and the cart is refreshed. In cart mode
        // the button is made INVISIBLE, which still keeps its space in the layout.
        if(!cartHidden) {
            btnCart.setVisibility(View.VISIBLE);
            CartManager.getInstance().requestCart(ThankYouActivity.this, null);
        }
        else
            btnCart.setVisibility(View.INVISIBLE);

        checkoutType = CheckoutType.NORMAL_CHECKOUT;
        // The extra is honoured only in cart mode. Outside it, even a SWIPE_TO_CHECKOUT extra
        // leaves NORMAL_CHECKOUT, so exitCheckout opens the home screen.
        if ((getIntent().getSerializableExtra("TYPE_CHECKOUT") != null)&&(cartHidden))
            checkoutType = (CheckoutType) getIntent().getSerializableExtra("TYPE_CHECKOUT");

        handler = new Handler();

        String user_key = UserSession.getInstance().getUserKey();
        User u = UserSession.getInstance().getUser();
        // Falls back to an empty display name when no user is loaded.
        String display_name = "";
        if (u!= null)
            display_name = u.getDisplayName();
        //Track data
        Track track = new Track(AnalyticsApi.Type.View);
        track.setViewType("Checkout")
                .setViewLocation("ThankYou")
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setViewParameters(user_key)
                .setViewDisplayName(display_name)
                .setReferrerType(ReferrerType.None);
        // The view record is tied to the parent order key, and the key returned by record is what
        // later tap records reference.
        track.setViewRef(parentOrder.getParentOrderKey());
        viewRecordKey = AnalyticsManager.getInstance().record(track);

        // Registering the criteria with isnew set to 1 yields the id the callback needs to look it
        // up again.
        SearchCriteria searchCriteria = new SearchCriteria();
        searchCriteria.setIsnew(1);
        searchRequestId = SearchCriteriaRegistry.getInstance().register(searchCriteria);

        final int firstPageIndex = 1;
        final int pageSize = 3;
        SearchRequests.buildSearchRequest(searchCriteria, firstPageIndex, pageSize).enqueue(recommendCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter before super.onDestroy; the null check covers a view field that is
        // already cleared.
        if(rvRecommendedProducts != null)
            rvRecommendedProducts.setAdapter(null);

        super.onDestroy();
    }

    @OnClick(R.id.btnCart)
    public void btnCartClick() {
        // exitCheckout calls finish, but finish does not stop this method, so the tap is still
        // recorded afterwards.
        exitCheckout();
        //analytics
        Track track = new Track(AnalyticsApi.Type.Action);
        track.setViewKey(viewRecordKey)
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Button")
                .setSourceRef("ContinueShopping")
                .setTargetType("View")
                .setTargetRef("Cart");
        AnalyticsManager.getInstance().record(track);
    }

    @OnClick(R.id.tvDetailBill)
    public void tvDetailBillClick() {
        Intent mIntent = new Intent(this, OMSDetailPageActivity.class);
        // Opens the details of the first order only; parentOrder must be non-null with at least
        // one order, or this line throws.
        mIntent.putExtra("ORDER_KEY", parentOrder.getOrders().get(0).getOrderKey());
        startActivity(mIntent);

        //analytics
        Track track = new Track(AnalyticsApi.Type.Action);
        track.setViewKey(viewRecordKey)
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Button")
                .setSourceRef("OrderDetails")
                .setTargetType("View")
                .setTargetRef("OrderDetails");
        AnalyticsManager.getInstance().record(track);
    }

    @OnClick(R.id.rlThankyouPageBg)
    public void backgroundClick() {
        exitCheckout();
    }

    /**
     * Replaces the default back behaviour: super is not called, so back always leaves through
     * exitCheckout.
     */
    @Override
    public void onBackPressed() {
        exitCheckout();
    }

    /**
     * Opens the home screen at toTab. IntentRouter gets the intent and the tab ordinal first, and
     * the intent is started here only if it reports false. Then cart retention is turned off, the
     * discovery page is flagged for reset, and this screen closes.
     */
    private void navigateAfterCheckout(MainTab toTab) {
        Intent i = HomePageActivity.Companion.createIntent(this);
        if (IntentRouter.getInstance().routeIntent(i, toTab.ordinal(), this)) {
            // intent routed
        } else {
            startActivity(i);
        }

        CartManager.getInstance().setShouldRetainCart(false);

        // Reload discovery page
        final ServerConfig preference = ServerConfig.getInstance();
        preference.setResetUiDiscoveryPage(true);

        finish();
    }

    /**
     * Used for swipe checkout: clears OrderManager state and closes without opening the home
     * screen.
     */
    private void releaseAndFinish() {
        OrderManager.getInstance().reset();
        finish();
    }

    private void exitCheckout() {
        MainTab toTab = MainTab.BROWSE;
        // Only SWIPE_TO_CHECKOUT skips navigation; NORMAL_CHECKOUT and any other value open the
        // home screen at the BROWSE tab.
        switch (checkoutType) {
            case SWIPE_TO_CHECKOUT:
                releaseAndFinish();
                return;
            case NORMAL_CHECKOUT:
            default:
                break;
        }
        navigateAfterCheckout(toTab);
    }

    /**
     * The clicked view's tag must hold the Style to open, or the cast fails.
     */
    final void onRecommendedProductClick(View view){
        finish();
        Style style = (Style) view.getTag();
        Intent i = new Intent(MyApplication.appContext, ProductDetailPageActivity.class);
        // An activity started from the application context must carry FLAG_ACTIVITY_NEW_TASK.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("EXTRA_PRODUCT_DATA", style);
        MyApplication.appContext.startActivity(i);

        // Cart retention is turned off as in navigateAfterCheckout, but OrderManager is not reset
        // on this path.
        CartManager.getInstance().setShouldRetainCart(false);
    }
}
