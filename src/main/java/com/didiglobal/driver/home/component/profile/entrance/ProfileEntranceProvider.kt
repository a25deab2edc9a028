/*
 * Adds the profile entrance to the home screen's component list, creating a new
 * ProfileEntranceView and a new ProfileEntrancePresenter for each context.
 */
package com.didiglobal.driver.home.component.profile.entrance

import android.content.Context
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.home.component.HomeMainFactory
import com.didiglobal.driver.home.presenter.ComponentBase
import com.didiglobal.driver.home.presenter.annotation.BindComponent

@AutoRegister
@BindComponent(componentClass = HomeMainFactory::class)
class ProfileEntranceProvider : ComponentBase<ProfileEntrancePresenter, ProfileEntranceView>() {

    override fun createView(context: Context): ProfileEntranceView = ProfileEntranceView(context)

    override fun createPresenter(context: Context?): ProfileEntrancePresenter = ProfileEntrancePresenter(context)

    /**
     * Returns the fixed value 0x15, that is 21.
     */
    override fun getOrder(): Int = 0x15
}
