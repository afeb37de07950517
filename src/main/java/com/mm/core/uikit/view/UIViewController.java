/*
 * Fragment base that turns the lifecycle callbacks into onController* hooks and wraps each hook so
 * that a thrown exception is logged or ignored instead of propagating. It parses its arguments
 * once, builds one root view that is reused across view recreations, and sets up back or close
 * navigation from the arguments. It reports the page by router URL on resume, and shows a loading
 * spinner while any loading token is held.
 */
package com.mm.core.uikit.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.AppResources;
import com.mm.core.foundation.ActivityTracker;
import com.mm.core.foundation.AppContext;
import com.mm.core.foundation.FieldCopier;
import com.mm.core.foundation.Logger;
import com.mm.core.foundation.Params;
import com.mm.core.foundation.StringUtils2;
import com.mm.core.uikit.router.RouteItem;
import com.mm.core.uikit.tracking.FragmentParams;
import com.mm.core.uikit.tracking.PageTrackRouter;
import com.mm.core.uikit.tracking.PageTrackable;
import com.mm.core.uikit.tracking.PageTracker;
import com.mm.main.app.CodeInjectPluginAgent;

import java.util.HashSet;
import java.util.Set;

@Instrumented
public class UIViewController extends Fragment implements PageTrackable, KeyEventHandler {
    private UINavigationBar.NavigationItem navigationBarItem;
    private UITabBar.TabItem tabBarItem;

    private View rootView;
    private ProgressBar pageLoadingProgress;
    private boolean argsParsed;
    private boolean viewLoading;
    private boolean viewCreated;
    private boolean resumed;

    /**
     * Tokens for the loads in progress; the spinner hides only when the set is empty. Duplicates
     * collapse, so showLoading(5) twice and hideLoading(5) once leaves none.
     */
    private Set<Integer> loadingTokens = new HashSet<Integer>();

    protected RouteItem routerId;
    protected FragmentParams routerInfo;
    private String routerUrl;

    protected void onArgumentsParsed() {

    }

    /**
     * Runs at most once per instance. setArguments usually wins, and onCreate's call with
     * savedInstanceState only applies when no arguments were set. Exceptions from
     * onArgumentsParsed are swallowed without logging.
     */
    private void parseArguments(Bundle args) {
        if (!argsParsed) {
            argsParsed = true;
        } else {
            return;
        }

        if (args != null) {
            routerId = (RouteItem) args.get("_router_id");

            routerInfo = PageTrackRouter.createFromRouteId(routerId, args);

            String routerUrlKey = args.getString("_router_url_key");

            if (routerUrlKey != null) {
                // The normalized URL feeds getRouterUrl and page tracking.
                routerUrl = StringUtils2.normalizeUrl(routerUrlKey);
            }

            FieldCopier.copyFields(args, this, true, UIViewController.class);
        }

        try {
            onArgumentsParsed();
        } catch (Throwable e) {
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        parseArguments(args);
    }

    /**
     * Builds the view lazily with an application-context inflater; a failure is swallowed and
     * leaves null, which findViewById dereferences.
     */
    protected View getRootView() {
        if (rootView == null) {
            try {
                rootView = createView(LayoutInflater.from(AppContext.getContext()));
            } catch (Throwable e) {
            }
        }

        return rootView;
    }

    public View createView(LayoutInflater inflater) {
        return createDefaultView(inflater);
    }

    /**
     * A second call on the same instance logs an error and exits the process. Otherwise it builds
     * a blank View, taking its context from the inflater, else the activity, else the application.
     */
    private View createDefaultView(LayoutInflater inflater) {
        if (viewLoading) {
            Logger.error("务必在loadview中返回当前页面的view实例，不要循环调用loadview方法");
            System.exit(-1);
        }

        viewLoading = true;

        Context c = inflater.getContext();

        if (c == null) {
            c = getActivity();
        }

        if (c == null) {
            c = AppContext.getContext();
        }

        rootView = new View(c);
        return rootView;
    }

    /**
     * A back key gives a left item with a blank title and the back listener, and returns early so
     * that it wins over a close value. A close value becomes the title with the icon cleared.
     */
    public void setupNavigationItem() {
        Bundle args = getArguments();
        String backKey = Params.getString(args, "__vc_back_key");

        if (backKey != null && backKey.length() > 0) {
            getNavigationBarItem().getLeftItem().setClickListener(EventTracker.wrapClick(backClickListener));
            getNavigationBarItem().getLeftItem().setTitle("    ");
            getNavigationBarItem().getLeftItem().setHidden(false);
            return;
        }
        String closeValue = Params.getString(getArguments(), "__vc_close_key");

        if (closeValue != null && closeValue.length() > 0) {
            getNavigationBarItem().getLeftItem().setClickListener(EventTracker.wrapClick(backClickListener));
            getNavigationBarItem().getLeftItem().setTitle(closeValue);
            getNavigationBarItem().getLeftItem().setIconRes(0);
            getNavigationBarItem().getLeftItem().setHidden(false);
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this,v);
            CodeInjectPluginAgent.trackView(v);
            // Tapping the back item is handled as a back-key press through onKeyEvent.
            onKeyEvent(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    };

    /**
     * Delegates to the provided key handler when this controller is a KeyHandlerProvider;
     * otherwise it finishes the host activity and reports the event as handled.
     */
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        if (this instanceof KeyEventHandler.KeyHandlerProvider) {
            return ((KeyEventHandler.KeyHandlerProvider) this).getKeyHandler().onKeyEvent(keyCode, event);
        }
        ActivityTracker.finishActivity(getActivity());
        return true;
    }

    /**
     * The lifecycle overrides are final, so subclasses customize through the onController* hooks.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The root view is kept across view recreations. It is detached from any old parent before
        // being returned, because the fragment attaches it to the new container and a view can
        // have only one parent.
        if (rootView == null) {
            try {
                rootView = createView(inflater);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (rootView == null) {
                rootView = createDefaultView(inflater);
            }
        }

        if (rootView != null) {
            try {
                ViewParent parent = rootView.getParent();

                if (parent != null) {
                    ((ViewGroup)parent).removeView(rootView);
                }
            } catch (Throwable e) {
            }
        }

        // Navigation setup and onViewLoaded run once per instance, even when the view is destroyed
        // and recreated.
        if (!viewCreated) {
            viewCreated = true;
            try {
                setupNavigationItem();
                onViewLoaded();
            } catch (Throwable e) {
                Logger.printThrowable(e);
            }
        }

        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        try {
            onControllerStart();
        } catch (Throwable e) {
            Logger.printThrowable(e);
        }
    }

    @Override
    public final void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        resumed = true;

        // page tracking
        try{
            // The page name is read through getRouterUrl when the tracker asks for it; tracking
            // failures are ignored.
            PageTracker.getInstance().trackPage(new PageTracker.Page() {
                @Override
                public String getPageName() {
                    return getRouterUrl();
                }
            });
        }catch(Throwable e){}

        try {
            onControllerResume();
        } catch (Throwable e) {
            Logger.printThrowable(e);
        }
        CodeInjectPluginAgent.onFragmentResume(this);
    }

    @Override
    public final void onPause() {
        VdsAgent.onFragmentPause(this);
        resumed = false;
        try {
            onControllerPause();
        } catch (Throwable e) {
            Logger.printThrowable(e);
        }
        resumed = false;
        super.onPause();
    }

    @Override
    public final void onStop() {
        try {
            onControllerStop();
        } catch (Throwable e) {
            Logger.printThrowable(e);
        }
        super.onStop();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();

        try {
            // Low-memory callbacks always pass level 20.
            onMemoryWarning(20);
        } catch (Throwable e) {
            Logger.printThrowable(e);
        }
    }

    @Override
    public final void onDestroyView() {
        try {
            onControllerDestroyView();
        } catch (Throwable e) {
            Logger.printThrowable(e);
        }
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        try {
            onControllerDestroy();
        } catch (Throwable e) {
            Logger.printThrowable(e);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        try {
            // A true return marks the result as handled and skips the Fragment's own handling.
            if (!onControllerResult(requestCode, responseCode, intent)) {
                super.onActivityResult(requestCode, responseCode, intent);
            }
        } catch (Throwable e) {
            Logger.printThrowable(e);
        }
    }

    /**
     * Runs once, after the root view is first created.
     */
    public void onViewLoaded() {
    }

    public void onMemoryWarning(int level) {

    }

    public boolean onControllerResult(int requestCode, int responseCode, Intent intent) {
        return false;
    }

    @Deprecated
    public void onControllerStart() {
    }

    public void onControllerResume() {
    }

    public void onControllerPause() {
    }

    public void onControllerStop() {
    }

    @Deprecated
    public void onControllerDestroyView() {

    }

    @Override
    public void onPageLeave() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        VdsAgent.onFragmentHiddenChanged(this,hidden);
    }

