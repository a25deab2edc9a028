/*
 * Registers the heat dispatch card as a child page of the home page factory, pairing a
 * HeatDispatchPresenter with a HeatDispatchView built from the same context.
 */
package com.didiglobal.driver.component.heatdispatch

import android.content.Context
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.common.mvp.BasePage
import com.didiglobal.driver.common.mvp.PageBinding
import com.didiglobal.driver.component.homenew.HomePageFactory

@AutoRegister
@PageBinding(tag = "heat_dispatch_card", parentPage = HomePageFactory::class)
class HeatDispatchCard: BasePage<HeatDispatchPresenter, HeatDispatchView>() {

    override fun createPresenter(context: Context): HeatDispatchPresenter = HeatDispatchPresenter(context)

    override fun createView(context: Context): HeatDispatchView = HeatDispatchView(context)
}
