/*
 * Keeps one detail popup per event id in a map, created on the first showEventDetail for that id
 * and reused afterwards, so updates, night mode and dismissals can reach it by id. The companion
 * SingletonHolder gives one shared manager built from the first Context passed to get. Each
 * popup's listener sends user feedback through EventRequestManager and writes the reply's result
 * back into the popup. It reaches the popup through a shared Ref, because the view is assigned
 * only after the listener is built.
 */
package com.didi.map.sdk.trafficreport.hawkeye

import android.app.Activity
import android.content.Context
import android.view.View
import com.didi.map.sdk.proto.driver_gl.event.EventFeedbackRes
import com.didi.map.sdk.trafficreport.feedback.TrafficLog
import com.didi.map.sdk.trafficreport.feedback.TrafficTracker
import com.didi.map.sdk.trafficreport.request.EventRequestManager
import com.didiglobal.driver.au.R
import com.squareup.wire.Message
import kotlin.jvm.internal.Ref

/**
 * 路况事件详情弹窗管理
 *
 */
class HawkEyeManager(private val context: Context) {

    /**
     * Keyed by eventId; entries leave only through dismissDetail or dismissAll, so a view stays
     * cached after it is hidden.
     */
    private val detailViews = mutableMapOf<Long, HawkeyeDetailView>()

    /**
     * get(context) builds the manager from the first Context it receives; Contexts passed in later
     * calls are ignored.
     */
    companion object : SingletonHolder<HawkEyeManager, Context>(::HawkEyeManager)

    /**
     * 显示详情弹窗
     */
    fun showEventDetail(
        activity: Activity?,
        eventInfo: EventInfoData?,
        orderInfo: OrderInfoData?,
        isDarkMode: Boolean
    ) {
        // 参数校验
        if (activity == null || eventInfo == null || orderInfo == null) {
            TrafficLog.debug("HawkEyeManager", "parameters of showEventDetailedInfoView cannot be null")
            return
        }

        // 反馈回调通过该引用读取详情弹窗
        val detailedInfoView = Ref.ObjectRef<HawkeyeDetailView?>()
        // For an eventId already cached, the existing view is reused, and this call's activity,
        // eventInfo and isDarkMode are not applied to it.
        detailedInfoView.element = detailViews[eventInfo.eventId]

        // 若未创建，实例化新的详情弹窗
        if (detailedInfoView.element == null) {
            // The listener is created before the view it serves, so it sees the view only once
            // this assignment fills the Ref.
            detailedInfoView.element = HawkeyeDetailView(
                context = context,
                activity = activity,
                nightMode = isDarkMode,
                event = eventInfo,
                listener = DetailFeedbackListener(eventInfo, orderInfo, detailedInfoView)
            )
            detailViews[eventInfo.eventId] = detailedInfoView.element!!
        }

        // 显示弹窗
        detailedInfoView.element!!.showDialog(R.style.BottomSheetDialogBg)

        // 上报弹窗事件
        TrafficTracker.reportPopupShow(
            orderInfo.userId,
            eventInfo.eventId,
            orderInfo.routeId,
            eventInfo.eventType,
            orderInfo.orderStage ?: 4
        )
    }

    /**
     * 更新事件详情
     */
    fun updateEventDetail(eventId: Long, value: Int, state: Int, ahead: String?) {
        // An unknown eventId does nothing.
        detailViews[eventId]?.updateEvent(value, state, ahead)
    }

    /**
     * 设置所有详情弹窗显示模式
     */
    fun setAllDetailVisibility(isDarkMode: Boolean) {
        // Applies to every cached view, including ones not currently showing.
        detailViews.values.forEach { it?.setNightMode(isDarkMode) }
    }

    /**
     * 隐藏所有详情弹窗
     */
    fun hideAllDetails() {
        // Views stay in the map after this, so updateEventDetail can still reach them.
        detailViews.values.forEach { it?.showProgress(0L, View.GONE) }
    }

    /**
     * 关闭所有详情弹窗并清空缓存
     */
    fun dismissAll() {
        // Hiding must come first, since after clear the views are no longer reachable.
        hideAllDetails()
        detailViews.clear()
    }

    /**
     * 关闭单个事件的详情弹窗
     */
    fun dismissDetail(eventId: Long, st: Long) {
        // The view is removed from the map before showProgress(st, 3) runs on it; an unknown
        // eventId does nothing.
        detailViews.remove(eventId)?.showProgress(st, 3)
    }

    /**
     * 检查是否有显示中的详情弹窗
     */
    fun hasShowingDetail(): Boolean {
        // Returns false when the map is empty.
        return detailViews.values.any { it != null && it.isDialogShowing }
    }

    // 用户反馈监听器
    private class DetailFeedbackListener(
        private val eventInfo: EventInfoData,
        private val orderInfo: OrderInfoData,
        private val detailedInfoView: Ref.ObjectRef<HawkeyeDetailView?>
    ) : HawkeyeListener {

        /**
         * i is sent as feedCode and also passed to reportVerifyClick; the report is issued right
         * after the request is started, without waiting for its reply.
         */
        override fun onStatusChanged(i: Int) {
            EventRequestManager.getInstance().feedbackHawkEyeEvent(
                FeedBackData(
                    i,
                    eventInfo.eventId,
                    eventInfo.eventPos,
                    orderInfo.source,
                    orderInfo.orderId,
                    orderInfo.userId,
                    orderInfo.didiVersion,
                    orderInfo.token
                )
            ) { message: Message ->
                var result = -1

                // result stays -1 when the reply is not an EventFeedbackRes, and that -1 is what
                // updateVote and onFeedbackResult then receive.
                if (message is EventFeedbackRes) {
                    val feedbackRes = message
                    TrafficLog.debug(
                        "HawkEyeManager",
                        "feedback result code = ${feedbackRes.ret}, msg = ${feedbackRes.msg}"
                    )
                    result = feedbackRes.ret
                } else {
                    TrafficLog.debug("HawkEyeManager", "feedbackHawkEyeEvent res is error")
                }

                detailedInfoView.element?.updateVote(i, result)
                detailedInfoView.element?.onFeedbackResult(result, "")
            }

            // 上报点击事件
            TrafficTracker.reportVerifyClick(
                orderInfo.userId,
                eventInfo.eventId,
                orderInfo.routeId,
                eventInfo.eventType,
                orderInfo.orderStage ?: 4,
                i
            )
        }

        /**
         * Only reports the close click with code i, using 4 when orderStage is null; no request is
         * sent.
         */
        override fun onError(i: Int) {
            TrafficTracker.reportCloseClick(
                orderInfo.userId,
                eventInfo.eventId,
                orderInfo.routeId,
                eventInfo.eventType,
                orderInfo.orderStage ?: 4,
                i
            )
        }
    }
}
