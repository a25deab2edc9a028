/*
 * Shows a bottom dialog where the user picks one of two route options, 0 or 1, and confirms the
 * choice. Tapping an option button only changes selectedOption and restyles both buttons. The
 * confirm button copies that value into confirmedOption, passes it to listener and dismisses the
 * dialog. Because confirmedOption lives in the fragment instance, reopening the same instance
 * starts from the last confirmed choice, and an unconfirmed pick is dropped when the views are
 * bound again.
 */
package com.didi.map.sdk.sharetrack.external.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.didiglobal.driver.au.R

class RouteOptionsFragment : DialogFragment() {

    private var recommendButton: TextView? = null
    private var avoidHighwaysButton: TextView? = null
    private var confirmButton: TextView? = null
    
    /**
     * The option highlighted right now, 0 for the recommend button and 1 for avoid-highways.
     */
    private var selectedOption = 0
    /**
     * The option the user last confirmed. It seeds selectedOption each time the views are bound.
     */
    private var confirmedOption = 0
    
    /**
     * Receives the confirmed index. If it is null, confirming only dismisses.
     */
    var listener: NavSettingChangeListener? = null

    /**
     * Returns quietly when manager is null, when this instance is already added, or when a
     * fragment already holds the tag. Exceptions from showing are printed instead of thrown.
     */
    fun showSafely(manager: FragmentManager?, tag: String?) {
        if (manager == null) return
        
        try {
            if (isAdded) {
                return
            }
            
            val existingFragment = manager.findFragmentByTag(tag)
            if (existingFragment != null) {
                return
            }
            
            // showNow commits at once, so the tag is registered before this returns and a
            // following call with the same tag finds it.
            showNow(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog and its content are built here rather than in onCreateView, so the buttons
        // are bound here too.
        val dialog = Dialog(requireActivity(), R.style.BottomFragmentDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        
        val inflater = requireActivity().layoutInflater
        val contentView = inflater.inflate(R.layout.maprouter_route_option_layout, null)
        dialog.setContentView(contentView)
        
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        
        // Pins the window to the bottom at full width with wrapped height and a transparent window
        // background, so only the inflated layout draws.
        val window = dialog.window
        if (window != null) {
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.attributes = params
        }
        
        bindViews(contentView)
        
        return dialog
    }

    /**
     * A button whose id is missing from the layout stays null, and the safe calls below skip it.
     */
    private fun bindViews(rootView: View) {
        recommendButton = rootView.findViewById(R.id.maprouter_nav_route_option_recommend)
        if (recommendButton != null) {
            recommendButton?.setOnClickListener {
                selectedOption = 0
                updateOptionStyles()
            }
        }
        
        avoidHighwaysButton = rootView.findViewById(R.id.maprouter_nav_route_option_avoid_highways)
        if (avoidHighwaysButton != null) {
            avoidHighwaysButton?.setOnClickListener {
                selectedOption = 1
                updateOptionStyles()
            }
        }
        
        confirmButton = rootView.findViewById(R.id.maprouter_nav_route_option_confirm)
        if (confirmButton != null) {
            confirmButton?.setOnClickListener {
                // confirmedOption is set before the listener runs, so a later reopen starts from
                // the confirmed value. dismissAllowingStateLoss still dismisses if the state has
                // already been saved.
                confirmedOption = selectedOption
                listener?.onOptionChanged(confirmedOption)
                dismissAllowingStateLoss()
            }
        }
        
        // 初始化选中状态
        selectedOption = confirmedOption
        // Styles the buttons at once so the dialog opens with the confirmed option highlighted.
        updateOptionStyles()
    }

    private fun updateOptionStyles() {
        // A value other than 0 or 1 matches neither branch and leaves both buttons unchanged.
        when (selectedOption) {
            0 -> {
                recommendButton?.setBackgroundResource(R.drawable.maprouter_nav_full_setting_color_active)
                avoidHighwaysButton?.setBackgroundResource(R.drawable.maprouter_nav_full_setting_color_disable)
                recommendButton?.setTextColor(resources.getColor(R.color.map_router_nav_full_setting_scheme_active_100))
                avoidHighwaysButton?.setTextColor(resources.getColor(R.color.map_router_nav_full_setting_scheme_disable_text))
                recommendButton?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                avoidHighwaysButton?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
            1 -> {
                avoidHighwaysButton?.setBackgroundResource(R.drawable.maprouter_nav_full_setting_color_active)
                recommendButton?.setBackgroundResource(R.drawable.maprouter_nav_full_setting_color_disable)
                avoidHighwaysButton?.setTextColor(resources.getColor(R.color.map_router_nav_full_setting_scheme_active_100))
                recommendButton?.setTextColor(resources.getColor(R.color.map_router_nav_full_setting_scheme_disable_text))
                avoidHighwaysButton?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                recommendButton?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
        }
    }

    companion object
}
