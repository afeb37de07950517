/*
 * Exposes an AlipayHandler through its one getter, getTrackingSession.
 */
package com.mm.main.app.activity.storefront.checkout;

import com.mm.main.app.payment.AlipayHandler;

public interface TrackingSessionProvider {
    AlipayHandler getTrackingSession();
}
