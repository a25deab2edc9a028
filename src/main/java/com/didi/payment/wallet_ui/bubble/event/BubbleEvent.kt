/*
 * Holds the parameters of one bubble show request, which BubbleEventManager passes to each
 * observer of a page. targetView and tipsContent are lateinit and must be set before they are
 * read.
 */
package com.didi.payment.wallet_ui.bubble.event

import android.view.View

import com.didi.payment.wallet_ui.bubble.BubbleInfo
import com.didi.payment.wallet_ui.tips.IContentView

class BubbleEvent {

     // 目标view，用于确定气泡显示位置
    lateinit var targetView: View
    // 气泡使用方自定义的标志
    var bubbleTag = ""
    // 气泡位置
    var  position: Position? = null
    // 箭头离上面的距离
    var arrowTopMargin = 0
    lateinit var tipsContent: IContentView
    var tipsClickListener: (()->Unit)? = null
    var bubbleLayoutClickListener:(()->Unit)? = null
    //外部传递大部分的业务参数通过bubbleInfo
    var bubbleInfo : BubbleInfo? = null


    class Position {
        var x  = 0f
        var y  = 0f
    }

}
