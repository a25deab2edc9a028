/*
 * Maps a background type string to a fixed colour; Important, Other_Recording and
 * Other_Recording_OFF share the same blue.
 */
package com.didiglobal.driver.comp.safetoolkit

import android.graphics.Color

enum class BgType(val type: String, val color: Int) {
    Important("Important", Color.parseColor("#247FFF")),
    Medium_Risk("Low_Medium_Risk", Color.parseColor("#FCA009")),
    High_Risk("High_Risk", Color.parseColor("#FF433F")),
    Other_Recording("Other_Recording", Color.parseColor("#247FFF")),
    Other_Recording_OFF("Other_Recording_Off", Color.parseColor("#247FFF"));

    companion object {
        /**
         * Matches on each entry's type string, not its enum name, so Medium_Risk is found by
         * "Low_Medium_Risk". Null or any unknown string, including "Medium_Risk" itself, falls
         * back to Important.
         */
        fun fromType(type: String?): BgType {
            return when (type) {
                Important.type -> Important
                Medium_Risk.type -> Medium_Risk
                High_Risk.type -> High_Risk
                Other_Recording.type -> Other_Recording
                Other_Recording_OFF.type -> Other_Recording_OFF
                else -> Important
            }
        }
    }
}
