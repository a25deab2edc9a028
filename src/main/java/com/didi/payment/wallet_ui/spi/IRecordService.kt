package com.didi.payment.wallet_ui.spi

import android.content.Context
import com.didi.payment.wallet_ui.bubble.ExtraParams

/** Records that a bubble was shown; the app registers its implementation with DRouter. */
interface IRecordService {
    fun recordBubbleShow(context: Context, params: ExtraParams?)
}
