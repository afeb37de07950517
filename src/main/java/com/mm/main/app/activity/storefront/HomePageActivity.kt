/*
 * Runs the storefront home screen: binds views, shows the user's avatar or a default icon
 * depending on login state, and fills a tabbed pager with one fragment per home channel loaded
 * from file. On create it may show a once-a-day recommend popup and a popup banner. Each resume
 * refreshes the cart badge and search hint, then routes any deep link carried in the intent. It
 * may also show a coupon popup, throttled to one every 30 s and skipped once after a coupon deep
 * link. Activity results are checked for search criteria first, then login and other request
 * codes. Back presses leave full-screen video first, then close the drawer, and only then count
 * toward a two-press exit.
 */
package com.mm.main.app.activity.storefront

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v4.widget.DrawerLayout
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import cn.magicwindow.MLink
import cn.magicwindow.mlink.YYBCallback

import com.mm.core.uikit.router.UrlRouter
import com.mm.main.app.activity.storefront.base.BaseActivity
import com.mm.main.app.activity.storefront.base.BaseContainerActivity
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity
import com.mm.main.app.activity.storefront.search.ProductListSearchActivity
import com.mm.main.app.application.MyApplication
import com.mm.main.app.blur2.BackgroundBlurrer
import com.mm.main.app.blur2.BlurCallback
import com.mm.main.app.fragment.MyOrdersFragment
import com.mm.main.app.fragment.PopupBannerDialogFragment
import com.mm.main.app.fragment.PopupCouponDialogFragment
import com.mm.main.app.fragment.UserCenterFragment
import com.mm.main.app.layout.HomeSlidingTabLayout
import com.mm.main.app.manager.BannerCache
import com.mm.main.app.manager.CartManager
import com.mm.main.app.manager.CouponManager
import com.mm.main.app.manager.DeepLinkRouter
import com.mm.main.app.manager.HomeChannelManager
import com.mm.main.app.manager.ImageLoader
import com.mm.main.app.manager.LoginManager
import com.mm.main.app.manager.MerchantRepository
import com.mm.main.app.manager.OrderManager
import com.mm.main.app.manager.OrderRepository
import com.mm.main.app.manager.UserSession
import com.mm.main.app.commerce.qq.ShareManager
import com.mm.main.app.navigation.UserStatus
import com.mm.main.app.record.RecordMarker
import com.mm.main.app.record.SearchHistory
import com.mm.main.app.schema.BannerItem
import com.mm.main.app.schema.Coupon
import com.mm.main.app.schema.DeepLink
import com.mm.main.app.schema.HomeChannel
import com.mm.main.app.schema.LoginAction
import com.mm.main.app.schema.Merchant
import com.mm.main.app.storage.AppLogger
import com.mm.main.app.utils.DateUtils
import com.mm.main.app.utils.DialogUtils
import com.mm.main.app.utils.DensityUtils
import com.mm.main.app.utils.ImageUrlUtil
import com.mm.main.app.utils.SharePrefs
import com.mm.main.app.utils.StorefrontNavHelper
import com.mm.main.app.utils.StringUtils2
import com.mm.main.app.utils.TabUrlUtils
import com.mm.main.app.view.ButtonStickyInviteRegister
import com.mm.main.app.view.CustomViewPager
import com.mm.storefront.app.R
import com.shuyu.gsyvideoplayer.GSYVideoManager

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Date
import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subscribes to EventBus for its whole lifetime: it registers in onCreate and unregisters in
 * onDestroy, so RecordMarker events reach it only between those calls.
 */
class HomePageActivity : BaseActivity() {

    @BindView(R.id.btnStickyInviteRegister)
    lateinit var btnStickyInviteRegister: ButtonStickyInviteRegister

    @BindView(R.id.shopping_cart_dot)
    lateinit var cartDot: TextView

    @BindView(R.id.shopping_cart_layout)
    lateinit var cartLayout: RelativeLayout

    /**
     * Kept index-aligned with fragments: buildChannelFragments drops any channel whose fragment
     * could not be created, so channels[i] titles the page fragments[i]. The adapter receives both
     * lists.
     */
    lateinit var channels: MutableList<HomeChannel>
    lateinit var fragments: ArrayList<Fragment>
    lateinit var mAdapter: ChannelPagerAdapter

