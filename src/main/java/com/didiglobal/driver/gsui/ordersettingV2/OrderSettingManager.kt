/*
 * Keeps the in-memory copies of the order-listening and go-home settings, loads and updates them
 * through OrderSettingApi callbacks, and pushes results to optional LiveData and view-state
 * holders. Every successful load or change of either setting goes through storeOrderSetting or
 * storeGoHomeSetting, which cache the model, persist part of it, and post EventBus events. The two
 * nested storage classes read the cached models back through the singleton and fall back to
 * preferences or empty defaults when nothing has loaded yet. Callbacks assign LiveData.value
 * directly, so the listeners must run on the main thread.
 */
package com.didiglobal.driver.gsui.ordersettingV2

import androidx.lifecycle.MutableLiveData
import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState
import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState.ErrorState
import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState.Failed
import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState.Finished
import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState.MessageState
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.driver.sdk.app.LocationProvider
import com.didichuxing.driver.sdk.util.CoordinateUtils
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.IndexTripleHolder
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.component.stayingarea.StayingAreaManager
import com.didiglobal.driver.core.support.util.OmegaEventReporter
import com.didiglobal.driver.gsui.ordersettingV2.api.OrderSettingApi
import com.didiglobal.driver.gsui.ordersettingV2.api.OrderSettingUtilHolder
import com.didiglobal.driver.gsui.ordersettingV2.model.AddrInfo
import com.didiglobal.driver.gsui.ordersettingV2.model.Destination
import com.didiglobal.driver.gsui.ordersettingV2.model.GoHomeSettingModel
import com.didiglobal.driver.gsui.ordersettingV2.model.OrderSettingV2Model
import com.didiglobal.driver.gsui.ordersettingV2.model.StayingAreaSettingModel
import com.didiglobal.driver.gsui.ordersettingV2.model.hasSavedDestination
import com.didiglobal.driver.gsui.ordersettingV2.model.isAddrInfoEmpty
import com.didiglobal.driver.gsui.ordersettingV2.storage.OrderSettingData
import com.didiglobal.driver.gsui.ordersettingV2.storage.OrderSettingPrefs
import com.didiglobal.driver.gsui.ordersettingV2.storage.OrderSettingStore
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.service_api.bridge.SessionStatsWrapper
import com.didiglobal.service_api.proxy.NetworkProxy
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import org.greenrobot.eventbus.EventBus

/**
 * 听单管理器，接管听单、回家和停留设置页面的数据请求和缓存
 */
class OrderSettingManager private constructor() {

    companion object {

        /**
         * Created on first access; Kotlin's default lazy is synchronized, so every caller shares
         * one manager and one cache.
         */
        val instance by lazy { OrderSettingManager() }

    }

    /** 听单设置 */
    var orderSetting: OrderSettingV2Model? = null
        /**
         * Written only by storeOrderSetting, so the cached copy and the persisted level values
         * stay in step.
         */
        private set
    /** 回家设置 */
    var goHomeSetting: GoHomeSettingModel? = null
        /**
         * Written only by storeGoHomeSetting; it stays null until the first successful go-home
         * response.
         */
        private set
    /** 听单对外开放的偏好数据 */
    val settingsStorage: OrderSettingStore = SettingsStorage()
    /** 回家对外开放的目的地数据 */
    val addressStorage: OrderSettingData = AddressStorage()
    /** 接口请求器 */
    private val requester = OrderSettingApi()
    private val helper = OrderSettingUtilHolder()

    /** 判断是否设置过回家目的地 */
    fun hasAddress(): Boolean {
        // Returns false both when no go-home setting has loaded and when the saved destination
        // name is empty.
        return addressStorage.getSettingKey().isNotEmpty()
    }

    /** 刷新听单和回家设置的数据 */
    fun refresh() {
        // 综合设置
        fetchOrderSetting()

        // 回家设置
        fetchGoHomeSetting()
    }

    /**
     * 刷新听单设置的数据
     */

    fun fetchOrderSetting(liveData: MutableLiveData<OrderSettingV2Model>? = null, viewState: MutableLiveData<ViewState>? = null) {
        // The fetch runs asynchronously. With the default null arguments, only the cache, the
        // preferences and the EventBus are updated.
        requester.getListenMode(object : ResponseListener<OrderSettingV2Model> {
            override fun onSuccess(requestId: String, response: OrderSettingV2Model?) {
                if (response?.errno == 0) {
                    // The response is compared by equality with the cached model. An unchanged
                    // result updates no LiveData and sets no view state, not even a MessageState.
                    if (response != orderSetting) {
                        liveData?.value = response
                        // The non-null assertion cannot throw here, because errno == 0 has already
                        // ruled out a null response.
                        storeOrderSetting(response!!)
                        viewState?.value = MessageState()
                    }
                } else {
                    // A null response is reported as errno -1 with a null message.
                    viewState?.value = Failed(response?.errno ?: -1, response?.errmsg)
                }
            }

            override fun onError(requestId: String, response: NBaseResponse?) {
                viewState?.value = ErrorState(response?.errmsg)
            }
        })
    }

