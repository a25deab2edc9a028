/*
 * Runnable that ApmLogger.showWarning posts to a handler. It builds a multi-line debug notice with
 * a fixed header, a feedback line, the warning type and its text, and shows it as a long toast. It
 * does nothing while the manager has no context.
 */
package com.didiglobal.comp.apmcollector.log

import android.widget.Toast
import com.didiglobal.comp.apmcollector.ApmCollectorManager
import com.didiglobal.comp.apmcollector.model.WarnInfo

internal class WarnToastRunnable(private val warnInfo: WarnInfo) : Runnable {
    override fun run() {
        val sb = StringBuilder()
                .append("***For Debug 资源警告***")
                .append("\n")
                .append("如果频繁触发,反馈给司机端zhangsan")
                .append("\n")
                .append("type：" + warnInfo.warnType)
                .append("\n")
                .append("msg:" + warnInfo.text)

        val context = ApmCollectorManager.instance.context
        if (context != null) {
            val msg = sb.toString()
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        }
    }
}