    @BindView(R.id.user_msg_noti)
    lateinit var msgNoti: TextView
    @BindView(R.id.layout_drawer)
    lateinit var drawerLayout: DrawerLayout
    @BindView(R.id.user_icon)
    lateinit var userIcon: CircleImageView
    @BindView(R.id.user_icon_default)
    lateinit var userIconDefault: ImageView
    @BindView(R.id.user_layout)
    lateinit var userLayout: RelativeLayout
    private lateinit var userCenterFragment: UserCenterFragment

    @BindView(R.id.tabs)
    lateinit var mIndicator: HomeSlidingTabLayout

    @BindView(R.id.viewpager)
    lateinit var mViewpager: CustomViewPager

    @BindView(R.id.search_tv)
    lateinit var searchTv: TextView

    private var channelLimit = 6

    /**
     * Time of the last back press that showed the exit toast; starts at 0, so the first press
     * never exits.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Cleared by handlePendingDeepLink for coupon deep links. onResume consumes the false value by
     * skipping the coupon popup once and then setting it back to true.
     */
    private var showCouponPopup = true

    /**
     * 优惠券弹窗上次展示时间戳，用于 onResume 防抖
     */
    private var lastCouponPopupTime: Long = 0

    /**
     * The drawer is locked closed, so this click is the only way it opens. Guests instead get the
     * login flow with request code 859, which onActivityResult handles by refreshing the user
     * center and the avatar.
     */
    @OnClick
    fun onUserLayoutClicked(view: View) {
        val loginManager = LoginManager.getInstance()
        if (loginManager.getUserStatus() === UserStatus.VALID_USER) {
            drawerLayout.openDrawer(Gravity.LEFT)
        } else {
            LoginManager.getInstance().launchLogin(LoginAction(this, 859, true))
        }
    }

    /**
     * The search screen starts only from the blur-complete callback, so the blurred background is
     * ready first. Its result returns through onActivityResult, where dispatchSearchCriteria takes
     * it if the data carries a search criteria key.
     */
    @OnClick
    fun openSearchFragment(view: View) {
        BackgroundBlurrer.getInstance().startBlur(this, object : BlurCallback {
            override fun onBlurComplete() {
                val intent = Intent(this@HomePageActivity, ProductListSearchActivity::class.java)
                startActivityForResult(intent, 1001)
            }
        })
    }

    @OnClick
    fun onCartLayoutClicked(view: View) {
        UrlRouter.getInstance().openUrl("https://m.shop.example/#/cart")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_page)
        // Registration must come before anything can post a RecordMarker that this activity needs
        // to see; it is undone in onDestroy.
        EventBus.getDefault().register(this)
        ButterKnife.bind(this)

        routerConfig = null
        // Both lists must exist before loadHomeChannels, because its success callback clears and
        // refills them.
        channels = ArrayList()
        fragments = ArrayList()
        val loginManager = LoginManager.getInstance()
        // The real avatar is shown only for a valid user whose profile image is non-null and
        // non-empty; every other case falls back to the default icon. The same check is repeated
        // in onActivityResult after login and account flows.
        if (loginManager.getUserStatus() === UserStatus.VALID_USER &&
                UserSession.getInstance().getUser() != null &&
                UserSession.getInstance().getUser().profileImage != null &&
                UserSession.getInstance().getUser().profileImage.isNotEmpty()) {
            val resizedImageUrl = ImageUrlUtil.buildResizedImageUrl(UserSession.getInstance().getUser().profileImage,
                    ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User)
            ImageLoader.getInstance().loadImageWithContext(this, resizedImageUrl, userIcon)
            userIconDefault.visibility = View.GONE
            userIcon.visibility = View.VISIBLE
        } else {
            userIconDefault.visibility = View.VISIBLE
            userIcon.visibility = View.GONE
        }


        // The stored time defaults to 0L, so a first launch is never the same day and the popup
        // opens. The new time is saved before opening, which limits the popup to one launch per
        // day as judged by DateUtils.isSameDay. Example: stored yesterday 23:00, now 08:00, so the
        // days differ and the popup opens.
        val recommendKey = SharePrefs.get(this, "USER_RECOMMEND_KEY", 0L) as Long
        val isToday = DateUtils.isSameDay(Date(System.currentTimeMillis()), Date(recommendKey))
        if (!isToday) {
            SharePrefs.put(this, "USER_RECOMMEND_KEY", System.currentTimeMillis())
            UrlRouter.getInstance().openUrlModal("https://m.shop.example/x/recommendpopup", true)
        }

        btnStickyInviteRegister.visibility = View.VISIBLE
        loadMerchants()

