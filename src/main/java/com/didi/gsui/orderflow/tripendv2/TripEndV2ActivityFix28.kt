/*
 * Subclass of TripEndV2Activity that, once the parent's onCreate has run, finds trip_end_fix_view
 * and makes it visible.
 */
package com.didi.gsui.orderflow.tripendv2

import android.os.Bundle
import android.view.View
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.ui.setVisible

class TripEndV2ActivityFix28 : TripEndV2Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fix = findViewById<View>(R.id.trip_end_fix_view)
        fix.setVisible(true)
    }

}
