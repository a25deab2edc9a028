/*
 * Builds a MainTrafficSubscriber bound to the presenter currently held by the SingleMapBizManager
 * singleton; that presenter may be null, which the constructor accepts.
 */
package com.didiglobal.driver.gsui.main.map.traffic

import android.content.Context
import com.didiglobal.driver.biz.map.SingleMapBizManager
import com.didiglobal.driver.gsui.main.map.home.MainTrafficSubscriber

class MainTrafficSubscriberFactory {
    companion object {
        fun create(context: Context): MainTrafficSubscriber {
            val presenter = SingleMapBizManager.getInstance().getPresenter()
            return MainTrafficSubscriber(context, presenter)
        }
    }
}
