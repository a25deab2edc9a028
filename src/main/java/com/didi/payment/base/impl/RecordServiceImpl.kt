/*
 * Implements IRecordService by passing the resource, plan, activity and other keys from
 * ExtraParams to FinResourceRequest.notifyRecord. A null params sends nulls for all of them, and
 * the callback ignores both success and failure, so the caller never learns the outcome.
 */
package com.didi.payment.base.impl

import android.content.Context
import com.didi.payment.base.finResource.FinResourceRequest
import com.didi.payment.wallet_ui.bubble.ExtraParams
import com.didi.payment.wallet_ui.spi.IRecordService
import com.didichuxing.foundation.rpc.RpcService
import java.io.IOException

internal class RecordServiceImpl : IRecordService {
    override fun recordBubbleShow(context: Context, params: ExtraParams?) {
        val request = FinResourceRequest(context)
        request.notifyRecord(params?.resourceId,params?.planId,params?.activityId,null,params?.otherKey,object: RpcService.Callback<Any> {
            override fun onSuccess(any: Any?) {
            }

            override fun onFailure(e: IOException?) {
            }

        })

    }
}
