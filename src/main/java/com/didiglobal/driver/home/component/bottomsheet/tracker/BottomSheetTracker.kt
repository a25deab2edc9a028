/*
 * Sends home ad banner analytics through OmegaSDKAdapter: click and exposure events carrying seat,
 * sheet state and the banner's log_data, plus the per-banner omega events and callback requests
 * from its BannerExtension. Banner data is read back from the view tag
 * R.id.bs_ad_banner_view_tag1_adbannerlistitem, so a view without an AdBannerItem there sends only
 * seat and status. Exposure tracking gives OmegaExposureTracker a lambda that builds parameters
 * later from a weak reference to the view. trackEvent is the shared sender for every sw, ck and cl
 * omega event.
 */
package com.didiglobal.driver.home.component.bottomsheet.tracker

import android.text.TextUtils
import android.view.View
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.OmegaExposureTracker
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.component.bottomsheet.BottomSheetPresenter
import com.didiglobal.driver.home.component.bottomsheet.callback.CallbackSender
import com.didiglobal.driver.home.component.bottomsheet.entity.AdBannerListResponse
import com.didiglobal.driver.util.DrawableUtil
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import java.lang.ref.WeakReference

/**
 * 首页广告 Banner 埋点
 */
class BottomSheetTracker {

    /**
     * 广告卡片埋点（点击 / 曝光打点 + ck_omega / sw_omega / cl_omega + cl_callback）
     */
    companion object Tracker {

        /**
         * 广告曝光埋点参数（广告位置 + 状态 + log_data），并触发 sw_omega 打点
         */
        private fun buildShowParams(viewRef: WeakReference<View>?): MutableMap<String, Any?> {
            // The tag is read each time parameters are built, so the sw_omega event fires once per
            // build and not once per trackShow call.
            val bannerItem = viewRef?.get()?.getTag(R.id.bs_ad_banner_view_tag1_adbannerlistitem) as? AdBannerListResponse.AdBannerItem
            bannerItem?.extension?.bizParams?.omegaAction?.swOmega?.let {
                trackEvent(it.eventId, it.eventAction, bannerItem.extension.logDataMap)
            }

            // log_data is merged last, so a log_data key named "seat" or "status" replaces the
            // computed value.
            return hashMapOf<String, Any?>().apply {
                put("seat", DrawableUtil.indexOfViewRef(viewRef))
                put("status", BottomSheetPresenter.currentStateName())
                bannerItem?.extension?.logDataMap?.let { this.putAll(it) }
            }
        }

        /**
         * 广告定时曝光埋点参数（广告位置 + 状态 + log_data）
         */
        private fun buildTimeSwitchParams(viewRef: WeakReference<View>?): MutableMap<String, Any?> {
            val bannerItem = viewRef?.get()?.getTag(R.id.bs_ad_banner_view_tag1_adbannerlistitem) as? AdBannerListResponse.AdBannerItem
            return hashMapOf<String, Any?>().apply {
                put("seat", DrawableUtil.indexOfViewRef(viewRef))
                put("status", BottomSheetPresenter.currentStateName())
                bannerItem?.extension?.logDataMap?.let { this.putAll(it) }
            }
        }

        /**
         * 按 event_id 打点（附带 phone_time、event_action 与 log_data）
         */
        fun trackEvent(eventId: String?, type: Int?, logData: Map<String, Any?>?, phoneTime: Long? = null) {
            // A null or empty event id sends nothing, so a missing sw, ck or cl event is skipped
            // silently.
            if (TextUtils.isEmpty(eventId)) return
            val submitParams = HashMap<String, Any?>().apply {
                // phone_time is set first, so log_data can replace it, and event_action, written
                // last, overrides any log_data entry of that name.
                put("phone_time", phoneTime ?: TimeUtils.getNtpTimeMillis())
                if (logData != null && logData.isNotEmpty()) putAll(logData)
                if (type != null) put("event_action", type)
            }
            OmegaSDKAdapter.trackEvent(eventId, submitParams)
        }

        /**
         * 广告点击打点 + ck_omega 打点
         */
        fun trackClick(bannerView: View?) {
            val sendParams = HomeOmegaUtil.getBaseParams().apply {
                put("status", BottomSheetPresenter.currentStateName())
                put("seat", DrawableUtil.indexInParent(bannerView))
            }
            val bannerItem = bannerView?.getTag(R.id.bs_ad_banner_view_tag1_adbannerlistitem) as? AdBannerListResponse.AdBannerItem
            bannerItem?.extension?.logDataMap?.let { sendParams.putAll(it) }

            // The generic click event is sent before the banner's own ck_omega event, and both
            // carry the same log_data.
            OmegaSDKAdapter.trackEvent("gd_HomeBanner_Click", sendParams)
            bannerItem?.extension?.bizParams?.omegaAction?.ckOmega?.let {
                trackEvent(it.eventId, it.eventAction, bannerItem.extension.logDataMap)
            }
        }

        /**
         * 广告曝光打点（曝光回调中触发 sw_omega 打点）
         */
        fun trackShow(bannerView: View?) {
            val baseParams = HomeOmegaUtil.getBaseParams().apply {
                put("ShowWay", "Manual")
            }
            // The exposure callback holds only a weak reference, so a pending exposure does not
            // keep a removed banner view alive.
            val weakRef = bannerView?.let {
                WeakReference<View>(it)
            }
            OmegaExposureTracker.trackExposureWithCallback(
                bannerView,
                "gd_HomeBanner_Show", baseParams
            ) { buildShowParams(weakRef) }
        }

        /**
         * ibt 广告定时曝光打点
         */
        fun trackTimeSwitch(bannerView1: View?) {
            val baseParams = HomeOmegaUtil.getBaseParams()
            // Same deferred-parameter scheme as trackShow, but parameter building here fires no
            // sw_omega event.
            val weakRef = bannerView1?.let { WeakReference<View>(it) }
            OmegaExposureTracker.trackExposureWithFlagAndCallback(
                bannerView1,
                "ibt_gd_home_one_banner_time_sw", baseParams, true
            ) { buildTimeSwitchParams(weakRef) }
        }

        /**
         * 广告 cl_omega & cl_callback 打点
         */
        fun trackCardCallbacks(extension: AdBannerListResponse.BannerExtension?) {
            val bizParams = extension?.bizParams ?: return
            // One timestamp is taken and shared, so the cl_omega event and every cl_callback
            // request carry the same time.
            val clickTimeMills = TimeUtils.getNtpTimeMillis()
            bizParams.omegaAction?.clOmega?.let {
                trackEvent(it.eventId, it.eventAction, extension.logDataMap, clickTimeMills)
            }
            // Callback requests are sent even when no cl_omega event is configured. Only a missing
            // biz_params skips both.
            bizParams.syncCallback?.clCallback?.let {
                CallbackSender.sendCallbacks(it, clickTimeMills)
            }
        }
    }
}
