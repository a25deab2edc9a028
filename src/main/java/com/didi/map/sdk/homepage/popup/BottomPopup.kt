/*
 * Shows a full-width popup at the bottom of the screen, built from a shared base layout that has a
 * close button and a slot for content supplied through setContent. The constructor inflates that
 * layout once, wraps it in a PopupWindow and wires the close button to dismiss. show measures the
 * layout against the screen width, sizes the window to the measured height and anchors it to the
 * bottom of the activity's decor view. The show and dismiss listeners fire only when the popup
 * actually opens or closes.
 */
package com.didi.map.sdk.homepage.popup

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.didiglobal.driver.au.R

/**
 * 首页底部浮层父类
 */
open class BottomPopup(private val context: Context) {
    /**
     * Inflated without a parent; this view is the whole content of popupWindow.
     */
    private val baseView: View = View.inflate(context, R.layout.base_bottom_popup, null)
    private val basePopup: View
    private val closeButton: View
    private val contentContainer: ViewGroup
    private val popupWindow: PopupWindow
    private var showListener: (() -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null

    init {
        basePopup = baseView.findViewById(R.id.base_popup)
        closeButton = baseView.findViewById(R.id.close_btn)
        contentContainer = baseView.findViewById(R.id.content)
        // The height given here is only a start value, because show replaces it with the measured
        // content height each time it opens.
        popupWindow = PopupWindow(baseView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Goes through dismiss rather than closing popupWindow directly, so the dismiss listener
        // and any subclass override still run.
        closeButton.setOnClickListener { dismiss() }
        popupWindow.animationStyle = R.style.popup_anim_style
    }

    fun getContext(): Context {
        return context
    }

    fun getBasePopup(): View {
        return basePopup
    }

    fun setOnShowListener(listener: () -> Unit) {
        showListener = listener
    }

    fun setOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    fun setContent(view: View) {
        // Clearing first keeps at most one content view, so a second call replaces the first.
        contentContainer.removeAllViews()
        contentContainer.addView(view)
    }

    val isShowing: Boolean
        get() = popupWindow.isShowing

    open fun show() {
        // A non-Activity context gives no window to anchor to, so show quietly does nothing.
        val activity = context as? Activity ?: return
        val decorView = activity.window.decorView
        val metrics = activity.resources.displayMetrics
        val w = metrics.widthPixels
        // Repeated show calls while open neither re-measure nor fire the show listener again.
        if (!popupWindow.isShowing) {
            // AT_MOST the screen width with an UNSPECIFIED height gives the content's natural
            // height; for example, content measuring 600 px makes the window 600 px tall.
            baseView.measure(
                View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val contentHeight = baseView.measuredHeight
            popupWindow.height = contentHeight
            popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, -contentHeight)
            showListener?.invoke()
        }
    }

    open fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
            // Fires only after a real dismissal, never for a popup that was already closed.
            dismissListener?.invoke()
        }
    }
}
