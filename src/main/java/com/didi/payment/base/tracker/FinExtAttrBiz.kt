package com.didi.payment.base.tracker

/** The wallet's attribution: the marketing activity that led the user on, carried by later events. */
object FinExtAttrBiz {
    /** Later events carry the activity's id as act_id. */
    @JvmStatic
    fun updateActId2FinGlobalAttrs(actId: String?) {
        FinOmegaSDK.putFinGlobalExtAttrs("act_id", actId)
    }
}