    /**
     * 刷新回家设置的数据
     */

    fun fetchGoHomeSetting(liveData: MutableLiveData<GoHomeSettingModel>? = null, viewState: MutableLiveData<ViewState>? = null) {
        // Works like fetchOrderSetting, but for the go-home model.
        requester.getGoHomeMode(object : ResponseListener<GoHomeSettingModel> {
            override fun onSuccess(requestId: String, response: GoHomeSettingModel?) {
                // 更新开关和常用地址列表
                if (response?.errno == 0) {
                    // Equality check as in fetchOrderSetting: an identical response is ignored
                    // completely.
                    if (response != goHomeSetting) {
                        liveData?.value = response
                        storeGoHomeSetting(response!!)
                        viewState?.value = MessageState()
                    }
                } else {
                    viewState?.value = Failed(response?.errno ?: -1, response?.errmsg)
                }
            }

            override fun onError(requestId: String, response: NBaseResponse?) {
                viewState?.value = ErrorState(response?.errmsg)
            }
        })
    }

    /**
     * 修改听单设置开关，触发接口请求，并根据结果刷新状态
     *
     * @param liveData 需要更新的LiveData
     * @param viewState 需要更新的页面视图状态
     * @param key 开关类型
     * @param enabled 开关状态
     */

    fun updateOrderSetting(key: String, enabled: Boolean, liveData: MutableLiveData<OrderSettingV2Model>, viewState: MutableLiveData<ViewState>?) {
        // The toggle is committed only when the server answers. Until then, the UI keeps whatever
        // state it set itself.
        requester.setListenMode(key, enabled, object : ResponseListener<OrderSettingV2Model> {
            override fun onSuccess(requestId: String, response: OrderSettingV2Model?) {
                // 更新开关
                if (response?.errno == 0) {
                    // On success, the LiveData takes the server's model rather than the requested
                    // value, so any other fields the server changed also reach the UI.
                    liveData.value = response
                    storeOrderSetting(response!!)
                    viewState?.value = MessageState(
                        if (enabled) TextUtil.getString(R.string.GDriver_Ordersetting_Opened_oaMX) // 已开启
                        else TextUtil.getString(R.string.GDriver_Ordersetting_Closed_Doez) // 已关闭
                    )
                } else {
                    // Pushing the cached model back reverts the toggle on the page to the last
                    // accepted state.
                    liveData.value = orderSetting
                    viewState?.value = Failed(response?.errno ?: -1, response?.errmsg)
                }
                // 记录听单设置
                OmegaEventReporter.reportOrderSettingResult(key, enabled)
            }

            override fun onError(requestId: String, response: NBaseResponse?) {
                liveData.value = orderSetting
                viewState?.value = ErrorState(response?.errmsg)
            }
        })
    }

    /**
     * 更新停留设置
     *
     * @param liveData 需要更新的LiveData
     * @param viewState 需要更新的页面视图状态
     * @param rects 需要新增的地址范围，默认为空
     */

    fun updateStayingArea(rects: MutableList<String>? = null, liveData: MutableLiveData<StayingAreaSettingModel>? = null, viewState: MutableLiveData<ViewState>? = null) {
        // A null rects list is passed straight to the API. The callback only checks errno and
        // reads no model.
        requester.updateFence(rects, object : ResponseListener<NBaseResponse> {
            override fun onSuccess(requestId: String, response: NBaseResponse?) {
                if (response?.errno == 0) {
                    // The success message is shown before the re-fetch. The re-fetch can then post
                    // a second MessageState, or a failure that replaces it.
                    viewState?.value = MessageState()
                    // The response carries no area data, so the list is reloaded to refresh the
                    // LiveData and StayingAreaManager.
                    fetchStayingArea(liveData, viewState)
                } else {
                    viewState?.value = Failed(response?.errno ?: -1, response?.errmsg)
                }
            }

            override fun onError(requestId: String, response: NBaseResponse?) {
                viewState?.value = ErrorState(response?.errmsg)
            }
        })

    }

    /**
     * 请求保存目的地接口
     *
     * @param addressInfo 保存的目的地
     * @param callback 暴露的返回接口，手动传递数据
     * @param liveData 需要更新的LiveData
     * @param viewState 需要更新的页面视图状态
     */

