package com.didi.global.fintech.cashier.model.net.response

import java.io.Serializable

/** One refund method that the refund-to-balance window offers. */
class SelectedListVo : Serializable
