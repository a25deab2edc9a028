/*
 * Tests whether a regular expression matches the entire path, not just a part, returning false
 * when either is null or empty.
 */
package com.didiglobal.teemo.util

import android.text.TextUtils
import java.util.regex.Pattern

class RegUtils {

    companion object {

        /**
         * 路径是否和正则表达式匹配
         */
        fun regMatch(path: String?, reg: String?): Boolean {
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(reg)) {
                return Pattern.compile(reg).matcher(path).matches()
            }

            return false
        }
    }


}
