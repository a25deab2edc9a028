package com.didi.payment.pix.net.response

import com.didi.payment.commonsdk.net.WBaseResp

/**
 * The reply of a transfer amount's limit check. The transfer page reads the limits out of it; that
 * page is not in this build, so nothing here reads more than the envelope.
 */
class PixTransferResp : WBaseResp()
