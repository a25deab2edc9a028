/*
 * Process-wide bus for a Boolean signal, shared through the lazy instance. Each value sent by
 * publish reaches only the subscribers present at that moment, and errors are printed instead of
 * being passed on.
 */
package com.didi.map.sdk.homepage.buyout.scheduling

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class BuyoutLightNaviManager {

    private val inLightNaviPublisher = PublishSubject.create<Boolean>()

    fun subscribe(consumer: Consumer<Boolean>): Disposable {
        return inLightNaviPublisher.subscribe(consumer, Consumer<Throwable> { it.printStackTrace() })
    }

    fun publish(canRunFast: Boolean) {
        inLightNaviPublisher.onNext(canRunFast)
    }

    companion object {
        val instance: BuyoutLightNaviManager by lazy { BuyoutLightNaviManager() }
    }
}
