/*
 * A bottom popup window that dismisses itself when a PlaceholderModel event reaches its
 * subscriber, once it is registered with an EventBus.
 */
package com.didi.gsui.economy.trippicker.view

import android.content.Context
import com.didi.gsui.economy.trippicker.event.PlaceholderModel
import com.didiglobal.ui.popup.BottomPopupWindow
import org.greenrobot.eventbus.Subscribe

/**
 * 议价的dialog
 */
class BargainDialog(context: Context, isUsingThemeMode: Boolean?) : BottomPopupWindow(context, isUsingThemeMode) {

    @Subscribe
    fun handleClose2BargainDialogAction(placeholderModel: PlaceholderModel) {
        dismiss()
    }
}
