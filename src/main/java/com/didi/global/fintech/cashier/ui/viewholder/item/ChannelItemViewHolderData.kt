package com.didi.global.fintech.cashier.ui.viewholder.item

import java.io.Serializable

/** One pay channel's row in the main cashier page's card and third-party channel lists. */
class ChannelItemViewHolderData : Serializable
