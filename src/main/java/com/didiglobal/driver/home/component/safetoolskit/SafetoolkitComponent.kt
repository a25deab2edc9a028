/*
 * Supplies the safety toolkit bubble to the component that BindComponent names, LeftSideComponent,
 * by building an SFHomeView and an SFHomePresenter from the same context.
 */
package com.didiglobal.driver.home.component.safetoolskit

import android.content.Context
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.home.component.sidetool.left.LeftSideComponent
import com.didiglobal.driver.home.presenter.ComponentBase
import com.didiglobal.driver.home.presenter.annotation.BindComponent

@AutoRegister
@BindComponent(componentClass = LeftSideComponent::class)
class SafetoolkitComponent : ComponentBase<SFHomePresenter, SFHomeView>() {
    /**
     * Reports order 1, one above the reset component's 0.
     */
    override fun getOrder(): Int {
        return 1
    }

    override fun createView(context: Context): SFHomeView {
        return SFHomeView(context)
    }

    override fun createPresenter(context: Context): SFHomePresenter {
        return SFHomePresenter(context)
    }
}