    public void onControllerDestroy() {

    }

    protected <V extends View> V findViewById(int id) {
        View root = getRootView();
        return (V) root.findViewById(id);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Created on first access, so callers never get null.
     */
    public final UINavigationBar.NavigationItem getNavigationBarItem() {
        if (navigationBarItem == null) {
            navigationBarItem = new UINavigationBar.NavigationItem();
        }
        return navigationBarItem;
    }

    public final UITabBar.TabItem getTabBarItem() {
        if (tabBarItem == null) {
            tabBarItem = new UITabBar.TabItem();
        }
        return tabBarItem;
    }


    public boolean isNavigable() {
        return false;
    }

    @Override
    public FragmentParams getPageTrack2() {
        // Returns null unless the controller is navigable. The description falls back from the
        // navigation title to the tab title to the route description, and it is set only when
        // routerInfo exists.
        if (!isNavigable()) {
            return null;
        }
        if (routerInfo != null) {
            String description = null;

            if (navigationBarItem != null) {
                description = navigationBarItem.getTitle();
            }

            if (TextUtils.isEmpty(description)) {
                if (tabBarItem != null) {
                    description = tabBarItem.getTitle();
                }
            }

            if (TextUtils.isEmpty(description)) {
                if (routerId != null) {
                    description = routerId.description;
                }
            }

            routerInfo.setDescription(description);
        }
        return routerInfo;
    }

    public String getRouterUrl() {
        return Params.orEmpty(routerUrl);
    }

    /**
     * Uses the route key when it is non-empty, otherwise the router URL.
     */
    public String getTitle2() {
        if (routerId != null && !TextUtils.isEmpty(routerId.key)) {
            return routerId.key;
        }

        return getRouterUrl();
    }

    protected void hideLoading(int token) {
        loadingTokens.remove(token);
        if (loadingTokens.size() == 0 && pageLoadingProgress != null) {
            pageLoadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the progress bar by id in the root view on first use. If the bar is missing, the token
     * is not recorded and nothing is shown.
     */
    protected void showLoading(int token) {
        if (pageLoadingProgress == null) {
            pageLoadingProgress = (ProgressBar) findViewById(AppResources.IdRes2.ssn_page_loading_progress);
        }

        if (pageLoadingProgress != null) {
            loadingTokens.add(token);

            if (loadingTokens.size() > 0) {
                pageLoadingProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        CodeInjectPluginAgent.onFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
