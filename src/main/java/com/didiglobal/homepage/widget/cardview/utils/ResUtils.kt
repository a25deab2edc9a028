/*
 * Provides display measurements and MD5 hex hashing through a companion object, plus a Context
 * extension that pins the font scale to 1. The size helpers read system-wide Resources, not those
 * of any Context.
 */
package com.didiglobal.homepage.widget.cardview.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import okio.ByteString
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class ResUtils {
    companion object {
        /**
         * 根据手机的分辨率从 dp 转成为 px
         */
        fun dp2Px(dp: Int): Int {
            // System resources ignore any density override on a Context. The float result is
            // truncated, so 3 dp at density 2.75 gives 8.25, returned as 8.
            val resources = Resources.getSystem()
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                resources.displayMetrics
            ).toInt()
        }

        /**
         * Pixel height from the system display metrics.
         */
        fun getScreenHeight(): Int {
            val resources = Resources.getSystem()
            return resources.displayMetrics.heightPixels
        }

        fun getScreenWidth(): Int {
            val resources = Resources.getSystem()
            return resources.displayMetrics.widthPixels
        }

        fun md5Hex(s: String): String {
            try {
                val messageDigest: MessageDigest = MessageDigest.getInstance("MD5")
                val md5Bytes: ByteArray = messageDigest.digest(s.toByteArray(charset("UTF-8")))
                // MD5 of the UTF-8 bytes is 16 bytes, which okio renders as 32 lowercase hex
                // characters.
                return ByteString.of(*md5Bytes).hex()
            } catch (e: NoSuchAlgorithmException) {
                // MD5 and UTF-8 are required on every Java platform, so these checked exceptions
                // are rethrown as AssertionError.
                throw AssertionError(e)
            } catch (e: UnsupportedEncodingException) {
                throw AssertionError(e)
            }
        }
    }
}

/**
 * 重置 context 字体
 *
 * 字体缩放不为 1 时将其重置为 1，按照 UI 稿预期展示文字大小。
 */
fun Context.resetFontScale() {
    val resources = this.getResources()
    // Only a scale other than 1, such as 1.3, triggers an update; the returned configuration
    // object is changed in place and then applied to these resources.
    if (resources.getConfiguration().fontScale != 1f) {
        val configuration = resources.getConfiguration()
        configuration.fontScale = 1f
        resources.updateConfiguration(configuration, resources.getDisplayMetrics())
    }
}
