/*
 * Holds six colour resource ids for a notice view. The class is open, so other styles subclass it,
 * and DefaultNoticeStyle is the shared default.
 */
package com.didiglobal.ui.widget

import androidx.annotation.ColorRes
import com.didiglobal.driver.au.R

/** Colours of a GlobalNoticeView. */
open class NoticeStyle(
    @ColorRes val bgColor: Int,
    @ColorRes val nightBgColor: Int,
    @ColorRes val titleColor: Int,
    @ColorRes val closeBtnColor: Int,
    @ColorRes val contentColor: Int,
    @ColorRes val navColor: Int
) {
    /**
     * The night background and the title share the bold black colour.
     */
    object DefaultNoticeStyle : NoticeStyle(
        R.color.driver_color_common_bg,
        R.color.driver_color_common_bold_black,
        R.color.driver_color_common_bold_black,
        R.color.driver_color_common_medium_gray,
        R.color.driver_color_common_medium_black,
        R.color.driver_color_underline
    )
}