    fun submitGoHomeAddress(addressInfo: AddrInfo, callback: ResponseListener<NBaseResponse?>? = null, liveData: MutableLiveData<GoHomeSettingModel>? = null, viewState: MutableLiveData<ViewState>? = null) {
        // Besides updating the LiveData, cache and view state, this forwards the raw response to
        // an optional caller callback.
        requester.setGoHomeMode(addressInfo, object : ResponseListener<GoHomeSettingModel> {
            override fun onSuccess(requestId: String, response: GoHomeSettingModel?) {
                // 更新开关和地址信息
                if (response?.errno == 0) {
                    liveData?.value = response
                    storeGoHomeSetting(response!!)
                    // The Finished text depends on isAddrInfoEmpty() of the destination the server
                    // returned, not on the submitted address.
                    viewState?.value = Finished(
                        if (response.destination?.addrInfo?.isAddrInfoEmpty() == true) TextUtil.getString(R.string.GDriver_Ordersetting_Opened_oaMX) // 已开启
                        else TextUtil.getString(R.string.GDriver_Ordersetting_Closed_Doez) // 已关闭
                    )
                } else {
                    viewState?.value = Failed(response?.errno ?: -1, response?.errmsg)
                }
                // 记录回家目的地设置
                OmegaEventReporter.reportGoHomeDestinationResult(
                    if (addressInfo.isAddrInfoEmpty()) 1 else 0, (response?.errno == 0)
                )
                // The caller's callback runs after the internal handling and in both errno
                // branches, so it must check errno itself.
                callback?.onSuccess(requestId, response)
            }

            override fun onError(requestId: String, response: NBaseResponse?) {
                viewState?.value = ErrorState(response?.errmsg)
                // Transport errors reach the caller's onError, not onSuccess.
                callback?.onError(requestId, response)
            }
        })
    }

    /**
     * 判断当前司机位置距离目的地的距离，如果不超过半径，提交空地址删除目的地
     */

    fun checkDistanceAndSubmit(callback: ResponseListener<NBaseResponse?>) {
        val addrInfo = goHomeSetting?.destination?.addrInfo
        // Continues only when a go-home destination is cached and isAddrInfoEmpty() returns true
        // for it. Otherwise nothing is submitted and the callback is never called.
        if (addrInfo == null || !addrInfo.isAddrInfoEmpty()) {
            return
        }
        val myLat = LocationProvider.getInstance().getLatitude()
        val myLng = LocationProvider.getInstance().getLongitude()
        val destLat = addrInfo.destLat
        val destLng = addrInfo.destLng
        // The value -1 marks an unknown distance, and the check below rejects it.
        var distance = -1.0 // 当前位置距离目的地的距离，坐标无效时为-1
        if (CoordinateUtils.isValidCoordinate(myLat, myLng) && CoordinateUtils.isValidCoordinate(destLat, destLng)) {
            // Note the argument order: longitude first, then latitude, for both points.
            distance = DIDILocation.distanceBetween(myLng, myLat, destLng, destLat)
        }
        // The radius is read from SessionStatsWrapper's count and compared in the same units that
        // distanceBetween returns.
        val radius = SessionStatsWrapper.getInstance().count // 需要提交的半径
        // Submits only when 0 <= distance <= radius. For example, with distance 150 and radius 200
        // it submits, and with distance 250 it does not. An invalid coordinate leaves distance at
        // -1, so nothing is sent.
        if (!(distance < 0.0) && !(distance > radius)) { // 距离有效且不超过半径
            // Sending blank names and 0.0 coordinates clears the destination. No LiveData or view
            // state is passed, so only the cache and the callback see the result.
            submitGoHomeAddress(AddrInfo("", "", 0.0, 0.0), callback)
        }
    }

    /**
     * 刷新停留设置的数据
     */

    fun fetchStayingArea(liveData: MutableLiveData<StayingAreaSettingModel>?, viewState: MutableLiveData<ViewState>?) {
        // 创建已停留设置的请求，更新常驻 地址信息
        requester.getStayingFence(object : ResponseListener<StayingAreaSettingModel> {
            // Unlike the other fetches, this one never compares with a cached value, so each
            // success reapplies the setting.
            override fun onSuccess(requestId: String, response: StayingAreaSettingModel?) {
                if (response?.errno == 0) {
                    viewState?.value = MessageState()
                    liveData?.value = response
                    // Pushes the new fence data into StayingAreaManager, the component that
                    // enforces it.
                    StayingAreaManager.getInstance().applySetting(response!!)
                } else {
                    viewState?.value = Failed(response?.errno ?: -1, response?.errmsg)
                }
            }

            override fun onError(requestId: String, response: NBaseResponse?) {
                viewState?.value = ErrorState(response?.errmsg)
            }
        })

    }

