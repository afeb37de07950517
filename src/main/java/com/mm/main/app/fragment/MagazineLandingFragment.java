/*
 * Shows a single magazine content page inside a WebView, with a loading placeholder until the
 * page's link is fetched and a not-found panel on failure. onCreateView binds the views,
 * configures the WebView and starts an asynchronous request for the page; the callback stores the
 * result in page, loads its link and records a view again. getTrack reads page, so tracking sent
 * before the response carries empty strings. onFragmentReady smoothly scrolls the loaded page back
 * to the top with injected JavaScript.
 */
package com.mm.main.app.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.schema.ContentPage;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DeepLinkWebViewClient;
import com.mm.main.app.view.BaseWebView;
import com.mm.main.app.view.ButtonStickyInviteRegister;
import com.mm.main.app.view.ViewLoadingPlaceHolder;
import com.mm.storefront.app.R;

import retrofit2.Call;
import retrofit2.Response;

public class MagazineLandingFragment extends BaseFragment {

    @BindView(R.id.webView)
    BaseWebView webView;

    @BindView(R.id.tvNotFound)
    TextView tvNotFound;

    @BindView(R.id.viewLoadingPlaceholder)
    ViewLoadingPlaceHolder viewLoadingPlaceholder;

    @BindView(R.id.flPageNotFount)
    ViewGroup flPageNotFount;

    @BindView(R.id.btnStickyInviteRegister)
    ButtonStickyInviteRegister btnStickyInviteRegister;

