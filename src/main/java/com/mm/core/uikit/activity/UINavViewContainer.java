/*
 * Adds a navigation bar above the fragment container and keeps its own fragment stack,
 * fragmentStack2, in step with the base class's switching. Each switch pushes a new fragment or,
 * when popping, trims the stack down to the target. It then lets the base class run the
 * transaction and sets the bar's top item from the fragment. getCurrentFragment and getKeyHandler
 * read the top of this stack, and the base class's onResume and onPause use that getter.
 */
package com.mm.core.uikit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.R;
import com.mm.core.foundation.Params;
import com.mm.core.uikit.view.EventTracker;
import com.mm.core.uikit.view.KeyEventHandler;
import com.mm.core.uikit.view.UINavigationBar;
import com.mm.core.uikit.view.UIViewController;
import com.mm.main.app.CodeInjectPluginAgent;

import java.util.Stack;

public class UINavViewContainer extends BaseFragmentActivity {
    private final Stack<Fragment> fragmentStack2 = new Stack<>();

    @Override
    protected int getLayoutId() {
        return R.layout.ssn_nav_view_container;
    }

    private UINavigationBar navigationBar;

    private UINavigationBar getNavigationBar() {
        if (navigationBar == null) {
            navigationBar = (UINavigationBar) findViewById(R.id.ssn_navigation_bar);
        }
        return navigationBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The root class is moved to another extra before super.onCreate, so the base class finds
        // no "__fragment_class_key" and starts nothing. The root is started below, after
        // routerConfig is cleared and the bar is looked up.
        Intent intent = getIntent();
        String root = Params.getStringExtra(intent, "__fragment_class_key");
        if (root != null && root.length() > 0) {
            intent.removeExtra("__fragment_class_key");
            intent.putExtra("__root_fragment_class_key", root);
        }
        super.onCreate(savedInstanceState);

        // With routerConfig null, getPageTrack2 returns null even if isRouterEnabled is overridden
        // to true.
        routerConfig = null; // 取消page track
        getNavigationBar();
        if (intent != null) {
            Class rootClass = Params.loadClass(Params.getStringExtra(intent, "__root_fragment_class_key"));
            if (rootClass != null) {
                startFragment(rootClass, intent.getExtras());
            }
        }
    }

    @Override
    protected void switchFragment(Fragment fragment, boolean isPop) {
        // isPop is passed on as the base class's removeOldAll. A new fragment is pushed; an
        // existing target with isPop pops everything above it. Example: with [A, B, C],
        // switchFragment(A, true) pops C and B and leaves [A]. An existing target without isPop
        // leaves the stack unchanged.
        if (!fragmentStack2.contains(fragment)) {
            fragmentStack2.push(fragment);
        } else if (isPop) {
            while (fragmentStack2.lastElement() != fragment) {
                fragmentStack2.pop();
            }
        }

        super.switchFragment(fragment, isPop);

        if (getNavigationBar() != null) {
            // A UIViewController supplies its own item. Any other fragment gets one built from its
            // arguments: the title comes from "_default_title" (empty by default), and the left
            // item calls onBackPressed on the fragment's activity.
            if (fragment instanceof UIViewController) {
                getNavigationBar().setTopItem(((UIViewController) fragment).getNavigationBarItem());
            } else {
                String title = Params.getString(fragment.getArguments(), "_default_title", "");
                UINavigationBar.NavigationItem item = new UINavigationBar.NavigationItem(title);

                View.OnClickListener onClick = new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CodeInjectPluginAgent.onViewClick(v);
                        fragment.getActivity().onBackPressed();
                    }
                };

                String vcBack = Params.getString(fragment.getArguments(), "__vc_back_key");
                // A back key gives a visible left item with a blank title. Otherwise a close key
                // gives a left item titled with the close text, icon resource 0 and a click
                // wrapped by EventTracker. With neither key, the left item is left as the item
                // created it.
                if (vcBack != null && vcBack.length() > 0) {
                    item.getLeftItem().setClickListener(onClick);
                    item.getLeftItem().setTitle("    ");
                    item.getLeftItem().setHidden(false);
                } else {
                    String vcClose = Params.getString(fragment.getArguments(), "__vc_close_key");
                    if (vcClose != null && vcClose.length() > 0) {
                        item.getLeftItem().setClickListener(EventTracker.wrapClick(onClick));
                        item.getLeftItem().setTitle(vcClose);
                        item.getLeftItem().setIconRes(0);
                        item.getLeftItem().setHidden(false);
                    }
                }
                getNavigationBar().setTopItem(item);
            }
        }
    }

    /**
     * 获取当前Fragment内的按键控制器
     *
     * @return 返回按键控制器
     */
    @Override
    public final KeyEventHandler getKeyHandler() {
        // Unlike the base class, this returns any top fragment implementing KeyEventHandler, not
        // only a UIViewController.
        if (fragmentStack2.size() <= 0) {
            return null;
        }

        Fragment oldFragment = fragmentStack2.lastElement();
        return (oldFragment instanceof KeyEventHandler) ? (KeyEventHandler) oldFragment : null;
    }

    @Override
    public final Fragment getCurrentFragment() {
        // The base class's switchFragment and its key, touch and result forwarding read the
        // currentFragment field directly, not this getter.
        if (fragmentStack2.size() <= 0) {
            return null;
        } else {
            return fragmentStack2.lastElement();
        }
    }
}
