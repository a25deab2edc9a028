/*
 * Tracks which award fence the driver is in by pairing the latest fence list with the latest
 * location. updateAwardData and updateLocation feed two PublishSubjects, and combineLatest emits
 * only after both have emitted once, choosing the nearest fence on the computation scheduler. Two
 * complementary branches turn that choice into ActiveInfo events, one for no usable fence and one
 * for inside or outside a fence. Each branch updates the shared volatile state before moving to
 * the main thread.
 */
package com.didi.map.sdk.homepage.heatmap.awardfence

import com.didi.map.sdk.homepage.heatmap.HeatMapProcessor
import com.didi.map.sdk.homepage.heatmap.driverscheduling.DriverSchedulingManager
import com.didi.map.sdk.homepage.model.HeatMapData
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class FenceActiveManager {
    /**
     * Written in doOnNext on the computation scheduler and read from other threads, hence
     * volatile.
     */
    @Volatile
    private var isActivated: Boolean = false
    @Volatile
    private var activeFence: FenceInfo2? = null
    private val fenceSubject: PublishSubject<List<FenceInfo2>> = PublishSubject.create()
    private val locationSubject: PublishSubject<DIDILocation> = PublishSubject.create()
    private val fenceInfoStream: Observable<Pair<FenceInfo2, DIDILocation>>
    private val activeFenceObservable: Observable<ActiveInfo>
    private val fenceStateObservable: Observable<ActiveInfo>
    /**
     * Kept current by the subscription in init, so it follows fenceSubject even when no consumer
     * has subscribed.
     */
    var fences: List<FenceInfo2> = ArrayList()
        private set

    /**
     * 围栏数据更新
     */
    fun updateAwardData(data: HeatMapData) {
        // A null awardData emits nothing, so locations keep pairing with the previous list inside
        // combineLatest.
        if (data.awardData != null) {
            HeatMapProcessor.processAwardData(data)
            fenceSubject.onNext(data.awardData)
        }
    }

    /**
     * 位置数据的更新
     */
    fun updateLocation(location: DIDILocation) {
        locationSubject.onNext(location)
    }

    data class ActiveInfo(
        val fenceInfo: FenceInfo2? = null,
        val isChanged: Boolean = false,
        val isIn: Boolean = false,
        val didiLocation: DIDILocation? = null
    )

    /**
     * 接受围栏状态的更新
     */
    fun subscribe(consumer: Consumer<ActiveInfo>): Disposable {
        /**
         * fenceInfoStream is not shared, so each branch runs its own chain, including
         * selectNearestFence, for every emission. Disposing the composite stops both; an error is
         * printed and ends that branch.
         */
        return CompositeDisposable(
            activeFenceObservable.subscribe(consumer, Consumer<Throwable> { it.printStackTrace() }),
            fenceStateObservable.subscribe(consumer, Consumer<Throwable> { it.printStackTrace() })
        )
    }

    init {
        fenceSubject.subscribe { fences = it }
        fenceInfoStream = Observables.combineLatest(fenceSubject, locationSubject)
            .observeOn(Schedulers.computation())
            .map {
                // activeFence is read when each pair is mapped and passed to selectNearestFence
                // together with the constant arguments.
                Pair(
                    HeatMapProcessor.selectNearestFence(
                        it.first,
                        activeFence,
                        it.second,
                        5000.0,
                        100.0,
                        1800000L
                    ), it.second
                )
            }
        // 围栏无效或调度中：视为不在围栏内
        activeFenceObservable = fenceInfoStream
            .filter { !it.first.isValid() || DriverSchedulingManager.instance.isScheduling() }
            .map { ActiveInfo(null, activeFence != null, false, it.second) }
            .doOnNext {
                // Cleared after the ActiveInfo is built, so isChanged compares against the
                // previous fence.
                isActivated = false
                activeFence = null
            }
            .observeOn(AndroidSchedulers.mainThread())

        fenceStateObservable = fenceInfoStream
            .filter { it.first.isValid() && !DriverSchedulingManager.instance.isScheduling() }
            .map {
                Triple(
                    HeatMapProcessor.isInsidePolygon(it.first.polygon, it.second.latitude, it.second.longitude),
                    it.first,
                    it.second
                )
            }
            .map {
                // 围栏切换，或由未激活变为激活时视为变化
                ActiveInfo(it.second, it.second != activeFence || (it.first != isActivated && !isActivated), it.first, it.third)
            }
            .doOnNext {
                // Example: same fence, isActivated false, now inside gives isChanged true; same
                // fence, was inside, now outside gives isChanged false and isIn false.
                isActivated = it.isIn
                activeFence = it.fenceInfo
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun hasActiveFence(): Boolean {
        return activeFence != null
    }

    /**
     * 重置激活状态及围栏列表
     */
    fun reset() {
        // combineLatest still holds the last fence list, so the next location is evaluated against
        // it.
        isActivated = false
        activeFence = null
        fences = arrayListOf()
    }

    companion object {
        val instance: FenceActiveManager by lazy { FenceActiveManager() }
    }
}