    /**
     * Null until the request's success callback runs, and set to whatever body arrived, which may
     * also be null.
     */
    private ContentPage page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.magazine_landing, container, false);
        // The unbinder is handed to the base class, which owns releasing these bindings.
        Unbinder unbinder = ButterKnife.bind(this, rootView);
        setUnbinder(unbinder);

        LocaleManager.getInstance().applyLocale();

        // The placeholder is shown first and is only hidden by the callbacks in loadContentPage.
        this.viewLoadingPlaceholder.setVisibility(View.VISIBLE);
        // Records a view while page is still null, so the track carries empty reference fields; a
        // second record follows once the page arrives.
        recordView2();
        // The clients and settings must be in place before loadContentPage can trigger a loadUrl.
        setupWebView();
        loadContentPage();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the invite button refresh when the fragment is no longer attached to an activity.
        if (!isAdded()) {
            return;
        }
        updateStickyInvite();
    }

    private void updateStickyInvite() {
        if (this.btnStickyInviteRegister != null) {
            this.btnStickyInviteRegister.updateGuestIcon();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Stops any pending load and destroys the WebView before the base teardown.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentReady() {
        // Scrolls to the top in steps of one sixteen-point-seven-th of the current offset every 30
        // ms, about 500 ms in all; from scrollY 1000 the step is -60 per tick. The leading
        // clearInterval stops a scroll still running from an earlier call.
        String script = "javascript:clearInterval(scrollInterval);" +
                "var scrollStep = -window.scrollY / (500/30)," +
                "scrollInterval = setInterval(function(){" +
                "if(window.scrollY != 0) window.scrollBy(0, scrollStep );" +
                "else clearInterval(scrollInterval);" +
                "},30);";
        webView.loadUrl(script);

        // Notify the GrowingIO agent of the load
        boolean tracked = VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl",
                "(Ljava/lang/String;)V", "android/webkit/WebView");
        if (tracked) {
            VdsAgent.loadUrl((View) webView, script);
        }
        // The second class check only runs when the first fails, so the agent is told about the
        // load at most once.
        if (!tracked && VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl",
                "(Ljava/lang/String;)V", "com/tencent/smtt/sdk/WebView")) {
            VdsAgent.loadUrl((View) webView, script);
        }
    }

    private void setupWebView() {
        // Configure related browser settings
        webView.setWebViewClient(new DeepLinkWebViewClient(this));
        WebChromeClient chromeClient = new WebChromeClient();
        webView.setWebChromeClient(chromeClient);
        if (VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "setWebChromeClient",
                "(Landroid/webkit/WebChromeClient;)V", "android/webkit/WebView")) {
            VdsAgent.setWebChromeClient((WebView) webView, chromeClient);
        }

        WebSettings viewSettings = webView.getSettings();
        viewSettings.setJavaScriptEnabled(true);
        viewSettings.setUseWideViewPort(true);
        viewSettings.setLoadWithOverviewMode(true);
        viewSettings.setSupportZoom(true);
        viewSettings.setBuiltInZoomControls(true);
        viewSettings.setDisplayZoomControls(false);

        // setMediaPlaybackRequiresUserGesture needs API 17, the first level above JELLY_BEAN (16).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            viewSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Compatibility mode lets an HTTPS page load some insecure subresources on API 21 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private void loadContentPage() {
        // The content page key is fixed, so this screen always requests the same page.
        ServiceProvider.getInstance()
                .getContentPageApi()
                .getContentPage("960b14f7-7bf5-4b0a-a4a2-5e3350bb2692")
                .enqueue(new ApiCallback<ContentPage>(MyApplication.appContext) {
                    @Override
                    @SuppressWarnings("ConstantConditions")
                    public void onSuccess(@NonNull Response<ContentPage> response) {
                        page = response.body();
                        // A null body or empty link leaves the WebView blank; onResponse has
                        // already hidden the placeholder when the status was 200.
                        if (page != null && !TextUtils.isEmpty(page.getLink()) && webView != null) {
                            webView.loadUrl(page.getLink());

                            // Notify the GrowingIO agent of the load
                            boolean tracked = VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl",
                                    "(Ljava/lang/String;)V", "android/webkit/WebView");
                            if (tracked) {
                                VdsAgent.loadUrl((View) webView, page.getLink());
                            }
                            if (!tracked && VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl",
                                    "(Ljava/lang/String;)V", "com/tencent/smtt/sdk/WebView")) {
                                VdsAgent.loadUrl((View) webView, page.getLink());
                            }

                            if (viewLoadingPlaceholder != null) {
                                viewLoadingPlaceholder.setVisibility(View.GONE);
                            }

                            // Records the view again now that page is set, so getTrack fills in
                            // its link, key and name.
                            recordView2();
                        }
                    }

                    @Override
                    public void onThrowable(@NonNull Throwable t) {
                        if (viewLoadingPlaceholder != null) {
                            viewLoadingPlaceholder.setVisibility(View.GONE);
                        }

                        showPageNotFound();
                    }

                    @Override
                    public void onResponse(@NonNull Call<ContentPage> call, @NonNull Response<ContentPage> response) {

                        // A response arriving after the fragment was detached is ignored entirely,
                        // including the base handling.
                        if (isAdded()) {

                            super.onResponse(call, response);

                            if (viewLoadingPlaceholder != null) {
                                viewLoadingPlaceholder.setVisibility(View.GONE);
                            }

                            // Any status other than 200 shows the not-found panel; a 200 does not,
                            // even with an empty link.
                            if (response.code() != 200)
                                showPageNotFound();
                        }
                    }
                });
    }

    private void showPageNotFound() {
        // Needs an attached activity because getString reads resources through it.
        if (getCompatActivity() == null || !isAdded()) {
            return;
        }
        if (tvNotFound != null) {
            tvNotFound.setText(getString(R.string.LB_CA_PAGENOTFOUND));
        }
        if (flPageNotFount != null) {
            flPageNotFount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the track data for this view
     *
     * @return track data
     */
    @Override
    public Track getTrack() {
        // Every field is a non-null string, with an empty value wherever page is not loaded yet.
        return new Track(AnalyticsApi.Type.View).setViewType("Web").setViewRef(page != null ? page.getLink() : "")
                .setViewParameters(page != null ? page.getContentPageKey() : "")
                .setViewDisplayName(page != null ? page.getContentPageName() : "")
                .setMerchantCode("").setBrandCode("").setAuthorType("").setAuthorRef("")
                .setReferrerType("").setReferrerRef("");
    }

    @Override
    public void onViewKeySet(String currentViewKey) {
        super.onViewKeySet(currentViewKey);
        // Forwards the new view key so the sticky invite button is rebound with it.
        setViewKey2(currentViewKey);
    }

    @Override
    public void setViewKey2(String viewKey2) {
        super.setViewKey2(viewKey2);

        // Rebinds the button with empty codes and this fragment as its owner.
        if (btnStickyInviteRegister != null) {
            btnStickyInviteRegister.bindData("", "", this);
        }
    }
}
