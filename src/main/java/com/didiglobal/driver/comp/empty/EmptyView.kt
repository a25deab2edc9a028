/*
 * Vertical, centred placeholder that inflates its own layout and exposes setters for its icon and
 * description text.
 */
package com.didiglobal.driver.comp.empty

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.didiglobal.driver.au.R

class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var iconView: ImageView
    private var desView: TextView

    init {
        // Inflating with this view as root attaches the layout's children here, and this must
        // happen before the findViewById calls below or they would find nothing.
        inflate(context, R.layout.placeholder_empty_layout, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        iconView = findViewById(R.id.emptyIcon)
        desView = findViewById(R.id.emptyDesTv)
    }

    fun setEmptyIcon(@DrawableRes drawableId: Int) {
        iconView.setImageResource(drawableId)
    }

    /**
     * A null drawable clears the icon, and a null description passed to setEmptyDes shows no text.
     */
    fun setEmptyIcon(drawable: Drawable?) {
        iconView.setImageDrawable(drawable)
    }

    fun setEmptyDes(des: String?) {
        desView.text = des
    }
}
