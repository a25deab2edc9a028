/*
 * Builds a full-screen failure page from an inflated layout holding a progress bar and a content
 * block with icon, title, description and retry text. Colours come from dark-mode view actions
 * rather than being set directly. Callers adjust the icon, description and retry label through
 * setters and register a single retry listener, which runs only after the view has switched back
 * to its content.
 */
package com.didiglobal.driver.comp.empty

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundColor
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.kotlinext.hide
import com.didiglobal.kotlinext.res
import com.didiglobal.kotlinext.setOnClick
import com.didiglobal.kotlinext.show

/**
 * Full-size failure placeholder. Each attach shows the content with the progress bar hidden, and
 * tapping retry does the same before calling the listener.
 */
class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val progressBar: ProgressBar
    private val contentView: View
    private val errorIcon: ImageView
    private val titleView: TextView
    private val descView: TextView
    private val retryView: TextView

    /**
     * Only one listener is kept; a later setRetryListener call replaces it, and with null a retry
     * tap only resets the view.
     */
    private var retryListener: OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.placeholder_fail_layout, this)
        // Overrides any inflated parameters so the view fills its parent on both axes; adding it
        // to a parent with explicit params replaces these.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        progressBar = findViewById(R.id.view_empty_view_progress)
        contentView = findViewById(R.id.view_empty_view_content)
        errorIcon = findViewById(R.id.emptyIcon)
        titleView = findViewById(R.id.tv_empty_view_title)
        descView = findViewById(R.id.tv_empty_view_desc)
        retryView = findViewById(R.id.tv_empty_view_retry)
        // Title, description and background colours are combined into one action and bound to this
        // view so the dark-mode manager can apply them.
        val viewActions = listOf(
            TextColor(titleView, R.color.white.res),
            TextColor(descView, R.color.white_alpha_60.res),
            BackgroundColor(this@ErrorView, R.color.color_363636.res)
        )
        DarkModeManager.instance.bindViewActions(this@ErrorView, DarkModeManager.combine(viewActions))
        // The reset happens first, so the listener runs with the content already visible and
        // receives the retry text view as its argument.
        retryView.setOnClick {
            contentView.show()
            progressBar.hide()
            retryListener?.onClick(it)
        }
    }

    fun setErrorIcon(@DrawableRes drawableId: Int) {
        errorIcon.setImageResource(drawableId)
    }

    fun setErrorIcon(drawable: Drawable?) {
        errorIcon.setImageDrawable(drawable)
    }

    fun setErrorDes(des: String?) {
        descView.text = des
    }

    fun setRetryText(text: String?) {
        retryView.text = text
    }

    fun setRetryListener(listener: OnClickListener?) {
        retryListener = listener
    }

    /**
     * Every attach resets the view to the error content, so re-adding it to a hierarchy hides any
     * progress bar shown earlier.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        contentView.show()
        progressBar.hide()
    }

}
