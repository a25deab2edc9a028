package com.didi.payment.base.utils

import android.content.Context
import android.widget.ImageView
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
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

    /** Loads the image (url or resource) into the view with all corners rounded by radius (px). */
    @JvmStatic
    fun loadRoundImage(context: Context, model: Any?, radius: Int, imageView: ImageView) {
        Glide.with(context).load(model).transform(com.bumptech.glide.load.resource.bitmap.RoundedCorners(maxOf(radius, 1))).into(imageView)
    }

    /** Loads the url into the view with its right corners rounded by radius (px). */
    @JvmStatic
    fun loadRightRoundImage(context: Context, url: String?, radius: Float, imageView: ImageView) {
        Glide.with(context).load(url).transform(GranularRoundedCorners(0f, radius, radius, 0f)).into(imageView)
    }

    /** Loads the url into the view with its bottom right corner rounded by radius (px). */
    @JvmStatic
    fun loadRightBottomRoundImage(context: Context, url: String?, radius: Float, imageView: ImageView) {
        Glide.with(context).load(url).transform(GranularRoundedCorners(0f, 0f, radius, 0f)).into(imageView)
    }

    /** Loads the url into the view, showing the default image while it loads and when it fails. */
    @JvmStatic
    fun loadImageWithDefaultImg(context: Context, url: String?, imageView: ImageView, defaultResId: Int) {
        Glide.with(context).load(url).placeholder(defaultResId).error(defaultResId).into(imageView)
    }

    /** Loads the url into the view and tells the callback whether it loaded; an empty url fails. */
    @JvmStatic
    fun loadImageWithTarget(context: Context, url: String?, imageView: ImageView, callback: IImageLoadCallback?) {
        Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                callback?.onLoadFailed()
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                callback?.onLoadSuccess()
                return false
            }
        }).into(imageView)
    }
}
