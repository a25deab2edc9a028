/*
 * Supplies the message area's presenter and view to the component framework. The class is marked
 * with @AutoRegister and bound by annotation to BottomSheetComponentProvider, and the framework's
 * create overrides forward to the two public factory methods.
 */
package com.didiglobal.driver.home.component.message

import android.content.Context
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.home.component.bottomsheet.BottomSheetComponentProvider
import com.didiglobal.driver.home.presenter.ParentComponent
import com.didiglobal.driver.home.presenter.PresenterBase
import com.didiglobal.driver.home.presenter.annotation.BindComponent

@AutoRegister
@BindComponent(componentClass = BottomSheetComponentProvider::class)
class MessageAreaFactory : ParentComponent<MessageAreaPresenter, MessageAreaView>() {

    fun createMessageAreaPresenter(context: Context): MessageAreaPresenter {
        return MessageAreaPresenter(context)
    }

    fun createMessageAreaView(context: Context): MessageAreaView {
        return MessageAreaView(context)
    }

    /**
     * Each call builds a new presenter for the given context, with nothing cached.
     */
    override fun createPresenter(context: Context): MessageAreaPresenter {
        return createMessageAreaPresenter(context)
    }

    override fun createView(context: Context): MessageAreaView {
        return createMessageAreaView(context)
    }

    /**
     * The framework is given a fixed order value of 1000.
     */
    override fun getOrder(): Int = 1000
}
