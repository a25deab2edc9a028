package com.didi.global.fintech.cashier.model.strategy

import com.didi.global.fintech.cashier.model.net.response.PayStatusResponse

/**
 * Polls the pay's status up to maxSyncTime times, interval seconds apart: "success" ends it,
 * "failed" fails it, and a pay still pending after the last poll fails as it stands.
 */
class SyncStatusStrategy(
    val maxSyncTime: Int = 10,
    val interval: Int = 3,
    val type: Int = normal
) : BaseStrategy() {

    companion object {
        const val normal = 0
    }

    var syncTimes = 0

    override fun handle(response: PayStatusResponse): Result {
        syncTimes++
        return when (response.payStatus) {
            "success" -> Result.SUCCESS
            "failed" -> Result.FAILED
            else -> if (syncTimes < maxSyncTime) Result.CONTINUE else Result.FAILED
        }
    }
}
