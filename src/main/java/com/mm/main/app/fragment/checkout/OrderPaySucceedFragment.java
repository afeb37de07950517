/*
 * Shown after a successful payment. When the arguments carry a parent order, it records an
 * analytics view for the thank-you page keyed by that order, and it lets the user open the order's
 * detail page. The key returned by that record is kept, so the later tap on the detail link is
 * logged against the same view. With no parent order, nothing is recorded and the tap does
 * nothing.
 */
package com.mm.main.app.fragment.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.order.OMSDetailPageActivity;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.storefront.app.R;

public class OrderPaySucceedFragment extends BaseFragment {

    /**
     * Argument key under which the serialized parent order is read.
     */
    private final String parentOrderArgKey = "PARENT_ORDER";

    private ParentOrder parentOrder;
    /**
     * Key returned when the view was recorded; it stays null until loadParentOrder records one.
     */
    private String analyticsViewKey;

    @BindView(R.id.tvDetailBill)
    TextView tvDetailBill;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_pay_succeed, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));

        loadParentOrder();
        return rootView;
    }

    private void loadParentOrder() {
        if (getArguments() != null) {
            parentOrder = (ParentOrder) getArguments().getSerializable(parentOrderArgKey);
            if (parentOrder != null) {
                String userKey = UserSession.getInstance().getUserKey();
                User user = UserSession.getInstance().getUser();
                // Without a logged-in user, the display name is empty rather than null.
                String userName = user != null ? user.getDisplayName() : "";

                Track track = new Track(AnalyticsApi.Type.View);
                track.setViewType("Checkout")
                        .setViewLocation("ThankYou")
                        .setAuthorRef("")
                        .setAuthorType(AuthorType.None)
                        .setBrandCode("")
                        .setMerchantCode("")
                        .setReferrerRef("")
                        .setViewParameters(userKey)
                        .setViewDisplayName(userName)
                        .setReferrerType(ReferrerType.None);

                // The parent order key ties this thank-you view to its order.
                track.setViewRef(parentOrder.getParentOrderKey());
                // Stored so onClickDetailBill can link its action track to this view.
                analyticsViewKey = AnalyticsManager.getInstance().record(track);
            }
        }
    }

    @Override
    public Track buildTrack() {
        return null;
    }

    //region Action
    @OnClick
    void onClickDetailBill() {
        // The binding class attaches this handler to tvDetailBill. It returns early when no order
        // was loaded.
        if (parentOrder == null) {
            return;
        }

        Intent intent = new Intent(getCompatActivity(), OMSDetailPageActivity.class);
        // Only the first child order's key is passed, so the detail page opens for that order
        // alone.
        intent.putExtra("ORDER_KEY", parentOrder.getOrders().get(0).getOrderKey());
        startActivity(intent);

        // Recorded after the activity starts; the stored view key ties the tap to the thank-you
        // view.
        Track track = new Track(AnalyticsApi.Type.Action);
        track.setViewKey(analyticsViewKey)
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Button")
                .setSourceRef("OrderDetails")
                .setTargetType("View")
                .setTargetRef("OrderDetails");
        AnalyticsManager.getInstance().record(track);
    }
    //endregion
}
