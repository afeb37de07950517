/*
 * Base for fragments that pay for a ParentOrder through OrderManager. It holds an AlipayHandler
 * and exposes it as the tracking session. Subclasses supply their own payment listener by
 * overriding getPaymentListener.
 */
package com.mm.main.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mm.main.app.activity.storefront.checkout.TrackingSessionProvider;
import com.mm.main.app.manager.OrderManager;
import com.mm.main.app.payment.AlipayHandler;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.Track;

public class PayableFragment extends BaseFragment implements TrackingSessionProvider {


    /**
     * Exposed through getTrackingSession(); it is replaced once the fragment is created.
     */
    private AlipayHandler paymentHelper;

    public PayableFragment() {
        // Before onCreate there is no activity, so the handler starts with null and onCreate
        // replaces it with one bound to the host.
        paymentHelper = new AlipayHandler(null);
    }

    /**
     * The Payment listener.
     */
    final
    OrderManager.PaymentListener paymentListener = new OrderManager.PaymentListener() {
        @Override
        public void onPaymentSuccess() {

        }

        @Override
        public void onPaymentMessage(String message) {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentHelper = new AlipayHandler(this.getCompatActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public AlipayHandler getTrackingSession() {
        return paymentHelper;
    }

    /**
     * Package-private hook that subclasses override to return their own listener; this default one
     * does nothing on any event.
     */
    OrderManager.PaymentListener getPaymentListener() {
        return paymentListener;
    }


    /**
     * Starts the payment of the given order.
     */
    protected void pay(ParentOrder order) {
        // The payment method and order must be set on the OrderManager singleton before pay() is
        // called, because pay() receives only the activity and this fragment.
        OrderManager.getInstance().setAlipayPayment();
        OrderManager.getInstance().setParentOrder(order);
        OrderManager.getInstance().pay(getActivity(), this);
    }

    @Override
    public Track getTrack() {
        return null;
    }
}
