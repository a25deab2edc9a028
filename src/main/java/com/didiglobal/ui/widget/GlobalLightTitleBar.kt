/*
 * A vertical title bar that inflates a title row and inserts a status-bar-high spacer above it.
 * Callers then set the title, the back and right buttons, colors, fade and transparency. Both
 * backgrounds are captured once and kept in fields, so fading, recoloring and transparency all act
 * on those two drawables, and resetState puts them back at full opacity. The bgTransparent flag
 * links setBgTransparent to setVisibilityWithStubShow, which uses it to decide whether the shadow
 * shows.
 */
package com.didiglobal.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didiglobal.driver.au.R
import com.didiglobal.ui.dpToPx

class GlobalLightTitleBar : LinearLayout {

    private val titleBar: View
    /**
     * Kept after the layout's background is read so setBgTransparent and resetState can detach and
     * reattach the same drawable with its color and alpha intact.
     */
    private val titleBarBackground: Drawable
    private val backButton: ImageView
    private val titleText: TextView
    private val rightButton: TextView
    private val titleShadow: View

    private val statusBar: View
    /**
     * Comes from setBackgroundColor in addStatusBar, so it is a ColorDrawable, which the cast in
     * setBgColor relies on.
     */
    private val statusBarBackground: Drawable

    /**
     * Read only by setVisibilityWithStubShow, to keep the shadow invisible while the background is
     * off.
     */
    private var bgTransparent = false
    private var backClickListener: OnClickListener? = null

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.gdui_light_title_bar, this)

        orientation = VERTICAL

        titleBar = findViewById(R.id.title_bar)
        titleBarBackground = titleBar.background.apply { alpha = 255 }

        backButton = findViewById<ImageView>(R.id.back_button).apply {
            // A listener from setBackClickListener replaces the default. The default finishes the
            // host only when the context is an Activity; otherwise the tap does nothing.
            setOnClickListener {
                if (backClickListener != null) {
                    backClickListener!!.onClick(it)
                } else if (context is Activity) {
                    context.finish()
                }
            }
        }

        titleText = findViewById(R.id.title_text)
        rightButton = findViewById<TextView>(R.id.right_button).apply {
            // Stays hidden until setRightButton receives a non-empty title.
            visibility = View.GONE
        }
        titleShadow = findViewById(R.id.title_shadow)

        // The spacer is added at index 0 after inflation, so it sits above the title row in this
        // vertical layout.
        val (statusBar, statusBarDrawable) = addStatusBar()
        this.statusBar = statusBar
        statusBarBackground = statusBarDrawable.apply { alpha = 255 }

        resetState()
    }

    /**
     * Runs every time params are assigned, so any bottom margin a caller sets is overwritten.
     * Params that are not MarginLayoutParams pass through unchanged.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        if (params is MarginLayoutParams) {
            // negative bottom margin of 6dp
            params.bottomMargin = -dpToPx(6f)
        }
        super.setLayoutParams(params)
    }

    fun setTitle(title: CharSequence) {
        titleText.text = title
    }

    fun setBackButtonVisible(visible: Boolean) {
        if (visible) {
            backButton.visibility = View.VISIBLE
        } else {
            backButton.visibility = View.GONE
        }
    }

    fun setBackClickListener(listener: OnClickListener) {
        backClickListener = listener
    }

    /**
     * An empty title hides the button but keeps any earlier listener on it. A non-empty title also
     * replaces the listener.
     */
    fun setRightButton(title: CharSequence, listener: OnClickListener) {
        if (TextUtils.isEmpty(title)) {
            rightButton.visibility = View.GONE
        } else {
            rightButton.apply {
                visibility = View.VISIBLE
                text = title
                setOnClickListener(listener)
            }
        }
    }

    /**
     * Only the title row and the shadow change here. The status-bar spacer stays visible, so its
     * height stays reserved.
     */
    fun setVisibilityWithStubShow(visible: Boolean) {
        if (visible) {
            titleBar.visibility = View.VISIBLE
            // 透明背景时不显示投影，但布局上占位
            if (bgTransparent) {
                titleShadow.visibility = View.INVISIBLE
            } else {
                titleShadow.visibility = View.VISIBLE
            }
        } else {
            titleBar.visibility = View.GONE
            titleShadow.visibility = View.INVISIBLE
        }
    }

    /**
     * Expects 0 to 1. For example, 0.5 gives (255 * 0.5).toInt() = 127 for both backgrounds and
     * 0.5 for the shadow. Alpha is set on the stored drawables even while they are detached, so it
     * shows once they are reattached.
     */
    fun setBgAlpha(alpha: Float) {
        titleBarBackground.alpha = (255f * alpha).toInt()
        statusBarBackground.alpha = (255f * alpha).toInt()
        titleShadow.alpha = alpha
    }

    /**
     * Nulling the view backgrounds detaches them only from the views. The stored drawables remain
     * for the reattach branch.
     */
    fun setBgTransparent(transparent: Boolean) {
        if (transparent) {
            titleBar.background = null
            statusBar.background = null
            titleShadow.visibility = View.INVISIBLE
        } else {
            titleBar.background = titleBarBackground
            statusBar.background = statusBarBackground
            titleShadow.visibility = View.VISIBLE
        }
        bgTransparent = transparent
    }

    fun setBgColor(color: Int) {
        // The layout's title background must be a ColorDrawable, or the cast throws
        // ClassCastException. Each alpha is read first and written back after setColor, so a fade
        // from setBgAlpha survives the color change.
        val bgAlpha = titleBarBackground.alpha
        (titleBarBackground.mutate() as ColorDrawable).apply {
            setColor(color)
            alpha = bgAlpha
        }

        val statusBgAlpha = statusBarBackground.alpha
        (statusBarBackground.mutate() as ColorDrawable).apply {
            setColor(color)
            alpha = statusBgAlpha
        }
    }

    fun setTextColor(color: Int) {
        titleText.setTextColor(color)
        rightButton.setTextColor(color)
        backButton.setColorFilter(color)
    }

    /**
     * Called by the constructor. It undoes setBgAlpha and setBgTransparent but leaves colors from
     * setBgColor in place.
     */
    fun resetState() {
        titleBarBackground.alpha = 255
        statusBarBackground.alpha = 255
        titleShadow.alpha = 1f

        titleBar.background = titleBarBackground
        statusBar.background = statusBarBackground
        titleShadow.visibility = View.VISIBLE
        bgTransparent = false
    }

    /** Adds a status-bar-high view on top and returns it with its background. */
    private fun addStatusBar(): Pair<View, Drawable> {
        // getIdentifier returns 0 when no such dimen exists, and the spacer then gets zero height.
        val statusBarHeight = resources.getIdentifier("status_bar_height", "dimen", "android").run {
            if (this > 0) {
                resources.getDimensionPixelSize(this)
            } else 0
        }
        val statusBarView = View(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                statusBarHeight
            )
            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.driver_color_common_white
                )
            )

        }
        addView(statusBarView, 0)
        return Pair(statusBarView, statusBarView.background)
    }
    /**
     * 设置深色模式
     * @param nightMode 深色模式
     */
    fun setAppBarNightMode(nightMode: Boolean) {
        // Only text and background colors change; alpha, transparency and shadow stay as they are.
        if (nightMode) {
            setTextColor(resources.getColor(R.color.driver_color_common_white))
            setBgColor(resources.getColor(R.color.driver_color_common_bold_black))
        }else{
            setTextColor(resources.getColor(R.color.driver_color_common_bold_black))
            setBgColor(resources.getColor(R.color.driver_color_common_white))
        }
    }

}
