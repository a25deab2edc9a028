package com.didi.payment.base.systemAdapter

import android.Manifest
import android.os.Build

/** What changed with Android 13 (Tiramisu): saving images needs the media permission there. */
class TiramisuAdapter {
    fun getWritePermissionName(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.WRITE_EXTERNAL_STORAGE
}
