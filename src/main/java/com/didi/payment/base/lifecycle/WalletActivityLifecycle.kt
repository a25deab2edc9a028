/*
 * Keeps an ordered list of live activities and reports activity and fragment page shows to
 * FinPageUtHostLifecycle. An activity is added when created and removed when destroyed. For a
 * FragmentActivity, one shared fragment callback is registered on create and unregistered on
 * destroy; it reports each fragment when it is created and when it resumes. For an activity whose
 * simple name matches WalletCommonModule.driverWebName, resume runs and clears the pending refresh
 * callback, and destroy just clears it.
 */
package com.didi.payment.base.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.didi.onehybrid.container.HybridableContainer
import com.didi.payment.base.view.webview.fusion.model.WalletCommonModule
import com.didi.payment.ut.FinPageUtHostLifecycle
import java.util.Collections
import java.util.LinkedList

object WalletActivityLifecycle: Application.ActivityLifecycleCallbacks {

    /**
     * Changed only from lifecycle callbacks, which Android delivers on the main thread.
     */
    private val activities = LinkedList<Activity>()

    /**
     * This is a live read-only view, not a copy, so iterating it while activities are created or
     * destroyed can throw.
     */
    @JvmStatic
    val activityStack: List<Activity> get() = Collections.unmodifiableList(activities)
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
        Log.i("ddf-ut", "onActivityCreated ${activity.javaClass.simpleName}")
        FinPageUtHostLifecycle.onActivityHostShow(activity,activity is HybridableContainer)
        if (activity is FragmentActivity) {
            // Passing true also covers child fragments, so nested fragments get reported too.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCb,true)
        }
    }

    private val fragmentLifecycleCb = object :FragmentManager.FragmentLifecycleCallbacks(){
        override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
            super.onFragmentAttached(fm, f, context)

        }

        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            super.onFragmentCreated(fm, f, savedInstanceState)
            Log.i("ddf-ut", "onFragmentCreated ${f.javaClass.simpleName}")
            FinPageUtHostLifecycle.onFragmentHostShow(f)
        }

        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            super.onFragmentStarted(fm, f)
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            super.onFragmentDestroyed(fm, f)
        }

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            Log.i("ddf-ut", "onFragmentResumed ${f.javaClass.simpleName}")
            // This is reported on resume as well as on create, so a fragment is reported again
            // each time it comes back to the foreground.
            FinPageUtHostLifecycle.onFragmentHostShow(f)
        }

        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
            super.onFragmentStopped(fm, f)
        }

        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            super.onFragmentDetached(fm, f)
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        if (WalletCommonModule.driverWebName == activity.javaClass.simpleName) {
            val refreshCallback = WalletCommonModule.refreshCallback
            if (refreshCallback != null) {
                // The callback runs once and is then cleared, so a later resume does not fire it
                // again.
                refreshCallback.onCallBack()
                WalletCommonModule.refreshCallback = null
            }
        }
        Log.i("ddf-ut", "onActivityResumed ${activity.javaClass.simpleName}")
        FinPageUtHostLifecycle.onActivityHostShow(activity,activity is HybridableContainer,true)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (WalletCommonModule.driverWebName == activity.javaClass.simpleName) {
            // Clearing it here keeps a stale callback from firing when the next matching activity
            // resumes.
            WalletCommonModule.refreshCallback = null
        }
        activities.remove(activity)
        if (activity is FragmentActivity) {
            // The same instance registered in onActivityCreated is passed here, so the unregister
            // finds it.
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCb)
        }
    }
}
