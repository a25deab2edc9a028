package com.didi.payment.base.screenshot

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

/** Watches the media store for new images (screenshots) once started and once a screen registers it. */
object ScreenShotListenManager {

    @Volatile
    private var started = false
    private var observer: ContentObserver? = null

    /** The last image that appeared while watching, or null. */
    @JvmStatic
    var lastImageUri: Uri? = null
        private set

    @JvmStatic
    fun start() {
        started = true
    }

    /** Registers the watcher on the application context, once; nothing happens before start. */
    @JvmStatic
    fun registerPermissionObserver(context: Context?) {
        if (!started || context == null || observer != null) {
            return
        }
        val watcher = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                lastImageUri = uri
            }
        }
        context.applicationContext.contentResolver
            .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, watcher)
        observer = watcher
    }
}
