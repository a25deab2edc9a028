package com.didiglobal.driver.core.support.manager

import android.app.Activity
import android.view.View
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

/**
 * Broadcasts views through one shared PublishSubject: watch pushes a view, hideWhenDetached
 * subscribes a filter that sets one given view to GONE, and subscribe exposes the raw stream. A
 * subscriber sees only the views pushed after it subscribes, so it must subscribe before watch is
 * called.
 */
class ViewVisibilityController private constructor() {

    private object Holder {
        val instance = ViewVisibilityController()
    }

    companion object {
        @JvmField
        val instance = Holder.instance
    }

    private val viewSubject = PublishSubject.create<View>()

    fun watch(view: View) {
        viewSubject.onNext(view)
    }

    fun hideWhenDetached(view: View): Disposable =
        viewSubject
            .filter { candidate -> shouldHide(view, candidate) }
            .subscribe({ hide(it) }, { logHideError(it) })

    /**
     * Hides only that same view, only when it is not already GONE, and only when its context is an
     * Activity that is not finishing.
     */
    private fun shouldHide(view: View, candidate: View): Boolean =
        candidate == view && view.visibility != View.GONE && candidate.context is Activity && (candidate.context as Activity).isFinishing.not()

    private fun hide(view: View) {
        view.visibility = View.GONE
    }

    private fun logHideError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    fun subscribe(consumer: Consumer<View>): Disposable {
        return viewSubject.subscribe(consumer, { logSubscribeError(it) })
    }

    private fun logSubscribeError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
