/*
 * Pushes light-navigation on/off changes from setInLightNavi to every current subscriber through
 * one PublishSubject, and the lazily created instance lets callers share that publisher.
 */
package com.didi.map.sdk.homepage.heatmap.driverscheduling

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class LightNaviManager {

    companion object {
        val instance by lazy {
            LightNaviManager()
        }
    }

    /**
     * A PublishSubject keeps no last value, so a subscriber only receives values set after it
     * subscribes.
     */
    private val inLightNaviPublisher = PublishSubject.create<Boolean>()

    fun subscribe(consumer: Consumer<Boolean>): Disposable {
        // Errors from the stream are printed rather than rethrown to the caller.
        return inLightNaviPublisher.subscribe(consumer, Consumer<Throwable> {
            it.printStackTrace()
        })
    }

    fun setInLightNavi(isInLightNavi: Boolean) {
        inLightNaviPublisher.onNext(isInLightNavi)
    }

}