        // Must run in onCreate: userCenterFragment is lateinit, and onActivityResult for code 859
        // calls refresh on it.
        setupDrawerAndUserCenter()
        loadHomeChannels()
        showPopupBanner()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * setIntent is needed because onResume, which follows, reads PAYMENT_RESULT and
     * PENDING_DEEPLINK from intent. Without it, the extras of the new launch would be ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT)
        }
    }

    override fun onResume() {
        super.onResume()

        updateCartDot()
        updateSearchHint()
        ShareManager.getInstance().shareNext(this)
        MLink.getInstance(this).checkYYB(MagicLinkCallback())
        // The extra defaults to true, so only an explicit false triggers this. Removing it stops
        // later resumes from reopening the unpaid-orders page.
        if (intent != null && !intent.getBooleanExtra("PAYMENT_RESULT", true)) {
            CartManager.getInstance().requestCart(this, null)
            intent.removeExtra("PAYMENT_RESULT")
            openMyOrders(MyOrdersFragment.OrderPage.UNPAID)
        }
        btnStickyInviteRegister.updateGuestIcon()
        // Must run before the showCouponPopup check below, so a coupon deep link can suppress the
        // popup in this same resume.
        handlePendingDeepLink()
        if (showCouponPopup) {
            showCouponPopupIfEligible()
        } else {
            // skipped once after a coupon deep link; re-enable for the next resume
            showCouponPopup = true
        }
    }

    /**
     * 在需要时弹出优惠券弹窗，带防抖保护（30 秒内只展示一次）
     */
    private fun showCouponPopupIfEligible() {
        // The timestamp is set before the sync starts, so even a sync that ends in onEmpty blocks
        // another try for 30 s. Since lastCouponPopupTime starts at 0, the first check always
        // passes the time test. Example: shown at t=0, a resume at t=20 s is skipped, and a resume
        // at t=31 s is allowed.
        val loginManager = LoginManager.getInstance()
        if (loginManager.getUserStatus() === UserStatus.VALID_USER &&
                System.currentTimeMillis() - lastCouponPopupTime > 30_000) {
            lastCouponPopupTime = System.currentTimeMillis()
            CouponManager.getInstance().syncCoupons(object : CouponManager.SyncCallback {
                // The popup is added with commitAllowingStateLoss because this callback can arrive
                // after the activity's state has been saved.
                override fun onCouponsLoaded(coupons: List<Coupon>?) {
                    if (supportFragmentManager != null) {
                        val dialog = PopupCouponDialogFragment.newInstance(ArrayList(coupons), getViewKey())
                        supportFragmentManager.beginTransaction()
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                .add(dialog, null)
                                .commitAllowingStateLoss()
                    }
                }

                // An empty result shows nothing, but the 30 s window has already started.
                override fun onEmpty() {
                }
            })
        }
    }

    /**
     * Hint precedence: the search history's sessionId, then its hotword, then the localized
     * default string.
     */
    private fun updateSearchHint() {
        val string = SearchHistory.getInstance().sessionId
        if (!TextUtils.isEmpty(string)) {
            searchTv.hint = string
        } else {
            val hotWord = SearchHistory.getInstance().hotword
            if (TextUtils.isEmpty(hotWord)) {
                searchTv.hint = StringUtils2.getLocalizedString("LB_HOME_PAGE_SEARCH_HINT")
            } else {
                searchTv.hint = hotWord
            }
        }
    }

    /**
     * The badge is hidden at zero and shown with CartManager.formatCount for any positive count.
     */
    private fun updateCartDot() {
        val count = CartManager.getInstance().cartCount
        if (count > 0) {
            cartDot.visibility = View.VISIBLE
            cartDot.text = CartManager.formatCount(count)
        } else {
            cartDot.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        btnStickyInviteRegister.visibility = View.GONE
    }

    /**
     * A link matching one of the listed path fragments, or one of the four coupon deep-link types,
     * suppresses the coupon popup for this resume. The extra is removed after routing so the next
     * resume does not route it again.
     */
    private fun handlePendingDeepLink() {
        if (intent != null && intent.hasExtra("PENDING_DEEPLINK")) {
            val deepLink = DeepLink(intent.getStringExtra("PENDING_DEEPLINK"))
            // Falls back to an empty string so the contains checks below never run on null.
            val strDeepLink = intent.getStringExtra("PENDING_DEEPLINK") ?: ""
            if (strDeepLink.contains("shop.example/rm") ||
                    strDeepLink.contains("shop.example/rn") ||
                    strDeepLink.contains("shop.example/rr") ||
                    strDeepLink.contains("shop.example/re") ||
                    deepLink.type.key == DeepLink.Type.MANUAL_COUPON.key ||
                    deepLink.type.key == DeepLink.Type.REFEREE_COUPON.key ||
                    deepLink.type.key == DeepLink.Type.REFEREE_NEWBIE_COUPON.key ||
                    deepLink.type.key == DeepLink.Type.REFERRER_COUPON.key) {
                showCouponPopup = false
            }
            DeepLinkRouter.getInstance().route(deepLink, this)
            intent.removeExtra("PENDING_DEEPLINK")
        }
    }

    /**
     * Any RecordMarker posted on the bus refreshes the cart badge on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(marker: RecordMarker) {
        updateCartDot()
    }

    /**
     * Channels come from a file. On success they replace the current list, fragments are rebuilt,
     * and a fresh adapter is installed. On error the message is only logged and the pager is left
     * as it was.
     */
    private fun loadHomeChannels() {
        HomeChannelManager.getInstance().loadChannelsFromFile(this, object : HomeChannelManager.Callback {
            override fun onSuccess(loadedChannels: List<HomeChannel>?) {
                channels.clear()
                channels.addAll(loadedChannels!!)
                buildChannelFragments()
                setupViewPager()
            }

            override fun onError(errorType: Int, message: String?) {
                AppLogger.info("HomePage", message)
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When GSYVideoManager.backFromWindowFull(this) returns true, the back key is consumed here without closing the
            // drawer or counting toward exit.
            if (!GSYVideoManager.backFromWindowFull(this)) {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    closeDrawer()
                } else {
                    // Two presses within 1000 ms exit the process. Example: a press at 5000 ms
                    // shows the toast; another at 5800 ms (800 ≤ 1000) exits; one at 6200 ms
                    // (1200) shows the toast again and resets the timer.
                    val now = System.currentTimeMillis()
                    if (now - lastBackPressTime <= 1000) {
                        System.exit(0)
                    } else {
                        Toast.makeText(this, "再点击一次返回键退出应用", Toast.LENGTH_SHORT).show()
                        lastBackPressTime = now
                    }
                    return false
                }
            }
            // Consumed when full-screen video was exited or the drawer was closed.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT)
    }

    /**
     * create channel fragments based on channels
     */
    private fun buildChannelFragments() {
        // The list is rebuilt from scratch, so old fragments are dropped first.
        if (fragments.isNotEmpty()) {
            fragments.clear()
        }

        // Manual indexing lets a failed channel be removed in place. Example: [A, B, C] with B
        // failing removes B at i=1, steps back to 0 and then up to 1, so C, now at index 1, is
        // processed next.
        var i = 0
        while (i < channels.size) {
            val arguments = Bundle()
            // Only non-empty fields become arguments, so the fragment sees missing keys rather
            // than empty strings.
            if (channels[i].Title.isNotEmpty()) {
                arguments.putString("title", channels[i].Title)
            }
            if (channels[i].PageId.isNotEmpty()) {
                arguments.putString("pageId", channels[i].PageId)
            }
            if (channels[i].ChnlId.isNotEmpty()) {
                arguments.putString("chnlId", channels[i].ChnlId)
            }
            // The flag is passed as the string "true", not a boolean.
            if (channels[i].IsWeb) {
                arguments.putString("_on_browser", "true")
            }
            val link = TabUrlUtils.appendInnerPath(channels[i].Link)
            val fragment = UrlRouter.getInstance().createFragment(this, link, arguments)
            if (fragment != null) {
                fragments.add(fragment)
            } else {
                channels.removeAt(i)
                i--
            }
            i++
        }

        // If no channel produced a fragment, including when the loaded list was empty, the list is
        // replaced by one fixed 社区 channel pointing at the post list page.
        if (fragments.size == 0) {
            channels.clear()
            channels.add(HomeChannel("社区", "", "",
                    "社区", "https://m.shop.example/#/post/list", "", false))
            val arguments = Bundle()
            arguments.putString("title", "社区")
            val fragment = UrlRouter.getInstance().createFragment(this, "https://m.shop.example/#/post/list", arguments)
            if (fragment != null) {
                fragments.add(fragment)
            }
        }

    }

    /**
     * The adapter takes both the fragment and channel lists. The tab strip is configured first and
     * bound to the pager last, after the pager has its adapter.
     */
    private fun setupViewPager() {
        val fragmentManager = supportFragmentManager
        mAdapter = ChannelPagerAdapter(fragmentManager, fragments, channels)
        mViewpager.adapter = mAdapter

        mIndicator.setTabItemResources(R.layout.channel_tab_textview_wrap_content, R.id.txtTitle)
        mIndicator.setDistributeEvenly(false)
        // 14 dp converted to whole pixels, then passed as a float.
        mIndicator.setTitleFontSize(DensityUtils.dipToPxRounded(14f).toFloat())
        mIndicator.setViewPager(mViewpager)
    }

    /**
     * Locked closed means a swipe cannot open the drawer. While it is open the lock is lifted so a
     * swipe can close it, and closing locks it again.
     */
    private fun setupDrawerAndUserCenter() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED)

            }

            override fun onDrawerClosed(drawerView: View) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        })
        // The user center lives in the drawer's layout_user_center container;
        // commitAllowingStateLoss keeps the commit from throwing if state has been saved.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        userCenterFragment = UserCenterFragment()
        fragmentTransaction.replace(R.id.layout_user_center, userCenterFragment)
        fragmentTransaction.commitAllowingStateLoss()
        userCenterFragment.setListener(object : UserCenterFragment.UserCenterCallback {
            // INVISIBLE rather than GONE keeps the badge's space in the layout when there are no
            // hints.
            override fun onHintCountChanged(hintCount: Int) {
                if (hintCount > 0) {
                    msgNoti.visibility = View.VISIBLE
                } else {
                    msgNoti.visibility = View.INVISIBLE
                }
            }

            // Switches to the real avatar only when a non-empty resized URL is built; otherwise
            // the current icon state is left unchanged.
            override fun onRefresh() {
                val user = UserSession.getInstance().getUser()
                val resizedImageUrl = ImageUrlUtil.buildResizedImageUrl(user.profileImage, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User)
                if (resizedImageUrl != null && resizedImageUrl.isNotEmpty()) {
                    ImageLoader.getInstance().loadImageWithContext(this@HomePageActivity, resizedImageUrl, userIcon)
                    userIconDefault.visibility = View.GONE
                    userIcon.visibility = View.VISIBLE
                }
            }
        })

    }

    /**
     * Login results (859) are handled whatever the result code, so a cancelled login still leaves
     * the icon matching the current status. Search results are checked next and, if taken, skip
     * all remaining handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 859) {
            userCenterFragment.refresh()
            var user = LoginManager.getInstance()
            if (user.getUserStatus() === UserStatus.VALID_USER &&
                    UserSession.getInstance().getUser() != null &&
                    UserSession.getInstance().getUser().profileImage != null &&
                    UserSession.getInstance().getUser().profileImage.isNotEmpty()) {
                val resizedImageUrl = ImageUrlUtil.buildResizedImageUrl(UserSession.getInstance().getUser().profileImage,
                        ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User)
                ImageLoader.getInstance().loadImageWithContext(this, resizedImageUrl, userIcon)
                userIconDefault.visibility = View.GONE
                userIcon.visibility = View.VISIBLE
            } else {
                userIconDefault.visibility = View.VISIBLE
                userIcon.visibility = View.GONE
            }
        }

        // The empty branch is intentional: a true return means the search result was fully
        // handled.
        if (dispatchSearchCriteria(requestCode, resultCode, data)) {
        } else if (resultCode == Activity.RESULT_OK) {
            // These request codes only refresh the avatar state. Code 878 opens the contact page
            // through StorefrontNavHelper.
            when (requestCode) {
                854,
                855,
                857,
                872,
                873,
                876,
                877 -> {
                    val user = LoginManager.getInstance()
                    if (user.getUserStatus() === UserStatus.VALID_USER &&
                            UserSession.getInstance().getUser() != null &&
                            UserSession.getInstance().getUser().profileImage != null &&
                            UserSession.getInstance().getUser().profileImage.isNotEmpty()) {
                        val resizedImageUrl = ImageUrlUtil.buildResizedImageUrl(UserSession.getInstance().getUser().profileImage,
                                ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User)
                        ImageLoader.getInstance().loadImageWithContext(this, resizedImageUrl, userIcon)
                        userIconDefault.visibility = View.GONE
                        userIcon.visibility = View.VISIBLE
                    } else {
                        userIconDefault.visibility = View.VISIBLE
                        userIcon.visibility = View.GONE
                    }

                }
                878 -> {
                    val activity = this@HomePageActivity as StorefrontActivity
                    StorefrontNavHelper.openContactUs(activity)
                }
            }
            // Runs for every RESULT_OK not taken by search, after the when block. Saving the time
            // also stops onCreate from showing the recommend popup again that day.
            SharePrefs.put(this@HomePageActivity, "USER_RECOMMEND_KEY", System.currentTimeMillis())
            UrlRouter.getInstance().openUrl("https://m.shop.example/x/recommendpopup")
        } else if (resultCode == 4000 && requestCode == 4001) {
            OrderManager.getInstance().openOrderHistory(this)
        }
    }

    /**
     * Only the first banner is considered. It must have a non-empty key that BannerCache has not
     * marked as shown, and it is marked right after the dialog is committed so each key pops up
     * once. Errors are ignored.
     */
    private fun showPopupBanner() {
        BannerCache.getInstance().getBanners(true,
                MyApplication.getAppContext(),
                BannerCache.BannerPlacement.POP_UP_BANNER,
                object : BannerCache.BannerCallback {
                    override fun onSuccess(bannerItems: List<BannerItem>?) {
                        if (bannerItems != null && !bannerItems.isEmpty() && bannerItems[0] != null
                                && !TextUtils.isEmpty(bannerItems[0].bannerKey)
                                && !BannerCache.getInstance().isPopupShown(bannerItems[0].bannerKey)) {
                            if (supportFragmentManager != null) {
                                val dialogFragment = PopupBannerDialogFragment.newInstance(bannerItems[0], getViewKey())
                                DialogUtils.commitDialogFragment(this@HomePageActivity, dialogFragment,
                                        supportFragmentManager, null)
                                BannerCache.getInstance().markPopupShown(bannerItems[0].bannerKey)
                            }
                        }
                    }

                    override fun onError(throwable: Throwable) {

                    }
                })

    }

    /**
     * Returns true when the result carries SEARCH_CRITERIA_KEY, whose value is read as a UUID, and
     * false otherwise, so onActivityResult can fall through to its other branches.
     */
    private fun dispatchSearchCriteria(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val extras = data?.extras
        if (data != null && extras != null && extras.containsKey("SEARCH_CRITERIA_KEY")) {

            val searchCriteriaId = extras.get("SEARCH_CRITERIA_KEY") as UUID
            val activity = this@HomePageActivity as StorefrontActivity
            // Taken whatever the code: a fragment's search (a code that carries its index) has been opened by the fragment.
            StorefrontNavHelper.handleSearchResultActivity(activity, requestCode, resultCode, data, searchCriteriaId)
            return true
        }
        return false
    }

    /**
     * The fragment is never shown here; only its class name and arguments go to
     * BaseContainerActivity. The order-list refresh flag is set before launch, and the request
     * code 4001 is the one onActivityResult checks for the 4000 result.
     */
    private fun openMyOrders(init: MyOrdersFragment.OrderPage) {
        val fragment = MyOrdersFragment()
        val args = Bundle()
        args.putSerializable("ORDER_PAGE_KEY", init)
        fragment.arguments = args

        OrderRepository.getInstance().setOrderListRefresh(true)
        val intent = Intent(this@HomePageActivity, BaseContainerActivity::class.java)
        intent.putExtra("ARG_FRAGMENT_CLASS", fragment.javaClass.name)
        intent.putExtra("ARG_ARGUMENT", fragment.arguments)

        startActivityForResult(intent, 4001)
    }

    /**
     * Refresh is allowed before the request so the repository may fetch again. The request asks
     * for up to 10 merchants from every zone, and the callback does nothing with them.
     */
    private fun loadMerchants() {
        MerchantRepository.getInstance().allowRefresh()
        MerchantRepository.getInstance().getMerchantsByZoneLimited(MerchantCallback(), MerchantRepository.Zone.All, 10)
    }

    internal class MerchantCallback : MerchantRepository.MerchantListCallback {
        override fun onLoaded(merchants: List<Merchant>) {

        }
    }

    /**
     * Passed to MLink.checkYYB on every resume; both outcomes are ignored.
     */
    class MagicLinkCallback : YYBCallback {
        override fun onFailed(context: Context) {

        }

        override fun onSuccess() {

        }
    }

    companion object {

        /**
         * NEW_TASK plus CLEAR_TOP lets this intent start from any activity and clears activities
         * stacked above an existing home page in the task.
         */
        fun createIntent(activity: Activity): Intent {
            val intent = Intent(activity, HomePageActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("RECREATE_MAIN_ACTIVITY", true)
            return intent
        }
    }
}
