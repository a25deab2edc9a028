/*
 * Turns heat map recommendations into a start-then-stop scheduling cycle. onHeatMapData pushes the
 * first recommendation to schedulingPublisher. subscribeScheduling lets it through only when idle,
 * with no active fence and the switch on; it then marks scheduling and posts resetTask. resetTask
 * runs after getWaitTime, or early on a switch active change, and emits the same data on
 * stopSchedulingPublisher, whose subscribers clear the state and stamp lastStopTime.
 * canStartScheduling reads that shared state plus a 30-minute cool-down.
 */
package com.didi.map.sdk.homepage.heatmap.driverscheduling

import android.os.Handler
import com.didi.map.sdk.homepage.heatmap.HeatMapProcessor
import com.didi.map.sdk.homepage.heatmap.awardfence.FenceActiveManager
import com.didi.map.sdk.homepage.model.HeatMapData
import com.didichuxing.driver.sdk.app.SwitchController
import com.didichuxing.driver.sdk.app.SwitchControllerService
import com.didichuxing.driver.sdk.util.TimeUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class DriverSchedulingManager {
    companion object {

        /**
         * Single shared instance, built on first access by DriverSchedulingManagerFactory.
         */
        val instance: DriverSchedulingManager by lazy(DriverSchedulingManagerFactory)
    }

    private var scheduling = false

    /**
     * NTP time of the last stop; it is 0 until a stop happens, so the cool-down in
     * canStartScheduling passes.
     */
    private var lastStopTime = 0L

    private var currentData = DriverSchedulingData()

    private val schedulingPublisher = PublishSubject.create<DriverSchedulingData>()

    /**
     * BehaviorSubject keeps the latest stop; subscribeStopScheduling skips it, so a new subscriber
     * does not re-run the side effects for a stop that already happened.
     */
    private val stopSchedulingPublisher = BehaviorSubject.create<DriverSchedulingData>()

    /**
     * Bound to the looper of the thread that creates the instance; resetTask runs on that thread.
     */
    private val handler = Handler()

    /**
     * Pending stop, or EmptyRunnable when none is pending, so removing or running it then has no
     * effect.
     */
    private var resetTask: Runnable = EmptyRunnable

    init {
        SwitchController.getInstance().addStateListener(object : SwitchControllerService.StateListener {
            override fun onEnabledChanged(enabled: Boolean) {

            }

            // Runs the pending stop at once. resetTask clears itself when it runs, so a later
            // change does not re-emit the last stop data.
            override fun onActiveChanged(active: Boolean) {
                handler.removeCallbacks(resetTask)
                resetTask.run()
            }
        })
    }

    fun onHeatMapData(data: HeatMapData) {
        // Null or empty lists are dropped, and only the first recommendation is ever pushed.
        if (data.recomData == null || data.recomData.isEmpty()) {
            return
        }

        HeatMapProcessor.applyRecomData(data.recomData)
        schedulingPublisher.onNext(data.recomData[0])
    }

    fun subscribeScheduling(
            customizeFilter: (DriverSchedulingData) -> Boolean,
            consumer: Consumer<DriverSchedulingData>
    ): Disposable {
        return schedulingPublisher
                .filter(ActiveDataPredicate)
                .filter(Predicate<DriverSchedulingData> {
                    // Checked again on each emission, so data arriving while a scheduling runs is
                    // dropped, not queued.
                    !scheduling
                            && !FenceActiveManager.instance.hasActiveFence()
                            && SwitchController.getInstance().isEnabled
                })
                .filter(Predicate(customizeFilter))
                .doOnNext(Consumer<DriverSchedulingData> {
                    scheduling = true
                    currentData = it
                })
                .doOnNext(Consumer<DriverSchedulingData> {
                    // Replaces any pending stop before posting the new one.
                    handler.removeCallbacks(resetTask)
                    resetTask = Runnable {
                        resetTask = EmptyRunnable
                        stopSchedulingPublisher.onNext(it)
                    }
                    // Example: recomType 1 fires the stop after 600000 ms; an unknown recomType
                    // gives 0 and posts the stop at once.
                    handler.postDelayed(resetTask, it.getWaitTime())
                })
                .subscribe(consumer, ErrorPrinter)
    }

    fun subscribeStopScheduling(
            customizeFilter: (DriverSchedulingData) -> Boolean,
            consumer: Consumer<DriverSchedulingData>
    ): Disposable {
        return stopSchedulingPublisher
                .skip(if (stopSchedulingPublisher.hasValue()) 1L else 0L)
                .filter(ActiveDataFilter)
                .filter(Predicate(customizeFilter))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer<DriverSchedulingData> {
                    // Runs on the main thread once for each subscriber whose filter passes, so
                    // several subscribers reset the state several times.
                    scheduling = false
                    lastStopTime = TimeUtils.getNtpTimeMillis()
                    currentData = DriverSchedulingData()
                })
                .subscribe(consumer, StopErrorPrinter)
    }

    fun isScheduling() = scheduling

    fun getCurrentData() = currentData

    fun canStartScheduling(): Boolean {
        return (!scheduling
                && TimeUtils.getNtpTimeMillis() - lastStopTime >= 30 * 60 * 1000L
                && !FenceActiveManager.instance.hasActiveFence()
                && SwitchController.getInstance().isEnabled)
    }

    /**
     * Setting lastStopTime to 0 lifts the cool-down; a pending resetTask stays posted.
     */
    fun reset() {
        scheduling = false
        lastStopTime = 0L
        currentData = DriverSchedulingData()
    }
}
