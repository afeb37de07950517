/*
 * Web page controller that adds a share button to the navigation bar. A tap reports the click to
 * the tracking agents and calls bindClients. If the page has not finished loading, bindClients
 * shows a short toast; otherwise it passes the page's title, description, icon and current URL to
 * ShareManager as a link share.
 */
package com.mm.main.app.controller;

import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.foundation.AppContext;
import com.mm.core.uikit.view.UINavigationBar;
import com.mm.core.uikit.view.UIWebViewController;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.schema.OriginalShareData;
import com.mm.storefront.app.R;

public class MMWebViewController extends UIWebViewController {
    @Override
    public void onControllerStart() {
        super.onControllerStart();
        UINavigationBar.NavigationItem.BarItem shareItem = new UINavigationBar.NavigationItem.BarItem(R.drawable.share_grey);
        getNavigationBarItem().addRightItem(shareItem);
        // The button is shown right away. Its content description serves as its accessible label.
        shareItem.setHidden(false);
        shareItem.setContentDescription("分享");
        shareItem.setClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CodeInjectPluginAgent.onViewClick(v);
                bindClients();
            }
        });
    }

    void bindClients(){
        // Until isPageLoaded reports true, a tap only shows the toast and returns without sharing.
        if (!isPageLoaded()) {
            Toast toast = Toast.makeText(getActivity(), AppContext.getString(R.string.LB_PAGE_LOAD_NOT_COMPLETED),
                    Toast.LENGTH_SHORT);
            toast.show();
            // VdsAgent.showToast is called only when its class check matches Toast.show, and only
            // after the toast has already been shown.
            if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast(toast);
            }
            return;
        }

        // getShareDescription fills both the first and the last OriginalShareData fields.
        ShareManager.getInstance().shareFromActivity(getActivity(), this, getTitle2(), ShareManager.ShareType.LINK, new OriginalShareData(getShareDescription(), getPageTitle(), getShareIcon(), getCurrentUrl(), getShareDescription()));
    }
}
