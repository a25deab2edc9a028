/*
 * Turns card events into one callback. Only "click" events whose data carries a non-empty url
 * reach onCardClick, yet every event reports true.
 */
package com.didiglobal.homepage.widget.cardview.widget

import android.text.TextUtils

import com.didiglobal.homepage.widget.cardview.utils.LogUtils
import com.didiglobal.xml2view.parser.CardEventHandler

abstract class OnCardClickListener : CardEventHandler {
    abstract fun onCardClick(url: String)
    override fun handleEvent(eventType: String, data: HashMap<String, Any>): Boolean {
        LogUtils.d("=====", "$eventType $data")
        val url = data.get("url")?.toString() ?: ""
        if ("click" == eventType && !TextUtils.isEmpty(url)) {
            onCardClick(url)
        }
        return true
    }
}
