package com.didi.payment.base.event

/** Posted on EventBus when the wallet's data changed (a KYC started from the home): pages showing it load it again. */
class WalletRefreshDataEvent
