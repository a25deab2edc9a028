package com.didi.payment.commonsdk.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

/** Saves the picture as a JPEG in the album under the file name; the saved picture's uri, or null. */
fun Bitmap.saveToAlbum(context: Context?, fileName: String): Uri? {
    val resolver = context?.contentResolver ?: return null
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
    }
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
    return try {
        val saved = resolver.openOutputStream(uri)?.use { compress(Bitmap.CompressFormat.JPEG, 100, it) } ?: false
        if (saved) uri else null.also { resolver.delete(uri, null, null) }
    } catch (e: Exception) {
        resolver.delete(uri, null, null)
        null
    }
}
