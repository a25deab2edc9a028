/*
 * Supplies the reset button to the component that BindComponent names, RightSideComponent, by
 * building a ResetView and a ResetPresenter from the same context; AutoRegister marks the class
 * for automatic registration.
 */
package com.didiglobal.driver.home.component.reset

import android.content.Context
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.home.component.sidetool.right.RightSideComponent
import com.didiglobal.driver.home.presenter.ComponentBase
import com.didiglobal.driver.home.presenter.annotation.BindComponent

@AutoRegister
@BindComponent(componentClass = RightSideComponent::class)
class ResetComponent : ComponentBase<ResetPresenter, ResetView>() {
    /**
     * Returns a fixed order of 0, lower than the 1 that SafetoolkitComponent reports.
     */
    override fun getOrder(): Int {
        return 0
    }

    override fun createView(context: Context): ResetView {
        return ResetView(context)
    }

    override fun createPresenter(context: Context): ResetPresenter {
        return ResetPresenter(context)
    }
}
