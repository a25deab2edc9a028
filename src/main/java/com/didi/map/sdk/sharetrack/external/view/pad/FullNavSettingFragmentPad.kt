/*
 * Shows a route-preference panel with a close button and two mutually exclusive options,
 * recommended route and avoid highways. Clicks are only passed to the listener, and the
 * highlighted option changes only when updateSelection is called. updateSelection stores the
 * choice and may run before the view exists, because initViews reapplies the stored flag once the
 * buttons are found.
 */
package com.didi.map.sdk.sharetrack.external.view.pad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.didi.map.sdk.sharetrack.external.view.NavSettingChangeListener
import com.didiglobal.driver.au.R

class FullNavSettingFragmentPad : Fragment() {
    var listener: FullNavSettingListener? = null

    private var closeButton: ImageView? = null
    private var recommendButton: TextView? = null
    private var avoidHighwaysButton: TextView? = null
    private var avoidHighways: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // With a null parent the container passed in is ignored, so the layout's root layout
        // attributes are not resolved against it.
        return LayoutInflater.from(context).inflate(R.layout.maprouter_full_nav_setting_layout_pad, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener so that any click after destruction does nothing.
        listener = null
    }

    /**
     * Before onViewCreated the button fields are still null, so only the flag is kept. true marks
     * avoid highways as selected with the in-selection label, and recommended gets the select
     * label; false does the reverse.
     */
    fun updateSelection(avoidHighways: Boolean) {
        this.avoidHighways = avoidHighways
        if (avoidHighways) {
            recommendButton?.isSelected = false
            avoidHighwaysButton?.isSelected = true
            recommendButton?.setText(R.string.GDriver_route_select)
            avoidHighwaysButton?.setText(R.string.GDriver_route_in_selection)
        } else {
            recommendButton?.isSelected = true
            avoidHighwaysButton?.isSelected = false
            recommendButton?.setText(R.string.GDriver_route_in_selection)
            avoidHighwaysButton?.setText(R.string.GDriver_route_select)
        }
    }

    private fun initViews(view: View) {
        closeButton = view.findViewById<ImageView>(R.id.maprouter_iv_setting_close_bt)?.apply {
            setOnClickListener { listener?.onCloseClicked() }
        }
        recommendButton = view.findViewById<TextView>(R.id.maprouter_tv_route_recommend_bt)?.apply {
            setOnClickListener { listener?.onRouteOptionSelected(false) }
        }
        avoidHighwaysButton = view.findViewById<TextView>(R.id.maprouter_tv_route_avoid_highways_bt)?.apply {
            setOnClickListener { listener?.onRouteOptionSelected(true) }
        }
        // Applies a choice made before the view was created.
        updateSelection(avoidHighways)
    }

    interface FullNavSettingListener : NavSettingChangeListener {
        fun onCloseClicked()

        fun onRouteOptionSelected(isAvoidHighways: Boolean)
    }
}
