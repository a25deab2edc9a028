/*
 * Builds the earning notice card component for the home screen by pairing a fresh
 * EarningNoticeCardsPresenter with a fresh EarningNoticeCardsView, each made from the same
 * Context, and registering the pair under HomeMainFactory.
 */
package com.didiglobal.driver.home.component.earningnotice

import android.content.Context
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.home.presenter.ComponentBase
import com.didiglobal.driver.home.presenter.annotation.BindComponent
import com.didiglobal.driver.home.component.HomeMainFactory

@AutoRegister
@BindComponent(componentClass = HomeMainFactory::class)
class EarningNoticeCardsFactory : ComponentBase<EarningNoticeCardsPresenter, EarningNoticeCardsView>() {

    override fun createPresenter(context: Context): EarningNoticeCardsPresenter {
        return EarningNoticeCardsPresenter(context)
    }

    override fun createView(context: Context): EarningNoticeCardsView {
        return EarningNoticeCardsView(context)
    }

    /**
     * Fixed position value handed to ComponentBase for this component.
     */
    override fun getOrder() = 22

}
