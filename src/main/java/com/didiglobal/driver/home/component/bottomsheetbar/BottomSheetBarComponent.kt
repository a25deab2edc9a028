/*
 * Registers the bottom sheet title bar with the home component framework through its annotations
 * and supplies its view and presenter. The create methods delegate to the public newView and
 * newPresenter factories, and each call to these factories builds a fresh instance.
 */
package com.didiglobal.driver.home.component.bottomsheetbar

import android.content.Context
import com.didiglobal.driver.au.R
import com.didiglobal.driver.home.component.HomeMainFactory
import com.didiglobal.driver.home.presenter.ComponentBase
import com.didiglobal.driver.home.presenter.PresenterBase
import com.didiglobal.driver.home.presenter.annotation.BindComponent
import com.didichuxing.foundation.services.annotation.AutoRegister

@AutoRegister
@BindComponent(componentClass = HomeMainFactory::class)
class BottomSheetBarComponent : ComponentBase<BottomSheetBarPresenter, BottomSheetBarView>() {
    override fun getOrder(): Int = 200

    override fun getExtraHeight(): Int {
        return R.layout.gd_home_xpopup_v2_title_bar_layout
    }

    override fun createView(context: Context): BottomSheetBarView {
        return newView(context)
    }

    override fun createPresenter(context: Context): BottomSheetBarPresenter {
        return newPresenter(context)
    }

    fun newPresenter(context: Context) = BottomSheetBarPresenter(context)

    fun newView(context: Context) = BottomSheetBarView(context)
}
