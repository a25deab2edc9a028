/*
 * A padded notice card that shows a tinted title icon and a title, plus an optional close button,
 * content text and navigation row, all colored from a NoticeStyle. Each public property setter
 * stores its value and calls refresh. refresh rebuilds visibility, text, listeners and colors from
 * the current fields, so setters can run in any order. Night mode only switches which style
 * background color is used.
 */
package com.didiglobal.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.didiglobal.driver.au.R
import com.didiglobal.ui.applyTint
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.text.GlobalTextView

class GlobalNoticeView : RelativeLayout {

    private val titleIcon: BaseGlobalIcon
    private val titleView: GlobalTextView
    private val closeBtn: BaseGlobalIcon
    private val contentView: GlobalTextView
    private val navContainer: View
    private val navTextView: GlobalTextView
    private val navIcon: BaseGlobalIcon

    var style: NoticeStyle = NoticeStyle.DefaultNoticeStyle
        set(value) {
            field = value
            refresh()
        }

    var titleText: String = ""
        set(value) {
            field = value
            refresh()
        }

    private var closeBtnVisible = false // 默认无关闭按钮，尽量简洁
    var closeBtnListener: OnClickListener? = null
        set(value) {
            field = value
            // The close button shows only while both the close flag and a listener are set.
            refresh()
        }

    var contentText: String = ""
        set(value) {
            field = value
            refresh()
        }

    var navText: String = ""
        set(value) {
            field = value
            // The nav row shows only while both non-blank nav text and a listener are present.
            refresh()
        }

    var navListener: OnClickListener? = null
        set(value) {
            field = value
            refresh()
        }

    constructor(context: Context) : this(context, null, 0) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Padding is 16dp on every side, converted to pixels for the current density.
        setPadding(dpToPx(16f), dpToPx(16f), dpToPx(16f), dpToPx(16f))
        inflate(context, R.layout.global_driver_notice_view, this)
        titleIcon = findViewById(R.id.title_icon)
        titleView = findViewById(R.id.title)
        closeBtn = findViewById(R.id.close_btn)
        contentView = findViewById(R.id.content)
        navContainer = findViewById(R.id.nav_container)
        navTextView = findViewById(R.id.nav_text)
        navIcon = findViewById(R.id.nav_icon)

        // Runs after every child lookup, so refresh never touches an unassigned view. Property
        // initializers write backing fields directly and do not trigger it earlier.
        refresh()
    }

    fun setShowCloseBtn(visible: Boolean) {
        closeBtnVisible = visible
        refresh()
    }

    /**
     * Read by refresh, so a later style or text change keeps the night background.
     */
    private var nightMode=false

    /**
     * Repaints only the background. Title, content and nav colors are left until the next refresh.
     */
    fun setNightMode(value: Boolean) {
        nightMode=value
        value.let {
            if (it)
                setBackgroundColor(resolveColor(style.nightBgColor))
            else
                setBackgroundColor(resolveColor(style.bgColor))
        }
    }

    private fun refresh() {
        setBackgroundColor(resolveColor(if (nightMode) style.nightBgColor else style.bgColor))

        titleIcon.applyTint(resolveColor(style.titleColor))
        titleView.text = titleText
        titleView.setTextColor(resolveColor(style.titleColor))

        // Tint and listener are reapplied on each refresh, so a style change recolors the button.
        if (hasCloseBtn()) {
            closeBtn.visibility = View.VISIBLE
            closeBtn.setOnClickListener(closeBtnListener)
            closeBtn.applyTint(resolveColor(style.closeBtnColor))
        } else {
            closeBtn.visibility = View.GONE
        }

        // Content that is empty or only whitespace hides the view instead of leaving an empty gap.
        if (contentText.isNotBlank()) {
            contentView.visibility = View.VISIBLE
            contentView.text = contentText
            contentView.setTextColor(resolveColor(style.contentColor))
        } else {
            contentView.visibility = View.GONE
        }

        // The whole container carries the listener, so the text and the icon share one tap target.
        if (hasNavButton()) {
            navContainer.visibility = View.VISIBLE
            navContainer.setOnClickListener(navListener)
            navTextView.text = navText
            navTextView.setTextColor(resolveColor(style.navColor))
            navIcon.applyTint(resolveColor(style.navColor))
        } else {
            navContainer.visibility = View.GONE
        }
    }

    private fun hasCloseBtn() = closeBtnVisible && closeBtnListener != null

    private fun hasNavButton() = navText.isNotBlank() && navListener != null

    /**
     * Resolves through the context's theme, so theme-dependent color resources give the current
     * theme's value.
     */
    private fun resolveColor(colorRes: Int): Int {
        return ResourcesCompat.getColor(context.resources, colorRes, context.theme)
    }
}
