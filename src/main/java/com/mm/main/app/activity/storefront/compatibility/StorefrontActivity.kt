/*
 * Hosts fragments for storefront screens. Every add and show helper goes through replaceFragment,
 * which swaps the fragment into fragment_container and, by default, adds the change to the back
 * stack under the fragment's class name. The class also tracks whether the activity is resumed and
 * returns an empty view key by default.
 */
package com.mm.main.app.activity.storefront.compatibility

import android.view.View

import com.mm.core.uikit.activity.BaseFragmentActivity
import com.mm.main.app.fragment.BaseFragment
import com.mm.storefront.app.R

open class StorefrontActivity : BaseFragmentActivity() {
    // Whether the activity is between onResume and onPause
    private var resumed = false
    val isInForeground: Boolean
        get() = resumed

    @JvmOverloads
    open fun replaceFragment(fragment: BaseFragment?, addToBackStack: Boolean = true, addToBackStackName: String = fragment?.javaClass?.simpleName ?: "") {
        // Does nothing when the fragment is null or the current layout has no fragment_container.
        if (fragment != null && findViewById<View>(R.id.fragment_container) != null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fragment_container, fragment)
            if (addToBackStack) {
                fragmentTransaction.addToBackStack(addToBackStackName)
            }
            // Commits even after the state has been saved, so the change can be lost if the
            // activity is later restored.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    fun addFragment(fragment: BaseFragment?) = replaceFragment(fragment)

    fun addFragment(fragment: BaseFragment?, addToBackStack: Boolean, name: String) = replaceFragment(fragment, addToBackStack, name)

    fun showFragment(fragment: BaseFragment?) = replaceFragment(fragment)

    fun showFragment(fragment: BaseFragment?, addToBackStack: Boolean, name: String) = replaceFragment(fragment, addToBackStack, name)

    /** The analytics view key of this screen; empty unless a subclass records one. */
    open fun getViewKey(): String = ""

    fun getAnalyticsViewKey(): String = getViewKey()

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }
}
