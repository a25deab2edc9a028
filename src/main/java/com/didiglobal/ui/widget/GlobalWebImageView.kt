/*
 * An image view that loads a URL through Glide as either a GIF or a bitmap. Both paths first run a
 * shared check that clears the view and skips the request when the context is null, the Activity
 * is finishing or destroyed, or the URL is blank. The two setters call the loaders with default
 * arguments.
 */
package com.didiglobal.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition

class GlobalWebImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * A placeholder is used as both the loading and the error image. The transform applies to GIF
     * frames only, and only when given.
     */
    fun loadGif(url: String?, glide: Transformation<GifDrawable>? = null, placeholder: Int = 0) {
        if (shouldSkipLoad(context, url)) {
            setImageBitmap(null)
            return
        }
        Glide.with(context)
            .asGif()
            .load(url)
            .apply { glide?.let { transform(GifDrawable::class.java, it) } }
            .placeholder(placeholder)
            .error(placeholder)
            .into(this)
    }

    fun loadImage(
        url: String?, glide: Transformation<Bitmap>? = null, placeholder: Int = 0,
        onLoadCallback: ((Bitmap) -> Unit)? = null
    ) {
        if (shouldSkipLoad(context, url)) {
            setImageBitmap(null)
            return
        }
        // Requests a half-size thumbnail alongside the full image and caches both source and
        // transformed results on disk.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .thumbnail(.5f)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply { glide?.let { transform(it) } }
            .placeholder(placeholder)
            .error(placeholder)
            .into(object : BitmapImageViewTarget(this) {

                // The callback fires after the bitmap is set on the view, and only when a load
                // succeeds.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    super.onResourceReady(resource, transition)
                    onLoadCallback?.invoke(resource)
                }

            })
    }

    /**
     * Returns true for a null context, a finishing or destroyed Activity, or a null, empty or
     * whitespace URL. Contexts that are not Activities face only the URL check.
     */
    private fun shouldSkipLoad(context: Context?, url: String?): Boolean {
        return context?.let { ctx ->
            if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) {
                true
            } else {
                url.isNullOrBlank()
            }
        } ?: true
    }

    fun setBitmapImageUrl(url: String?) {
        loadImage(url)
    }

    fun setGifImageUrl(url: String?) {
        loadGif(url)
    }

}
