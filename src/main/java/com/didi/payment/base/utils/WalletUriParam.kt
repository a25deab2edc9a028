package com.didi.payment.base.utils

import android.net.Uri

/** A wallet link's parameters. */
object WalletUriParam {

    /** The query parameter [key] of [uri]; null when absent or when the link has no query (opaque). */
    @JvmStatic
    fun findUrlStrParam(uri: Uri?, key: String): String? =
        if (uri == null || uri.isOpaque) null else uri.getQueryParameter(key)
}
