/*
 * Saves a Bitmap as a JPEG image in the shared Pictures collection through MediaStore. saveToAlbum
 * inserts a row via insertMediaImage, streams the compressed bytes to the returned Uri, then
 * finalizes the row with finishPending. On API 29 and later the row is created pending under a
 * relative path and released after writing. Below that, a concrete file path is built and passed
 * back through OutputFileTaker, so that its size can be recorded and a media scan broadcast sent.
 */
package com.didi.payment.commonsdk.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import java.io.File

/**
 * 将bitmap写入相册
 */
fun Bitmap.saveToAlbum(context: Context?, fileName: String, subDir: String? = null, quality: Int = 75): Uri? {
    if (context == null) return null
    val resolver = context.contentResolver

    val taker = OutputFileTaker()
    // A null insert, such as when the directory cannot be created, ends the save before any stream
    // is opened.
    val uri = insertMediaImage(resolver, fileName, subDir, taker) ?: return null//插入

    try {
        (resolver.openOutputStream(uri) ?: return null).use {
            compress(Bitmap.CompressFormat.JPEG, quality, it)
            finishPending(uri,context,resolver,taker.file)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Deletes the partly written row so a failure leaves no broken entry; errors from the
        // delete itself are swallowed.
        runCatching { resolver.delete(uri, null, null) }
        return null
    }

    // Returned once the bytes are written and the row is finalized.
    return uri
}

private fun finishPending(uri: Uri,context: Context,resolver: ContentResolver,file:File?){
    var iv = ContentValues()
    if (Build.VERSION.SDK_INT<Build.VERSION_CODES.Q){
        file?.let{
            iv.put(MediaStore.MediaColumns.SIZE, it.length())
        }
        resolver.update(uri, iv, null, null)
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
    }else{
        iv.put(MediaStore.MediaColumns.IS_PENDING, 0)//恢复文件状态
        resolver.update(uri, iv, null, null)
    }
}

private val ALBUM_DIR = Environment.DIRECTORY_PICTURES


private fun insertMediaImage(resolver: ContentResolver,fileName: String, subDir: String?,taker:OutputFileTaker? = null):Uri?{
    var iv = ContentValues()
    iv.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//api29
        var path = ALBUM_DIR
        if (subDir != null){
            // For example, subDir "Pay" gives the relative path "Pictures/Pay".
            path += "/" + subDir
        }
        iv.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        iv.put(MediaStore.MediaColumns.RELATIVE_PATH, path)
        iv.put(MediaStore.MediaColumns.IS_PENDING, 1)//写入期间标记为pending，写完后恢复
        return resolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), iv)
    } else {
        var path = Environment.getExternalStoragePublicDirectory(ALBUM_DIR)
        if (subDir !=null){
            path = File(path,subDir)
        }
        if (!path.exists() && !path.mkdirs()) {
            return null
        }

        val file = File(path,fileName)
        iv.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        iv.put(MediaStore.MediaColumns.DATA, file.absolutePath)
        taker?.file = file
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, iv)
    }
}
