/*
 * Supplies the message hall's presenter and view to the home screen component system, bound to
 * MessageAreaFactory and registered automatically. The create methods delegate to newPresenter and
 * newView, which build a new instance from the given context on each call. getOrder reports a
 * fixed 2.
 */
package com.didiglobal.driver.home.component.message.hall

import android.content.Context
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.home.component.message.MessageAreaFactory
import com.didiglobal.driver.home.presenter.ComponentBase
import com.didiglobal.driver.home.presenter.PresenterBase
import com.didiglobal.driver.home.presenter.annotation.BindComponent

@AutoRegister
@BindComponent(componentClass = MessageAreaFactory::class)
class MessageHallFactory : ComponentBase<MessageHallPresenter, MessageHallView>() {

    override fun createPresenter(context: Context): MessageHallPresenter {
        return newPresenter(context)
    }

    override fun createView(activity: Context): MessageHallView {
        return newView(activity)
    }

    override fun getOrder(): Int {
        return 2
    }


    fun newPresenter(context: Context): MessageHallPresenter {
        return MessageHallPresenter(context)
    }

    fun newView(context: Context): MessageHallView {
        return MessageHallView(context)
    }
}
