/*
 * Shows a guide over the star-rating emotion-score button through GuideController. The companion's
 * show() checks its inputs, sets a shared V2 flag and increments a persisted show counter. It then
 * adds a new guide instance to a controller for the given window. The instance's overrides pick
 * the priority, offset, height and layout, and the height and layout depend on that flag.
 */
package com.didi.gsui.orderflow.tripendv2.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.Window
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.driver.guide.GuideController
import com.didiglobal.driver.guide.GuideFontBase
import com.garvidor.didi.util.ScreenUtils

/**
 * 星级评价情绪分按钮的评价引导
 */
class StarEvaluationGuide private constructor() : GuideFontBase() {
    override fun getPriority(): Int {
        return 36
    }

    override fun getOffset(): Int {
        return ScreenUtils.dpToPx(-20F)
    }

    override fun getHeight(): Int {
        // isV2 is read when the value is requested, so show() sets it before it creates the
        // instance.
        return if (isV2) ScreenUtils.dpToPx(60F) else ScreenUtils.dpToPx(48.1F)
    }

    override fun getLayoutId2(): Int {
        return if (isV2) R.layout.star_evaluation_guide_v2_component_layout else R.layout.star_evaluation_guide_component_layout
    }

    companion object {
        /**
         * The flag is shared by every instance, and the latest show() call decides its value.
         */
        private var isV2 = false
        fun setV2Mode(v2: Boolean) {
            isV2 = v2
        }

        /**
         * Preference store that holds the show counter under "star_evaluation_show_time".
         */
        object GuideConfig : ImConfigPreferences() {}

        // 已显示次数
        val showTime: Int
            get() = GuideConfig.getInt2(
                "star_evaluation_show_time",
                0
            )

        // 累加显示次数
        private fun incrementShowTime() {
            val time = GuideConfig.getInt2(
                "star_evaluation_show_time",
                0
            )
            // Read-modify-write on the same key that showTime reads. A missing key counts as 0, so
            // the first call stores 1.
            GuideConfig.putIntAndApply("star_evaluation_show_time", time + 1)
        }

        /**
         * 显示情感分按钮引导
         */
        fun show(element: View?, context: Context, v2: Boolean, window: Window?) {
            // Returns silently, without counting, if the view or window is null or the context is
            // not an Activity.
            if (element == null || context !is Activity || window == null) {
                return
            }
            setV2Mode(v2)
            // The counter goes up on every call that passes the check, before the guide is added.
            incrementShowTime()
            val guideController = GuideController(context, window)
            val guideBuilder = GuideController.createDefaultBuilder()
                    .setAutoDismiss(true)
                    .setTargetView(element)
                    .setHighlightPadding(0)
                    .setOverlayTarget(true)
                    .setCancelable(true)
                    .setOutsideTouchable(true)
            guideController.addGuide(guideBuilder, StarEvaluationGuide()).show()
        }
    }
}
