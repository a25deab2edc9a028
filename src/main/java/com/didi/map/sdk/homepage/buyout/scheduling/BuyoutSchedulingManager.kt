/*
 * Relays buyout scheduling updates to subscribers through one process-wide instance, which also
 * remembers the current scheduling. updateSchedulings pushes the first item of each new list to
 * the scheduling stream. It sends the current item on the stop stream when the list is empty or
 * the recomType changes, and a switch-controller listener does the same on activity changes while
 * recomType is 1. A scheduling subscriber that accepts an item makes it current, and a stop
 * subscriber replaces current with an empty SchedulingInfo.
 */
package com.didi.map.sdk.homepage.buyout.scheduling

import com.didi.map.sdk.homepage.buyout.scheduling.BuyoutSchedulingModel.SchedulingInfo
import com.didichuxing.driver.sdk.app.SwitchController
import com.didichuxing.driver.sdk.app.SwitchControllerService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * 调度管理器
 */
class BuyoutSchedulingManager {

    companion object {
        /**
         * Built lazily on first access, and that first access also registers the switch-controller
         * listener in init.
         */
        val instance by lazy { BuyoutSchedulingManager() }
    }

    /**
     * Starts as an empty SchedulingInfo rather than null, and is replaced only inside the
     * subscription pipelines below.
     */
    var schedulingInfo: SchedulingInfo? = SchedulingInfo()
        private set

    private val schedulingPublisher: PublishSubject<SchedulingInfo> = PublishSubject.create()

    /**
     * A BehaviorSubject keeps the latest stop event; subscribeStopScheduling skips it, so a late
     * subscriber gets only later stops, as with the scheduling subject.
     */
    private val stopSchedulingPublisher: BehaviorSubject<SchedulingInfo> = BehaviorSubject.create()

    init {
        SwitchController.getInstance().addStateListener(object: SwitchControllerService.StateListener{
            override fun onActiveChanged(newActive: Boolean) {
                if (schedulingInfo?.recomType == 1) {
                    republishCurrent()
                }
            }

            override fun onEnabledChanged(newEnabled: Boolean) {

            }

        })
    }

    /**
     * Positions are parsed for every item, but only the first is published; the stop event for the
     * old item is sent before the new item, so subscribers see them in that order.
     */
    fun updateSchedulings(list: List<BuyoutSchedulingModel.SchedulingInfo>?) {
        if (list.isNullOrEmpty()) {
            republishCurrent()
        } else {
            list.forEach { schedulingInfo ->
                schedulingInfo.parsePositionLatLng()
            }
            list[0].also { scheduling ->
                if (schedulingInfo?.recomType != scheduling.recomType) {
                    republishCurrent()
                }
                schedulingPublisher.onNext(scheduling)
            }
        }
    }

    fun republishCurrent() {
        schedulingInfo?.also {
            stopSchedulingPublisher.onNext(it)
        }
    }

    fun subscribeScheduling(customizeFilter: CustomizeFilter, consumer: Consumer<SchedulingInfo>): Disposable {
        return schedulingPublisher.filter {
            it.isValid()
        }.filter(CustomizeFilterPredicate(customizeFilter))
                .doOnNext {
                    // Runs after both filters, so an item becomes current only once it is valid
                    // and this subscriber's filter accepts it.
                    schedulingInfo = it
                }
                .subscribe(consumer, Consumer<Throwable> {
                    it.printStackTrace()
                })
    }

    fun subscribeStopScheduling(customizeFilter: CustomizeFilter, consumer: Consumer<SchedulingInfo>): Disposable {
        // The filter checks the stored current scheduling, not the emitted item, so a stop passes
        // only while current is valid; consumers run on the main thread.
        return stopSchedulingPublisher.skip(if (stopSchedulingPublisher.hasValue()) 1L else 0L).filter {
            schedulingInfo?.isValid() == true
        }.filter(CustomizeFilterPredicate(customizeFilter))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    schedulingInfo = BuyoutSchedulingModel.SchedulingInfo()
                }
                .subscribe(consumer, Consumer<Throwable> {
                    it.printStackTrace()
                })
    }

}

/**
 * <pre>
 *     desc    : 自定义过滤条件
 * </pre>
 */
typealias CustomizeFilter = (BuyoutSchedulingModel.SchedulingInfo) -> Boolean
