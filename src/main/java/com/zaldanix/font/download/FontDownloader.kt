/*
 * Downloads a font made of several zip archives, saves each response body to a temporary file and
 * unpacks its .ttf entries into a folder named after the font. downloadFont first registers the
 * font name with FontTaskTracker, and returns early when startTask returns false. It then sends
 * one request per file, each with its own callback. Every callback bumps one shared counter
 * whether it fails or succeeds, and the one that gets the last index finishes the task.
 * writeFontFile copies each response stream to disk, and FileUtils.unzipFile extracts and records
 * the fonts.
 */
package com.zaldanix.font.download

import android.content.Context
import android.util.Log
import com.didichuxing.foundation.net.rpc.http.h
import com.didichuxing.foundation.net.rpc.http.i
import com.didichuxing.foundation.rpc.b
import com.didichuxing.foundation.rpc.l
import com.zaldanix.font.model.FontFileInfo
import com.zaldanix.font.storage.FileUtils
import com.zaldanix.font.storage.FontTaskTracker
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicInteger

class FontDownloader {
    /**
     * Stays null until setContext is called; its application context is passed to l at the start
     * of every download.
     */
    private var context: Context? = null

    /**
     * 4096-byte chunk used by writeFontFile for each read and write.
     */
    private val bufferSize = 1024 * 4
    /**
     * Each FontDownloader has its own tracker, so repeat downloads of a font are only checked
     * against calls on the same object, such as instance.
     */
    private val taskTracker = FontTaskTracker()

    companion object {
        val instance = FontDownloader()
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    // 下载字体多个文件
    fun downloadFont(fontName: String, fileList: List<FontFileInfo>, downloadTempFile: File, fontFile: File) {
        // An empty list is rejected before startTask runs, because no callback would ever reach
        // the last index to finish the task.
        if (fileList.isEmpty() || !taskTracker.startTask(fontName)) {
            return
        }

        // Shared by all file callbacks of this download
        val processedCount = AtomicInteger(0)
        val rpcClient = l(context?.applicationContext).a("http")
        val rpcClientBuilder = rpcClient.newBuilder()
        for (index in fileList.indices) {
            Log.d("FontMamager", "downloadFontFile  start :" + fileList[index].url)
            val request = h.a_2().b(fileList[index].url).a()
            rpcClientBuilder.b().newRpc(request).a(object : b.a_2<h, i> {
                override fun onFailure(request: h?, error: IOException?) {
                    Log.d("FontMamager", "downloadFontFile  failed$error")
                    // A failed file still counts toward completion, so the task ends even when
                    // some files fail.
                    onFileProcessed(processedCount.getAndIncrement(), fileList.size, fontName)
                }

                override fun onSuccess(result: i?) {
                    Log.d("FontMamager", "downloadFontFile  success" + fileList[index].url)
                    // Temporary path per file, e.g. font Serif with index 1 gives Serif_1, so
                    // files of one download do not share a temp file.
                    val cacheTempFontFile = File(downloadTempFile, fontName + "_" + index)
                    var isSuccess = false

                    try {
                        val response = result
                        // Stays null when result is null; nothing is written then and isSuccess
                        // stays false.
                        val fontInputStream = response?.let { it.d().content }
                        if (fontInputStream != null) {
                            if (!cacheTempFontFile.exists()) {
                                cacheTempFontFile.createNewFile()
                            }
                            val fontOutputStream = FileOutputStream(cacheTempFontFile)

                            // writeFontFile closes both streams, including fontOutputStream,
                            // before it returns.
                            isSuccess = writeFontFile(BufferedInputStream(fontInputStream), fontOutputStream, fontName)
                        }

                        // Only a fully copied file is unpacked; unzipFile then deletes the
                        // temporary archive.
                        if (isSuccess) {
                            val fontSaveDir = File(fontFile, fontName)
                            if (!fontSaveDir.exists()) {
                                fontSaveDir.mkdirs()
                            }
                            FileUtils.unzipFile(cacheTempFontFile, fontSaveDir)
                        }
                    } finally {
                        // Runs even if file creation or unzipping throws, so the counter still
                        // advances and the last callback can finish the task.
                        onFileProcessed(processedCount.getAndIncrement(), fileList.size, fontName)
                    }
                }

            })
        }
    }

    // 保存到File
    fun writeFontFile(inputStream: BufferedInputStream,
                      outputStream: OutputStream?, fontName: String): Boolean {
        var fontOutputStream: BufferedOutputStream? = null
        var isSuccess = false
        val startTime = System.currentTimeMillis()

        try {
            fontOutputStream = BufferedOutputStream(outputStream)
            val buffer = ByteArray(bufferSize)
            var read: Int

            while (true) {
                read = inputStream.read(buffer, 0, bufferSize)
                if (read == -1) break
                fontOutputStream.write(buffer, 0, read)
            }
            // Flushing before setting isSuccess makes sure buffered bytes are written; an
            // IOException here leaves the result false.
            fontOutputStream.flush()
            isSuccess = true
            Log.d("FontMamager",
                "writeFontFile  success : time = ${System.currentTimeMillis() - startTime}")
        } catch (e: IOException) {
            Log.d("FontMamager", "writeFontFile  failed")
            Log.d("ResponseStreamrror: ", e.message + " download not finished")
        } finally {
            // Both streams are closed on every path, and errors while closing are ignored.
            FileUtils.closeQuietly(inputStream)
            FileUtils.closeQuietly(fontOutputStream)
        }

        return isSuccess
    }

    fun onFileProcessed(index: Int, total: Int, fontName: String) {
        // Only the callback holding index total - 1 ends the task, e.g. with total 3 the one that
        // gets index 2, whichever file it belongs to.
        if (index == total - 1) {
            taskTracker.finishTask(fontName)
        }
    }
}
