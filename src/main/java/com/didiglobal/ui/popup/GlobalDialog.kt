/*
 * A full-screen translucent dialog that rebuilds its content column from an optional image, title,
 * message and buttons on each show, and animates in and out over a dimming mask. The setters
 * create or drop views and keep them in fields. show lays those views into the container, shows
 * the window, and after the container's next layout pass runs a fade-and-scale entry animation.
 * dismiss only starts the reverse animation, and the window closes when that animation ends. Calls
 * to show or dismiss made while either animator is running are ignored.
 */
package com.didiglobal.ui.popup

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.core.content.ContextCompat
import com.didiglobal.driver.au.R
import com.didiglobal.ui.addDivider
import com.didiglobal.ui.createAnimator
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.screenWidth
import com.didiglobal.ui.setRoundCorners
import com.didiglobal.ui.text.GlobalTextStyle
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButton
import com.didiglobal.ui.widget.GlobalWebImageView
import com.didiglobal.ui.widget.LayoutListenLinearLayout

/**
 * isDark selects dark background and text colors for the container and for every view built by the
 * create functions.
 */
class GlobalDialog(context: Context, private var isDark: Boolean) :
    Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

    constructor(context: Context) : this(context, false)

    companion object {}

    init {
        // The layout is set through super because this class's setContentView overrides do
        // nothing. It must run before the property initializers below, which look up the mask and
        // the container.
        super.setContentView(R.layout.global_driver_dialog)
    }

    /**
     * The mask starts transparent and is faded in by the show animation. A tap on it dismisses the
     * dialog only while cancelable is true.
     */
    private val maskView =
        super.findViewById<View>(R.id.mask).apply {
            alpha = 0f
            setOnClickListener(this@GlobalDialog::onMaskClicked)
        }

    private val container =
        super.findViewById<LayoutListenLinearLayout>(R.id.container).apply {
            // As a clickable view, the container consumes taps on itself instead of passing them
            // to views behind it.
            isFocusable = true
            isClickable = true
        }

    private var imageView: GlobalWebImageView? = null
    private var titleView: GlobalTextView? = null
    private var messageView: GlobalTextView? = null
    private val buttons = mutableListOf<GlobalButton>()
    private var cancelable = true

    /**
     * Progress from 0 to 1 fades the mask and the card in and scales the card from 0.75 to 1.0 (it
     * * 0.25 + 0.75). The overshoot interpolator lets progress briefly pass 1, so onEnd pins every
     * value at its final state.
     */
    private val showAnimator =
        createAnimator(0f, 1f, 500, {
            maskView.alpha = it
            container.alpha = it
            container.scaleX = it * 0.25f + 0.75f
            container.scaleY = it * 0.25f + 0.75f
        }, onStart = {
            container.alpha = 0f
            container.visibility = View.VISIBLE
        }, onEnd = {
            maskView.alpha = 1f
            container.alpha = 1f
            container.scaleX = 1f
            container.scaleY = 1f
        }, interpolator = OvershootInterpolator())

    /**
     * Applies the same mapping from 1 back to 0. The window is closed only here, through
     * super.dismiss, because this class's dismiss just starts this animation; any exception it
     * throws is discarded.
     */
    private val dismissAnimator =
        createAnimator(1f, 0f, 500, {
            maskView.alpha = it
            container.alpha = it
            container.scaleX = it * 0.25f + 0.75f
            container.scaleY = it * 0.25f + 0.75f
        }, onEnd = {
            try {
                super.dismiss()
            } catch (e: Exception) {
            }
        }, interpolator = AnticipateInterpolator())

    init {
        if (isDark) {
            container.setBackgroundColor(
                context.resources.getColor(R.color.driver_color_common_bold_black)
            )
        }
    }

    /**
     * Sets the window to the full screen width and full height each time the dialog starts, so the
     * mask covers the screen.
     */
    override fun onStart() {
        super.onStart()
        window?.apply {
            attributes = attributes.apply {
                width = this@GlobalDialog.context.screenWidth()
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun setTitle(titleId: Int) {
        setTitle(context.resources.getString(titleId))
    }

    /**
     * A null or blank title drops the view, so the next layout leaves it out. Otherwise one view
     * is created once and then only its text changes.
     */
    override fun setTitle(title: CharSequence?) {
        if (title.isNullOrBlank()) {
            titleView = null
        } else {
            if (titleView == null) {
                titleView = createTitleView()
            }
            titleView!!.text = title
        }
    }

    fun setMessage(message: String?) {
        if (message.isNullOrBlank()) {
            messageView = null
        } else {
            if (messageView == null) {
                messageView = createMessageView()
            }
            messageView!!.text = message
        }
    }

    /**
     * Replaces all earlier buttons. The new buttons appear at the next show, since only
     * layoutContent adds them to the container.
     */
    fun setButtons(vararg actions: GlobalDialogAction) {
        buttons.clear()
        if (actions.isNotEmpty()) {
            val newButtons = actions.map { createButton(it) }
            buttons.addAll(newButtons)
        }
    }

    override fun show() {
        // A dialog that is still animating out cannot be reopened until that animation ends.
        if (!showAnimator.isRunning && !dismissAnimator.isRunning) {
            layoutContent()
            try {
                super.show()
            } catch (e: Exception) {
            }
            // Posting waits until the container has been laid out, so the image width read in
            // startShowAnimation is measured rather than zero.
            container.post {
                startShowAnimation()
            }
        }
    }

    private fun startShowAnimation() {
        if (imageView != null && imageView!!.layoutParams != null) {
            imageView!!.layoutParams =
                imageView!!.layoutParams.apply {
                    // Gives the image a 2:1 shape from its laid-out width; for example, 600 px
                    // wide becomes 300 px tall.
                    height = imageView!!.width / 2
                }
        }
        showAnimator.start()
    }

    override fun dismiss() {
        // Only starts the exit animation, and the window stays until that animation's onEnd. A
        // dismiss made during the show animation is ignored.
        if (!showAnimator.isRunning && !dismissAnimator.isRunning) {
            dismissAnimator.start()
        }
    }

    override fun setCancelable(flag: Boolean) {
        // The flag is also kept locally because the mask click handler checks it.
        super.setCancelable(flag)
        cancelable = flag
    }

    /**
     * Content comes only from layoutContent, so content views set from outside are ignored.
     */
    override fun setContentView(layoutResID: Int) {}
    override fun setContentView(view: View) {}
    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        container.setRoundCorners(20.0F)
    }

    private fun onMaskClicked(it: View) {
        if (cancelable) {
            dismiss()
        }
    }

    private fun createTitleView(): GlobalTextView {
        return GlobalTextView(context).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            ellipsize = TextUtils.TruncateAt.END
            if (isDark) {
                setTextColor(resources.getColor(R.color.driver_color_common_white))
                setBackgroundColor(
                    ContextCompat.getColor(
                        this.context,
                        R.color.driver_color_common_bold_black
                    )
                )
            } else {
                setTextColor(resources.getColor(R.color.driver_color_common_black))
                setBackgroundColor(
                    ContextCompat.getColor(
                        this.context,
                        R.color.driver_color_common_white
                    )
                )
            }

            setPadding(dpToPx(20f), 0, dpToPx(20f), 0)
            setGlobalTextStyle(GlobalTextStyle.DF0)
        }
    }

    private fun createMessageView(): GlobalTextView {
        return GlobalTextView(context).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            maxLines = 4
            ellipsize = TextUtils.TruncateAt.END
            setPadding(dpToPx(20f), 0, dpToPx(20f), 0)
            setGlobalTextStyle(GlobalTextStyle.DF5)
            if (isDark) {
                setTextColor(resources.getColor(R.color.driver_color_common_light_gray))
                setBackgroundColor(
                    ContextCompat.getColor(
                        this.context,
                        R.color.driver_color_common_bold_black
                    )
                )
            } else {
                setTextColor(resources.getColor(R.color.driver_color_common_black))
                setBackgroundColor(
                    ContextCompat.getColor(
                        this.context,
                        R.color.driver_color_common_white
                    )
                )
            }
        }
    }

    private fun createButton(action: GlobalDialogAction): GlobalButton {
        return GlobalButton(context).apply {
            // Each button fills the width at 60dp tall. A radius of 0 keeps square edges, so the
            // buttons sit flush against the dividers.
            layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(60f))
            gravity = Gravity.CENTER
            text = action.text
            setOnClickListener { onButtonClicked(action, it) }
            setGlobalTextStyle(GlobalTextStyle.DF3)
            if (isDark) {
                setButtonColorRes(R.color.driver_color_common_bold_black)
            } else {
                setButtonColorRes(R.color.driver_color_common_white)
            }
            setButtonRadius(0F)
        }
    }

    private fun onButtonClicked(action: GlobalDialogAction, view: View) {
        // The listener runs first, then the exit animation starts if requested. An action with no
        // listener still closes the dialog by default.
        action.listener?.onClick(view)
        if (action.isDismissAfterClick) {
            dismiss()
        }
    }

    /**
     * Order: image, 24dp spacer, title, message, 24dp spacer, then each button after a 0.5dp
     * divider. The views of an earlier show are removed first.
     */
    private fun layoutContent() {
        container.apply {
            removeAllViews()
            if (imageView != null)
                addView(imageView)
            addDivider(24f)
            if (titleView != null) {
                addView(titleView)
                messageView?.apply {
                    // The message gets a 10dp top padding only when a title is present above it.
                    setPadding(paddingLeft, dpToPx(10f), paddingRight, paddingBottom)
                }
            }
            if (messageView != null) {
                addView(messageView)
            }

            addDivider(24f)

            // Every button is preceded by a visible 0.5dp divider. The first button gets the
            // underline color (the dark variant when isDark) and the DF2 style, and the rest get
            // medium black.
            buttons.forEachIndexed { index, button ->
                addDivider(
                    0.5f,
                    ContextCompat.getColor(context, R.color.driver_color_common_light_divider)
                )
                if (index == 0) {
                    if (isDark) {
                        button.setTextColor(
                            ContextCompat.getColor(
                                button.context,
                                R.color.driver_color_underline_dark
                            )
                        )
                    } else {
                        button.setTextColor(
                            ContextCompat.getColor(
                                button.context,
                                R.color.driver_color_underline
                            )
                        )
                    }
                    button.setGlobalTextStyle(GlobalTextStyle.DF2)
                } else {
                    button.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.driver_color_common_medium_black
                        )
                    )
                }
                addView(button)
            }
        }
    }
}
