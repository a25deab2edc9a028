/*
 * Rebuilds the marketing resource slots of a wallet home response in place, for both the V2 Data
 * model and the V3 UI model. For each slot whose use-new flag is true, it asks
 * MarketingDataManager for marketing items by the slot's resource codes and the section's
 * resourceLocationData. It then converts each item with createResourceStateData and writes the
 * list back into the model, clearing the slot when nothing is found. V2 keeps the lists in
 * commonResourceState and creates it when needed. V3 keeps suspension in suspensionSection and
 * banners inside the JSON of the first commonBanner content item.
 */
package com.didi.payment.wallet.global.wallet.view.view.home

import com.didi.payment.base.utils.ktx.GsonKtx
import com.didi.payment.marketing.MarketingDataManager
import com.didi.payment.marketing.model.MarketingData
import com.didi.payment.marketing.model.MarketingInfo
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.CommonResourceState
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.Data
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.ResourceStateData
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.banner.BannerData
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.SuspensionSection
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.UI

class HomePageListHelper {

    companion object {

        /**
         * wallet_home V2 刷新资源位
         */
        fun refreshHomeV2List(walletHomeModel: Data?) {
            walletHomeModel ?: return
            // Nothing changes unless both the model and its resourceLocationSection are present,
            // and a flag that is null or false leaves its slot as it was.
            val resourceLocationSection = walletHomeModel.resourceLocationSection ?: return

            val suspensionWindowUseNew = resourceLocationSection.suspensionWindowUseNew
            if (suspensionWindowUseNew == true) {
                val suspensionResourceList = ArrayList<ResourceStateData>()
                val marketingSuspension = MarketingDataManager.obtainMarketingData(
                    resourceLocationSection.suspensionWindowResourceCode,
                    resourceLocationSection.resourceLocationData
                )

                // add suspension data
                suspensionResourceList.add(createResourceStateData(marketingSuspension))
                // The one-element list is built even for a null result, but it is stored only when
                // marketing data was found. A null result clears suspensionState and never creates
                // a missing commonResourceState.
                if (marketingSuspension == null) {
                    walletHomeModel.commonResourceState?.suspensionState = null
                } else {
                    // A CommonResourceState created here sets only suspensionState, and the banner
                    // step below may then fill bannerState in the same object.
                    if (walletHomeModel.commonResourceState == null) {
                        walletHomeModel.commonResourceState =
                            CommonResourceState(suspensionState = suspensionResourceList)
                    } else {
                        walletHomeModel.commonResourceState?.suspensionState =
                            suspensionResourceList
                    }
                }
            }

            val bannerUseNew = resourceLocationSection.bannerUseNew
            if (bannerUseNew == true) {
                val bannerResourceStateDataList = ArrayList<ResourceStateData>()
                // obtain marketing data
                val marketingBanner = MarketingDataManager.obtainMarketingDataList(
                    resourceLocationSection.bannerResourceCodes,
                    resourceLocationSection.resourceLocationData
                )

                if (marketingBanner != null) {
                    for (data in marketingBanner) {
                        bannerResourceStateDataList.add(createResourceStateData(data))
                    }
                }
                // add new banner data
                if (marketingBanner.isNullOrEmpty()) {
                    // Both a null and an empty result clear bannerState. Otherwise, for example,
                    // three marketing items yield three ResourceStateData entries in the same
                    // order.
                    walletHomeModel.commonResourceState?.bannerState = null
                } else {
                    if (walletHomeModel.commonResourceState == null) {
                        walletHomeModel.commonResourceState =
                            CommonResourceState(
                                bannerState = bannerResourceStateDataList
                            )
                    } else {
                        walletHomeModel.commonResourceState?.bannerState =
                            bannerResourceStateDataList
                    }
                }

            }

        }

        /**
         * wallet_home V3 刷新资源位
         */
        fun refreshHomeV3List(walletHomeModel: UI?) {
            walletHomeModel ?: return
            val resourceLocationSection = walletHomeModel.resourceLocationSection ?: return

            // suspension 悬浮窗
            val suspensionWindowUseNew = resourceLocationSection.suspensionWindowUseNew
            if (suspensionWindowUseNew == true) {
                val suspensionResourceList = ArrayList<ResourceStateData>()
                val marketingSuspension = MarketingDataManager.obtainMarketingData(
                    resourceLocationSection.suspensionWindowResourceCode,
                    resourceLocationSection.resourceLocationData
                )

                // add suspension data
                suspensionResourceList.add(createResourceStateData(marketingSuspension))
                // Unlike V2, the section is overwritten whenever the flag is on. It becomes null
                // when no marketing data is found, and otherwise a SuspensionSection wrapping the
                // one-element list.
                walletHomeModel.suspensionSection = marketingSuspension?.let {
                    SuspensionSection(suspensionResourceList)
                }
            }

            // banner 轮播图
            val bannerUseNew = resourceLocationSection.bannerUseNew
            if (bannerUseNew == true) {
                // These returns leave the whole function rather than just the banner step, and
                // nothing follows the banner step.
                val bannerSection = walletHomeModel.contentSection ?: return
                for (itemInfo in bannerSection.contentList ?: return) {
                    // Only items typed commonBanner are considered, and the break below stops
                    // after the first one, so any later commonBanner items keep their server data.
                    if (itemInfo == null || itemInfo.type != "commonBanner") continue
                    val bannerResourceStateDataList = ArrayList<ResourceStateData>()
                    // The item's data is decoded into BannerData. When it is missing or decoding
                    // throws, an empty BannerData is used instead, so the item's other original
                    // banner fields are replaced.
                    val bannerData = itemInfo.data?.let {
                        try {
                            GsonKtx.gson.fromJson(it, BannerData::class.java)
                        } catch (e: Exception) {
                            null
                        }
                    } ?: BannerData()

                    // obtain marketing data
                    val marketingBanner = MarketingDataManager.obtainMarketingDataList(
                        resourceLocationSection.bannerResourceCodes,
                        resourceLocationSection.resourceLocationData
                    )
                    // Marketing items replace bannerList wholesale, and a null or empty result
                    // sets it to null instead of keeping the server list.
                    if (marketingBanner.isNullOrEmpty()) {
                        bannerData.bannerList = null
                    } else {
                        for (data in marketingBanner) {
                            bannerResourceStateDataList.add(createResourceStateData(data))
                        }
                        bannerData.bannerList = bannerResourceStateDataList
                    }

                    // The edited BannerData is serialized back into the same item, so the change
                    // lives in the model's content list.
                    itemInfo.data = GsonKtx.toJsonElement(bannerData)

                    break
                }

            }

        }

        fun obtainResourceStateDataList(
            bannerResourceCodes: List<String>?,
            resourceLocationDataList: List<MarketingData>?,
        ): List<ResourceStateData>? {
            // Either input being null or empty returns null. If the inputs are present but
            // MarketingDataManager returns null, the result is an empty list, so the two cases
            // stay distinguishable.
            if (bannerResourceCodes.isNullOrEmpty() || resourceLocationDataList.isNullOrEmpty()) {
                return null
            }

            // obtain marketing data
            val marketingInfoList = MarketingDataManager.obtainMarketingDataList(
                bannerResourceCodes,
                resourceLocationDataList
            )

            val resourceList = ArrayList<ResourceStateData>()
            if (marketingInfoList != null) {
                for (marketingInfo in marketingInfoList) {
                    resourceList.add(createResourceStateData(marketingInfo))
                }
            }
            return resourceList
        }

        /**
         * Every field is read through safe calls, so a null marketingInfo still yields an object.
         * planId, materialId and the plan_id log value go through toString and become the text
         * null when absent, while the other log values stay real nulls.
         */
        private fun createResourceStateData(marketingInfo: MarketingInfo?) = ResourceStateData().apply {
            resourceId = marketingInfo?.resCode
            planId = marketingInfo?.logData?.planId.toString()
            materialId = marketingInfo?.id.toString()
            // The log ids come from marketingInfo.logData, whereas resourceId and materialId come
            // from marketingInfo itself, so the two sets can differ.
            logData = mapOf(
                "material_id" to marketingInfo?.logData?.id,
                "plan_id" to marketingInfo?.logData?.planId.toString(),
                "resource_id" to marketingInfo?.logData?.resCode,
                "scene_id" to marketingInfo?.logData?.sceneId,
            )
            link = marketingInfo?.material?.resourceInfo?.imageLink
            image = marketingInfo?.material?.resourceInfo?.imageUrl
            counterId = marketingInfo?.extraInfo?.counterIds
        }
    }
}
