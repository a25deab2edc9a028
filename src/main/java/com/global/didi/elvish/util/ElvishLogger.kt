/*
 * Sends messages through one shared logger named "Elvish", writing info and error only while the
 * enabled flag is true, while silence drops its message.
 */
package com.global.didi.elvish.util

import com.didi.sdk.logging.LoggerFactory
import com.didi.sdk.logging.i

/**
 * @description 统一管理日志输出
 */
object ElvishLogger {

    private val logger: i = LoggerFactory.getLogger("Elvish")
    
    private var enabled = true

    fun info(msg: String) {
        if (enabled) {
            logger.b(msg)
        }
    }

    fun error(msg: String) {
        if (enabled) {
            logger.e(msg)

        }
    }

    // 不输出日志
    fun silence(msg: String) {
    }
}
