/*
 * Binds to MessageAreaFactory through annotations and supplies the home message-card presenter and
 * view pair, with order 1.
 */
package com.didiglobal.driver.home.component.message.card

import android.content.Context
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.home.component.message.MessageAreaFactory
import com.didiglobal.driver.home.presenter.ComponentBase
import com.didiglobal.driver.home.presenter.annotation.BindComponent

@AutoRegister
@BindComponent(componentClass = MessageAreaFactory::class)
class MessageCardComponent : ComponentBase<MessageCardPresenter, MessageCardView>() {

    /**
     * A new presenter registers itself with MessageCenter and EventBus in its constructor, so each
     * call adds a subscriber.
     */
    override fun createPresenter(context: Context): MessageCardPresenter {
        return MessageCardPresenter(context)
    }

    override fun createView(context: Context): MessageCardView {
        return MessageCardView(context)
    }

    override fun getOrder(): Int {
        return 1
    }
}
