/*
 * Shows one magazine content page in a web view, with a title bar, a like button and count, and a
 * share button. On every resume, loadContentPage takes the page from the arguments or fetches it
 * by data key. bindContentPage then fills the header, configures the web view, and either restores
 * saved web state or routes and loads the page link. checkLiked afterwards marks the heart if the
 * page is among the user's liked pages. Liking goes through login when the user is not valid, and
 * a successful like request flips the local flag and count and records an analytics action.
 * onDestroyView saves the web state and clears contentBound, so the next resume binds the
 * recreated view.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.core.foundation.Params;
import com.mm.core.foundation.StringUtils2;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.share.SharingActivity;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.ContentPage;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.request.ContentPageLikeRequest;
import com.mm.main.app.schema.response.ContentLikeResponce;
import com.mm.main.app.schema.response.QueueResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DeepLinkWebViewClient;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.WebUtils;
import com.mm.main.app.view.BaseWebView;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import retrofit2.Response;

public class MagazineContentFragment extends BaseFragment {

    @BindView(R.id.magazineContentWv)
    BaseWebView magazineWebView;

    @BindView(R.id.shareIv)
    ImageView btnShareIv;

    @BindView(R.id.likeIv)
    ImageView btnLikeIv;

    @BindView(R.id.shareCountTxt)
    TextView shareCountTxt;

    @BindView(R.id.likeCountTxt)
    TextView likeCountTxt;

    @BindView(R.id.tvTitle)
    TextView titleTxt;

    @BindView(R.id.flNoContent)
    View flNoContent;

    @BindView(R.id.tvNotFound)
    TextView tvNotFound;


    /**
     * Null until read from the arguments or fetched; once set, loadContentPage no longer rereads
     * the arguments.
     */
    private ContentPage contentPage;
    /**
     * Set true by checkLiked and flipped only after a like request succeeds; it also picks the 1
     * (like) or 0 (unlike) that the request sends.
     */
    private boolean liked;
    /**
     * Displayed as "999+" above 999; kept in step with contentPage's like count after each toggle.
     */
    private int likeCount = 0;
    /**
     * Key used by fetchContentPage; while it is empty no fetch is made at all.
     */
    private String dataKey = "";
    /**
     * Web view state captured in onDestroyView; once non-null, bindContentPage restores it instead
     * of loading the link again.
     */
    private Bundle savedState = null;
    /**
     * True once bindContentPage has run for the current view; onDestroyView resets it so a
     * recreated view is bound on the next resume.
     */
    private boolean contentBound = false;
    /**
     * Its baseUrl is set by loadContent just before each load.
     */
    private final DeepLinkWebViewClient webViewClient = new DeepLinkWebViewClient(MagazineContentFragment.this);
    private final WebChromeClient chromeClient = new WebChromeClient();

    private final Executor executor = java.util.concurrent.Executors.newFixedThreadPool(5);


    /**
     * The page is optional: without it, the fragment fetches the page by datakey when it resumes.
     */
    public static MagazineContentFragment newInstance(ContentPage contentPage, String datakey) {
        MagazineContentFragment fragment = new MagazineContentFragment();
        Bundle args = new Bundle();
        if (contentPage != null) {
            args.putSerializable("ARG_CONTENT_PAGE", contentPage);
        }
        args.putString("ARG_DATA_KEY", datakey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment started without ARG_DATA_KEY but with a "pageKey" argument gets that value
        // copied into ARG_DATA_KEY, so loadContentPage reads it as the data key.
        if (Params.getString(getArguments(), "ARG_DATA_KEY") == null) {
            String pageKey = Params.getString(getArguments(), "pageKey");
            if (pageKey != null) {
                getArguments().putString("ARG_DATA_KEY", pageKey);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.magazine_content_page, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));
        LocaleManager.getInstance().applyLocale();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (magazineWebView != null) {
            magazineWebView.saveState(outState);
        }
    }

    @OnClick
    void onBackClick(View view) {
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // A fresh Bundle is created before saving, so savedState is non-null after the first view
        // destruction. State is saved before destroy because a destroyed web view cannot be saved.
        savedState = new Bundle();
        contentBound = false;
        if (magazineWebView != null) {
            magazineWebView.saveState(savedState);
            magazineWebView.stopLoading();
            magazineWebView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume; contentBound keeps a resume whose view is still bound from binding
        // and loading again.
        loadContentPage();
    }

    /**
     * Sends the opposite of the current liked state. The button stays disabled until a response
     * arrives, so repeated taps cannot overlap requests.
     */
    private void sendLikeRequest() {
        if (contentPage != null) {
            btnLikeIv.setEnabled(false);
            ContentPageLikeRequest request = new ContentPageLikeRequest(contentPage.getContentPageKey(), liked ? 0 : 1);

            ServiceProvider.getInstance().getContentPageApi().likeContentPage(request)
                    .enqueue(new ApiCallback<QueueResponse>(getCompatActivity()) {
                        @Override
                        public void onSuccess(Response<QueueResponse> response) {
                            // The response can arrive after the fragment is detached, so views are
                            // not touched then.
                            if (!isAdded()) return;
                            btnLikeIv.setEnabled(true);
                            if (liked) {
                                liked = false;
                                btnLikeIv.setImageResource(R.drawable.ic_page_heart_line);
                                // The floor at zero means unliking with a count of 0 leaves 0
                                // rather than -1.
                                likeCount = Math.max(0, likeCount - 1);
                            } else {
                                liked = true;
                                btnLikeIv.setImageResource(R.drawable.ic_page_heart_full);
                                likeCount += 1;
                            }
                            // Writing the count back means the page object later passed to sharing
                            // carries the updated count.
                            if (contentPage != null) {
                                contentPage.setLikeCount(likeCount);
                            }
                            // For example, a count of 1000 shows "999+", while 999 shows "999".
                            if (likeCount > 999) {
                                likeCountTxt.setText("999+");
                            } else {
                                likeCountTxt.setText(String.valueOf(likeCount));
                            }

                            trackLikeAction(contentPage, liked);
                        }

                        @Override
                        public void onThrowable(@NonNull Throwable t) {
                            super.onThrowable(t);
                            // The view may already be unbound when the failure arrives.
                            if (btnLikeIv != null) {
                                btnLikeIv.setEnabled(true);
                            }
                        }
                    });
        }
    }

    @OnClick
    void onBtnLikeClick() {
        // Valid users send the request at once; others are sent to login first.
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            // LIKE_CONTENT_PAGE_REQUEST_CODE must match the case in onActivityResult, which repeats the like
            // once login returns RESULT_OK.
            LoginAction loginAction = new LoginAction(new WeakReference<Fragment>(this), LoginAction.LIKE_CONTENT_PAGE_REQUEST_CODE);
            LoginManager.getInstance().launchLoginWithFlag(loginAction, true);
        } else {
            sendLikeRequest();
        }
    }

    @OnClick
    void onBtnShareClick() {
        // When no page is loaded yet, it is fetched first and shared only if the body is present.
        // Nothing happens if dataKey is empty, because no fetch is made.
        if (contentPage == null) {
            fetchContentPage(new ContentPageCallback() {
                @Override
                public void onResult(Response<ContentPage> response) {
                    if (response.body() != null) {
                        contentPage = response.body();
                        shareContent();
                    }
                }
            });
        } else {
            shareContent();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Back moves through the web view's history first and returns true when it consumed the key;
     * false leaves handling to the caller.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (magazineWebView.canGoBack()) {
                magazineWebView.goBack();
                return true;
            }
        }
        return false;
    }

    /**
     * Requires contentPage to be set. JavaScript is enabled only when WebUtils reports the link as
     * non-empty.
     */
    private void setupWebView() {
        magazineWebView.setWebViewClient(webViewClient);
        magazineWebView.setWebChromeClient(chromeClient);
        magazineWebView.getSettings().setJavaScriptEnabled(WebUtils.isNotEmpty(contentPage.getLink()));
        magazineWebView.getSettings().setUseWideViewPort(true);
        magazineWebView.getSettings().setLoadWithOverviewMode(true);
        magazineWebView.getSettings().setSupportZoom(true);
        magazineWebView.getSettings().setBuiltInZoomControls(true);
        magazineWebView.getSettings().setDisplayZoomControls(false);
        magazineWebView.getSettings().setDomStorageEnabled(true);

        // setMediaPlaybackRequiresUserGesture exists from API 17, hence the check for greater than
        // 16.
        if (Build.VERSION.SDK_INT > 16) {
            magazineWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed content mode exists from API 21; compatibility mode lets an HTTPS page load
            // some insecure sub-resources.
            magazineWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * An empty URL, or one okhttp's HttpUrl cannot parse as http or https, shows the not-found
     * state instead of loading.
     */
    private void loadContent(final String originalURL) {
        if (TextUtils.isEmpty(originalURL) || HttpUrl.parse(originalURL) == null) {
            showNotFound();
            return;
        }

        // Carry the "__s" query parameter over into the fragment arguments
        HashMap<String, Object> params = StringUtils2.parseQueryParams(originalURL);
        Bundle arguments = getArguments();
        // An "__s" already present in the arguments wins. For example, a link ending "?__s=abc"
        // with no "__s" argument stores "abc", which the router check below then sees.
        if (params.containsKey("__s")) {
            if (arguments == null || !arguments.containsKey("__s")) {
                if (arguments == null) {
                    arguments = new Bundle();
                }
                arguments.putString("__s", params.get("__s").toString());
                this.setArguments(arguments);
            }
        }
        // When the router declines, nothing is loaded and no not-found message is shown.
        if (!UrlRouter.getInstance().canRoute(originalURL, getArguments())) return;

        // baseUrl is set before loadUrl so the client has it for the first callbacks of this load;
        // callers pass this same link as originalURL.
        webViewClient.baseUrl = contentPage.getLink();
        magazineWebView.loadUrl(contentPage.getLink());
    }

    /**
     * Arguments are read only while no page is held, so a fetched or earlier page is never
     * replaced.
     */
    private void loadContentPage() {
        if (getArguments() != null && contentPage == null) {
            contentPage = (ContentPage) getArguments().getSerializable("ARG_CONTENT_PAGE");
            dataKey = getArguments().getString("ARG_DATA_KEY");
        }
        if (contentPage == null) {
            // A null body shows not-found; a network failure is handled inside fetchContentPage
            // and never reaches this callback.
            fetchContentPage(response -> {
                if (response.body() != null) {
                    contentPage = response.body();
                    bindContentPage();
                    checkLiked();
                } else {
                    showNotFound();
                }
            });
        } else if (!contentBound) {
            bindContentPage();
            checkLiked();
        }
    }

    /**
     * Called from async callbacks too, so it returns early when detached, before contentBound is
     * set.
     */
    private void bindContentPage() {
        if (!isAdded()) return;
        contentBound = true;
        // A null like count keeps the previous value, which starts at 0.
        if (contentPage.getLikeCount() != null) {
            likeCount = contentPage.getLikeCount();
        }

        if (likeCount > 999) {
            likeCountTxt.setText("999+");
        } else {
            likeCountTxt.setText(String.valueOf(likeCount));
        }

        titleTxt.setText(contentPage.getContentPageName());

        setupWebView();
        // After a view recreation the saved history is restored, so loadContent and its routing
        // check are skipped.
        if (savedState != null) {
            magazineWebView.restoreState(savedState);
        } else {
            this.loadContent(contentPage.getLink());
        }
        recordView2();
    }

    /**
     * Searches the first page of the user's liked pages, 30 per page, for this page's key. It only
     * ever sets liked to true; a miss leaves the current state.
     */
    private void checkLiked() {
        if (contentPage != null) {
            ServiceProvider.getInstance().getContentPageApi().getLikedContentPages(UserSession.getInstance().getUserKey(), 1, 30)
                    .enqueue(new ApiCallback<ContentLikeResponce>(getCompatActivity(), true, true) {
                        @Override
                        public void onSuccess(Response<ContentLikeResponce> response) {
                            if (!isAdded()) return;
                            for (ContentPage page : response.body().getPageData()) {
                                // A null key on either side never counts as a match.
                                if (page.getContentPageKey() != null && contentPage.getContentPageKey() != null && page.getContentPageKey().equals(contentPage.getContentPageKey())) {
                                    liked = true;
                                    btnLikeIv.setImageResource(R.drawable.ic_page_heart_full);
                                    return;
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Passes the share type, the current view key and the page itself to SharingActivity.
     */
    private void shareContent() {
        if (!isAdded()) return;
        Intent intent = new Intent(getCompatActivity(), SharingActivity.class);
        intent.putExtra("extraDataKey", ShareManager.ShareType.CONTENT_PAGE);
        intent.putExtra("EXTRA_SOURCE_VIEW_KEY", getViewKey2());
        intent.putExtra("extraData", contentPage);
        startActivity(intent);
    }

    /**
     * Receives the raw response; the body may be null, so callers check it.
     */
    public interface ContentPageCallback {
        void onResult(Response<ContentPage> response);
    }

    /**
     * Makes no call when dataKey is empty, so the callback never runs. A failure shows not-found
     * instead of invoking the callback.
     */
    private void fetchContentPage(final ContentPageCallback callback) {
        if (!TextUtils.isEmpty(dataKey)) {
            ServiceProvider.getInstance().getContentPageApi().getContentPage(dataKey)
                    .enqueue(new ApiCallback<ContentPage>(getContext()) {
                        @Override
                        public void onSuccess(Response<ContentPage> response) {
                            callback.onResult(response);
                        }

                        @Override
                        public void onThrowable(@NonNull Throwable t) {
                            showNotFound();
                        }
                    });
        }
    }

    /**
     * isLike is the state after the toggle, so the action is named "Like" or "Unlike" accordingly.
     */
    private void trackLikeAction(ContentPage contentPage, boolean isLike) {
        String actionName = isLike ? "Like" : "Unlike";
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef(actionName)
                .setTargetType("ContentPage")
                .setTargetRef(contentPage.getContentPageKey());

        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Uses empty strings for the name, key and link while the page is not yet loaded.
     */
    @Override
    public Track getTrack() {
        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName(contentPage == null ? "" : contentPage.getContentPageName())
                .setViewParameters(contentPage == null ? "" : contentPage.getContentPageKey())
                .setViewLocation("ContentPage")
                .setViewRef(contentPage == null ? "" : contentPage.getLink())
                .setViewType("Web");
    }

    @Override
    public void onViewKeySet(String viewKey) {
        // The stored key is what shareContent and trackLikeAction read through getViewKey2.
        setViewKey2(viewKey);
    }

    /**
     * Shows both an error dialog and the in-page not-found panel; it does nothing while detached.
     */
    private void showNotFound(){
        if(getCompatActivity()!=null && isAdded()) {
            String error = getString(R.string.LB_CA_PAGENOTFOUND);
            ErrorDialogUtils.showErrorCode(error,getCompatActivity());
            tvNotFound.setText(error);
            flNoContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the like login is handled, and it repeats the like only on RESULT_OK; a
            // cancelled login leaves the state unchanged.
            case LoginAction.LIKE_CONTENT_PAGE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    sendLikeRequest();
                }
                break;
        }
    }
}
