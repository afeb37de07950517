/*
 * Maps URLs to screens and opens them. A singleton, built on first use, loads route items from an
 * XML resource into a map keyed by normalized path and registers the http, https and market
 * schemes, while host patterns come later through addHostPattern. openUrl and its variants ask
 * canRoute (scheme plus host match, or a valid signature), then buildIntent, which resolves the
 * route through findRoute or falls back to a web view route. URLs that cannot route go to
 * openMarket. Routes needing login park their intent, and the lifecycle callbacks relaunch or drop
 * it as activities start, resume and end.
 */
package com.mm.core.uikit.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.mm.core.AppResources;
import com.mm.core.foundation.ActivityTracker;
import com.mm.core.foundation.AppContext;
import com.mm.core.foundation.CrcVerifier;
import com.mm.core.foundation.Logger;
import com.mm.core.foundation.Params;
import com.mm.core.foundation.StringUtils2;
import com.mm.core.foundation.TaskScheduler;
import com.mm.core.uikit.activity.BaseFragmentActivity;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class UrlRouter implements ActivityTracker.ActivityListener {

	/**
	 * File extensions treated as page names in findRoute: a segment ending in one of these keeps
	 * its suffix in the lookup key even when the rest becomes a variable, and any other dotted
	 * segment is kept whole.
	 */
	private static Set<String> pageSuffixes = new HashSet<>();

	private AuthHandler authHandler;

	static {
		pageSuffixes.add(".html");
		pageSuffixes.add(".htm");
		pageSuffixes.add(".xhtml");
		pageSuffixes.add(".asp");
		pageSuffixes.add(".aspx");
		pageSuffixes.add(".php");
		pageSuffixes.add(".jsp");
		pageSuffixes.add(".shtml");
		pageSuffixes.add(".shtm");
		pageSuffixes.add(".do");
	}

	/**
	 * Handles the return from the login screen using awaitingLogin, pendingIntent and loginTarget,
	 * which openUrlWithOptions sets; these callbacks act only after initialize registers them.
	 */
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
			// The first activity started after the login URL was opened is expected to be the
			// login page; if something else started instead, the parked intent is dropped so it is
			// not replayed later.
			if (awaitingLogin) {
				awaitingLogin = false;
				//尝试调过login界面的情况
				if (!isLoginTargetActivity(activity)) {
					pendingIntent = null;
				}
			}
		}

		@Override
		public void onActivityResumed(Activity activity) {
			handlePendingIntent(activity);
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			handlePendingIntent(activity);
		}

		// Replays the parked intent only when the activity whose hashCode was stored in __stt_ctx
		// resumes or is destroyed, that is, when the user is back at the page that asked for
		// login. An intent without that tag is discarded. The intent is cleared before the login
		// check, so it gets one try: if the user is still logged out it is lost.
		private void handlePendingIntent(Activity activity) {
			if (pendingIntent != null) {
				String str = Params.getStringExtra(pendingIntent, "__stt_ctx");
				if (str == null || str.length() == 0) {
					pendingIntent = null;
					return ;
				}
				if (!str.equals("" + activity.hashCode())) {
					//还没到这个页面
					return ;
				}
				final Intent intent = pendingIntent;
				pendingIntent = null;
				if (authHandler.isLoggedIn()) {
					// Started 600 ms later through TaskScheduler, from whatever context getContext
					// returns at that moment rather than from the activity passed in.
					TaskScheduler.getInstance().postDelayed(new Runnable() {
						@Override
						public void run() {
							getContext().startActivity(intent);
						}
					}, 600);
				}
			}
		}

		// Compares the activity's router URL with loginTarget, the normalized login URL, ignoring
		// case; an activity not derived from BaseFragmentActivity never counts as the login page.
		private boolean isLoginTargetActivity(Activity activity) {
			if (activity instanceof BaseFragmentActivity) {
				return ((BaseFragmentActivity)activity).getRouterUrl().equalsIgnoreCase(loginTarget);
			}
			return false;
		}
	};

	/**
	 * Needed for the login replay to work. When application is null the tracker's application is
	 * used, and if that is null too no callbacks are registered.
	 */
	public void initialize(Application application) {
		ActivityTracker.setListener(this);
		if (application != null) {
			application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
		} else if (ActivityTracker.getApplication() != null) {
			ActivityTracker.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
		}
	}

	public static UrlRouter getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Runs after the field initializers, so routes, schemes and hostPatterns already exist here.
	 * Reads the route XML through AppContext, so app resources must be ready by the first
	 * getInstance call. No host pattern is added, so until addHostPattern is called canRoute
	 * accepts only signed URLs.
	 */
	private UrlRouter() {
		loadRoutesFromXml(AppResources.XmlRes.page_router);
		addScheme("https");
		addScheme("http");
		addScheme("market");
	}

	public void setAuthHandler(AuthHandler authHandler) {
		this.authHandler = authHandler;
	}

	public interface AuthHandler {
		/**
		 * Receives the URL that needed login and the extras of the parked intent; returning null
		 * cancels the navigation.
		 */
		public String getLoginUrl(String originalUrl, Bundle args);
		public boolean isLoggedIn();
	}

	/**
	 * Stored lower-case to match canRoute, which lower-cases the URL scheme before the lookup.
	 */
	public void addScheme(String scheme) {
		if (TextUtils.isEmpty(scheme)) {
			return;
		}
		scheme = scheme.toLowerCase();
		synchronized (schemes) {
			schemes.add(scheme);
		}
	}

	/**
	 * Turns a host pattern into a regex. ** matches any run of word characters, dots and dashes,
	 * even an empty one, so it can span labels; * matches one or more word characters or dashes
	 * inside one label. Dots are escaped after the replacement. Example: *.example.com becomes
	 * [\w\-_]+\.example\.com, which matches a.example.com but not a.b.example.com. Patterns are
	 * keyed by their lower-cased text, so adding the same one again replaces it.
	 */
	public void addHostPattern(String hostPattern) {
		if (TextUtils.isEmpty(hostPattern)) {
			return;
		}
		hostPattern = hostPattern.toLowerCase();
		Boolean wildcard = false;
		String hostRegex = hostPattern;
		if (hostPattern.contains("**")) {
			hostRegex = hostPattern.replace("**", "[\\w.\\-_]*").replace(".", "\\.");
			wildcard = true;
		} else if (hostPattern.contains("*")) {
			hostRegex = hostPattern.replace("*", "[\\w\\-_]+").replace(".", "\\.");
			wildcard = true;
		}
		// Only the first pattern sets primaryHost, with the wildcard replaced by m: *.example.com
		// and **.example.com both give m.example.com, and **example.com also gives m.example.com
		// because a dot is added when ** has none after it.
		if (primaryHost == null) {
			//第一个就是默认
			if (hostPattern.contains("**")) {
				if (!hostPattern.contains("**.")) {
					primaryHost = hostPattern.replace("**", "m.");
				} else {
					primaryHost = hostPattern.replace("**", "m");
				}
			} else if (!hostPattern.contains("*")) {
				primaryHost = hostPattern;
			} else {
				primaryHost = hostPattern.replace("*", "m");
			}
		}
		synchronized (hostPatterns) {
			hostPatterns.put(hostPattern, new UrlPattern(hostPattern, hostRegex, wildcard));
		}
	}

	//------------------------------------------------------------------------------------------
	private Set<String> schemes = new HashSet<>();
	/**
	 * Guarded by synchronizing on the collection itself, as schemes is; routes is written only
	 * while the constructor loads the XML.
	 */
	private Map<String, UrlPattern> hostPatterns = new HashMap<>();

	private String primaryHost = null;
	private String defaultScheme = "https";
	/**
	 * The intent held back while the user logs in; it carries __stt_ctx, the hashCode of the
	 * context that asked for it.
	 */
	private Intent pendingIntent = null;

	/**
	 * Set when a login URL is opened and cleared by the next activity start; loginTarget holds
	 * that login URL, normalized.
	 */
	private boolean awaitingLogin = false;
	private String loginTarget;

	/**
	 * Keyed by RouteItem.path; the values are shared templates that findRoute copies before
	 * handing them out.
	 */
	private Map<String, RouteTarget> routes = new HashMap<>();

	/**
	 * 判断Url是否能够响应Intent请求,不支持的URL,可能是外部浏览器或者其他APP
	 */
	public boolean canRoute(String url, Bundle extras) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		Uri uri = Uri.parse(url);
		if (uri == null) {
			return false;
		}

		String host = uri.getHost();
		if (TextUtils.isEmpty(host)) {
			return false;
		}
		host = host.toLowerCase();

		String scheme = uri.getScheme();
		if (TextUtils.isEmpty(scheme)) {
			return false;
		}
		scheme = scheme.toLowerCase();

		// A URL routes directly only when its scheme is registered and its host matches some
		// pattern; failing that, a valid __s signature is still enough, whatever the scheme or
		// host.
		boolean hitted = false;
		synchronized (schemes) {
			hitted = schemes.contains(scheme);
		}
		if (hitted) {
			synchronized (hostPatterns) {
				for (UrlPattern pattern : hostPatterns.values()) {
					if (pattern.matches(host)) {
						return true;
					}
				}
			}
		}
		return verifySignature(url, extras);
	}

	/**
	 * Looks for __s in the query, then in the fragment parameters, then in args, and uses the
	 * first one found. It is checked by CrcVerifier against the bytes of
	 * StringUtils2.getSignContent(url); no sign, an empty sign, or null or empty content gives
	 * false.
	 */
	public static boolean verifySignature(String url, Bundle args) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		HashMap<String, Object> params = StringUtils2.parseQueryParams(url);
		HashMap<String, Object> headers = StringUtils2.parseFragmentParams(url);
		String sign = null;
		if (params != null && params.containsKey("__s")) {
			sign = params.get("__s").toString();
		} else if (headers != null && headers.containsKey("__s")) {
			sign = headers.get("__s").toString();
		} else if (args != null && args.containsKey("__s")) {
			sign = args.get("__s").toString();
		}
		if (sign != null) {
			if (sign.length() == 0) {
				return false;
			}
			String content = StringUtils2.getSignContent(url);
			if (content != null) {
				if (content.length() == 0) {
					return false;
				}
				return CrcVerifier.verify(sign, content.getBytes());
			}
		}
		return false;
	}

	/**
	 * 加载路由文件
	 *
	 * @param resId 资源ID
	 */
	private void loadRoutesFromXml(int resId) {
		XmlPullParser parser = AppContext.getResources().getXml(resId);

		int eventType = XmlPullParser.START_DOCUMENT;
		// Each item start tag becomes one RouteItem and other tags are skipped; an attribute
		// missing from the tag comes back as null.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("item")) {
					// Stays null when the attribute is absent, so the route sets no __modal and
					// openUrlWithOptions later defaults it to false.
					Boolean modal = null;
					String url = parser.getAttributeValue(null, "url");
					String controllerName = parser.getAttributeValue(null, "controller");
					String containerName = parser.getAttributeValue(null, "container");
					String description = parser.getAttributeValue(null, "description");
					String key = parser.getAttributeValue(null, "key");
					String modalString = parser.getAttributeValue(null, "modal");
					String authString = parser.getAttributeValue(null, "auth");
					if (modalString != null) {
						modal = Params.parseBooleanOrFalse(modalString);
					}
					boolean auth = Params.parseBoolean(authString, false);
					registerRoute(new RouteItem(controllerName, containerName, url, key, description, modal, auth));
				}
			}

			// Parse and IO errors are only printed, and the loop goes on with the eventType it
			// already had.
			try {
				eventType = parser.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (parser instanceof XmlResourceParser) {
			((XmlResourceParser) parser).close();
		}
	}

	/**
	 * Items with no normalized path are ignored. When both controller and container are empty,
	 * only URLs accepted by StringUtils2.isHttpUrl are kept, shown by the web view controller in
	 * the nav container. Otherwise a missing container becomes UIViewContainer, while a missing
	 * controller stays null. A later item with the same path replaces an earlier one.
	 */
	private void registerRoute(RouteItem node) {
		if (node == null || node.path == null || node.path.length() == 0) {
			return;
		}
		String controllerName = node.controllerName;
		String containerName = node.containerName;

		if (TextUtils.isEmpty(node.controllerName) && TextUtils.isEmpty(node.containerName)) {
			if (!StringUtils2.isHttpUrl(node.url)) {
				return;
			}
			controllerName = "com.mm.core.uikit.view.UIWebViewController";
			containerName = "com.mm.core.uikit.activity.UINavViewContainer";
		}

		if (containerName == null) { //--- Default Contrainer
			containerName = "com.mm.core.uikit.activity.UIViewContainer";
		}

		RouteTarget target = new RouteTarget();
		target.routeItem = node;
		target.controllerName = controllerName;
		target.containerName = containerName;
		routes.put(node.path, target);
		Logger.debug("add path:" + node.path + "node:" + node.toString());
	}

	/**
	 * 获取对应Url的Controller
	 * @return class name of the controller
	 */
	public String getController(String url) {
		RouteTarget target = findRoute(url, null);
		if (target == null) {
			return null;
		}
		return target.controllerName;
	}

	/**
	 * Tries an exact lookup of the normalized URL first. Failing that, it splits the URL into
	 * segments, with a # entry marking where the fragment starts, and retries with runs of
	 * consecutive segments replaced by {_}. On a hit it returns a copy whose RouteItem.url is the
	 * cleaned requested URL and, when extraParams is given, stores the captured values under the
	 * route's parameter names.
	 */
	private RouteTarget findRoute(String url, Map<String, String> extraParams) {
		String normalizedUrl = StringUtils2.normalizeUrl(url);
		if (TextUtils.isEmpty(normalizedUrl)) {
			return null;
		}

		RouteTarget routeTarget = routes.get(normalizedUrl);
		if (routeTarget == null) {
			List<String> parts = new ArrayList<>();
			//以完整格式去找
			String[] segments;
			// Requiring poundIndex > 0 means a # at the very start is not treated as a fragment
			// split and goes to the plain branch.
			int poundIndex = normalizedUrl.indexOf("#");
			if (poundIndex > 0 && poundIndex < normalizedUrl.length()) {
				segments = normalizedUrl.substring(0, poundIndex).split("\\/");
				for (String item : segments) {
					if (item.length() > 0) {
						parts.add(item);
					}
				}
				segments = normalizedUrl.substring(poundIndex + 1).split("\\/");
				if (segments.length > 0) {
					parts.add("#");
					for (String item : segments) {
						if (item.length() > 0) {
							parts.add(item);
						}
					}
				}
			} else {
				segments = normalizedUrl.split("\\/");
				for (String item : segments) {
					if (item.length() > 0) {
						parts.add(item);
					}
				}
			}

			// The first segment is never replaced. Windows are tried narrowest first and, for each
			// width, from the right end leftwards. For parts [h, a, b, c], width 1 gives
			// h/a/b/{_}, h/a/{_}/c and h/{_}/b/c; width 2 gives h/a/{_}/{_} and h/{_}/{_}/c; width
			// 3 gives h/{_}/{_}/{_}. The first key found in routes wins.
			List<String> variableValues = new ArrayList<>();
			for (int offset = parts.size() - 1; offset > 0; offset--) {
				int varlen = (parts.size() - offset);
				for (int idx1 = 1; idx1 <= offset; idx1++) {
					StringBuilder kBuilder = new StringBuilder(parts.get(0));
					variableValues.clear();
					// vidx is the first index of the window, which covers indices vidx to vidx +
					// varlen - 1.
					int vidx = parts.size() - idx1 - (varlen - 1);
					for (int idx2 = 1; idx2 < parts.size(); idx2++) {
						String seg = parts.get(idx2);
						// The fragment marker is appended as # with no slash and is never captured
						// as a variable, even inside the window.
						if (seg.equals("#")) {
							kBuilder.append(seg);
						} else {
							int lastPointIndex = seg.lastIndexOf(".");
							String suffix = "";
							// Example: in index.html the suffix .html is split off, so a window
							// over it gives /{_}.html with index as the value; in v1.2 the suffix
							// .2 is not a page suffix, so the whole segment is kept or captured.
							if (lastPointIndex > 0 && lastPointIndex < seg.length()) {
								suffix = seg.substring(lastPointIndex);
								//只有这些后缀才算文件,否则就是变量值
								if (pageSuffixes.contains(suffix)) {
									seg = seg.substring(0, lastPointIndex);
								} else {
									suffix = "";
								}
							}
							if (idx2 < vidx || idx2 >= vidx + varlen) {
								kBuilder.append("/" + seg + suffix);
							} else {
								kBuilder.append("/{_}" + suffix);
								variableValues.add(seg);
							}
						}
					}
					RouteTarget find = routes.get(kBuilder.toString());
					if (find != null) {
						// Values are matched to the route's params by position: the first {_}
						// value goes to the first parameter name.
						if (extraParams != null && find.routeItem.params != null && find.routeItem.params.length > 0 && variableValues.size() > 0) {
							//添加变量值到参数中
							for (int idx = 0; idx < variableValues.size() && idx <= find.routeItem.params.length; idx++) {
								extraParams.put(find.routeItem.params[idx], variableValues.get(idx));
							}
						}
						routeTarget = find;
						// The stored target is copied before url is overwritten, so the registered
						// RouteItem keeps its own url.
						RouteTarget tempTarget = routeTarget.copy();
						tempTarget.routeItem.url = StringUtils2.cleanUrl(url);
						return tempTarget;
					}
				}
			}

		} else {
			RouteTarget tempTarget = routeTarget.copy();
			tempTarget.routeItem.url = StringUtils2.cleanUrl(url);
			return tempTarget;
		}
		// Null here means neither the exact path nor any {_} variant is registered.
		return routeTarget;
	}



	/**
	 * 根据路由跳转。 说明：可通过路由直接跳转到app，也可以跳转到h5页面。
	 */
	public boolean openUrl(String url) {
		return openUrlWithOptions(url, null, null);
	}

	public boolean openUrlModal(String url, boolean isModal) {
		return openUrlWithOptions(url, null, isModal);
	}


	public boolean openUrlWithArgs(String url, Bundle args) {
		return openUrlWithOptions(url, args, null);
	}

	/**
	 * Besides failing, there are three outcomes: a URL that cannot route is handed to openMarket;
	 * a route needing auth while the user is logged out opens the login URL and parks the intent;
	 * otherwise the intent is started from getContext(). Returns true when something was started.
	 */
	public boolean openUrlWithOptions(String url, Bundle args, Boolean isModal) {
		if (!canRoute(url, args)) {
			return openMarket(url, args);
		}
		Context context = getContext();
		Intent intent = buildIntent(context, url, args);
		if (intent != null) {
			// __modal is stored as a string. An explicit isModal wins over the route's value, and
			// a route with no value defaults to false.
			if (isModal != null) {
				intent.putExtra("__modal", isModal.toString());
			} else if (!intent.hasExtra("__modal")) {
				intent.putExtra("__modal", "false");
			}
			// Labels for the close or back control are added only when starting from an Activity:
			// a modal screen gets the cancel text, any other the back text.
			if (context instanceof Activity && intent.hasExtra("__modal")) {
				if (Params.getBooleanExtra(intent, "__modal", false)) {
					intent.putExtra("__vc_close_key", AppContext.getString(AppResources.StringRes.cancel));
				} else {
					intent.putExtra("__vc_back_key", AppContext.getString(AppResources.StringRes.back));
				}
			}

			if (Params.getBooleanExtra(intent, "__auth", false)) {
				// A route that needs auth cannot open at all until an AuthHandler is set.
				if (authHandler == null) {
					return false;
				}
				if (!authHandler.isLoggedIn()) {
					// The tag lets the lifecycle callbacks recognise this context when the user
					// comes back from login.
					intent.putExtra("__stt_ctx", "" + context.hashCode());
					pendingIntent = intent;
					awaitingLogin = true;
					String newUrl = authHandler.getLoginUrl(url, intent.getExtras());
					loginTarget = StringUtils2.normalizeUrl(newUrl);
					// loginTarget has to be set before the login page starts, because
					// onActivityStarted compares against it. If the login page cannot be opened,
					// the parked state is undone.
					if (newUrl != null && openUrl(newUrl)) {
						return true;
					}
					pendingIntent = null;
					awaitingLogin = false;
					return false;
				}
			}
			context.startActivity(intent);
			return true;
		}
		return false;
	}

	public boolean openMarket(String url, Bundle args) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		if (uri == null) {
			return false;
		}
		String host = uri.getHost();
		if (TextUtils.isEmpty(host)) {
			return false;
		}
		host = host.toLowerCase();

		String scheme = uri.getScheme();
		if (TextUtils.isEmpty(scheme)) {
			return false;
		}
		scheme = scheme.toLowerCase();

		if (!scheme.equals("market")) {
			return false;
		}
		if (!host.equals("details")) {
			return false;
		}
		HashMap<String, Object> params = StringUtils2.parseQueryParams(url);
		if (!params.containsKey("id")) {
			return false;
		}
		String id = params.get("id").toString();
		if (id == null || id.length() == 0) {
			return false;
		}
		boolean allowed = false;
		if (id.equals("com.mm.storefront.app")) {
			allowed = true;
		} else {
			HashMap<String, Object> headers = StringUtils2.parseFragmentParams(url);
			String sign = null;
			if (params != null && params.containsKey("__s")) {
				sign = params.get("__s").toString();
			} else if (headers != null && headers.containsKey("__s")) {
				sign = headers.get("__s").toString();
			} else if (args != null && args.containsKey("__s")) {
				sign = args.get("__s").toString();
			}
			if (sign == null) {
				return allowed;
			}
			if (sign.length() == 0) {
				return false;
			}
			allowed = CrcVerifier.verify(sign, id.getBytes());
		}
		if (allowed) {
			getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		return allowed;
	}

	/**
	 * Resolves the route and packs it into an intent aimed at the container activity. When
	 * _on_browser is true in the query or args, or no route exists but canRoute accepts the URL, a
	 * web view route is built instead: args are merged into the query parameters, the original URL
	 * goes in _load_url, and the rebuilt URL becomes the route's url. Returns null only when no
	 * route applies.
	 */
	public Intent buildIntent(Context context, String url, Bundle args) {
		Map<String, String> extraParams = new HashMap<>();
		RouteTarget target = findRoute(url, extraParams);
		String filteredUrl = url;
		HashMap<String, Object> params = StringUtils2.parseQueryParams(filteredUrl);
		if (Params.parseBoolean((String)params.get("_on_browser"), false) || Params.getBoolean(args, "_on_browser", false) ||
				(target == null && canRoute(url, args))) {
			target = new RouteTarget();
			params.remove("_on_browser");
			if (args != null) {
				// This removes _on_browser from the caller's own Bundle.
				args.remove("_on_browser");
				for(String key : args.keySet()) {
					params.put(key, args.get(key));
				}
			}
			params.put("_load_url", url);

			filteredUrl = StringUtils2.buildUrl(url, null, null, false, false, false, params, null);
			target.routeItem = new RouteItem(
					"com.mm.main.app.controller.MMWebViewController",
					"com.mm.core.uikit.activity.UINavViewContainer",
					filteredUrl, null, "无标题文档", false, false);
			target.controllerName = "com.mm.main.app.controller.MMWebViewController";
			target.containerName = "com.mm.core.uikit.activity.UINavViewContainer";
		}
		if (target == null) {
			return null;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);

		// Route flags are stored as strings, which openUrlWithOptions reads back through
		// Params.getBooleanExtra.
		if (target.routeItem.modal != null) {
			intent.putExtra("__modal", target.routeItem.modal.toString());
		}

		if (target.routeItem.requiresAuth) {
			intent.putExtra("__auth", "" + target.routeItem.requiresAuth);
		}

		if (target.routeItem.description != null && target.routeItem.description.length() > 0) {
			intent.putExtra("_default_title", target.routeItem.description);
		}

		if(target.containerName == null || target.containerName.length() == 0) {
			target.containerName = "com.mm.core.uikit.activity.UINavViewContainer";
		}
		// The container class becomes the intent's target; the controller name travels separately
		// as __fragment_class_key, which createFragment reads.
		intent.setClass(context, Params.loadClass(target.containerName));

		//添加默认参数
		if (target.routeItem.params != null && target.routeItem.params.length > 0) {
			for (String pk : target.routeItem.params) {
				if (extraParams.containsKey(pk)) {
					intent.putExtra(pk, extraParams.get(pk));
				}
			}
		}

		intent.putExtra("_router_url_key", url);
		// The RouteItem goes in as a Serializable extra, carrying the URL set by findRoute or by
		// the web view route.
		intent.putExtra("_router_id", target.routeItem);
		if (target.controllerName != null) {
			intent.putExtra("__fragment_class_key", target.controllerName);
		}

		// getContext falls back to the application context when no activity is current, and
		// starting from that needs FLAG_ACTIVITY_NEW_TASK.
		if(context != null && !(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// Order matters: args overwrite earlier extras, and query parameters are written last, so
		// on a matched route a query value beats an args value with the same key. Values that are
		// neither strings nor lists are logged and left out.
		if (args != null && args.size() > 0) {
			intent.putExtras(args);
		}

		//最后覆盖一次Url参数
		for(String key : params.keySet()) {
			Object ov = params.get(key);
			if (ov instanceof String) {
				intent.putExtra(key, (String) ov);
			} else if (ov instanceof ArrayList) {
				intent.putStringArrayListExtra(key, (ArrayList) ov);
			} else {
				Logger.error("不支持的类型"+ov);
			}
		}

		return intent;
	}

	/**
	 * Builds the same intent as openUrlWithOptions but, instead of starting it, creates the
	 * controller class as a fragment with the remaining extras as arguments. Unlike openUrl it has
	 * no market fallback and no auth check.
	 */
	public Fragment createFragment(Context context, String url, Bundle args) {
		if (!canRoute(url, args)) {
			return null;
		}
		Intent intent = buildIntent(context, url, args);
		if (intent == null) {
			return null;
		}
		String fragmentClassName = intent.getStringExtra("__fragment_class_key");
		if (fragmentClassName == null) {
			return null;
		}
		intent.removeExtra("__fragment_class_key");

		Class<?> clazz = Params.loadClass(fragmentClassName);
		if (clazz != null) {
			return instantiateFragment(clazz, intent.getExtras());
		} else {
			return null;
		}
	}

	/**
	 * Uses the no-argument constructor declared on the class, made accessible so a non-public one
	 * works too. Reflection failures are logged and give null; any fragment created gets an
	 * arguments bundle, an empty one when params is null.
	 */
	private static final Fragment instantiateFragment(Class<?> clazz, Bundle params) {
		if (clazz == null) {
			return null;
		}
		Constructor<?> constructor = null;
		Fragment result = null;
		try {
			constructor = clazz.getDeclaredConstructor();
			if (constructor == null) {
				constructor = clazz.getConstructor();
			}
			constructor.setAccessible(true);
			result = (Fragment) constructor.newInstance();
		} catch (NoSuchMethodException e) {
			Logger.printThrowable(e);
		} catch (InvocationTargetException e) {
			Logger.printThrowable(e);
		} catch (InstantiationException e) {
			Logger.printThrowable(e);
		} catch (IllegalAccessException e) {
			Logger.printThrowable(e);
		}
		if (result != null) {
			if (params != null) {
				result.setArguments(params);
			} else {
				result.setArguments(new Bundle());
			}
		}
		return result;
	}

	/**
	 * Prefers the activity ActivityTracker reports as current, so new screens stack on it.
	 */
	private Context getContext() {
		Context context = ActivityTracker.getCurrentActivity();
		if (context == null) {
			context = AppContext.getContext();
		}
		return context;
	}

	//------------------------------------------------------------------------------------------
	private static class UrlPattern {
		private String urlPattern;
		private String hostRegex;
		private boolean wildcard;

		public UrlPattern(String urlPattern, String hostRegex, boolean wildcard) {
			this.urlPattern = urlPattern;
			this.hostRegex = hostRegex;
			this.wildcard = wildcard;
		}

		/**
		 * Plain patterns compare text case-insensitively; wildcard ones compile the regex on every
		 * call and must match the whole host.
		 */
		public boolean matches(String host) {
			if (wildcard) {
				return Pattern.compile(hostRegex).matcher(host).matches();
			}
			return hostRegex.equalsIgnoreCase(host);
		}
	}

	//-------------------------------------------------------------------------------------------
	private static class RouteTarget {
		/**
		 * Controller and container names are kept beside routeItem because registerRoute may fill
		 * defaults that differ from the item's own fields.
		 */
		private RouteItem routeItem;
		private String controllerName;
		private String containerName;

		/**
		 * Copies routeItem deeply so findRoute can change its url; the name strings are shared.
		 */
		public RouteTarget copy() {
			RouteTarget result = new RouteTarget();
			if (routeItem != null) {
				result.routeItem = routeItem.copy();
			}
			result.controllerName = controllerName;
			result.containerName = containerName;
			return result;
		}
	}

	//-------------------------------------------------------------------------------------------
	private static class InstanceHolder {
		/**
		 * The JVM creates this once, when getInstance first touches InstanceHolder.
		 */
		private static final UrlRouter instance = new UrlRouter();
	}
}
