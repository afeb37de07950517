/*
 * Callback through which a view passes a tapped deep link to its owner.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import com.mm.main.app.schema.DeepLink;

public interface DeepLinkListener {
  void onDeepLinkClick(DeepLink deepLink);
}
