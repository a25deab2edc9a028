/*
 * Builds a full-screen translucent dialog that shows an optional image, title, custom view and a
 * column of action buttons inside a centered container over a dimming mask. Callers configure the
 * parts through the setters before calling show, and the first show turns them into child views of
 * the container in a fixed order. Showing and dismissing both run a 500 ms fade-and-scale
 * animation on the mask and container. The real window dismissal happens only when the dismiss
 * animation ends, and while either animation runs, further show and dismiss calls are ignored.
 */
package com.didiglobal.ui.popup

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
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

class PopupDialog(context: Context) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

    /**
     * Receives every content view in stacking order; its child count is what decides whether
     * content still has to be added.
     */
    private val containerLayout: LayoutListenLinearLayout
    private var titleView: GlobalTextView? = null
    private var customView: View? = null
    private val buttons = arrayListOf<GlobalButton>()
    private val maskView: View
    private val showAnimator: Animator
    private val dismissAnimator: Animator
    /**
     * Mirrors the value passed to setCancelable so that a tap on the mask can honour it.
     */
    private var cancelable = true
    private var showDividers = true
    private var imageView: GlobalWebImageView? = null
    private var elevationEnabled: Boolean = true

    init {
        // Calls super directly because this class's own setContentView overrides discard their
        // input, which keeps the fixed dialog layout in place.
        super.setContentView(R.layout.global_driver_dialog)
        //init maskView
        maskView = findViewById<View>(R.id.mask).apply {
            this.alpha = 0f
            this.setOnClickListener {
                if (cancelable) {
                    dismiss()
                }
            }
        }
        //init containerLayout
        containerLayout = findViewById<LayoutListenLinearLayout>(R.id.container).apply {
            this.isFocusable = true
            this.isClickable = true
            this.gravity = Gravity.CENTER
        }
        //init animation
        showAnimator = createAnimator(0f, 1f, 500, {
            this.maskView.alpha = it
            this.containerLayout.alpha = it
            // The scale grows with the animated value, e.g. 0.5 gives 0.75 + 0.125 = 0.875, and
            // the overshoot interpolator briefly pushes it past 1 before settling.
            this.containerLayout.scaleX = 0.75f + (it * 0.25f)
            this.containerLayout.scaleY = this.containerLayout.scaleX
        }, {
            this.containerLayout.alpha = 0f
            this.containerLayout.visibility = View.VISIBLE
        }, {
            // Snaps the mask and container to their exact final values, whatever value the
            // interpolator produced last.
            this.maskView.alpha = 1f
            this.containerLayout.apply {
                this.alpha = 1f
                this.scaleX = 1f
                this.scaleY = 1f
            }
        }, OvershootInterpolator())

        dismissAnimator = createAnimator(1f, 0f, 500, {
            this.maskView.alpha = it
            this.containerLayout.alpha = it
            this.containerLayout.scaleX = 0.75f + (it * 0.25f)
            this.containerLayout.scaleY = this.containerLayout.scaleX
        }, null, {
            try {
                // Closes the window for real; exceptions here are swallowed so the animation end
                // never throws.
                super.dismiss()
            } catch (e: Exception) {
            }
        }, AnticipateInterpolator())
    }


    override fun onStart() {
        super.onStart()
        window?.apply {
            this.attributes = this.attributes.apply {
                // Forces the window to the full screen width and height so that the mask covers
                // the whole screen.
                this.width = context.screenWidth()
                this.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun setTitle(titleId: Int) {
        setTitle(context.resources.getString(titleId))
    }

    override fun setTitle(title: CharSequence?) {
        // A null or blank title drops the title view, so no title row is added on the next content
        // build.
        if (title == null || title.isBlank()) {
            titleView = null
            return
        }
        if (titleView == null) {
            titleView = createTitleView()
        }
        titleView?.text = title
    }

    fun setCustomView(view: View) {
        customView = view
    }

    fun setActions(vararg actions: GlobalDialogAction) {
        // Each call replaces the previous actions; no arguments leaves the dialog without buttons.
        buttons.clear()
        if (actions.isEmpty()) {
            return
        }
        buttons.addAll(actions.map { createButton(it) })
    }

    fun setShowDividers(show: Boolean) {
        showDividers = show
    }

    fun setElevationEnabled(enabled: Boolean) {
        elevationEnabled = enabled
    }

    override fun show() {
        // While either animation is running, the call does nothing, so overlapping show and
        // dismiss requests are dropped rather than queued.
        if (showAnimator.isRunning || dismissAnimator.isRunning) {
            return
        }
        // Content is built only while the container is empty, so setter calls made after the first
        // show are not reflected in the views.
        if (containerLayout.childCount == 0) {
            addContentViews()
        }
        try {
            super.show()
        } catch (e: Exception) {
        }
        // Posted so that it runs after layout, when the image view's width is known; e.g. a width
        // of 600 px gives a height of 300 px.
        containerLayout.post {
            imageView?.apply {
                if (null != this.layoutParams) {
                    val params = this.layoutParams
                    params.height = this.width / 2
                    this.layoutParams = params
                }
            }
            showAnimator.start()
        }
    }

    override fun dismiss() {
        if (showAnimator.isRunning || dismissAnimator.isRunning) {
            return
        }
        // The dialog stays on screen until dismissAnimator finishes and its end action calls
        // super.dismiss.
        dismissAnimator.start()
    }

    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        this.cancelable = cancelable
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (elevationEnabled) {
            containerLayout.setRoundCorners(20f)
        }
    }

    /**
     * set container layout width params,include padding
     */
    fun setContainerWidth(width: Int) {
        // Mutates the container's existing layout params in place, so the container must already
        // have layout params from the inflated layout.
        containerLayout.layoutParams.width = width
    }

    fun setContainerBackgroundColor(color: Int) {
        containerLayout.setBackgroundColor(color)
    }

    fun setImageUrl(url: String) {
        // A blank URL removes the image, the same way a blank title removes the title.
        if (url.isBlank()) {
            imageView = null
            return
        }
        if (imageView == null) {
            imageView = createImageView()
        }
        imageView?.setBitmapImageUrl(url)
    }

    private fun createImageView(): GlobalWebImageView {
        return GlobalWebImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
        }
    }

    /***
     * create custom title view style
     */
    private fun createTitleView(): GlobalTextView {
        return GlobalTextView(context).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            // Long titles are cut to three lines and end with an ellipsis.
            maxLines = 3
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(resources.getColor(R.color.driver_color_common_black))
            setPadding(dpToPx(20f), 0, dpToPx(20f), 0)
            setGlobalTextStyle(GlobalTextStyle.DF0)
            setBackgroundColor(ContextCompat.getColor(context, R.color.driver_color_common_white))
        }
    }

    /**
     * create custom button view style
     */
    private fun createButton(action: GlobalDialogAction): GlobalButton {
        return GlobalButton(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(60f)
            )
            gravity = Gravity.CENTER
            text = action.text

            setOnClickListener {
                // The action's listener runs first, and the dialog then animates away only if the
                // action asks for it.
                action.listener?.onClick(it)
                if (action.isDismissAfterClick) {
                    this@PopupDialog.dismiss()
                }
            }
            setGlobalTextStyle(GlobalTextStyle.DF3)
            setButtonColorRes(R.color.driver_color_common_white)
            setButtonRadius(0f)
        }
    }

    private fun addContentViews() {
        val container = containerLayout
        // Child order is: image, optional divider, title, custom view, optional divider, then a
        // thin divider before each button.
        if (imageView != null) {
            container.addView(imageView)
        }
        if (showDividers) {
            container.addDivider(24f)
        }
        titleView?.let {
            container.addView(it)
            // The custom view gets 10 dp of extra top padding only when a title sits above it;
            // this runs once because content is built only into an empty container.
            customView?.apply {
                val paddingL = this.paddingLeft
                val paddingT = this.paddingTop + dpToPx(10f)
                val paddingR = this.paddingRight
                val paddingB = this.paddingBottom
                this.setPadding(paddingL, paddingT, paddingR, paddingB)
            }
        }

        customView?.let { container.addView(it) }
        if (showDividers) {
            container.addDivider(24f)
        }
        val textColor = ContextCompat.getColor(container.context, R.color.driver_color_underline)
        val otherTextColor =
            ContextCompat.getColor(container.context, R.color.driver_color_common_medium_black)

        // button height:60
        buttons.forEachIndexed { index, button ->
            container.addDivider(
                0.5f,
                ContextCompat.getColor(container.context, R.color.driver_color_common_light_divider)
            )
            // The first action is styled as the primary one, with its own colour and text style;
            // the rest use the medium black colour.
            if (index == 0) {
                button.setTextColor(textColor)
                button.setGlobalTextStyle(GlobalTextStyle.DF2)
            } else {
                button.setTextColor(otherTextColor)
            }
            container.addView(button)
        }
    }

    /**
     * Left empty on purpose, so outside callers cannot replace the dialog's layout; custom content
     * goes through setCustomView instead.
     */
    override fun setContentView(view: View) {

    }

    override fun setContentView(layoutResID: Int) {

    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {

    }

    companion object
}
