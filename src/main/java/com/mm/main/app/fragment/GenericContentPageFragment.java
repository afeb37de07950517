/*
 * Shows the page at a link in a WebView under a heading made by passing the title argument through
 * WebUtils.extractHost. Before loading, the link is parsed and then fetched once on a background
 * pool. Only a 200 answer makes the WebView load it; an invalid link, a failed request or any
 * other status shows the no-content view instead. The pool is shut down in onDestroy, the WebView
 * is stopped and destroyed in onDestroyView, and handleKeyDown lets the back key walk the WebView
 * history.
 */
package com.mm.main.app.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.main.app.manager.HttpManager;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DeepLinkWebViewClient;
import com.mm.main.app.utils.WebUtils;
import com.mm.main.app.view.BaseWebView;
import com.mm.storefront.app.R;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class GenericContentPageFragment extends BaseFragment{

	private static final String ARG_TITLE = "ARG_TITLE";
	private static final String ARG_LINK = "ARG_LINK";

	@BindView (R.id.genericContentWv) BaseWebView genericWebView;
	@BindView (R.id.tvTitle) TextView titleTxt;
	@BindView(R.id.flNoContent) View flNoContent;

	private String title;
	private String link;

	private final DeepLinkWebViewClient webViewClient = new DeepLinkWebViewClient(this);

	/**
	 * Pool of five threads for the link checks; it is typed as Executor, so onDestroy casts it to
	 * shut it down.
	 */
	private final Executor executor = Executors.newFixedThreadPool(5);

	public static GenericContentPageFragment newInstance(String title, String link)
	{
		GenericContentPageFragment fragment = new GenericContentPageFragment();
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		args.putString(ARG_LINK, link);
		fragment.setArguments(args);

		return fragment;

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onDestroyView() {

		// Stops any load and frees the WebView before its view is released.
		if(genericWebView != null) {

			genericWebView.stopLoading();
			genericWebView.destroy();

		}

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		((ExecutorService) executor).shutdown();
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_no_item, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{

		View layout = inflater.inflate(R.layout.generic_content_page, container, false);

		setUnbinder(ButterKnife.bind(this, layout));

		LocaleManager.getInstance().applyLocale();

		// Arguments are read here rather than in onCreate and are not null-checked, so the
		// fragment must be built with newInstance.
		setTitle(getArguments().getString(ARG_TITLE));
		setLink(getArguments().getString(ARG_LINK));

		title = WebUtils.extractHost(title);

		genericWebView.setWebViewClient(webViewClient);
		WebChromeClient chromeClient = new WebChromeClient();
		genericWebView.setWebChromeClient(chromeClient);
		if (VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "setWebChromeClient",
				"(Landroid/webkit/WebChromeClient;)V", "android/webkit/WebView")) {
			VdsAgent.setWebChromeClient((WebView) genericWebView, chromeClient);
		}

		// JavaScript is enabled only when the link is non-empty per WebUtils.isNotEmpty.
		genericWebView.getSettings().setJavaScriptEnabled(WebUtils.isNotEmpty(link));
		genericWebView.getSettings().setUseWideViewPort(true);
		genericWebView.getSettings().setLoadWithOverviewMode(true);

		genericWebView.getSettings().setSupportZoom(true);
		genericWebView.getSettings().setBuiltInZoomControls(true);
		genericWebView.getSettings().setDisplayZoomControls(false);

		// setMediaPlaybackRequiresUserGesture exists from API 17, the first level above
		// JELLY_BEAN.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			genericWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		// Mixed content mode exists from Lollipop; compatibility mode lets some insecure content
		// load on a secure page.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			genericWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		titleTxt.setText(title);

		loadContent(link);

		return layout;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Returns true when the back key was used to go back in the WebView history; false leaves the
	 * key to the caller.
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {

		if((keyCode == KeyEvent.KEYCODE_BACK) && genericWebView.canGoBack()) {
			genericWebView.goBack();
			return true;
		}

		return false;
	}

	// Checks the link in the background and loads it only if it answers with 200, else shows the empty state
	private void loadContent(final String url) {

		// HttpUrl.parse returns null for a malformed URL, which goes straight to the no-content
		// view on the calling thread.
		if (!TextUtils.isEmpty(url) && HttpUrl.parse(url) != null) {
			executor.execute(() -> {
				if (!TextUtils.isEmpty(url)) {
					Request req = new Request.Builder()
							.url(url)
							.build();

					Call call = HttpManager.getInstance().getPlainClient()
							.newCall(req);
					Response response = null;

					try {
						// Any exception leaves response null, which later shows the no-content
						// view.
						response = call.execute();
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						if (response != null) {
							// The response is closed at once; only its status code is read
							// afterwards.
							response.close();
						}
						// The activity is reached only while the fragment is attached; otherwise
						// the result is dropped.
						if (isAdded()) {
							final Response responseFinal = response;
							getCompatActivity().runOnUiThread(() -> {
								// Checked again on the UI thread because the fragment or its view
								// may be gone by the time the posted task runs.
								if (!isAdded() || getView() == null) {
									return;
								}
								if (responseFinal == null || responseFinal.code() != 200) {
									flNoContent.setVisibility(View.VISIBLE);
								} else {
									BaseWebView webView = genericWebView;
									webView.loadUrl(url);
									boolean tracked = false;
									// Reports the load to VdsAgent when isRightClass matches; the
									// second check runs only if the first did not.
									if (VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl",
											"(Ljava/lang/String;)V", "android/webkit/WebView")) {
										VdsAgent.loadUrl((View) webView, url);
										tracked = true;
									}
									if (!tracked && VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl",
											"(Ljava/lang/String;)V", "com/tencent/smtt/sdk/WebView")) {
										VdsAgent.loadUrl((View) webView, url);
									}
								}
							});
						}
					}
				}
			});
		}
		else {
			flNoContent.setVisibility(View.VISIBLE);
		}
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setLink(String link){ this.link = link; }

	/**
	 * This page builds no view track and returns null.
	 */
	@Override
	public Track buildTrack() {
		return null;
	}
}
