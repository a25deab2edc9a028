/*
 * A guide overlay with zero top, bottom and horizontal margins and its own layout. After the base
 * class inflates the view, it writes a formatted distance into the distance label.
 */
package com.didiglobal.driver.ui.guide

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.guide.GuideFontBase
import com.global.didi.elvish.CurrencyFormatter.DistanceFormatter
import com.global.didi.elvish.DistanceStyle

class MixHeatMapDispatchGuide : GuideFontBase() {

    override fun getTopMargin(): Int {
        return 0
    }

    override fun getBottomMargin(): Int {
        return 0
    }

    override fun getHorizontalMargin(): Int {
        return 0
    }

    override fun getLayoutId2(): Int {
        return R.layout.global_mix_heat_map_dispatch_guide_layout
    }

    override fun createView(inflater: LayoutInflater): View? {
        val view = super.createView(inflater)
        // 3.2 * 1000 gives 3200.0, the value passed to the formatter together with the KM style.
        val length = 3.2 * 1000
        val dis = DistanceFormatter.getInstance().format(length, DistanceStyle.KM, 1, false)
        // The safe calls skip setting the text when the base returns no view or the layout lacks
        // this TextView.
        view?.findViewById<TextView>(R.id.mixHeatMapGuideDis)?.text = dis
        return view
    }
}
