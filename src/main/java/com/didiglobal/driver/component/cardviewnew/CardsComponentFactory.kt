/*
 * Registers the "card_view" page under the home page and builds its MVP pair, a presenter and a
 * view, each made from the Context the base page passes in.
 */
package com.didiglobal.driver.component.cardviewnew

import android.content.Context
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.common.mvp.BasePage
import com.didiglobal.driver.common.mvp.PageBinding
import com.didiglobal.driver.component.homenew.HomePageFactory

@AutoRegister
@PageBinding(tag = "card_view", parentPage = HomePageFactory::class)
class CardsComponentFactory : BasePage<CardsComponentPresenter, CardsComponentView>() {
    /**
     * Presenter and view are created separately here; the base page joins them, so neither
     * constructor takes the other.
     */
    public override fun createPresenter(context: Context): CardsComponentPresenter {
        return CardsComponentPresenter(context)
    }

    public override fun createView(context: Context): CardsComponentView {
        return CardsComponentView(context)
    }
}
