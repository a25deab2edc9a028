package com.didi.payment.base.utils

import android.content.Context
import java.io.File

/** The wallet's files to share: written to the cache's images folder, which the app's file provider serves. */
object FileUtil {

    /** Writes [buf] as [fileName] there; the file's path, or null when nothing could be written. */
    @JvmStatic
    fun byteToFile(buf: ByteArray?, fileName: String?, context: Context?): String? {
        if (buf == null || fileName.isNullOrEmpty() || context == null) return null
        return try {
            val file = File(File(context.cacheDir, "images").apply { mkdirs() }, File(fileName).name)
            file.writeBytes(buf)
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun deleteFile(path: String?) {
        if (!path.isNullOrEmpty()) File(path).delete()
    }
}
