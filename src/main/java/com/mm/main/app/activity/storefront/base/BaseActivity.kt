/*
 * Base screen for storefront activities. On creation it sets a shared content layout, then records
 * an analytics view track and keeps its key. On resume it reports the page and pushes itself onto
 * the activity stack; on destroy it unbinds its views and leaves both activity stacks. Every
 * activity result first goes to WeiboManager, and then the request code chooses a share, report,
 * cart or routing action. A full-screen video gets the first chance to handle a back press.
 */
package com.mm.main.app.activity.storefront.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import butterknife.Unbinder

import com.mm.core.uikit.router.UrlRouter
import com.mm.core.uikit.tracking.EventTracker
import com.mm.main.app.activity.storefront.HomePageActivity
import com.mm.main.app.activity.storefront.StorefrontMainActivity
import com.mm.main.app.activity.storefront.checkout.AddAddressActivity
import com.mm.main.app.activity.storefront.checkout.CheckoutConfirmActivity
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity
import com.mm.main.app.analytics.AnalyticsManager
import com.mm.main.app.backpress.PostActions
import com.mm.main.app.fragment.ShoppingCartFragment
import com.mm.main.app.manager.DeepLinkRouter
import com.mm.main.app.manager.LoginType
import com.mm.main.app.manager.PostCache
import com.mm.main.app.manager.UserSession
import com.mm.main.app.commerce.qq.WeiboManager
import com.mm.main.app.schema.DeepLink
import com.mm.main.app.schema.Post
import com.mm.main.app.schema.Track
import com.mm.main.app.storage.AppLogger
import com.mm.main.app.utils.ActivityStack
import com.mm.main.app.utils.StringUtils2
import com.mm.main.app.utils.StatusAlertUtil
import com.mm.storefront.app.R
import com.shuyu.gsyvideoplayer.GSYVideoManager

abstract class BaseActivity : StorefrontActivity(), ViewKeyProvider {
    private var unbinder: Unbinder? = null

    private var viewKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_front)
        // Runs inside super.onCreate of subclasses, so createViewTrack overrides must not rely on
        // fields set later in their onCreate.
        recordViewTrack()
        AppLogger.debug("StartScreen", "onCreate: " + this.localClassName)
    }

    override fun onResume() {
        super.onResume()
        try {
            // Uses routerUrl as the page name, and any throwable is swallowed so resume carries
            // on.
            EventTracker.getInstance().trackPage(object : EventTracker.Page {
                override fun getPageName(): String {
                    return routerUrl
                }
            })
        } catch (ignored: Throwable) { }
        ActivityStack.getInstance().push(this)
    }

    override fun onBackPressed() {
        // If the video player leaves full-screen, that uses up the back press.
        if (GSYVideoManager.backFromWindowFull(this)) return

        // With the toolbar shown, which is the default, or with one back-stack entry left, back
        // closes the whole activity instead of popping a fragment.
        if (shouldShowToolbar() || supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    fun recordViewTrack() {
        // createViewTrack is called twice, once for the null check and once to record, so an
        // override runs twice for each recording.
        if (!AnalyticsManager.getInstance().isNullTrack(createViewTrack())) {
            viewKey = AnalyticsManager.getInstance().record(createViewTrack())
            // The recorded key goes to onShareFinished, which does nothing unless a subclass
            // overrides it.
            onShareFinished(viewKey)
        }
    }

    /**
     * Subclasses override this to supply the track that recordViewTrack records.
     */
    override fun createViewTrack(): Track? {
        return null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (supportFragmentManager != null) {
            // Permission results only go to the fragment currently in fragment_container, and are
            // dropped when that container is empty.
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) return

            supportFragmentManager.findFragmentById(R.id.fragment_container)
                ?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    fun openCheckoutConfirm() {
        val intent = Intent(this, CheckoutConfirmActivity::class.java)
        startActivity(intent)
    }

    fun openAddAddress() {
        val intent = Intent(this, AddAddressActivity::class.java)
        // Tells the address screen it was opened for a normal checkout.
        intent.putExtra("LOGIN_TYPE_KEY", LoginType.CHECK_OUT_NORMAL)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every result, whatever the request code.
        WeiboManager.getInstance().onActivityResult(requestCode, resultCode, data)
        // Codes 854 and 857, and any unlisted code, do nothing here.
        when (requestCode) {
            123 -> if (resultCode == Activity.RESULT_OK) {
                PostActions.sharePost(PostCache.FeedType.USER, this)
            }
            124 -> if (resultCode == Activity.RESULT_OK) {
                StatusAlertUtil.showStatusAlertWithCallback(
                        this,
                        StatusAlertUtil.AlertType.StatusAlertType_OK,
                        StringUtils2.getLocalizedString("MSG_ERR_CA_REPORT_POST_SUBMIT"),
                        null)
            }
            854 -> {}
            // Needs a Post passed back under LOGIN_EXTRA_DATA, and resultCode is not checked.
            855 -> if (data != null && data.getSerializableExtra("LOGIN_EXTRA_DATA") is Post) {
                val post = data.getSerializableExtra("LOGIN_EXTRA_DATA") as Post
                PostActions.reportPost(this, post)
            }
            872 -> if (resultCode == Activity.RESULT_OK) {
                val extraData = Bundle()
                val userSession = UserSession.getInstance()
                // Passes the session's user key to the collection page that is opened by URL.
                extraData.putString("USER_KEY", userSession.userKey)
                UrlRouter.getInstance().openUrlWithArgs("https://m.app.example/user/collection", extraData)
            }
            873 -> if (resultCode == Activity.RESULT_OK) {
                // Both branches add the cart to the back stack; main and home screens use the
                // fragment's class name, and other screens use CHECK_OUT_BACK_STACK.
                if (this is StorefrontMainActivity || this is HomePageActivity) {
                    replaceFragment(ShoppingCartFragment())
                } else {
                    replaceFragment(ShoppingCartFragment(), true, "CHECK_OUT_BACK_STACK")
                }
            }
            // Routes the DeepLink passed back under LOGIN_EXTRA_DATA, whatever the resultCode.
            876 -> if (data != null && data.getSerializableExtra("LOGIN_EXTRA_DATA") is DeepLink) {
                val router = DeepLinkRouter.getInstance()
                val deeplink = data.getSerializableExtra("LOGIN_EXTRA_DATA") as DeepLink
                router.route(deeplink, this)
            }
            857 -> {}
            else -> {}
        }
    }

    override fun onDestroy() {
        if (unbinder != null) {
            unbinder!!.unbind()
        }
        // Replace the content with an empty layout
        setContentView(R.layout.clear)

        // Leaves the stacks before super.onDestroy runs.
        ActivityStack.getInstance().activities?.remove(this)
        com.mm.main.app.manager.ActivityStack.getInstance().activities.remove(this)
        super.onDestroy()
    }

    /**
     * Subclasses pass their view binding here so that onDestroy can unbind it.
     */
    protected fun setUnbinder(unbinder: Unbinder?) {
        this.unbinder = unbinder
    }

    // ViewKeyProvider
    override fun getViewKey(): String {
        return viewKey
    }

    open fun setViewKey(viewKey: String?) {
        // A null key is ignored, so the stored key stays as it was.
        if (viewKey != null) this.viewKey = viewKey
    }

    open fun onShareFinished(viewKey: String) {}

    protected open fun shouldShowToolbar(): Boolean {
        return true
    }

    protected open fun isTransparentStatusBar(): Boolean = false
}
