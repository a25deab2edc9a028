/*
 * Keeps reward dispatch drawings on the map in step with server data held in the shared
 * RewardDispatchCache. Construction picks a drawer by style and sets up the response and
 * night-mode listeners. Fetched and pushed lists both go through handleDispatch, which updates the
 * cache by type and then asks the drawer to redraw. Updates count only between onEnter and
 * onDestroy; onDestroy also disables the drawer and unregisters the night-mode listener.
 */
package com.didi.map.sdk.homepage.dispatch

import android.content.Context
import android.util.Log
import com.didi.common.map.DidiMap2
import com.didi.map.sdk.config.style.StyleToggle
import com.didi.map.sdk.homepage.dispatch.model.DispatchInfoModel
import com.didi.map.sdk.homepage.dispatch.model.RewardDispatchInfo
import com.didi.map.sdk.homepage.dispatch.reward.BaseDispatchDrawer
import com.didi.map.sdk.homepage.dispatch.reward.RewardDispatchMarkers
import com.didi.map.sdk.homepage.dispatch.reward.RewardDispatchPresenter
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker
import com.didichuxing.nightmode.sdk.NightModeListener
import com.didichuxing.nightmode.sdk.NightModeManager
import com.didichuxing.nightmode.sdk.NightModeState
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider

/*
 * 派单数据管理类
 */
class DispatchDrawerManager(
    private val context: Context,
    private val map: DidiMap2
) {
    companion object {
        private const val TAG = "DispatchDrawerManager"

        /**
         * TYPE_DISABLE drops cached entries by recomId, TYPE_SINGLE replaces the whole cache, and
         * TYPE_REPLACE merges entries in, replacing any with the same recomId.
         */
        const val TYPE_DISABLE = -1
        const val TYPE_SINGLE = 0
        const val TYPE_REPLACE = 1
    }

    private lateinit var rewardDrawer: BaseDispatchDrawer
    private var entered = false

    var lastRecomId = ""
        private set

    /**
     * Despite the name, this holds the new-style flag, read once at construction, and only selects
     * the drawer class.
     */
    private var nightMode = StyleToggle.isNewStyle()

    private lateinit var dispatchListener: ResponseListener<DispatchInfoModel>
    private var nightModeListener: NightModeListener? = null

    /**
     * The drawer must be set before the listeners, because the night-mode listener reads the
     * lateinit rewardDrawer.
     */
    init {
        initRewardDrawer()

        initListeners()
    }

    private fun initRewardDrawer() {
        rewardDrawer = if (nightMode) {
            RewardDispatchMarkers(context, map)
        } else {
            RewardDispatchPresenter(context, map)
        }
    }

    private fun initListeners() {
        dispatchListener = object : ResponseListener<DispatchInfoModel> {
            override fun onSuccess(path: String?, model: DispatchInfoModel?) {
                // A successful fetch replaces the whole cache. A null list converts to an empty
                // one, which clears the cache.
                if (model != null && model.errno == 0) {
                    handleDispatch(model.data?.dispatchInfoList, TYPE_SINGLE, null)
                }
            }

            override fun onError(path: String?, response: NBaseResponse?) {
                // Ignore error
            }
        }

        nightModeListener = object : NightModeListener {
            override fun onNightModeStateChange(state: NightModeState) {
                // Forces a redraw on a night-mode change, but only while the drawer is enabled.
                if (rewardDrawer.enabled) {
                    rewardDrawer.drawDispatchData(true)
                }
            }
        }
        NightModeManager.getInstance(context).register(nightModeListener, true)
    }

    /**
     * 处理最新派单数据
     *
     * @param dispatches 派单列表
     * @param type 派单数据类型
     * @param recomIds 需要清除的派单recomId
     */
    fun handleDispatch(
        dispatches: List<DispatchInfoModel.DispatchInfo>?,
        type: Int,
        recomIds: List<String>?
    ) {
        // Data that arrives before onEnter or after onDestroy is dropped, and the cache is left
        // unchanged.
        if (!entered) return

        // Any other type value matches no branch, so the cache is unchanged but the drawer still
        // redraws.
        when (type) {
            TYPE_DISABLE -> RewardDispatchCache.removeByRecomIds(recomIds)
            TYPE_SINGLE -> RewardDispatchCache.cachedRewards = convertToRewards(dispatches)
            // For example, a cache of [A, B] with incoming [B'] becomes [A, B'].
            TYPE_REPLACE -> RewardDispatchCache.addRewards(convertToRewards(dispatches))
        }

        rewardDrawer.drawDispatchData()
    }

    fun convertToRewards(
        dispatches: List<DispatchInfoModel.DispatchInfo>?
    ): ArrayList<RewardDispatchInfo> {
        val rewards = ArrayList<RewardDispatchInfo>()
        // Each item's data is parsed from JSON. Items that fail to parse or are not valid are
        // skipped. lastRecomId ends as the recomId of the last valid item: for [bad, X, Y] the
        // result is [X, Y] and lastRecomId is Y's.
        if (dispatches != null && dispatches.isNotEmpty()) {
            for (i in dispatches.indices) {
                val dispatchInfo: DispatchInfoModel.DispatchInfo = dispatches.get(i)
                val dispatch: RewardDispatchInfo? = try {
                    GsonProvider.getGson().fromJson(
                        dispatchInfo.data,
                        RewardDispatchInfo::class.java
                    )
                } catch (e: Exception) {
                    Log.d(TAG, e.stackTrace.toString())
                    null
                }
                dispatch?.msgId = dispatchInfo.msgId
                if (dispatch?.isValid() == true) {
                    // The night mode is stamped when the item is parsed and does not change if the
                    // mode switches later.
                    dispatch.isNightMode = NightModeChecker.isNightMode(context)
                    lastRecomId = dispatch.recomId
                    dispatch.parsePositionLatLng()
                    rewards.add(dispatch)
                }
            }
        }
        return rewards
    }

    fun fetchDispatchData() {
        // The response is handled by dispatchListener, which applies it as TYPE_SINGLE.
        DispatchApi.requestGoWhere(dispatchListener)
    }

    fun setDrawerEnabled(enable: Boolean) {
        rewardDrawer.enabled = enable
    }

    fun onEnter() {
        entered = true
        DriverLogger.getInstance().info(TAG, "onEnter")
    }

    fun onResume() {
        DriverLogger.getInstance().info(TAG, "onResume")
        // A fresh fetch is made on every resume, and its result replaces the cache.
        fetchDispatchData()
    }

    fun onPause() {
        DriverLogger.getInstance().info(TAG, "onPause")
    }

    fun onDestroy() {
        // entered is cleared first so that late responses are dropped, and disabling the drawer
        // calls its onVisibilityChanged(false).
        entered = false
        DriverLogger.getInstance().info(TAG, "onDestroy")
        setDrawerEnabled(false)
        NightModeManager.getInstance(context).unregister(nightModeListener)
    }

    fun clearRewards() {
        rewardDrawer.clearDrawing()
        // RewardDispatchCache is a process-wide object, so clearing it affects every reader of the
        // cache.
        RewardDispatchCache.clear()
    }
}
