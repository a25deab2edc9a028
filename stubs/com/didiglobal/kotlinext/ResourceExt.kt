// Stand-in for the resource and view helpers of the maker's Kotlin extensions library (not served
// by any registry): dp to pixels, colours, dimensions and drawables by resource id, from a view's
// resources or from the running application's, and a click helper.
package com.didiglobal.kotlinext

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import androidx.core.content.ContextCompat

/** The running application, as the library finds it without being handed a context. */
@SuppressLint("PrivateApi")
internal fun appContext(): Context =
    Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context

private fun dpToPx(context: Context, value: Float): Float = value * context.resources.displayMetrics.density

/** dp to whole pixels, by the application's screen density. */
val Int.dp: Int get() = (dpToPx(appContext(), toFloat()) + 0.5f).toInt()

fun Int.dp(): Int = dp

/** Dp to whole pixels, at the running application's density. */
@JvmName("dpOf")
fun dp(value: Int): Int = value.dp

/** A colour resource's value, from the running application. */
@JvmName("colorOf")
fun colorRes(colorRes: Int): Int = ContextCompat.getColor(appContext(), colorRes)

fun View.dp(value: Int): Int = (dpToPx(context, value.toFloat()) + 0.5f).toInt()

/** dp to pixels as a dimension. */
fun View.dimen(value: Int): Float = dpToPx(context, value.toFloat())

fun View.color(colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

fun View.colorOf(colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

fun View.colorRes(colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

fun View.getColor(colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

fun View.getColorRes(colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

fun View.getDrawable(drawableRes: Int): Drawable? = ContextCompat.getDrawable(context, drawableRes)

/** The colour of this colour resource id. */
val Int.color: Int @JvmName("colorOfRes") get() = ResourceExt.getColor(this)

fun Int.getColor(): Int = ResourceExt.getColor(this)

/** The colour of a colour resource id, from the application. */
@JvmName("colorOfResource")
fun getColor(colorRes: Int): Int = ResourceExt.getColor(colorRes)

fun Int.colorRes(): Int = ResourceExt.getColor(this)

fun Int.getColorRes(): Int = ResourceExt.getColor(this)

/** The colour of a colour resource id, from the application. */
@JvmName("colorOfResId")
fun getColorRes(colorRes: Int): Int = ResourceExt.getColor(colorRes)

/** The drawable of a drawable resource id, from the application. */
fun getDrawableRes(drawableRes: Int): Drawable? = ContextCompat.getDrawable(appContext(), drawableRes)

/** The drawable of this drawable resource id. */
fun Int.getDrawable(): Drawable? = ContextCompat.getDrawable(appContext(), this)

fun View.onClick(listener: (View) -> Unit) = setOnClickListener { listener(it) }

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/** The colour of a colour resource id, from the application. */
@JvmName("colorOfResource2")
fun colorOf(colorRes: Int): Int = ResourceExt.getColor(colorRes)

/** The drawable of a drawable resource id, from the application. */
fun drawableOf(drawableRes: Int): Drawable? = ContextCompat.getDrawable(appContext(), drawableRes)

/** Fills the view with the colour. */
fun View.setColor(color: Int) = setBackgroundColor(color)

object ResourceExt {

    @JvmStatic
    fun getColor(colorRes: Int): Int = ContextCompat.getColor(appContext(), colorRes)
}

/** dp to whole pixels, by the application's screen density. */
val Float.dp: Int get() = (dpToPx(appContext(), this) + 0.5f).toInt()

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/** The colour of this colour resource id, from the application. */
val Int.res: Int get() = ResourceExt.getColor(this)

fun View.setOnClick(listener: (View) -> Unit) = setOnClickListener { listener(it) }

/** The drawable of a drawable resource id, from the application. */
@JvmName("drawableOfResource")
fun getDrawable(drawableRes: Int): Drawable? = ContextCompat.getDrawable(appContext(), drawableRes)

/** dp to whole pixels, by the application's screen density. */
val Float.dpToPx: Int get() = (dpToPx(appContext(), this) + 0.5f).toInt()

/** The colour resource as the view's background; nothing for a missing view. */
fun View?.setBackgroundColorRes(colorRes: Int) {
    this?.setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

/** The colour resource as the text colour; nothing for a missing view. */
fun TextView?.setTextColorRes(colorRes: Int) {
    this?.setTextColor(ContextCompat.getColor(context, colorRes))
}

/** Loads the picture at the url into the view, through Glide; nothing for a missing view. */
fun ImageView?.load(url: String?) {
    this?.let { Glide.with(it.context).load(url).into(it) }
}

/** Runs the action on each click; nothing for a missing view. */
fun View?.setOnClickAction(action: (View) -> Unit) {
    this?.setOnClickListener { action(it) }
}

/** Paints a divider line in the given colour. */
fun View.setDividerColor(color: Int) = setBackgroundColor(color)

/** Shows the view when [visible] holds, else takes it out of the layout. */
fun View.setViewVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.isViewVisible(): Boolean = visibility == View.VISIBLE
