/*
 * Extracts font files from a downloaded zip archive and records where each one was written.
 * unzipFile copies every entry whose name ends in .ttf into the target folder and stores its
 * absolute path in FontPrefs under the bare file name. Afterwards it closes the archive, deletes
 * it and stores how many files were copied. closeQuietly closes a stream and ignores IOException.
 */
package com.zaldanix.font.storage

import android.text.TextUtils
import android.util.Log
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

object FileUtils {

    fun unzipFile(fontZipFile: File, path: File) {
        // Holds the last entry name seen, used by the success and failure log lines.
        var szName: String? = ""
        var count = 0

        val startTime = System.currentTimeMillis()
        // Opened before the try, so if the archive cannot be read the exception goes to the caller
        // and the finally block, including deletion, does not run.
        val zipFile = ZipFile(fontZipFile)
        val entries = zipFile.entries()

        try {
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement() as ZipEntry
                szName = entry!!.name

                if (!TextUtils.isEmpty(szName) && szName!!.endsWith(".ttf")) {
                    // Keeps only the part after the first slash: fonts/Bold.ttf becomes Bold.ttf,
                    // while a/b/c.ttf becomes b and is skipped by the next check.
                    szName = if (szName.contains("/")) szName.split("/")[1] else szName

                    if (!szName.endsWith(".ttf")) {
                        continue
                    }

                    // An existing file with this name is overwritten, since FileOutputStream
                    // truncates it.
                    val file = File(path, szName)
                    if (!file.exists()) {
                        file.createNewFile()
                    }

                    val inputStream = BufferedInputStream(zipFile.getInputStream(entry))
                    val fop = FileOutputStream(file)
                    val bis = BufferedOutputStream(fop, 2048)

                    val data = ByteArray(2048)
                    var len: Int
                    while (true) {
                        len = inputStream.read(data, 0, 2048)
                        if (len == -1) {
                            break
                        }
                        bis.write(data, 0, len)
                    }
                    bis.flush()
                    bis.close()
                    inputStream.close()

                    val filePath: String = file.absolutePath
                    // Maps the bare file name to its absolute path in the app_font_info store,
                    // replacing any earlier path for that name.
                    saveFontPath(szName, filePath)
                    //手动添加字体索引

                    count++
                    Log.d("FontMamager", "unzipFile  success file.absolutePath = ${file.absolutePath}")
                }
            }
            Log.d("FontMamager", "unzipFile  success" + szName + path
                    + " time = " + (System.currentTimeMillis() - startTime))
        } catch (e: Exception) {
            // Any exception, even partway through an entry, ends the loop; files already extracted
            // stay on disk and in count.
            Log.d("FontMamager", "unzipFile  failed szName:" + szName + "path.name=" + path + e)
        } finally {
            // Runs on success and failure alike; the temporary archive is then deleted and count
            // is saved, overwriting whatever an earlier archive stored under font_file_size.
            zipFile.close()

            // 删除临时文件
            if (fontZipFile.exists()) {
                fontZipFile.delete()
            }

            // 保存字体文件个数
            FontPrefs.saveInt(FontPrefs.getPrefsName(), FontPrefs.getKeyFileSize(), count);
        }

    }

    /**
     * 关闭IO流
     * @param closeable IO流
     */
    fun closeQuietly(closeable: Closeable?) {
        try {
            // A null argument is skipped.
            closeable?.close()
        } catch (ignored: IOException) {
            // do nothing
        }
    }

    fun saveFontPath(fontFileName: String, filePath: String) {
        FontPrefs.saveString(FontPrefs.getPrefsName(), fontFileName, filePath)
    }
}
