package com.didi.payment.pix.manager

import com.didi.payment.commonsdk.net.WBaseResp

/** The Pix key manager's reply: the user's keys and the keys to register. */
class PixManagerEntityResp(var data: PixManagerEntity?) : WBaseResp()
