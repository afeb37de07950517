/*
 * Base class for the app's storefront screens, combining navigation, analytics view keys and
 * lifecycle forwarding to tracking agents. Navigation always goes through the fragment manager of
 * the hosting activity, found by climbing to the outermost parent fragment, unless the host is the
 * main or home activity, where a container activity is launched instead. A screen's view key is
 * stored when recorded and otherwise borrowed from its parent. Subclasses call setUnbinder after
 * binding views, so that onDestroyView can release the binding.
 */
package com.mm.main.app.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.View
import butterknife.Unbinder
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.mm.core.uikit.tracking.FragmentParams
import com.mm.core.uikit.tracking.PageTrackRouter
import com.mm.core.uikit.tracking.PageTrackable
import com.mm.main.app.CodeInjectPluginAgent
import com.mm.main.app.activity.storefront.HomePageActivity
import com.mm.main.app.activity.storefront.StorefrontMainActivity
import com.mm.main.app.activity.storefront.base.BaseContainerActivity
import com.mm.main.app.activity.storefront.base.ViewKeyProvider
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity
import com.mm.main.app.analytics.AnalyticsManager
import com.mm.main.app.analytics.AuthorType
import com.mm.main.app.application.MyApplication
import com.mm.main.app.schema.Track
import com.mm.main.app.schema.User
import com.mm.main.app.storage.AppLogger
import com.mm.main.app.utils.StorefrontNavHelper
import com.mm.storefront.app.R
import java.util.UUID

@Instrumented
abstract class BaseFragment : Fragment(), PageTrackable, ViewKeyProvider {

    /**
     * Empty until a key is recorded or set; while empty, getViewKey falls back to the parent
     * fragment's key.
     */
    private var viewKey: String = ""
    private var viewCache: HashMap<Any, Any>? = null

    /**
     * Released in onDestroyView; stays null when a subclass never calls setUnbinder.
     */
    private var unbinder: Unbinder? = null
    protected fun setUnbinder(unbinder: Unbinder?) {
        this.unbinder = unbinder
    }

    /**
     * Null while detached; throws ClassCastException if the host activity is not a
     * StorefrontActivity.
     */
    fun getCompatActivity(): StorefrontActivity? {
        return activity as StorefrontActivity?
    }

    /**
     * This and the next two functions are aliases returning exactly what getCompatActivity
     * returns.
     */
    fun getStorefrontActivity(): StorefrontActivity? = getCompatActivity()

    fun getBaseActivity(): StorefrontActivity? = getCompatActivity()

    fun currentActivity(): StorefrontActivity? = getCompatActivity()

