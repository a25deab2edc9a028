/*
 * Installs the decorator chain on each activity's inflater when the activity is created, so
 * layouts inflated after the activity's super.onCreate call pass through it. Every other lifecycle
 * callback does nothing.
 */
package com.didiglobal.font.decorator

import android.app.Activity
import android.app.Application
import android.os.Bundle

class DecoratorLifecycleCallbacks: Application.ActivityLifecycleCallbacks {
    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    /**
     * Runs inside each activity's onCreate, before any content view set afterwards is inflated.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        DecoratorInstaller.install(activity)
    }

    override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
