package com.didi.payment.wallet_ui.bubble

import com.didi.payment.base.view.PayRichInfo

/** A bubble's rich text: the payment modules' rich text, shown beside the bubble's icon. */
class BubbleRichInfo : PayRichInfo()
