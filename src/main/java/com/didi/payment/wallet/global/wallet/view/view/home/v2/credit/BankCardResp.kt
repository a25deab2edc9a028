package com.didi.payment.wallet.global.wallet.view.view.home.v2.credit

import com.didi.payment.commonsdk.net.WBaseResp

/** The reply of the bank card list (the wallet home asks for it; nothing of the slice reads its cards). */
class BankCardResp : WBaseResp()
