/*
 * Runs the app's main screen: a bottom bar of four fragment tabs (home, browse, chat, profile)
 * plus a side drawer holding the user center. onCreate takes the starting tab from the intent,
 * builds the tabs and drawer, then may show a popup banner. onResume refreshes the chat badge,
 * registers on the event bus, routes a pending deep link and applies a tab or payment-result
 * request carried by the intent; onPause unregisters and applies a one-shot exit animation. Tab
 * taps go through onTouch, which records analytics, recolors the bar and launches login for tabs
 * that need it, and onActivityResult then picks the tab from the login outcome. After state is
 * saved it uses reflection to call a noteStateNotSaved method on the activity's fragment manager
 * object.
 */
package com.mm.main.app.activity.storefront;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.magicwindow.MLink;
import cn.magicwindow.mlink.YYBCallback;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.uikit.theme.XWalkLoader;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.base.BaseContainerActivity;
import com.mm.main.app.activity.storefront.base.FragmentTabHost;
import com.mm.main.app.activity.storefront.newsfeed.SocialFeedFragment;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.BackExitHelper;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.IMLandingFragment;
import com.mm.main.app.fragment.MyOrdersFragment;
import com.mm.main.app.fragment.PopupBannerDialogFragment;
import com.mm.main.app.fragment.UserCenterFragment;
import com.mm.main.app.fragment.UserSelfProfileFragment;
import com.mm.main.app.fragment.redblackzone.ZoneFragment;
import com.mm.main.app.manager.BannerCache;
import com.mm.main.app.manager.CartManager;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.OrderManager;
import com.mm.main.app.manager.OrderRepository;
import com.mm.main.app.manager.SocialNotificationManager;
import com.mm.main.app.manager.UnreadCounter;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.ZoneManager;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.navigation.MainTab;
import com.mm.main.app.navigation.ThemeColor;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.preference.ServerConfig;
import com.mm.main.app.record.CountHolder;
import com.mm.main.app.record.Event;
import com.mm.main.app.record.ValueHolder;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Track;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.DialogUtils;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StorefrontMainActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Chosen by callers through the static transitionType field; onPause applies the matching exit
     * animation once and then resets the field.
     */
    public enum TransitionType {NONE, CHECKOUT}

    /**
     * Static, so it is shared by every instance of this activity; null means onPause leaves the
     * transition alone.
     */
    public static TransitionType transitionType;
    private DrawerLayout drawerLayout;
    private FragmentTabHost tabHost;
    private TabWidget tabWidget;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Cached after the first reflective lookup in forceNoteStateNotSaved, so the class walk only
     * runs again while this or fragmentManagerObject is null.
     */
    private Method noteStateNotSavedMethod;
    private Object fragmentManagerObject;
    /**
     * Simple class names at which the superclass walk in forceNoteStateNotSaved stops.
     */
    private String[] fragmentActivityNames = {"Activity", "FragmentActivity"};
    /**
     * Last tab chosen; onResume compares a requested tab against it to skip a switch to the tab
     * already shown.
     */
    private MainTab currentTab = MainTab.HOME;
    /**
     * Tab that was showing when a tab was touched; onActivityResult returns to it when login for
     * the new tab does not produce a valid user.
     */
    private MainTab previousTab = MainTab.HOME;

    private BackExitHelper backPressHandler;
    /**
     * Indicator views returned by createTab, kept so updateTabTheme can swap icons and
     * refreshBadgeNumber can reach the chat badge.
     */
    private View chatTab;
    private View homeTab;
    private View browseTab;
    private View profileTab;

    /**
     * Static with weak references, so the view tree observer holding this listener does not keep
     * the activity or widget reachable. On the first layout pass where both are still alive, it
     * stores the tab bar height through MyApplication.setResumeCount and then unregisters itself;
     * if either reference was cleared, it stays registered and does nothing.
     */
    public static class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        WeakReference<TabWidget> tabWidgetRef;
        WeakReference<Activity> activityRef;

        TabLayoutListener(TabWidget tabWidgetRef, Activity activityRef) {
            this.tabWidgetRef = new WeakReference<TabWidget>(tabWidgetRef);
            this.activityRef = new WeakReference<Activity>(activityRef);
        }

        @Override
        public void onGlobalLayout() {
            if (tabWidgetRef != null && tabWidgetRef.get() != null && activityRef != null && activityRef.get() != null && activityRef.get().getApplication() instanceof MyApplication) {
                ((MyApplication) activityRef.get().getApplication()).setResumeCount(tabWidgetRef.get().getHeight());
                // Removing itself here means the height is stored only once, from the first layout
                // that has a measured widget.
                tabWidgetRef.get().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set after super.onCreate but before setContentView, so the inflated layout picks up the
        // no-action-bar theme.
        setTheme(R.style.AppThemeNoActionBar);

        setContentView(R.layout.activity_test_tab_host);
        backPressHandler = new BackExitHelper(this);

        // The extra is removed once read, so onResume's own check for this key only reacts to tabs
        // delivered later through onNewIntent.
        currentTab = (MainTab) getIntent().getSerializableExtra("TAB_POSITION_KEY");
        getIntent().removeExtra("TAB_POSITION_KEY");
        if (currentTab == null) {
            currentTab = MainTab.HOME;
        }

        // setupTabs selects currentTab, so the null fallback to HOME must run first.
        setupTabs();

        setupDrawer();

        // Logs only whether the token and user key exist, never their values.
        AppLogger.debug("TOKEN", String.valueOf(UserSession.getInstance().getToken() != null));
        AppLogger.debug("USER_KRY", String.valueOf(UserSession.getInstance().getUserKey() != null));

        // Called after setupTabs because the banner callback needs tabHost to find the current
        // fragment.
        showPopupBanner();

        applyUiKitTheme();
    }

    private void applyUiKitTheme() {
        XWalkLoader.tryInit(true, this);
    }

    /**
     * POSTING runs this on whatever thread posted the event; refreshBadgeNumber moves the view
     * work onto the main looper. Only BADGE_NUBER_UPDATE events trigger a refresh.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(Event event) {
        if (event.getType() == Event.EventType.BADGE_NUBER_UPDATE) {
            refreshBadgeNumber();
        }
    }

    /**
     * Any CountHolder triggers a refresh; its contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CountHolder bundle) {
        refreshBadgeNumber();
    }

    /**
     * Any ValueHolder triggers a refresh; its contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(ValueHolder bundle) {
        refreshBadgeNumber();
    }

    /**
     * The badge shows the sum of the socket manager's unread conversation count, UnreadCounter's
     * count and the social notification total. Example: 990 + 8 + 5 = 1003, which is above 999 and
     * shows "999+"; a sum of 0 or less hides the badge.
     */
    private void refreshBadgeNumber() {


        // A new main-looper Handler per call; the query starts on the main thread, and the
        // callback then sets the badge text and visibility.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> ImSocketManager.getInstance().queryUnreadCount(conversationCount -> {
            conversationCount += UnreadCounter.getInstance().getCount();
            conversationCount += SocialNotificationManager.getInstance().getTotalUnread();

            TextView badgeTextView = (TextView) chatTab.findViewById(R.id.badgeNumber);
            if (conversationCount > 0) {
                if (conversationCount > 999) {  // 未读消息最多显示999，超过999时显示为999+
                    String sUnreadCount = "999+";
                    badgeTextView.setVisibility(View.VISIBLE);
                    badgeTextView.setText(sUnreadCount);
                } else {
                    String sUnreadCount = String.valueOf(conversationCount);
                    badgeTextView.setVisibility(View.VISIBLE);
                    badgeTextView.setText(sUnreadCount);
                }

            } else {
                badgeTextView.setVisibility(View.GONE);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Removes the layout listener if it never fired and removed itself, then detaches the
        // touch listeners set in setupTabs so the tab views no longer point at this activity.
        if (tabWidget != null && tabWidget.getViewTreeObserver() != null && tabWidget.getViewTreeObserver().isAlive() && layoutListener != null) {
            tabWidget.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (tabHost != null) {
            tabHost.setOnTabChangedListener(null);
            // The count check mirrors the four tabs built in setupTabs, so getChildAt never
            // returns null inside the loop.
            if (tabHost.getTabWidget() != null && tabHost.getTabWidget().getChildCount() == 4) {
                for (int i = 0; i < 4; i++) {
                    tabHost.getTabWidget().getChildAt(i).setOnTouchListener(null);
                }
            }
        }
        // Later callbacks such as the banner callback check tabHost for null and skip their work
        // once it is cleared.
        tabHost = null;
        super.onDestroy();
    }

    /**
     * Returns early if the layout lacks either view. The createTab calls must stay in MainTab
     * ordinal order, because the loop below tags children by MainTab.values()[i] and tabs are
     * selected by ordinal. The home tab passes title 0, so it shows only its icon.
     */
    public void setupTabs() {
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        tabHost = (FragmentTabHost) findViewById(R.id.fragment_tab_host);
        if (tabHost == null || tabWidget == null)
            return;

        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);


        homeTab = createTab(MainTab.HOME, 0,
                R.drawable.ic_tab_home_red, "TabBar_Item_Stylefeed", ZoneFragment.class);
        browseTab = createTab(MainTab.BROWSE, R.string.LB_CA_BROWSE,
                R.drawable.ic_tab_browse, "TabBar_Item_Discover", SocialFeedFragment.class);
        chatTab = createTab(MainTab.CHAT, R.string.LB_CA_MESSENGER,
                R.drawable.ic_tab_im, "TabBar_Item_Chat", IMLandingFragment.class);
        profileTab = createTab(MainTab.PROFILE, R.string.LB_CA_ME,
                R.drawable.ic_tab_myprofile, "TabBar_Item_Profile", UserSelfProfileFragment.class);


        //Remove layoutListener before changing the observer
        if (tabWidget != null && tabWidget.getViewTreeObserver() != null && tabWidget.getViewTreeObserver().isAlive() && layoutListener != null) {
            tabWidget.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        // Assumes exactly four indicator children, one per createTab call; the tag links each view
        // to its MainTab for onTouch, and the touch listener routes taps through onTouch before
        // the widget handles them.
        for (int i = 0; i < 4; i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            tabHost.getTabWidget().getChildAt(i).setOnTouchListener(this);
            tabHost.getTabWidget().getChildAt(i).setTag(MainTab.values()[i]);
        }

        tabHost.getTabWidget().setDividerDrawable(null);
        // Selecting by ordinal relies on the tab order matching the enum order.
        tabHost.setCurrentTab(currentTab.ordinal());
        // The listener needs the tab widget, which only exists from here on
        layoutListener = new TabLayoutListener(tabWidget, this);
        // Obtain the ViewTreeObserver
        ViewTreeObserver vto = tabWidget.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(layoutListener);


        // Passes the starting tab to ZoneManager; onTouch does the same for every later tap.
        ZoneManager.getInstance().setCurrentAccount(currentTab);
    }


    /**
     * The drawer starts locked closed, so a swipe cannot open it. It is unlocked while open and
     * relocked on close. The user center fragment is committed with state loss allowed, so the
     * commit does not throw if state was already saved.
     */
    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.layout_drawer);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_user_center, new UserCenterFragment());
        transaction.commitAllowingStateLoss();
    }

    /**
     * The bar is black with white icons only when the default zone is BLACK and the home page is
     * shown; otherwise it is white with primary2 dividers and the normal icons. The home icon
     * follows the zone alone: for example, in a BLACK zone switching to chat (false) gives a white
     * bar, but the home icon stays the black variant.
     */
    public void updateTabTheme(boolean isHomePage) {
        ThemeColor themeColor = ZoneManager.getInstance().getDefaultZone();
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            if (themeColor == ThemeColor.BLACK && isHomePage) {
                tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.BLACK);
                if (tabHost.getTabWidget().getChildAt(i).findViewById(R.id.viewDivider) != null) {
                    tabHost.getTabWidget().getChildAt(i).findViewById(R.id.viewDivider).setBackgroundColor(Color.BLACK);
                }
            } else {
                tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.WHITE);
                if (tabHost.getTabWidget().getChildAt(i).findViewById(R.id.viewDivider) != null) {
                    tabHost.getTabWidget().getChildAt(i).findViewById(R.id.viewDivider).setBackgroundColor(ContextCompat.getColor(this, R.color.primary2));
                }
            }
        }
        if (themeColor == ThemeColor.RED) {
            ImageView imageView = ((ImageView) homeTab.findViewById(R.id.image));
            imageView.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_tab_home_red));
        } else if (themeColor == ThemeColor.BLACK) {
            ImageView imageView = ((ImageView) homeTab.findViewById(R.id.image));
            imageView.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_tab_home_black));
        }

        if (themeColor == ThemeColor.BLACK && isHomePage) {
            ((ImageView) browseTab.findViewById(R.id.image)).setImageResource(R.drawable.eye_white);
            ((ImageView) chatTab.findViewById(R.id.image)).setImageResource(R.drawable.chat_white);
            ((ImageView) profileTab.findViewById(R.id.image)).setImageResource(R.drawable.me_white);
        } else {
            ((ImageView) browseTab.findViewById(R.id.image)).setImageResource(R.drawable.ic_tab_browse);
            ((ImageView) chatTab.findViewById(R.id.image)).setImageResource(R.drawable.ic_tab_im);
            ((ImageView) profileTab.findViewById(R.id.image)).setImageResource(R.drawable.ic_tab_myprofile);
        }
    }

    /**
     * Creates a tab spec tagged "Tab" plus the ordinal, inflates the indicator and registers the
     * fragment class with the tab host. A title id of 0 hides the title and centers the icon
     * vertically with equal top and bottom margins. Any other id shows the title under an icon
     * with only a top margin. If the indicator has no TextView tvTitle, the icon is left as the
     * layout defines it.
     */
    private View createTab(MainTab tab, int titleResourceId, int drawableResourceId, String descriptor, Class<? extends BaseFragment> fragment) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("Tab" + tab.ordinal());
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null, false);
        if (tabIndicator.findViewById(R.id.tvTitle) != null &&
                tabIndicator.findViewById(R.id.tvTitle) instanceof TextView) {
            TextView tvTitle = (TextView) tabIndicator.findViewById(R.id.tvTitle);
            ImageView img = (ImageView) tabIndicator.findViewById(R.id.image);
            img.setImageDrawable(getResources().getDrawable(drawableResourceId));

            RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams) img.getLayoutParams();
            // no title: center the icon vertically
            if (titleResourceId == 0) {
                tvTitle.setVisibility(View.GONE);
                imgParam.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.tab_indicator_img_no_text_margin), 0,
                        getResources().getDimensionPixelOffset(R.dimen.tab_indicator_img_no_text_margin));
                imgParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            } else {
                imgParam.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.tab_indicator_img_margin_top), 0, 0);
                // Clears the centering rule, so a reused params object cannot keep the no-title
                // layout.
                imgParam.removeRule(RelativeLayout.CENTER_VERTICAL);

                tvTitle.setVisibility(View.VISIBLE);

                tvTitle.setText(getResources().getText(titleResourceId));
            }
            img.setLayoutParams(imgParam);
            img.requestLayout();
        }

        tabIndicator.setContentDescription(descriptor);
        tabSpec.setIndicator(tabIndicator);
        tabHost.addTab(tabSpec, fragment, null);
        return tabIndicator;
    }

    /**
     * For a valid user with RESULT_OK, the request code picks the follow-up; 859 and 852 are the
     * codes requireLoginForTab uses for the profile and chat tabs. The browse code 877 has no case
     * here, so the browse tab chosen by the tap stays selected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 859:
                        // logged in from the profile tab
                        tabHost.setCurrentTab(MainTab.PROFILE.ordinal());
                        break;
                    case 878:
                        StorefrontNavHelper.openContactUs(this);
                        break;
                    case 852:
                        tabHost.setCurrentTab(MainTab.CHAT.ordinal());
                        break;
                    case 871:
                        tabHost.setCurrentTab(MainTab.HOME.ordinal());
                        break;
                }
            } else if (resultCode == 4000 && requestCode == 4001) {
                tabHost.setCurrentTab(MainTab.HOME.ordinal());
                OrderManager.getInstance().openOrderHistory(this);
            }
        } else {
            // Without a valid user, the tap has already switched to a tab needing login, so the
            // login codes return to the tab shown before the tap, or HOME if none was recorded.
            switch (requestCode) {
                case 859:
                case 852:
                case 877:
                    MainTab tab = previousTab == null ? MainTab.HOME : previousTab;
                    tabHost.setCurrentTab(tab.ordinal());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        // The static value is consumed here and reset, so each assignment affects only one pause.
        if (transitionType != null) {
            switch (transitionType) {
                case NONE:
                    ActivityUtil.disableActivityTransition(this);
                    break;
                case CHECKOUT:
                    super.overridePendingTransition(R.anim.bottom_to_top, R.anim.not_move);
                    break;
            }
            transitionType = null;
        }

        // Unregistering in onPause pairs with registering in onResume, so badge events are only
        // handled while the activity is in the foreground.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onPause();
    }

    /*
     * Handles tab taps: tapping the current tab again notifies its fragment,
     * switching to another tab records tracking, updates the tab theme and
     * asks for login where needed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is handled; other actions return false and reach the tab widget
        // unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (tabHost != null && tabHost.getCurrentTabView() != null && tabHost.getCurrentTabView().getTag() != null) {
                // Read before the switch, so previousTab holds the tab that was showing when the
                // finger went down.
                previousTab = (MainTab) tabHost.getCurrentTabView().getTag();
            }

            MainTab tab = (MainTab) v.getTag();
            ZoneManager.getInstance().setCurrentAccount(tab);


            // Tapping the shown tab again calls onFragmentReady on its fragment and consumes the
            // touch, whether or not the fragment was found, so the widget does not reselect it.
            if (previousTab == tab) {
                BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
                if (fragment != null) {
                    fragment.onFragmentReady();
                    return true;
                }
                return true;
            } else {
                // For a different tab the method falls through to return false, so the widget
                // still performs the switch while login, if needed, is launched alongside it.
                switch (tab) {
                    case HOME:
                        currentTab = MainTab.HOME;
                        recordTabTrack("MM", ZoneManager.getInstance().getDefaultZone() == ThemeColor.RED ?
                                "Newsfeed-Home-RedZone" : "Newsfeed-Home-BlackZone");
                        updateTabTheme(true);
                        break;
                    case BROWSE:
                        currentTab = MainTab.BROWSE;
                        requireLoginForTab(877);
                        recordTabTrack("Newsfeed", "Newsfeed-Curator-User");
                        updateTabTheme(false);
                        break;
                    case CHAT:
                        currentTab = MainTab.CHAT;
                        requireLoginForTab(852);
                        recordTabTrack("IM", "IMLanding");
                        updateTabTheme(false);
                        break;
                    case PROFILE:
                        currentTab = MainTab.PROFILE;
                        requireLoginForTab(859);
                        recordTabTrack("My", "MyProfile");
                        updateTabTheme(false);
                        break;
                }
            }
        }
        return false;
    }

    /**
     * Starts login only when the user is not VALID_USER; the request code comes back to
     * onActivityResult, which decides the tab.
     */
    private void requireLoginForTab(final int requestCode) {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            LoginAction action = new LoginAction(this, requestCode);
            LoginManager.getInstance().launchLogin(action);
        }
    }

    @Override
    protected void onResume() {
        // Runs on each return to the foreground, so the badge, share queue and intent extras are
        // checked every time.
        super.onResume();

        // 1. Refresh badge number
        refreshBadgeNumber();

        // 2. Register for event bus
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Hands the activity to ShareManager to process its next share.
        ShareManager.getInstance().shareNext(this);

        // Both callbacks are empty; the check runs for the library's own side effects.
        MLink.getInstance(this).checkYYB(new YYBCallback() {
            @Override
            public void onSuccess() {


            }

            @Override
            public void onFailed(Context context) {

            }
        });

        // Runs before the tab extras below, so a pending deep link is routed even when the method
        // later returns early.
        handlePendingDeepLink();

        // The tab extra is removed after use, so each request is applied once; asking for the tab
        // already shown returns early and also skips the payment check.
        if (getIntent() != null && getIntent().hasExtra("TAB_POSITION_KEY") &&
                getIntent().getSerializableExtra("TAB_POSITION_KEY") instanceof MainTab) {
            MainTab tab = (MainTab) getIntent().getSerializableExtra("TAB_POSITION_KEY");
            getIntent().removeExtra("TAB_POSITION_KEY");
            if (currentTab == tab) {
                return;
            }

            // Sets the reset flag for the discovery page before switching tabs, but only if it is
            // not already set.
            if (!ServerConfig.getInstance().isResetUiDiscoveryPage()) {
                ServerConfig.getInstance().setResetUiDiscoveryPage(true);
            }

            currentTab = tab;
            tabHost.setCurrentTab(tab.ordinal());
        } else if (getIntent() != null && !getIntent().getBooleanExtra("PAYMENT_RESULT", true)) {
            CartManager.getInstance().requestCart(StorefrontMainActivity.this, null);
            getIntent().removeExtra("PAYMENT_RESULT");
            tabHost.setCurrentTab(MainTab.PROFILE.ordinal());
            openOrdersPage(MyOrdersFragment.OrderPage.UNPAID);
        }
    }

    /**
     * Routes the stored link once and removes the extra, so a later onResume does not route it
     * again.
     */
    private void handlePendingDeepLink() {
        if (getIntent() != null && getIntent().hasExtra("PENDING_DEEPLINK")) {
            DeepLinkRouter.getInstance().route(new DeepLink(getIntent().getStringExtra("PENDING_DEEPLINK")), this);
            getIntent().removeExtra("PENDING_DEEPLINK");
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // Hook for the analytics agent; setIntent then makes the new intent's extras visible to
        // onResume, which runs after this.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Each tap gets a fresh random view key and an empty impression key; source and target refs
     * come from the caller.
     */
    private void recordTabTrack(String sourceRef, String targetRef) {

        Track tabTrack = new Track(AnalyticsApi.Type.Action);
        tabTrack.setViewKey(StringUtils2.randomUuid())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Button")
                .setSourceRef(sourceRef)
                .setTargetType("View")
                .setTargetRef(targetRef);
        AnalyticsManager.getInstance().record(tabTrack);

    }

    /**
     * Only for a valid user. It shows the first banner returned, once per banner key, and marks
     * the key after committing the dialog. When the current fragment is a ZoneFragment with more
     * than one child, viewKey2 comes from the child at the default zone's ordinal. Errors are
     * ignored.
     */
    private void showPopupBanner() {

        // 显示推广横幅
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
            BannerCache.getInstance().getBanners(true, MyApplication.appContext, BannerCache.BannerPlacement.POP_UP_BANNER, new BannerCache.BannerCallback() {
                @Override
                public void onSuccess(List<BannerItem> bannerItems) {
                    // Checking tabHost covers a callback that arrives after onDestroy has cleared
                    // it.
                    if (bannerItems != null && !bannerItems.isEmpty() && bannerItems.get(0) != null && !TextUtils.isEmpty(bannerItems.get(0).getBannerKey()) &&
                            BannerCache.getInstance().isPopupShown(bannerItems.get(0).getBannerKey()) == false && getSupportFragmentManager() != null && tabHost != null) {

                        String viewKey2 = "";
                        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
                        if (fragment != null && fragment instanceof ZoneFragment && fragment.getChildFragmentManager().getFragments().size() > 1) {
                            viewKey2 = ((BaseFragment) fragment.getChildFragmentManager().getFragments().get(ZoneManager.getInstance().getDefaultZone().ordinal())).getViewKey2();
                        }

                        PopupBannerDialogFragment popupDialog = PopupBannerDialogFragment.newInstance(bannerItems.get(0), viewKey2);
                        DialogUtils.commitDialogFragment(StorefrontMainActivity.this, popupDialog, getSupportFragmentManager(), null);
                        BannerCache.getInstance().markPopupShown(bannerItems.get(0).getBannerKey());

                    }
                }

                @Override
                public void onError(Throwable error) {

                }
            });
        }
    }

    /**
     * The fragment is built only to carry its class name and arguments; BaseContainerActivity
     * receives them as extras. Request code 4001 matches the 4000-result branch in
     * onActivityResult, and the order list is flagged for refresh first.
     */
    private void openOrdersPage(MyOrdersFragment.OrderPage orderPage) {
        MyOrdersFragment fragment = new MyOrdersFragment();
        Bundle args = new Bundle();
        args.putSerializable("ORDER_PAGE_KEY", orderPage);
        fragment.setArguments(args);
        OrderRepository.getInstance().setOrderListRefresh(true);
        Intent intent = new Intent(this, BaseContainerActivity.class);
        intent.putExtra("ARG_FRAGMENT_CLASS", fragment.getClass().getName());
        intent.putExtra("ARG_ARGUMENT", fragment.getArguments());
        startActivityForResult(intent, 4001);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Called after super, so it runs once the state has been written to outState.
        forceNoteStateNotSaved();
    }


    /**
     * Does nothing below API 11. The first call walks up from this class to the nearest superclass
     * named FragmentActivity or Activity, reads its mFragments field and looks up
     * noteStateNotSaved on that object and its superclasses; later calls reuse the cached pair.
     * Any exception is swallowed, leaving the state as it was.
     */
    private void forceNoteStateNotSaved() {
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        try {
            if (null == noteStateNotSavedMethod || null == fragmentManagerObject) {
                // get activity class.
                Class activityClass = this.getClass();
                // walk up to FragmentActivity or Activity
                do {
                    activityClass = activityClass.getSuperclass();
                } while (!fragmentActivityNames[0].equals(activityClass.getSimpleName())
                        && !fragmentActivityNames[1].equals(activityClass.getSimpleName()));

                if (null != activityClass) {
                    Field fragmentsField = findDeclaredField(activityClass, "mFragments");
                    if (null != fragmentsField) {
                        fragmentManagerObject = fragmentsField.get(this);
                        noteStateNotSavedMethod = findDeclaredMethod(fragmentManagerObject, "noteStateNotSaved");

                        if (null == noteStateNotSavedMethod) {
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
            if (null != noteStateNotSavedMethod && null != fragmentManagerObject) {
                noteStateNotSavedMethod.invoke(fragmentManagerObject);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Looks only in the given class, not its superclasses, and makes the field accessible. A null
     * class or a missing field raises NoSuchFieldException, which the caller's catch absorbs.
     */
    private Field findDeclaredField(Class<?> activityClass, String fieldName) throws NoSuchFieldException {
        if (null == activityClass) {
            throw new NoSuchFieldException();
        }
        try {
            Field field = activityClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } finally {
            activityClass.getSuperclass();
        }
    }

    /**
     * Tries the object's class and then each superclass up to Object, returning the first declared
     * method whose name and parameter types match, or null if none matches.
     */
    private Method findDeclaredMethod(Object manager, String methodName, Class<?>... parameters) {
        Class cls = manager.getClass();
        while (cls != Object.class) {
            try {
                return cls.getDeclaredMethod(methodName, parameters);
            } catch (Exception e) {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }


    /**
     * Back presses go only to BackExitHelper; the default activity handling is not called here.
     */
    @Override
    public void onBackPressed() {
        backPressHandler.handleBackPress();
    }
}
