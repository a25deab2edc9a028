package com.didiglobal.driver.guide.helper

import android.content.Context
import android.view.View
import com.didiglobal.ui.tips.TipsPopupWindow

/**
 * Shows a guide's tip above a view: the tip window is returned so that its caller can listen for
 * its dismissal and close it.
 */
class GuideHelper private constructor() {

    /** The tip with [text] above the centre of [anchor]; no tip (null) without a text. */
    fun showTips(context: Context, anchor: View, text: String?): TipsPopupWindow? {
        if (text.isNullOrEmpty()) return null
        val tips = TipsPopupWindow(context)
        tips.setText(text)
        tips.setOnTipClickListener()
        tips.showAboveCenter(anchor, 0, 0)
        return tips
    }

    companion object {
        private val instance = GuideHelper()

        @JvmStatic
        fun getInstance(): GuideHelper = instance
    }
}
