/*
 * Holds the application context from the first init call that yields one. When that context is an
 * Application, it records every activity created from then on as a weak reference, in creation
 * order. topActivity walks that list from its end to find the newest activity still alive. All
 * access to the list locks on the list itself.
 */
package com.didi.payment.wallet_ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

/** Sets up the wallet UI library: keeps the application context and follows the started activities. */
object WalletUIManager {

    @JvmStatic
    var context: Context? = null
        private set

    private val activities = ArrayList<WeakReference<Activity>>()

    @JvmStatic
    fun init(context: Context?) {
        val app = context?.applicationContext ?: return
        // Only the first successful init takes effect: later calls neither replace the context nor
        // register the callbacks twice.
        if (this.context != null) {
            return
        }
        this.context = app
        (app as? Application)?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                synchronized(activities) { activities.add(WeakReference(activity)) }
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Also drops references that are already cleared.
                synchronized(activities) { activities.removeAll { it.get() == null || it.get() === activity } }
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /** The activity created last that is still alive, or null. */
    fun topActivity(): Activity? = synchronized(activities) { activities.lastOrNull { it.get() != null }?.get() }
}