    /**
     * 直接修改听单的车型等级，本地model不存在时重新刷新
     *
     * @param type 接单类型，未选中为0
     */
    fun updateOrderSettingType(type: Int) {
        // A type of 0 or below means nothing is selected, and the call is ignored.
        if (type > 0) {
            val setting = orderSetting
            if (null == setting) { // 本地model不存在，重新刷新
                // Nothing is cached, so the model is loaded from the server instead. The requested
                // type is not applied to that load.
                fetchOrderSetting()
            } else {
                if (setting.receiveLevelType != type) { // 入参type和本地的类型不一致
                    // Changes the cached model in place. Any LiveData that received this same
                    // object sees the new type without a notification.
                    setting.receiveLevelType = type // 修改本地的type
                    // Going through storeOrderSetting keeps the preferences in step, and it
                    // re-runs parseMenuGroups and the new-item event check.
                    storeOrderSetting(setting) // 保存到本地
                }
            }
        }
    }

    /**
     * 缓存听单开关的状态
     *
     * @param data 需要保存的听单数据
     */

    private fun storeOrderSetting(data: OrderSettingV2Model) {
        // parseMenuGroups runs before the model is published, so readers of orderSetting only see
        // a model that has already been parsed.
        data.parseMenuGroups()
        orderSetting = data
        OrderSettingPrefs.instance.apply {
            // The level is persisted so SettingsStorage can still answer before the next fetch. A
            // null level is stored as an empty string.
            setReceiveCarLevel(data.receiveLevel ?: "")
            receiveCarLevelType = data.receiveLevelType
        }
        // 有新设置项时发送事件
        if (data.hasNewItem) {
            // firstIndex = 1 marks the order-setting slot in the triple, so subscribers can tell
            // this event from the go-home one at secondIndex.
            EventBus.getDefault().post(IndexTripleHolder().apply {
                this.firstIndex = 1
            })
        }
    }

    /**
     * 缓存回家设置的状态
     *
     * @param data 需要保存的回家数据
     */

    private fun storeGoHomeSetting(data: GoHomeSettingModel) {
        goHomeSetting = data
        // 已保存回家目的地时发送事件
        if (goHomeSetting?.hasSavedDestination() == true) {
            // Posted on every store while a destination is saved, not just when it first appears.
            EventBus.getDefault().post(IndexTripleHolder().apply {
                this.secondIndex = 1
            })
        }
        // 司机在线时重置一次
        if (CarStatusManager2.getInstance().isOnline) {
            // Runs only while the car status is online. An offline driver gets no reset from this
            // path.
            NetworkProxy.getInstance().reset()
        }
    }

    /** 内部实现，对外开放听单相关的数据 */
    private class SettingsStorage : OrderSettingStore {

        /**
         * 听单设置的本地缓存
         */
        private val settings = OrderSettingPrefs.instance

        /**
         * 订单筛选开关的状态，依赖接口的返回或本地缓存
         */

        override fun getSettingCode(): Int {
            // Before the first successful fetch, the last value saved in preferences is returned,
            // so the code survives restarts.
            return OrderSettingManager.instance.orderSetting?.receiveLevelType // 优先取接口返回
                ?: settings.receiveCarLevelType // 默认取本地缓存
        }

        /**
         * 订单筛选开关的状态，依赖接口的返回
         */

        override fun isEnabled(): Boolean {
            // Unlike getSettingCode, this has no persisted fallback: it is false until a model is
            // loaded.
            return OrderSettingManager.instance.orderSetting?.isOnlyFemalePsg ?: false
        }
    }

    /** 内部实现，对外开放回家的数据 */
    private class AddressStorage : OrderSettingData {

        /**
         * 回家设置的地址信息
         */

        private fun getGoHomeAddressInfo(): Destination? {
            // Goes through the singleton on every call, so the result always reflects the latest
            // stored go-home setting.
            return OrderSettingManager.instance.goHomeSetting?.destination
        }

        /**
         * GoHomeDestination的key
         */

        override fun getSettingKey(): String {
            // Returns an empty string when either the setting or its address is missing, and
            // hasAddress relies on that.
            return getGoHomeAddressInfo()?.addrInfo?.destName ?: ""
        }

        /**
         * 目的地的纬度
         */

        override fun getLatitude(): Double {
            // Missing data gives 0.0, so callers cannot tell an unset destination from real zero
            // coordinates by this value alone.
            return getGoHomeAddressInfo()?.addrInfo?.destLat ?: 0.0
        }

        /**
         * 目的地的经度
         */

        override fun getLongitude(): Double {
            return getGoHomeAddressInfo()?.addrInfo?.destLng ?: 0.0
        }
    }

}
