/*
 * Declares the bottom sheet as a container page tagged BOTTOM_SHEET under the HomePageFactory
 * page. The base container's createPresenter and createView hooks delegate to attachChildren and
 * createComponentView, each of which builds a new piece from the given context.
 */
package com.didiglobal.driver.component.bottomsheet

import android.content.Context
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.common.mvp.BaseContainerPage
import com.didiglobal.driver.common.mvp.PageBinding
import com.didiglobal.driver.component.homenew.HomePageFactory

@PageBinding(tag = "BOTTOM_SHEET", parentPage = HomePageFactory::class)
@AutoRegister
class BottomSheetComponentFactory : BaseContainerPage<BottomSheetPresenter2, BottomSheetComponentView>() {

    override fun createPresenter(context: Context) = attachChildren(context)

    /**
     * Only constructs a new presenter on each call; no child pages are attached here.
     */
    fun attachChildren(context: Context): BottomSheetPresenter2 {
        return BottomSheetPresenter2(context)
    }

    /**
     * Fixed order value of 1 reported to the container page.
     */
    override fun getOrder(): Int {
        return 1
    }

    override fun createView(context: Context) = createComponentView(context)

    fun createComponentView(context: Context) = BottomSheetComponentView(context)
}
