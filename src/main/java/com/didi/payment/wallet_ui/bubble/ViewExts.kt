/*
 * Lets any view request a bubble. It validates the info, marks it bound, and after the view's next
 * layout pass posts a BubbleEvent to BubbleEventManager under the page id.
 */
package com.didi.payment.wallet_ui.bubble

import android.view.View
import com.didi.payment.wallet_ui.bubble.content.WalletRichInfoTipsView
import com.didi.payment.wallet_ui.bubble.event.BubbleEvent
import com.didi.payment.wallet_ui.bubble.event.BubbleEventManager
import com.didi.payment.wallet_ui.tips.IContentView

fun View?.bindBubble(
    info: BubbleInfo?,
    bubblePage: String,
    bubbleTag: String = "",//不同气泡标记，滚动时可按标记滚动对应的气泡
    arrowTopMargin: Int = 0, //为0时使用默认的气泡小尖间距
    tipsContent: IContentView? = null,//可以自己设置气泡显示的view
    tipsClickListener: (() -> Unit)? = null,//气泡点击回调
    bubbleLayoutClickListener: (() -> Unit)? = null//气泡背景点击回调
) {
    // No bubble is made without rich text, for info already bound, or for a null receiver.
    // hasBindView is set before posting, so a repeat call with the same info does nothing, even if
    // the first bubble never shows.
    if (info?.richInfo == null || info.richInfo.text.isNullOrEmpty() || info.hasBindView || this == null) {
        return
    }
    info.hasBindView = true
    //bindView布局完成展示气泡保证拿到正确的坐标点
    this.post {
        val event = BubbleEvent().apply {
            targetView = this@bindBubble
            this.bubbleTag = bubbleTag
            position = BubbleEvent.Position().apply {
                x = this@bindBubble.x
                y = this@bindBubble.y
            }
            this.arrowTopMargin = arrowTopMargin
            bubbleInfo = info
            this.tipsClickListener = tipsClickListener
            this.bubbleLayoutClickListener = bubbleLayoutClickListener
            // Content supplied by the caller wins; otherwise the rich text is shown with iconUrl
            // as its image.
            this.tipsContent = tipsContent.takeIf { it != null } ?: WalletRichInfoTipsView(
                info.richInfo
            ).apply {
                imageUrl = info.iconUrl
            }
        }
        BubbleEventManager.postBubbleShowEvent(bubblePage, event)

    }

}
