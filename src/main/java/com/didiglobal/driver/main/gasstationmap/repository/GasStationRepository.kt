/*
 * Process-wide singleton that caches gas-station map state: the current product type, the last
 * accepted station list and the product categories. loadStations fetches the list for productType.
 * On a changed, successful result it publishes the list to the given LiveData, stores it, resets
 * the retry counter and requests tags. tagCallback merges those tags into the stored stations by
 * stationId, retrying failures, and posts an EventBus event when marker text changed. productType
 * must be set before loadStations, because the list request and every tag request read it when
 * they are sent.
 */
package com.didiglobal.driver.main.gasstationmap.repository

import androidx.lifecycle.MutableLiveData
import com.didiglobal.driver.core.support.util.FragmentUtils
import com.didiglobal.driver.main.gasstationmap.model.GasStationList
import com.didiglobal.driver.main.gasstationmap.model.GasStationListResponse
import com.didiglobal.driver.main.gasstationmap.model.GasStationNaviDistanceResponse
import com.didiglobal.driver.main.gasstationmap.model.GasStationTag
import com.didiglobal.driver.main.gasstationmap.model.GasStationTagResponse
import com.didiglobal.driver.main.gasstationmap.model.GasStationTypeList
import com.didiglobal.driver.main.gasstationmap.model.GasStationTypeListResponse
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import org.greenrobot.eventbus.EventBus

/**
 * 加气站
 */
class GasStationRepository private constructor() {

    private val remoteSource = GasStationRemoteSource()

    /**
     * Last accepted list. mergeTags edits its entries in place, and loadStations compares new data
     * against it to drop repeats.
     */
    var stationList: GasStationList? = null

    var productTypeList: GasStationTypeList? = null

    var productType = ""

    private var cnpj = ""

    /**
     * Shared by all tag retries and reset only when a new list is accepted, so one list load sends
     * at most four tag requests: the first plus three retries.
     */
    private var retryCount = 0

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so one repository is created even under
         * concurrent first access.
         */
        private val instanceHelper by lazy { GasStationRepository() }

        val instance: GasStationRepository
            /**
             * Java sees this getter as instance(). getInstance() returns the same object.
             */
            @JvmName("instance") get() = instanceHelper

        fun getInstance(): GasStationRepository = instanceHelper
    }

    /**
     * 加气站标签回调，失败时最多重试 3 次
     */
    private val tagCallback = object : ResponseListener<GasStationTagResponse> {
        override fun onSuccess(tag: String?, response: GasStationTagResponse?) {
            // A null response or a nonzero errno counts as failure and retries. A successful
            // response with null data or no tags ends quietly.
            if (response != null && response.errno == 0) {
                response.data?.let {
                    if (it.tags.isNotEmpty()) {
                        mergeTags(it.tags)
                    }
                }
            } else if (retryCount < 3) {
                // The retry reads productType again, so if the type changed meanwhile, the retry
                // asks for tags of the new type.
                remoteSource.getMapStationTags(productType, this)
                retryCount++
            }
        }

        override fun onError(tag: String?, response: NBaseResponse?) {
            if (retryCount < 3) {
                remoteSource.getMapStationTags(productType, this)
                retryCount++
            }
        }
    }

    /**
     * 找到加气站通过 id 获取
     */
    private fun mergeTags(tags: List<GasStationTag>) {
        stationList?.let {
            if (FragmentUtils.isEmpty(it.list)) {
                return
            }
            var hasChanged = false
            // Every tag is checked against every station. A match always copies naviDistance, but
            // only non-empty text marks a change. For example, a tag with text "" and naviDistance
            // 5 updates the distance but posts no event.
            tags.forEach { tag ->
                stationList!!.list!!.forEach { ent ->
                    if (tag.stationId == ent.stationId) {
                        if (!tag.text.isNullOrEmpty()) {
                            ent.markerTag = tag.text
                            hasChanged = true
                        }
                        ent.naviDistance = tag.naviDistance
                    }
                }
            }
            if (hasChanged) {
                // A fresh GasStationTypeRepository object is posted as the event, so only
                // subscribers to that type receive it.
                EventBus.getDefault().post(GasStationTypeRepository())
            }
        }
    }

    /**
     * 获得加气站列表的网络请求
     */
    fun loadStations(liveData: MutableLiveData<GasStationList>?) {
        remoteSource.getMapStationList(productType, object : ResponseListener<GasStationListResponse> {
            override fun onSuccess(tag: String?, response: GasStationListResponse?) {
                response?.let {
                    if (it.errno == 0) {
                        // Compares with GasStationList's equals. An equal list skips the LiveData
                        // update and the tag request.
                        if (it.data == stationList) {
                            return
                        }
                        // This uses LiveData.setValue, which must run on the main thread, so this
                        // callback has to be delivered there.
                        liveData?.value = it.data
                        stationList = it.data
                        retryCount = 0
                        remoteSource.getMapStationTags(productType, tagCallback)
                    }
                }
            }

            // On error, the stored list and the LiveData keep their previous values.
            override fun onError(tag: String?, response: NBaseResponse?) {

            }
        })
    }

    /**
     * 获得加气站种类的列表
     */
    fun loadProductTypes() {
        remoteSource.getProductCategories(object : ResponseListener<GasStationTypeListResponse> {
            override fun onSuccess(tag: String?, response: GasStationTypeListResponse?) {
                // Stored without checking errno. A null response or null data clears
                // productTypeList.
                productTypeList = response?.data
            }

            override fun onError(tag: String?, response: NBaseResponse?) {

            }
        })
    }

    /**
     * 导航结束获取里程信息
     */
    fun getNavigationDistance(cnpj: String, lat: Double, lng: Double,
                              listener: ResponseListener<GasStationNaviDistanceResponse>) {
        // Pass-through that neither reads nor changes repository state.
        remoteSource.getNavigationDistance(cnpj, lat, lng, listener)
    }
}
