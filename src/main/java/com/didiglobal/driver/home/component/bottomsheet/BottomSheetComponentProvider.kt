/*
 * Registers the bottom sheet as a child component of the home main factory, with order 1. It
 * creates a BottomSheetPresenter and a BottomSheetComponentView for the given context and reports
 * no extra height.
 */
package com.didiglobal.driver.home.component.bottomsheet

import android.content.Context
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.home.component.HomeMainFactory
import com.didiglobal.driver.home.presenter.ParentComponent
import com.didiglobal.driver.home.presenter.annotation.BindComponent

@BindComponent(componentClass = HomeMainFactory::class)
@AutoRegister
class BottomSheetComponentProvider : ParentComponent<BottomSheetPresenter, BottomSheetComponentView>() {

    override fun getOrder(): Int {
        return 1
    }

    override fun createPresenter(context: Context): BottomSheetPresenter {
        return BottomSheetPresenter(context)
    }

    override fun createView(context: Context): BottomSheetComponentView {
        return BottomSheetComponentView(context)
    }

    override fun getExtraHeight(): Int {
        return 0
    }
}
