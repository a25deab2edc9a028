/*
 * Fetches buyout fence and scheduling data and forwards each response to HomePageController. Two
 * flags gate the fetch: started, flipped by setEnabled, and state, set by start and stop. A new
 * instance is RUNNING but not started, so nothing is fetched until setEnabled(true) forces a
 * start, which posts this runnable with a 100 ms delay. Each post fetches once and does not
 * repost. onFencesChanged refetches only the fences when it sees an id missing from the ids cached
 * from the last fence response.
 */
package com.didi.map.sdk.homepage.buyout

import android.content.Context
import com.didi.common.map.DidiMap2
import com.didi.map.sdk.homepage.HomePageController
import com.didi.map.sdk.homepage.buyout.fence.BuyoutFenceModel
import com.didi.map.sdk.homepage.buyout.scheduling.BuyoutSchedulingModel
import com.didi.sdk.util.ThreadUtil
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import java.util.Vector
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Buyout base data fetch and runner.
 */
class BuyoutMapTask(private val context: Context, private val map: DidiMap2) :
    Runnable {

    companion object {
        private const val TAG = "BuyoutTask"
    }

    private enum class State {
        RUNNING, STOP
    }

    /**
     * Starting as RUNNING makes a plain start() return false until stop() has been called.
     */
    private var state: State = State.RUNNING
    private val started = AtomicBoolean(false)
    /**
     * A synchronized list, filled from each fence response and emptied by stop.
     */
    private val cachedFenceIds = Vector<String>(5)


    override fun run() {
        // A post that was already queued still does nothing if setEnabled(false) has run since.
        if (state == State.RUNNING && started.get()) {
            DriverLogger.getInstance().info(TAG, "start http request")
            requestFenceData()
            requestSchedulingData()
        }
    }

    private fun requestFenceData() {
        BuyoutNetwork.fetchFenceList(NightModeChecker.isNightMode(context),
                object : ResponseListener<BuyoutFenceModel> {
                    override fun onSuccess(tag: String?, model: BuyoutFenceModel?) {
                        bindFenceMapData(model)
                    }

                    // Errors are ignored; the cached ids and the drawn data keep their previous
                    // values.
                    override fun onError(tag: String?, errorInfo: NBaseResponse?) {

                    }
                })
    }

    private fun requestSchedulingData() {
        BuyoutNetwork.fetchGoWhere(
            object : ResponseListener<BuyoutSchedulingModel> {
                override fun onSuccess(tag: String?, model: BuyoutSchedulingModel?) {
                    bindSchedulingMapData(model)
                }

                override fun onError(tag: String?, errorInfo: NBaseResponse?) {

                }
            }
        )
    }

    private fun bindFenceMapData(model: BuyoutFenceModel?) {
        DriverLogger.getInstance().info(TAG, "bindFenceMapData")
        cacheFenceIds(model)
        HomePageController.getInstance(context, map).updateBuyoutFence(
            model
        )
    }

    private fun bindSchedulingMapData(model: BuyoutSchedulingModel?) {
        DriverLogger.getInstance().info(TAG, "bindSchedulingMapData")
        HomePageController.getInstance(context, map).updateBuyoutScheduling(
            model
        )
    }


    /**
     * Example: while RUNNING, start() returns false and posts nothing; after stop(), start()
     * removes any queued post, posts again and returns true.
     */
    fun start(force: Boolean = false): Boolean {
        if (state == State.RUNNING && !force) {
            state = State.RUNNING
            return false
        }
        state = State.RUNNING
        ThreadUtil.removeCallbacks(this)
        ThreadUtil.postDelayed(this, 100)
        DriverLogger.getInstance().info(TAG, "start")
        return true
    }

    fun restart() {
        if (state == State.STOP) {
            start()
        }
    }

    fun stop() {
        this.state = State.STOP
        ThreadUtil.removeCallbacks(this)
        cachedFenceIds.clear()
        DriverLogger.getInstance().info(TAG, "stop")
    }


    fun setEnabled(enabled: Boolean) {
        // compareAndSet succeeds only when the flag really flips, so repeated setEnabled(true)
        // calls start only once; disabling does not cancel a queued post.
        if (started.compareAndSet(!enabled, enabled)) {
            if (started.get()) {
                start(true)
            }
        }
    }

    fun onFencesChanged(fenceIds: MutableList<String?>) {
        if (started.get() && state == State.RUNNING) {
            if (isFenceChanged(fenceIds)) {
                requestFenceData()
            }
        }
    }

    private fun cacheFenceIds(model: BuyoutFenceModel?) {
        cachedFenceIds.clear()
        model?.data?.fenceInfo?.forEach { f ->
            cachedFenceIds.add(f.fenceId)
        }
    }

    /**
     * Only added ids count. Example: cached [a, b] with list [a] gives false, while [a, c] gives
     * true; a null list gives false, and an empty cache makes any non-empty list true.
     */
    private fun isFenceChanged(list: MutableList<String?>?): Boolean {

        if (list != null) {
            list.forEach { p ->
                if (!cachedFenceIds.contains(p)) {
                    return true
                }
            }
        }
        return false
    }

}
