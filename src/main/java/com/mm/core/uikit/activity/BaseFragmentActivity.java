/*
 * Hosts a stack of support fragments in one container view and starts the root fragment named by
 * the launching intent. It forwards lifecycle, result, key and touch events to the current
 * fragment when that fragment implements UIViewController. pushFragment and startFragment go
 * through switchFragment, which keeps fragmentStack ordered with the shown fragment last;
 * popFragment drops an entry and returns to the new last one. Fragment tags are the fragments'
 * hash codes; they are saved with the instance state and used on recreation to remove restored
 * copies. Router extras fill routerEntry, routerUrl, modal and routerConfig, which feed the page
 * title, the page-tracking getters and the exit animation in finish.
 */
package com.mm.core.uikit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.R;
import com.mm.core.foundation.ActivityTracker;
import com.mm.core.foundation.BroadcastRegistry;
import com.mm.core.foundation.Logger;
import com.mm.core.foundation.Params;
import com.mm.core.foundation.Releasable;
import com.mm.core.foundation.StringUtils2;
import com.mm.core.uikit.router.RouteItem;
import com.mm.core.uikit.tracking.EventTracker;
import com.mm.core.uikit.tracking.FragmentParams;
import com.mm.core.uikit.tracking.PageTrackHost;
import com.mm.core.uikit.tracking.PageTrackRouter;
import com.mm.core.uikit.tracking.PageTrackable;
import com.mm.core.uikit.view.KeyEventHandler;
import com.mm.core.uikit.view.LoadingDialogManager;
import com.mm.core.uikit.view.UIViewController;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFragmentActivity extends AppCompatActivity implements PageTrackable, PageTrackHost, KeyEventHandler.KeyHandlerProvider {
    private String routerUrl;
    protected RouteItem routerEntry;
    protected FragmentParams routerConfig;
    private FragmentParams hostConfig;
    /**
     * Three states: null when the intent had no "__modal" extra, which leaves finish on the
     * default transition; true or false choose the exit animation.
     */
    private Boolean modal;

    public String getRouterUrl() {
        return Params.orEmpty(routerUrl);
    }

    public String getPageTitle() {
        // A non-empty description from the route entry wins; otherwise the title falls back to
        // getRouterUrl.
        if (routerEntry != null && !TextUtils.isEmpty(routerEntry.description)) {
            return routerEntry.description;
        }

        return getRouterUrl();
    }

    //布局文件id
    protected int getLayoutId() {
        return R.layout.ssn_view_container;
    }

    /**
     * Hash codes of every fragment added through switchFragment, in the order they were added;
     * they double as FragmentManager tags and are written out in onSaveInstanceState.
     */
    private ArrayList<Integer> fragmentTags = new ArrayList<>();
    /**
     * Known fragments, most recently shown last; popFragment uses the last element as the fragment
     * to return to.
     */
    private List<Fragment> fragmentStack = new ArrayList<>();

    /**
     * A second registration under the same name replaces the first; every handler still in the map
     * at onDestroy is released once and the map is cleared.
     */
    private Map<String, Releasable> callbacks = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the FragmentManager brings back fragments under their hash-code tags. They
        // are removed here in one transaction, so only the fragment started from the intent below
        // is shown. Example: a saved list [12345] removes the fragment tagged "12345".
        if (savedInstanceState != null) {
            ArrayList<Integer> list = savedInstanceState.getIntegerArrayList("_fragment_tags");
            if (list.size() > 0) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                for (Integer integer : list) {
                    Fragment fragment = fm.findFragmentByTag(integer.toString());
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                }
                transaction.commit();
            }
        }

        paused = false;

        Intent intent = getIntent();
        if (intent != null) {
            routerEntry = (RouteItem) intent.getSerializableExtra("_router_id");
            String url = intent.getStringExtra("_router_url_key");
            if (url != null) {
                routerUrl = StringUtils2.normalizeUrl(url);
            }

            if (intent.hasExtra("__modal")) {
                modal = Params.getBooleanExtra(intent, "__modal", false);
            }

            // Built from the route entry and all extras; it is only exposed through getPageTrack2
            // when isRouterEnabled returns true.
            routerConfig = PageTrackRouter.createFromRouteId(routerEntry, intent.getExtras());
        }
        // The layout must be in place before the root fragment starts, because switchFragment adds
        // fragments into R.id.ssn_view_container from this layout.
        setContentView(getLayoutId());

        if (intent != null) {
            // The class name comes from "__fragment_class_key", and the whole extras bundle
            // becomes the fragment's arguments.
            Class root = Params.loadClass(Params.getStringExtra(intent, "__fragment_class_key"));
            if (root != null) {
                startFragment(root, intent.getExtras());
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Deprecated
    @Override
    public final void setContentView(View view) {
        // The view-based overloads still set the content but log an error; being final, they
        // cannot be overridden to bypass getLayoutId.
        Logger.error("废弃");
        super.setContentView(view);
    }

    @Deprecated
    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        Logger.error("废弃");
        super.setContentView(view, params);
    }

    @Deprecated
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        Logger.error("废弃");
        super.addContentView(view, params);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // paused backs isActive. It is cleared in onCreate and onResume and set in onPause, onStop
        // and onDestroy.
        paused = false;
        super.onResume();
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof UIViewController) {
            ((UIViewController) fragment).onControllerResume();
        }
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof UIViewController) {
            ((UIViewController) fragment).onControllerPause();
        }
    }

    @Override
    protected void onDestroy() {
        paused = true;
        // Teardown runs before super.onDestroy: broadcasts, the loading dialog, then every
        // registered Releasable.
        BroadcastRegistry.getInstance().unregisterAll(this);
        LoadingDialogManager.hideLoading(this, false);

        for (Map.Entry<String, Releasable> entry : callbacks.entrySet()) {
            entry.getValue().release();
        }
        callbacks.clear();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        paused = true;
        super.onStop();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every activity built on this class receives resources from the context produced by
        // LocaleContextWrapper.
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The tag list goes in before super so it is in the bundle that onCreate reads back on
        // recreation.
        outState.putIntegerArrayList("_fragment_tags", fragmentTags);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        // isFinishing is read before super.finish, so a repeated finish call returns without
        // overriding the transition again. When modal is true the page slides out to the bottom,
        // when false it slides right; in both cases the revealed page stays put.
        boolean finished = isFinishing();
        super.finish();
        if (modal != null) {
            if (finished) {
                return;
            }

            int enterAnim;
            int exitAnim;
            if (modal) {
                enterAnim = R.anim.ssn_stay_put;
                exitAnim = R.anim.ssn_push_bottom_out;
            } else {
                enterAnim = R.anim.ssn_stay_put;
                exitAnim = R.anim.ssn_slide_right_out;
            }
            overridePendingTransition(enterAnim, exitAnim);
        }
    }

    private boolean paused;

    protected final boolean isActive() {
        return !paused;
    }

    /**
     * 切换到新的Fragment
     *
     * @param fragment     新的Fragment
     * @param removeOldAll 是否移除之前显示的Fragment(否则仅隐藏)
     */
    protected void switchFragment(Fragment fragment, boolean removeOldAll) {
        if (fragment == null) {
            return;
        }
        if (currentFragment == fragment) {
            return;
        }

        // An existing fragment is moved to the end so the list stays ordered by last shown. Only a
        // new fragment is added to the transaction and gets its hash code recorded as a tag.
        // Example: from [A, B] with B current, switching to A gives [B, A]; B is hidden, or
        // removed when removeOldAll is true.
        boolean isExists = fragmentStack.contains(fragment);
        fragmentStack.remove(fragment);
        fragmentStack.add(fragment);

        if (!isExists) {
            fragmentTags.add(fragment.hashCode());
        }

        Fragment lastFragment = currentFragment;
        currentFragment = fragment;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // This local shadows the field and is the same object as fragment.
        Fragment currentFragment = fragment;
        if (!isExists) {
            transaction.add(R.id.ssn_view_container, currentFragment, Integer.toString(currentFragment.hashCode()));
        }

        // removeOldAll detaches the previous fragment from the FragmentManager only; fragmentStack
        // keeps it unless the caller has removed it first, as popFragment does.
        if (removeOldAll) {
            transaction.remove(lastFragment);
        } else if (lastFragment != null) {
            transaction.hide(lastFragment);
        }
        transaction.show(currentFragment);
        transaction.commit();

        // Controller callbacks run after the commit. The old fragment is paused, and only a
        // re-shown existing fragment is resumed; exceptions are logged so one fragment's failure
        // does not abort the switch.
        if (lastFragment instanceof UIViewController) {
            try {
                ((UIViewController) lastFragment).onControllerPause();
            } catch (Throwable e) {
                Logger.printThrowable(e);
            }
        }
        if (isExists) {
            if (currentFragment instanceof UIViewController) {
                try {
                    ((UIViewController) currentFragment).onControllerResume();
                } catch (Throwable e) {
                    Logger.printThrowable(e);
                }
            }
        }
    }

    private Fragment currentFragment;

    protected Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * 添加一个Fragment
     *
     * @param fragment Fragment
     */
    public final void pushFragment(Fragment fragment) {
        switchFragment(fragment, false);
    }

    /**
     * 移除指定的Fragment并切换到栈顶的Fragment
     *
     * @param fragment Fragment
     */
    protected final void popFragment(Fragment fragment) {
        // There are three cases. An unknown fragment is ignored. If the new last entry is missing
        // or already current, the fragment is only removed, and currentFragment is cleared if it
        // was the one popped. Otherwise the new last entry is shown and switchFragment removes the
        // popped current fragment. Example: [A, B] with B current, popping B leaves [A]; A is not
        // current, so switchFragment(A, true) removes B and shows A.
        if (fragment == null) {
            return;
        }
        if (!fragmentStack.contains(fragment)) {
            return;
        }

        fragmentStack.remove(fragment);
        int len = fragmentStack.size();
        Fragment top = len > 0 ? fragmentStack.get(len - 1) : null;
        if (top == null || top == currentFragment) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            if (currentFragment == fragment) {
                currentFragment = null;
            }
            return;
        }
        switchFragment(top, true);
    }

    public final void registerCallback(String name, Releasable handler) {
        if (name != null && handler != null) {
            callbacks.put(name, handler);
        }
    }

    public final void unregisterCallback(String name) {
        callbacks.remove(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The current controller may consume the result by returning true; otherwise it goes on to
        // the default handling.
        boolean intercept = false;

        if (currentFragment != null && currentFragment instanceof UIViewController) {
            try {
                intercept = ((UIViewController) currentFragment).onControllerResult(requestCode, resultCode, data);
            } catch (Throwable e) {
                Logger.printThrowable(e);
            }
        }

        if (!intercept) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back handling goes in this order. A full-screen video is left first. With no fragments,
        // default handling applies. A current UIViewController decides for itself, and an
        // exception counts as unhandled. Otherwise the key is left unconsumed when more than one
        // fragment exists, and with exactly one the activity is finished through ActivityTracker.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (GSYVideoManager.backFromWindowFull(this)) {
                    return true;
                }

                if (fragmentStack.size() <= 0) {
                    return super.onKeyDown(keyCode, event);
                }

                if (currentFragment instanceof UIViewController) {
                    try {
                        return ((UIViewController) currentFragment).onKeyEvent(keyCode, event);
                    } catch (Throwable e) {
                        Logger.printThrowable(e);
                        return false;
                    }
                }

                if (fragmentStack.size() > 1) {
                    return false;
                }

                ActivityTracker.finishActivity(this);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The current controller sees each touch first, and if it consumes one, the view hierarchy
        // never receives it. EventTracker records every event either way.
        boolean intercept = false;
        if (currentFragment != null && currentFragment instanceof UIViewController) {
            try {
                intercept = ((UIViewController) currentFragment).onTouchEvent(ev);
            } catch (Throwable e) {
                Logger.printThrowable(e);
            }
        }

        if (!intercept){
            intercept = super.dispatchTouchEvent(ev);
        }

        EventTracker.getInstance().trackTouch(this, ev);
        return intercept;
    }

    @Override
    public KeyEventHandler getKeyHandler() {
        if (currentFragment != null && currentFragment instanceof UIViewController) {
            return (UIViewController) currentFragment;
        } else {
            return null;
        }
    }

    /**
     * Instantiates the class through its no-argument constructor; setAccessible lets a non-public
     * one work. The caught reflection failures are logged and yield null. A null args becomes an
     * empty Bundle, so a created fragment always has non-null arguments.
     */
    public static final Fragment createFragment(Class fragment, Bundle args) {
        if (fragment == null) {
            return null;
        }

        Fragment rootFragment = null;
        try {
            Constructor<?> constructor = fragment.getDeclaredConstructor();
            if (constructor == null) {
                constructor = fragment.getConstructor();
            }
            constructor.setAccessible(true);

            rootFragment = (Fragment) constructor.newInstance();
        } catch (NoSuchMethodException e) {
            Logger.printThrowable(e);
        } catch (InvocationTargetException e) {
            Logger.printThrowable(e);
        } catch (InstantiationException e) {
            Logger.printThrowable(e);
        } catch (IllegalAccessException e) {
            Logger.printThrowable(e);
        }

        if (rootFragment != null) {
            if (args != null) {
                rootFragment.setArguments(args);
            } else  {
                rootFragment.setArguments(new Bundle());
            }
        }

        return rootFragment;
    }

    public final void startFragment(Class fragment, Bundle args) {
        // A null class or a failed construction pushes nothing.
        Fragment rootFragment = createFragment(fragment, args);
        if (rootFragment != null) {
            pushFragment(rootFragment);
        }
    }

    /**
     * Subclasses return true to make getPageTrack2 report routerConfig.
     */
    public boolean isRouterEnabled() {
        return false;
    }

    @Override
    public FragmentParams getPageTrack2() {
        return isRouterEnabled() ? routerConfig : null;
    }

    @Override
    public void setPageTrack(FragmentParams config) {
        // hostConfig is separate from routerConfig; it is set from outside and returned unchanged
        // by getPageTrack.
        hostConfig = config;
    }

    @Override
    public FragmentParams getPageTrack() {
        return hostConfig;
    }

    @Override
    public void onPageLeave() {

    }
}
