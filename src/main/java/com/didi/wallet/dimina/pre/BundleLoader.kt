package com.didi.wallet.dimina.pre

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Downloads the bundle of a scanned mini program into the app's cache, away from the main thread,
 * and tells the result there: the gift with the saved file, or why it failed. After release it
 * tells nothing.
 */
abstract class BundleLoader(context: Context) {

    private val dir = File(context.cacheDir, "dimina")
    private val main = Handler(Looper.getMainLooper())
    private val worker = Executors.newSingleThreadExecutor()
    private var task: Future<*>? = null

    @Volatile
    private var released = false

    abstract fun <T> onSuccess(data: T?)

    abstract fun onFailure(reason: String?)

    fun downloadGiftBundle(entity: MiniProgramScanEntity) {
        val gift = entity.toGiftBean()
        task = worker.submit {
            val result = try {
                dir.mkdirs()
                val file = File(dir, "${gift.appId}_${gift.versionId}.zip")
                URL(gift.appUrl).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                gift.filePath = file.absolutePath
                null
            } catch (e: Exception) {
                e.toString()
            }
            main.post {
                if (released) return@post
                if (result == null) onSuccess(gift) else onFailure(result)
            }
        }
    }

    fun release() {
        released = true
        task?.cancel(true)
        worker.shutdownNow()
    }
}
