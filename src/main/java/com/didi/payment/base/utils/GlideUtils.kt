package com.didi.payment.base.utils

import android.content.Context
import android.widget.ImageView
import android.graphics.drawable.ColorDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners

/** The wallet's image loads through Glide. */
object GlideUtils {

    /** Loads the url into the view; a null url clears it, a null view loads nothing. */
    @JvmStatic
    fun with2load2into(context: Context?, url: String?, imageView: ImageView?) {
        val view = imageView ?: return
        Glide.with(context ?: view.context).load(url).into(view)
    }

    /** Loads the url into the view, with the placeholder while it loads and the error image when it fails. */
    @JvmStatic
    fun loadX(context: Context, url: String?, imageView: ImageView, errImageResId: Int, placeImageResId: Int) {
        Glide.with(context).load(url).placeholder(placeImageResId).error(errImageResId).into(imageView)
    }

    /**
     * Loads the url into the view with its top corners rounded by [radius] (px), on [bgColor] while it
     * loads. Only the url itself is loaded (no thumbnail) when [isOnlyLoadTargetUrl]; [loaSkip] 1
     * skips the memory cache.
     */
    @JvmStatic
    fun loadTopRoundImageMix(
        context: Context,
        bgColor: Int,
        url: String,
        radius: Float,
        imageView: ImageView,
        isOnlyLoadTargetUrl: Boolean = true,
        loaSkip: Int = -1
    ) {
        var request = Glide.with(context).load(url)
            .placeholder(ColorDrawable(bgColor))
            .transform(GranularRoundedCorners(radius, radius, 0f, 0f))
            .skipMemoryCache(loaSkip == 1)
        if (!isOnlyLoadTargetUrl) request = request.thumbnail(0.25f)
        request.into(imageView)
    }

    /** Loads the url into the view, cropped to a circle. */
    @JvmStatic
    fun loadCircleImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).circleCrop().into(imageView)
    }
}
