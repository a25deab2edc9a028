/*
 * Connects the message managers to a lifecycle owner. Create starts announcements and restores
 * airport messages, resume stops all handlers, pause unloads them, and destroy stops
 * announcements.
 */
package com.didiglobal.driver.home.component.message

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.didiglobal.driver.home.component.message.mannager.AirportMessageManager
import com.didiglobal.driver.home.component.message.mannager.AnnounceManager
import com.didiglobal.driver.home.component.message.mannager.MessageCenter
import com.didiglobal.driver.home.presenter.ContainerPresenter

class MessageAreaPresenter(context: Context) :
    ContainerPresenter<MessageAreaView>(context), DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        AnnounceManager.instance.start()
        AirportMessageManager.restoreMessage()
    }

    override fun onResume(owner: LifecycleOwner) {
        MessageCenter.instance.stopAllHandlers()
    }

    override fun onPause(owner: LifecycleOwner) {
        MessageCenter.instance.unloadAllHandlers()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        AnnounceManager.instance.stop()
        // Clearing the listener here means MessageCenter keeps no callback after the owner is
        // destroyed.
        MessageCenter.instance.setListener(null)
    }
}
