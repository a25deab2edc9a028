/*
 * Receives calls from the Flutter income card and forwards them. Page push and pop become
 * FlutterEvent posts for the presenter, and completion becomes a SheetState post. Frame changes
 * are stored as card bounds.
 */
package com.didiglobal.driver.home.component.earningnotice.channel.handler

import com.didiglobal.driver.core.HomeRevisionHelper
import com.didiglobal.driver.driver_uni_business.uniapi.incomecard.host.IncomeCardNativeHandler
import com.didiglobal.driver.driver_uni_business.uniapi.panel.model.SceneBounds
import com.didiglobal.driver.home.component.earningnotice.event.FlutterEvent
import com.didiglobal.driver.home.state.SheetState
import org.greenrobot.eventbus.EventBus

/**
 * 用于接收flutter事件
 */
class EarningNoticeHandler : IncomeCardNativeHandler {
    companion object {
        /**
         * Held in the companion object, so every handler instance shares one list; addCard clears
         * it first, so the list holds at most one entry.
         */
        private var pendingCards = mutableListOf<SceneBounds>()
        fun getCards() = pendingCards
        fun addCard(width: Double, height: Double) {
            clearCards()
            // For changeFrame(360.0, 120.0), the list ends up holding one bounds at x 0, y 0,
            // width 360, height 120.
            getCards().add(SceneBounds.fromMap(mapOf("x" to 0.0, "y" to 0.0, "width" to width, "height" to height)))
        }

        fun clearCards() {
            getCards().clear()
        }
    }

    /**
     * 打开到账感知卡片
     */
    override fun pushPage() {
        EventBus.getDefault().post(FlutterEvent(true))
    }

    override fun switchHomeVersion(callback: IncomeCardNativeHandler.StringCallback<String>?) {
        val HomeVisitState = HomeRevisionHelper.getHomeVisitState()
        callback?.success(HomeVisitState.toString())
    }

    override fun changeFrame(width: Double, height: Double) {
        addCard(width, height)
    }

    override fun didPop() {
        EventBus.getDefault().post(FlutterEvent(false))
    }

    override fun didComplete() {
        EventBus.getDefault().post(SheetState())
    }
}
