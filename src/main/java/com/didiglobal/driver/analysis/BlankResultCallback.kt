/*
 * Reports a blank-screen result as an error when checking failed or the third check still saw a
 * blank page, adding the URL without its query string.
 */
package com.didiglobal.driver.analysis

import com.didi.blank.monitor.b_2
import com.didiglobal.lambo.ReporterFactory

class BlankResultCallback(private val url: String) : b_2 {
    override fun a(name: String?, result: HashMap<String, Any>) {
        val checkCount = if (result.containsKey("check_count")) result["check_count"] as Int else 0
        val isBlank = if (result.containsKey("is_blank")) result["is_blank"] as Int else -1

        //检测失败，或者前三次检测都为白屏
        if (isBlank == -1 || checkCount == 3 && isBlank == 1) {
            var trueUrl = url
            val index = url.indexOf("?")
            if (index > 0) {
                trueUrl = trueUrl.substring(0, index)
            }
            result["true_url"] = trueUrl

            // "0" means the check failed or gave no is_blank value; "1" means three blank checks.
            val resultCode = if (isBlank == -1) "0" else "1"
            ReporterFactory.createDefault().recordError("blank_monitor", trueUrl, resultCode, result)
        }
    }
}
