package com.didi.payment.base.event

/** Posted on EventBus when an identity check (KYC) flow ends; [status] is the check's result (-1: unknown). */
class KycFinishEvent(val status: Int)
