package com.didiglobal.driver.ui.guide

import com.didiglobal.driver.au.R
import com.didiglobal.driver.guide.GuideFontBase

/**
 * The home page's heat-map guide: a panel that tells the driver what the heat map shows, with the
 * guide's OK button.
 */
class HeatMapGuide : GuideFontBase() {

    override fun getTopMargin(): Int = 0

    override fun getBottomMargin(): Int = 0

    override fun getHorizontalMargin(): Int = 0

    override fun getLayoutId2(): Int = R.layout.global_heat_map_guide_layout
}
