/*
 * Flutter host container whose tappable regions are the earning-notice card bounds held by
 * EarningNoticeHandler, so hit checks and clearing both act on that handler's card store.
 */
package com.didiglobal.driver.home.component.earningnotice.flutterFragment

import android.content.Context
import android.util.AttributeSet
import com.didiglobal.driver.driver_uni_business.uniapi.panel.model.SceneBounds
import com.didiglobal.driver.home.component.earningnotice.channel.handler.EarningNoticeHandler
import com.didiglobal.driver.main.view.FlutterFrameLayout

/**
 * Flutter挂载容器，点击命中区域取自到账通知
 */
class EarningNoticeFlutterFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FlutterFrameLayout(context, attrs) {

    /**
     * Clearing goes straight to EarningNoticeHandler, so it empties the store that getFlutterHits
     * reads.
     */
    override fun clearFlutterHits() {
        EarningNoticeHandler.clearCards()
    }

    override fun getFlutterHits(): MutableList<SceneBounds> {
        return EarningNoticeHandler.getCards()
    }

}
