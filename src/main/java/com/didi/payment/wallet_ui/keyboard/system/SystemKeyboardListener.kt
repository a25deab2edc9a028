package com.didi.payment.wallet_ui.keyboard.system

/** Told when the system keyboard shows or hides, with its height in pixels (0 when hidden). */
interface SystemKeyboardListener {
    fun onKeyboardChanged(visible: Boolean, height: Int)
}
