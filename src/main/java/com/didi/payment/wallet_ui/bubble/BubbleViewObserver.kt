package com.didi.payment.wallet_ui.bubble

import com.didi.payment.wallet_ui.bubble.event.BubbleEvent

/** A page's bubble overlay, told by BubbleEventManager to show, hide and scroll its bubbles. */
interface BubbleViewObserver {
    fun showBubbleView(event: BubbleEvent?)
    fun hideBubbleView()
    fun scrollBubbleView(dx: Int, dy: Int, bubbleTag: String)
}
