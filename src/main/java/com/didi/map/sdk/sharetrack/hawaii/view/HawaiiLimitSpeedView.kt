/*
 * Draws a speed badge that compares the current speed with a limit and a near-limit threshold,
 * using day or night resources. Each setter ignores repeated values and otherwise recomputes the
 * state in updateDisplay. That method picks one of four renderings: no speed, normal, near-limit
 * or exceeded. All four rewrite the same views completely, so the last call fully determines what
 * is shown.
 */
package com.didi.map.sdk.sharetrack.hawaii.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.didi.map.sdk.sharetrack.external.view.SpeedDisplay
import com.didiglobal.driver.au.R

class HawaiiLimitSpeedView(context: Context) : RelativeLayout(context), SpeedDisplay {

    private var currentSpeed = 0
    private var limitSpeed = 0
    /**
     * Starts at -1, so until it is set, every speed from 0 up to limitSpeed - 1 falls into the
     * near-limit branch of updateDisplay.
     */
    private var nearLimitSpeed = -1
    private var nightMode = false

    init {
        LayoutInflater.from(context).inflate(R.layout.mapkit_layout_hawaii_limit_speed, this)
        showNoSpeed()
    }

    /**
     * Storing -1 makes the next setCurrentSpeed with any valid value differ and redraw. The two
     * limits are kept.
     */
    fun reset() {
        currentSpeed = -1
        showNoSpeed()
    }

    override fun setLimitSpeed(limitSpeed: Int) {
        if (this.limitSpeed == limitSpeed) return
        this.limitSpeed = limitSpeed
        updateDisplay()
    }

    override fun setNearLimitSpeed(limitSpeed: Int) {
        if (this.nearLimitSpeed == limitSpeed) return
        this.nearLimitSpeed = limitSpeed
        updateDisplay()
    }

    override fun setCurrentSpeed(currentSpeed: Int) {
        if (this.currentSpeed == currentSpeed) return
        this.currentSpeed = currentSpeed
        updateDisplay()
    }

    private fun updateDisplay() {
        // Speeds outside 0 to 300, including the -1 from reset, show the empty badge.
        if (currentSpeed !in 0..300) {
            showNoSpeed()
            return
        }
        // A limit of 0 or less disables the warnings. For example, with limit 60 and near-limit
        // 55, a speed of 50 is normal, 57 is near-limit and 60 or more is exceeded.
        if (limitSpeed <= 0 || currentSpeed < nearLimitSpeed) {
            showNormal()
            return
        }
        if (nearLimitSpeed <= currentSpeed && currentSpeed < limitSpeed) {
            showNearLimit()
            return
        }
        // Reaching here with a positive limit and a speed at or above the near-limit already
        // implies the speed is at least the limit.
        if (currentSpeed >= limitSpeed) {
            showExceedSpeed()
            return
        }
    }

    private fun showNoSpeed() {
        findViewById<FrameLayout>(R.id.current_speed_view_layout).setBackgroundResource(getNoSpeedResBg())
        // The number is blanked and the exceed panel is hidden, so no stale limit is left showing.
        findViewById<TextView>(R.id.current_speed_tv).text = ""
        findViewById<TextView>(R.id.current_speed_tv).setTextColor(getNormalSpeedTextColor())
        findViewById<TextView>(R.id.current_speed_unit_tv).setTextColor(getNormalUnitTextColor())
        findViewById<FrameLayout>(R.id.speed_view_exceed_layout).visibility = INVISIBLE
    }

    private fun showNearLimit() {
        findViewById<FrameLayout>(R.id.current_speed_view_layout).setBackgroundResource(getNormalSpeedResBg())
        findViewById<TextView>(R.id.current_speed_tv).text = currentSpeed.toString()
        findViewById<TextView>(R.id.current_speed_tv).setTextColor(context.resources.getColor(R.color.color_exceed_speed))
        findViewById<TextView>(R.id.current_speed_unit_tv).setTextColor(getNormalUnitTextColor())
        findViewById<FrameLayout>(R.id.speed_view_exceed_layout).visibility = INVISIBLE
    }

    private fun showExceedSpeed() {
        findViewById<FrameLayout>(R.id.current_speed_view_layout).setBackgroundResource(getExceedSpeedResBg())
        findViewById<TextView>(R.id.current_speed_tv).text = currentSpeed.toString()
        findViewById<TextView>(R.id.current_speed_tv).setTextColor(context.resources.getColor(R.color.color_exceed_speed))
        findViewById<TextView>(R.id.current_speed_unit_tv).setTextColor(getExceedUnitTextColor())
        findViewById<FrameLayout>(R.id.speed_view_exceed_layout).visibility = VISIBLE
        // This is the only rendering that writes the limit value, and it also reveals the panel
        // that shows it.
        findViewById<TextView>(R.id.limit_speed_tv).text = limitSpeed.toString()
    }

    private fun showNormal() {
        findViewById<FrameLayout>(R.id.current_speed_view_layout).setBackgroundResource(getNormalSpeedResBg())
        findViewById<TextView>(R.id.current_speed_tv).text = currentSpeed.toString()
        findViewById<TextView>(R.id.current_speed_tv).setTextColor(getNormalSpeedTextColor())
        findViewById<TextView>(R.id.current_speed_unit_tv).setTextColor(getNormalUnitTextColor())
        findViewById<FrameLayout>(R.id.speed_view_exceed_layout).visibility = INVISIBLE
    }

    override fun onNavVisibilityChanged(visible: Boolean) {
        // The visible flag is stored as nightMode, which every resource getter below reads. The
        // redraw applies the new resources immediately.
        nightMode = visible
        updateDisplay()
    }

    private fun getNormalSpeedResBg() = if (nightMode) R.drawable.mapkit_normal_speed_night_bg else R.drawable.mapkit_normal_speed_bg

    private fun getNoSpeedResBg() = if (nightMode) R.drawable.mapkit_no_speed_night_bg else R.drawable.mapkit_no_speed_bg

    private fun getExceedSpeedResBg() = if (nightMode) R.drawable.mapkit_exceed_speed_night_bg else R.drawable.mapkit_exceed_speed_bg

    private fun getNormalSpeedTextColor() = if (nightMode) context.resources.getColor(R.color.c_edffffff) else context.resources.getColor(R.color.color_333333)

    private fun getNormalUnitTextColor() = if (nightMode) context.resources.getColor(R.color.c_99ffffff) else context.resources.getColor(R.color.color_333333)

    /**
     * When exceeding, the unit takes the exceed colour by day but keeps the normal unit colour at
     * night.
     */
    private fun getExceedUnitTextColor() = if (nightMode) context.resources.getColor(R.color.c_99ffffff) else context.resources.getColor(R.color.color_exceed_speed)
}
