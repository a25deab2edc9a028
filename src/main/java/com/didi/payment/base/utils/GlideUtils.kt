package com.didi.payment.base.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** The wallet's image loads through Glide. */
object GlideUtils {

    /** Loads the url into the view; a null url clears it, a null view loads nothing. */
    @JvmStatic
    fun with2load2into(context: Context?, url: String?, imageView: ImageView?) {
        val view = imageView ?: return
        Glide.with(context ?: view.context).load(url).into(view)
    }
}
