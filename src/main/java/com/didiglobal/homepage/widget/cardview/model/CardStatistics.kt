/*
 * Records in private shared preferences when each card was last shown, keyed by the card entity's
 * uniqueKey. setAppeared only stages a timestamp on one shared editor, and nothing is persisted
 * until apply is called, so callers must pair the two.
 */
package com.didiglobal.homepage.widget.cardview.model

import android.content.Context
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.homepage.widget.cardview.utils.LogUtils
import com.didiglobal.xml2view.model.XCardEntity

class CardStatistics(val context: Context) : IStatistics {
    companion object {
        const val FILE_NAME = "homepage_widget_cardview_statistics"
    }

    private val preferences =
        AssitHookUtil.getSharedPreferences(context, FILE_NAME, Context.MODE_PRIVATE)
    /**
     * One editor is created per instance and reused, so every staged write builds up until apply.
     */
    private val edit = preferences.edit()

    override fun setAppeared(entity: XCardEntity) {
        edit.putLong(entity.uniqueKey, System.currentTimeMillis())
    }

    override fun hasAppeared(entity: XCardEntity): Boolean {
        val lastExposeTime = preferences.getLong(entity.uniqueKey, 0)
        // A stored 0 means never shown, which is also the default when the key is missing.
        val hasAppearance = lastExposeTime != 0L
        val hasAppearTimesLimit = entity.hasAppearTimesLimit()
        // A shown card is skipped only when its entity also reports an appearance-times limit;
        // otherwise it may appear again.
        if (hasAppearance && hasAppearTimesLimit) {
            LogUtils.d(
                "=====",
                "已经显示过的卡片跳过 $entity timestamp:${lastExposeTime} appearTimes:$hasAppearTimesLimit "
            )
            return true
        }
        return false
    }

    override fun apply() {
        edit.apply()
    }

}
