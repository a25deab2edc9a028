/*
 * Base class for one step of the splash sequence. start records the chain callback, skips at once
 * if the host is finishing or destroyed, and otherwise subscribes to the host lifecycle and calls
 * execute. Subclasses get onResume and onPause hooks. They end through finishWork (success) or
 * cancel (failure); each of these unsubscribes and reports to the chain.
 */
package com.didiglobal.driver.core.gsui.main.splash

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Splash层级的任务基类
 */
abstract class AbSplashTask(val host: FragmentActivity) : LifecycleEventObserver {
    private var lastState = Lifecycle.State.INITIALIZED
    private var chain: TaskCallback? = null

    abstract fun execute()

    fun start(chain: TaskCallback) {
        this.chain = chain
        // A dead host reports CODE_SKIP silently, and the chain treats that as the end of the run.
        if (host.isFinishing || host.isDestroyed) {
            skip()
            return
        }
        lastState = host.lifecycle.currentState
        host.lifecycle.addObserver(this)
        execute()
    }

    final override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Events that leave the lifecycle state unchanged are ignored.
        if (lastState == source.lifecycle.currentState) {
            return
        }
        lastState = source.lifecycle.currentState

        if (event === Lifecycle.Event.ON_RESUME) {
            onResume()
        } else if (event === Lifecycle.Event.ON_PAUSE) {
            onPause()
        }
    }

    open fun onResume() {}

    open fun onPause() {}

    fun finishWork(silent: Boolean = false) {
        host.lifecycle.removeObserver(this)
        chain?.complete(TaskCallback.CODE_SUCCESS, silent)
    }

    private fun skip() {
        host.lifecycle.removeObserver(this)
        chain?.complete(TaskCallback.CODE_SKIP, true)
    }

    fun cancel() {
        host.lifecycle.removeObserver(this)
        chain?.complete(TaskCallback.CODE_FAILED, false)
    }
}
