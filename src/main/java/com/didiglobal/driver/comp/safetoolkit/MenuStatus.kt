/*
 * Lists the menu status values with their icon drawables; EMPTY carries 0 as its icon.
 */
package com.didiglobal.driver.comp.safetoolkit

import com.didiglobal.driver.au.R

enum class MenuStatus(var status: String, var iconRes: Int) {
    EMPTY("empty", 0),
    GREEN("green", R.drawable.safetool_menu_status_green),
    GRAY("gray", R.drawable.safetool_menu_status_gray),
    ARROW("arrow", R.drawable.safetool_menu_status_arrow);


    companion object {
        /**
         * Any unmatched status string returns EMPTY, so an unknown status always ends with icon 0.
         */
        fun fromStatus(status: String): MenuStatus {
            return when (status) {
                EMPTY.status -> EMPTY
                GREEN.status -> GREEN
                GRAY.status -> GRAY
                ARROW.status -> ARROW
                else -> EMPTY
            }
        }
    }
}
