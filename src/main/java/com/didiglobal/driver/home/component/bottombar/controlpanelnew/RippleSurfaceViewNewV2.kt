/*
 * Full-size PAG animation layer placed behind any other children. It loads the day asset at
 * construction and swaps to the night asset through a DarkModeManager action. Playback follows
 * window visibility: it starts when both the window and this view are VISIBLE and stops otherwise,
 * and startRipple always stops a running animation before calling play().
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.didi.sdk.util.ResourceUtil
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.darkmode.DarkModeManager.ViewAction
import org.libpag.PAGFile
import org.libpag.PAGView

class RippleSurfaceViewNewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {


    private val darkGreen =
        ResourceUtil.getColor(
            DriverApplication.getInstance().application,
            R.color.global_homepage_control_panel_dark_green
        )
    private val lightGreen =
        ResourceUtil.getColor(
            DriverApplication.getInstance().application,
            R.color.global_homepage_control_panel_light_green
        )
    private val pagView: PAGView = PAGView(context)


    init {
        DriverLogger.getInstance().logWithTag("RippleView", "init")

        pagView.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Index 0 keeps the animation beneath children added later.
        addView(pagView, 0)
        pagView.composition = PAGFile.Load(context.assets, "home_start_ripple.pag")
        pagView.setRepeatCount(0)
        pagView.setScaleMode(3)

        // Both apply and revert reload the composition and call startRipple, so a theme switch
        // restarts playback whatever the current visibility.
        DarkModeManager.getInstance().addViewAction(pagView, object : ViewAction() {
            override fun apply() {
                pagView.composition = PAGFile.Load(context.assets, "home_start_ripple_night.pag")
                startRipple()
            }

            override fun revert() {
                pagView.composition = PAGFile.Load(context.assets, "home_start_ripple.pag")
                startRipple()
            }
        })
    }

    fun getPagView(): PAGView {
        return pagView
    }

    fun startRipple() {
        stopRipple()
        DriverLogger.getInstance().logWithTag("RippleView", "startRipple")
        pagView.play()
    }

    fun stopRipple() {
        if (pagView.isPlaying) {
            DriverLogger.getInstance().logWithTag("RippleView", "stopRipple")
            pagView.stop()
        }
    }


    /**
     * The view's own visibility is checked too, because a window can be visible while this view is
     * hidden; any other combination stops playback.
     */
    override fun onWindowVisibilityChanged(windowVisibility: Int) {
        super.onWindowVisibilityChanged(windowVisibility)
        if (windowVisibility == VISIBLE && visibility == VISIBLE) {
            DriverLogger.getInstance().logWithTag(
                "RippleView",
                "windowsVisibility = $windowVisibility  visibility=$visibility"
            )
            startRipple()
        } else {
            stopRipple()
        }
    }

    /**
     * Only logs the change; playback is driven by onWindowVisibilityChanged and by explicit
     * startRipple and stopRipple calls.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        DriverLogger.getInstance().logWithTag("RippleView", "setVisibility=$visibility")
    }

}
