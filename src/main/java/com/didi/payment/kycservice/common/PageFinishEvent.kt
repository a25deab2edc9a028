package com.didi.payment.kycservice.common

/** Posted on EventBus when a step of the identity flow ends it: the flow's pages close. */
class PageFinishEvent
