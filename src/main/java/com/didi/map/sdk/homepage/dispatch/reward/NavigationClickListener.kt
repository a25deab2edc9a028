/*
 * Handles a tap on the reward dispatch card's navigation button: it logs the tap for this
 * recommendation, then asks the loaded HomeConfig service to show the home place at the dispatch
 * position and name.
 */
package com.didi.map.sdk.homepage.dispatch.reward

import android.view.View
import com.didi.map.sdk.homepage.api.HomeConfig
import com.didi.map.sdk.homepage.dispatch.model.RewardDispatchInfo
import com.didi.map.sdk.homepage.util.OmegaTracker
import com.didichuxing.foundation.services.ServiceFactory

internal class NavigationClickListener(private val info: RewardDispatchInfo) : View.OnClickListener {

    override fun onClick(v: View?) {
        OmegaTracker.trackDispatchCardClick(info.recomId, "navigation")

        // If the service factory yields no HomeConfig, only the tracking above happens.
        ServiceFactory.load(HomeConfig::class.java).get()?.apply {
            showHomeAt(info.positionLatLng, info.name, "")
        }
    }
}