    /**
     * Null until onCreate has run.
     */
    private var params: FragmentParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.debug("StartScreen", "onCreate: " + javaClass.canonicalName)
        // Read once from arguments; exposed only through getPageTrack2 when hasParams returns true.
        params = PageTrackRouter.createFromBundle(arguments)
    }

    /**
     * Recurses up to the outermost fragment, then returns the activity's manager, so nested
     * fragments never use a child manager; for C inside B inside A, A has no parent and the
     * activity's manager is used. Throws if the fragment is detached.
     */
    private fun findFragmentManager(startFragment: Fragment): FragmentManager {
        if (startFragment.parentFragment != null) {
            return findFragmentManager(startFragment.parentFragment!!)
        }

        return getCompatActivity()!!.supportFragmentManager
    }

    /**
     * Navigate previous screen
     */
    fun goBack() {
        findFragmentManager(this).popBackStack()
    }

    /**
     * Null fragments and a detached screen are ignored. From the main or home activity, only the
     * fragment's class name and arguments are passed to a new BaseContainerActivity, so the given
     * instance is discarded and addToBackStack has no effect.
     */
    fun replaceInContainer(fragment: Fragment?, addToBackStack: Boolean = true) {
        if (fragment != null && getCompatActivity() != null) {
            if (getCompatActivity() is StorefrontMainActivity || getCompatActivity() is HomePageActivity) {
                val intent = Intent(getCompatActivity(), BaseContainerActivity::class.java)
                intent.putExtra("ARG_FRAGMENT_CLASS", fragment.javaClass.name)
                intent.putExtra("ARG_ARGUMENT", fragment.arguments)
                startActivity(intent)
                return
            }

            val fragmentManager = findFragmentManager(this)
            val transaction = fragmentManager.beginTransaction()
            // The host activity's layout must contain fragment_container.
            transaction.replace(R.id.fragment_container, fragment)
            if (addToBackStack) {
                transaction.addToBackStack(fragment.javaClass.simpleName)
            }
            // Allowing state loss avoids an exception after the state is saved, but the change can
            // be lost if the activity is restored.
            transaction.commitAllowingStateLoss()
        }
    }


    /**
     * Replaces current screen with specified screen and adds the transaction to back stack.
     *
     * @param fragment Screen over the current screen
     */
    fun replaceWithFragment(fragment: Fragment?) {
        // Always adds the transaction to the back stack.
        replaceInContainer(fragment)
    }

    protected open fun recordView2() {
        // Records only when getTrack is not a null track; subclasses then get the key through
        // onViewKeySet.
        if (!AnalyticsManager.getInstance().isNullTrack(track)) {
            // The key is stored before the callback, so onViewKeySet overrides can already read it
            // through getViewKey.
            viewKey = AnalyticsManager.getInstance().record(track)
            onViewKeySet(viewKey)
        }
    }

    protected fun recordView() {
        // Subclasses overriding recordView2 change this path too.
        recordView2()
    }

    open fun buildTrack(): Track? = null

    open fun getPageTrack(): Track? = null

    /** Keeps a view key that the caller has just recorded, as recordView2 does. */
    protected fun recordTrack(viewKey: String) {
        setViewKey2(viewKey)
        onViewKeySet(viewKey)
    }

    /**
     * Returns the new key without storing it; pass it to recordTrack(String) to keep it for this
     * screen.
     */
    protected fun recordTrack(track: Track): String {
        return AnalyticsManager.getInstance().record(track)
    }

    /**
     * Behaves the same as recordTrack(Track).
     */
    protected fun recordViewTrack(track: Track): String {
        return AnalyticsManager.getInstance().record(track)
    }

    /** {@inheritDoc}  */
    override fun onDestroyView() {
        // Needs an attached activity and a non-null watcher, since both are asserted with !!.
        val refWatcher = MyApplication.getRefWatcher(getCompatActivity()!!)
        refWatcher!!.watch(this)

        if (unbinder != null) {
            try {
                unbinder!!.unbind()
            } catch (exception: IllegalStateException) {
                exception.printStackTrace()
            }
        }
        super.onDestroyView()
        clearViewCache()
    }

    fun setViewVisible(view: View?, visible: Boolean) {
        // Does nothing for detached screens or null views; hidden views are GONE, not INVISIBLE.
        if (!isAdded) {
            return
        }

        if (view == null) {
            return
        }
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    protected fun getAuthorType(user: User?): AuthorType {
        val userObj = user ?: return AuthorType.None

        // Curator is checked first, so a curator with isMerchant of 1 is Curator; any isMerchant
        // value other than 1 yields User.
        if (userObj.isCurator()) {
            return AuthorType.Curator
        } else if (userObj.isMerchant == 1) {
            return AuthorType.MerchantUser
        }

        return AuthorType.User
    }

    /** Called with the view key recorded for this screen; does nothing by default. */
    open fun onViewKeySet(viewKey: String) {
    }

    open fun onFragmentReady() {

    }

    /** Called by screens at the end of building their view; does nothing by default. */
    protected open fun afterViewCreated() {
    }

    override fun onPageLeave() {

    }

    /** {@inheritDoc}  */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Here and in onPause the agent is notified after super; in onResume and
        // setUserVisibleHint before super.
        VdsAgent.onFragmentHiddenChanged(this, hidden)
    }

    /** {@inheritDoc}  */
    override fun onPause() {
        super.onPause()
        VdsAgent.onFragmentPause(this)
    }

    /** {@inheritDoc}  */
    override fun onResume() {
        VdsAgent.onFragmentResume(this)
        super.onResume()
        // The plugin agent runs last, after the framework callback completes.
        CodeInjectPluginAgent.onFragmentResume(this)
    }

    open fun isTabRoot(): Boolean {
        return false
    }

    /** {@inheritDoc}  */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
        CodeInjectPluginAgent.onFragmentResumeVisible(this, isVisibleToUser)
    }

    /** {@inheritDoc}  */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is also offered to handleSearchCriteria, whatever the request code.
        handleSearchCriteria(requestCode, resultCode, data)
    }

    protected fun handleSearchCriteria(requestCode: Int, resultCode: Int, data: Intent?) {
        // Acts only when extras hold SEARCH_CRITERIA_KEY; that value must be a UUID or the cast
        // throws. The result code is passed on unchecked.
        if (data?.extras != null && data.extras!!.containsKey("SEARCH_CRITERIA_KEY")) {
            val setId = data.extras!!["SEARCH_CRITERIA_KEY"] as UUID
            StorefrontNavHelper.handleSearchResultFragment(this, requestCode, resultCode, data, setId)
        }
    }

    override fun getViewKey(): String {
        // The parent's key may itself come from its own parent. For example, a child that never
        // recorded, under a parent holding "k1", returns "k1".
        if (TextUtils.isEmpty(viewKey) && parentFragment != null && parentFragment is ViewKeyProvider) {
            return (parentFragment as ViewKeyProvider).viewKey
        }

        return viewKey
    }

    override fun getViewKey2(): String = getViewKey()

    fun getAnalyticsViewKey(): String = getViewKey()

    open fun setViewKey(viewKey: String) {
        this.viewKey = viewKey
    }

    open fun setViewKey2(viewKey: String) {
        // Routed through setViewKey, so one override of setViewKey also covers
        // recordTrack(String).
        setViewKey(viewKey)
    }

    open fun hasParams(): Boolean {
        return false
    }

    /**
     * With the default hasParams, this returns null even when the arguments carried parameters.
     */
    override fun getPageTrack2(): FragmentParams? = if (!hasParams()) null else params

    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
